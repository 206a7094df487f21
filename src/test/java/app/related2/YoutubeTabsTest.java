/*
 * Drives the YouTube tabs through the app's real start, with a YoutubeServer rule that answers
 * endpoints by name and records the requests. Small helpers open a drawer section, find the list
 * page that has a view among the section's child fragments, and read a kind's stored title from
 * the database. firstRow stores one kind, marks it as a channel or a playlist, answers its listing
 * and video details, then waits for the first row. The tests cover the one-time tab rename, a
 * channel tab's listing with a tap that plays a video, and a tap held back by a ready interstitial
 * until the ad closes.
 */
package app.related2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.ads.StubAds;
import com.google.android.material.navigation.NavigationView;
import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;
import com.landetec.app.service.modules.youtube.YoutubeServer;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.youtube.YoutubeFullscreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.UUID;

import app.list.BaseListFragment;
import model.SubModuleItem;

/**
 * The YouTube tabs of the video section: opening it renames the tabs once from the API, and a tab
 * lists the videos of its channel, fetched on its first show; a tap plays one full screen, after
 * the interstitial when one is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeTabsTest {
    /**
     * Answers the endpoints set through answer() and keeps each request for requestsTo().
     */
    @Rule
    public final YoutubeServer youtube = new YoutubeServer();

    /** The drawer's section item, as NavigationView hands it on. */
    private static void open(MyMainActivity main, int section) {
        // Goes through the drawer menu so the activity's own selection handling runs. The main
        // looper is then idled so the fragment change and posted work finish before the caller
        // looks.
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(section, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first BaseListFragment child of the section in content_frame that has a view. It
     * returns null while no such page is created, which is why callers poll it.
     */
    private static BaseListFragment page(MyMainActivity main) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment child : tabs.getChildFragmentManager().getFragments()) {
            if (child instanceof BaseListFragment && child.getView() != null) {
                return (BaseListFragment) child;
            }
        }
        return null;
    }

    private static String title(String kindId) {
        // Reads, through TestSupport.stored, the title stored for the YouTube kind with that
        // unique id.
        return TestSupport.stored(() -> TestSupport.database().subModuleDao().getYoutubeByUniqueId(kindId).title);
    }

    @Test
    public void theVideoSectionRenamesItsYoutubeTabsOnce() throws Exception {
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        // One playlist kind is stored before the section opens, and the playlists endpoint gives
        // it the title Talks.
        TestSupport.storeYoutubeKinds("PLlist");
        youtube.answer("playlists", "{\"items\":[{\"kind\":\"youtube#playlist\",\"id\":\"PLlist\",\"snippet\":{\"title\":\"Talks\"}}]}");

        open(main, R.id.navigation_video);
        // Waits up to 10 s for the stored title to change, then checks that the preference
        // recording the update is set.
        assertTrue(TestSupport.waitFor(() -> "Talks".equals(title("PLlist")), 10_000));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_youtube_kinds_updated", false));

        // back in the section later, no second fetch is enqueued
        UUID fetch = updateWork(main);
        // Leaving for home and coming back must leave the unique work with the same id, so no new
        // work replaced it.
        open(main, R.id.navigation_home);
        open(main, R.id.navigation_video);
        assertEquals(fetch, updateWork(main));
    }

    /** The one work under the fetch's unique name (WorkManager answers after any enqueue before). */
    private static UUID updateWork(MyMainActivity main) throws Exception {
        // get() blocks on the returned future; exactly one entry under the unique name is
        // required.
        List<WorkInfo> works = WorkManager.getInstance(main).getWorkInfosForUniqueWork("kind_update_work").get();
        assertEquals(1, works.size());
        return works.get(0).getId();
    }

    /** Opens the video section on one channel or playlist tab and waits for its video vidA. */
    private View firstRow(MyMainActivity main, String kindId, boolean channel) throws Exception {
        // The stored items are returned so their channel flag can be set to 1 or 0 and written
        // back. Channel tabs are then answered through search and playlist tabs through
        // playlistItems.
        List<SubModuleItem> kinds = TestSupport.storeYoutubeKinds(kindId);
        kinds.get(0).channelFlag = channel ? 1 : 0;
        TestSupport.inBackground(() -> TestSupport.database().subModuleDao().updateAll(kinds));
        youtube.answer(channel ? "search" : "playlistItems", YoutubeServer.listing(!channel, "P2", "vidA"))
                .answer("videos", YoutubeServer.videos("vidA"));
        open(main, R.id.navigation_video);
        // Waits up to 20 s for a list page that has at least one row.
        assertTrue(TestSupport.waitFor(() -> page(main) != null && page(main).recyclerView.getChildCount() > 0, 20_000));
        return page(main).recyclerView.getChildAt(0);
    }

    private static void assertPlays(Intent play, String videoId) {
        // The play intent must target the fullscreen activity and carry the video id in its
        // i_bundle extra.
        assertEquals(YoutubeFullscreenActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videoId, play.getBundleExtra("i_bundle").getString("videoId"));
    }

    @Test
    public void aChannelTabListsItsVideosAndATapPlaysOne() throws Exception {
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        View row = firstRow(main, "UCchan", true);
        // The first search request carries the tab's channel id.
        assertEquals("UCchan", youtube.requestsTo("search").get(0).getRequestUrl().queryParameter("channelId"));
        assertEquals("Title vidA", ((TextView) row.findViewById(R.id.youtubeVideoTitle)).getText().toString());
        // The duration text 5:30 comes from the video details that YoutubeServer.videos serves.
        assertEquals("5:30", ((TextView) row.findViewById(R.id.duration)).getText().toString());

        row.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertPlays(play, "vidA");
        assertEquals("Title vidA", play.getBundleExtra("i_bundle").getString("title"));
    }

    @Test
    public void withAnInterstitialReadyATapPlaysOnceTheAdCloses() throws Exception {
        // Remote config turns on interstitials for the YouTube module and the main activity, with
        // admob as the source; the StubAds fill then lets the ad load.
        TestSupport.activateRemoteConfig("{\"show_interstitial_youtube_module\":\"true\","
                + "\"show_interstitial_main_activity\":\"true\",\"default_interstitial_ads_main_activity\":\"admob\"}");
        StubAds.setFill(true);
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        View row = firstRow(main, "PLlist", false);
        // The ad must be ready before the tap, or the tap would play at once.
        assertTrue(main.isInterstitialReady());

        row.performClick();
        // Nothing starts at the tap, because the video is held until the ad closes.
        assertNull(shadowOf(main).getNextStartedActivity());
        // the ad shows and closes; the held video plays then
        ShadowLooper.idleMainLooper();
        assertPlays(shadowOf(main).getNextStartedActivity(), "vidA");
    }
}
