package com.landetec.app.service.modules.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.landetec.app.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ads.AppPreferences;
import app.model5.TextPost;
import app.youtube.viewmodel.YoutubeViewModel;

/**
 * The rules of the search's next pages, as YoutubeViewModel enqueues them when the list reaches
 * its end (the first page runs from the search screen, see YoutubeSearchActivityTest): only a
 * saved token asks for more, that token names the page, and a failed page frees the search.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeSearchWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final YoutubeServer youtube = new YoutubeServer();
    private YoutubeViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        // as at the start, the database is open and its start-up reset done before a tab fetches
        TestSupport.openDatabase();
        TestSupport.initWorkManager();
        viewModel = new YoutubeViewModel(app);
    }

    /** The view model's load-more, where WorkManager runs the work: off the main thread. */
    private void loadMore() throws Exception {
        TestSupport.inBackground(() -> viewModel.searchLoadMore("cats"));
    }

    private static boolean searching(Application app) {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_youtube_searching", false);
    }

    @Test
    public void theNextPageGoesByTheSavedToken() throws Exception {
        youtube.answer("search", YoutubeServer.listing(false, "S3", "vidC")).answer("videos", YoutubeServer.videos("vidC"));
        // the first page left no token: no more to ask for
        loadMore();
        assertTrue(youtube.requests.isEmpty());

        AppPreferences.setYoutubeNextPageToken(app, "S2");
        loadMore();
        assertEquals("S2", youtube.requestsTo("search").get(0).getRequestUrl().queryParameter("pageToken"));
        assertEquals("cats", youtube.requestsTo("search").get(0).getRequestUrl().queryParameter("q"));
        List<TextPost> found = TestSupport.inBackground(() -> TestSupport.database().youtubeSearchDao().getAll());
        assertEquals(1, found.size());
        assertEquals("vidC", found.get(0).subtitle);
        assertEquals("Title vidC", found.get(0).id);
        assertEquals("S3", AppPreferences.getYoutubeNextPageToken(app));
        assertFalse(searching(app));
    }

    @Test
    public void aFailedPageStoresNothingAndFreesTheSearch() throws Exception {
        AppPreferences.setYoutubeNextPageToken(app, "S2");
        youtube.answer("search", YoutubeServer.listing(false, "S3", "vidC")).answer("videos", 500, "{}");
        loadMore();
        assertTrue(TestSupport.inBackground(() -> TestSupport.database().youtubeSearchDao().getAll()).isEmpty());
        assertFalse(searching(app));

        youtube.answer("search", 403, "{}");
        loadMore();
        assertEquals(2, youtube.requestsTo("search").size());
        assertFalse(searching(app));
    }
}
