package com.landetec.app.service.modules.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import com.landetec.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import model.SubModuleItem;
import okhttp3.HttpUrl;

/**
 * The rules of the tabs' one-time detail fetch (the job itself runs from the video section, see
 * YoutubeTabsTest): channel rows and playlist rows are asked for apart, each answer sets its row's
 * title and flag, and failures leave the rows as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeKindDetailWorkerTest {
    @Rule
    public final YoutubeServer youtube = new YoutubeServer();

    private static ListenableWorker.Result runWorker() throws Exception {
        return TestSupport.runWorker(YoutubeKindDetailWorker.class, Data.EMPTY);
    }

    private static SubModuleItem row(String kindId) throws Exception {
        return TestSupport.inBackground(() -> TestSupport.database().subModuleDao().getYoutubeByUniqueId(kindId));
    }

    @Test
    public void channelsAndPlaylistsAreAskedApartAndTakeTitleAndFlagFromTheAnswer() throws Exception {
        TestSupport.activateRemoteConfig("{\"api_android_developer_key\":\"dev-key\"}");
        List<SubModuleItem> rows = TestSupport.storeYoutubeKinds("UCchan", "PLlist", "PLgone");
        rows.get(0).channelFlag = 1;
        TestSupport.inBackground(() -> TestSupport.database().subModuleDao().updateAll(rows.subList(0, 1)));
        youtube.answer("channels", "{\"items\":[{\"kind\":\"youtube#channel\",\"id\":\"UCchan\",\"snippet\":{\"title\":\"The Channel\"}}]}")
                .answer("playlists", "{\"items\":[{\"kind\":\"youtube#playlist\",\"id\":\"PLlist\",\"snippet\":{\"title\":\"\"}},"
                        + "{\"kind\":\"youtube#playlist\",\"id\":\"PLunknown\",\"snippet\":{\"title\":\"Stray\"}}]}");

        assertEquals(ListenableWorker.Result.success(), runWorker());

        HttpUrl channels = youtube.requestsTo("channels").get(0).getRequestUrl();
        assertEquals("UCchan", channels.queryParameter("id"));
        assertEquals("dev-key", channels.queryParameter("key"));
        assertEquals("PLlist,PLgone", youtube.requestsTo("playlists").get(0).getRequestUrl().queryParameter("id"));
        assertEquals("The Channel", row("UCchan").title);
        assertEquals(1, row("UCchan").channelFlag);
        // an empty title takes the platform's "untitled" without its angle brackets
        assertEquals("Untitled", row("PLlist").title);
        assertEquals(0, row("PLlist").channelFlag);
        assertEquals("PLgone", row("PLgone").title);
    }

    @Test
    public void failuresLeaveTheTabsAsTheyWere() throws Exception {
        // no YouTube tab: nothing to ask, and the run fails
        TestSupport.storeYoutubeKinds();
        assertEquals(ListenableWorker.Result.failure(), runWorker());
        assertTrue(youtube.requests.isEmpty());

        // an error answer changes no row
        TestSupport.storeYoutubeKinds("PLlist");
        youtube.answer("playlists", 403, "{\"error\":{\"code\":403}}");
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals("PLlist", row("PLlist").title);
    }
}
