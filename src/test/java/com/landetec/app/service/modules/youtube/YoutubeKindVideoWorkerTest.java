/*
 * Checks YoutubeViewModel's per-tab video fetch against the YoutubeServer rule, which records
 * every request it gets. A channel tab is listed through search and a playlist tab through
 * playlistItems. The ids in each listing are then looked up in one videos call. The fetch saves
 * the next page token and the searching flag in AppPreferences under the tab index, and stores
 * rows keyed by tab and video id. Each stored VideoPost field holds one value: id holds the title,
 * title the duration, type the formatted view count, duration the thumbnail URL, and content the
 * author.
 */
package com.landetec.app.service.modules.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.landetec.app.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AppPreferences;
import app.model5.VideoPost;
import app.youtube.viewmodel.YoutubeViewModel;
import okhttp3.HttpUrl;

/**
 * The rules of a tab's video fetch, as YoutubeViewModel enqueues it (the job itself runs from a
 * YouTube tab, see YoutubeTabsTest): a channel is listed by search and a playlist by
 * playlistItems, the next page goes by the saved token, a first load whose listing fails falls
 * back to the feed, and a failed load-more stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeKindVideoWorkerTest {
    /**
     * This tab index keys the saved page token, the searching flag and the stored rows.
     */
    private static final int KIND = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final YoutubeServer youtube = new YoutubeServer();
    /**
     * setUp builds a new view model for each test.
     */
    private YoutubeViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        // as at the start, the database is open and its start-up reset done before a tab fetches
        TestSupport.openDatabase();
        // WorkManager is set up before the view model is built, so the work the view model
        // enqueues can run.
        TestSupport.initWorkManager();
        viewModel = new YoutubeViewModel(app);
    }

    /**
     * Returns null when the worker stored no row for that id in this tab.
     */
    private static VideoPost video(String videoId) throws Exception {
        return TestSupport.inBackground(() -> TestSupport.database().videoDao().findByKindAndVideoId(KIND, videoId));
    }

    @Test
    public void aChannelIsListedBySearchAndItsNextPageByTheSavedToken() throws Exception {
        // The search answer lists vidA and vidB with the next page token P2, and the videos answer
        // fills in their details.
        youtube.answer("search", YoutubeServer.listing(false, "P2", "vidA", "vidB")).answer("videos", YoutubeServer.videos("vidA", "vidB"));
        // The last argument is true for this channel id and false for the playlist ids in the
        // other tests.
        TestSupport.inBackground(() -> viewModel.videosRefresh(KIND, "UCchan", true));

        HttpUrl first = youtube.requestsTo("search").get(0).getRequestUrl();
        assertEquals("UCchan", first.queryParameter("channelId"));
        // A first load sends no page token.
        assertNull(first.queryParameter("pageToken"));
        // Details for all listed ids come from one videos call, with the ids joined by commas.
        assertEquals("vidA,vidB", youtube.requestsTo("videos").get(0).getRequestUrl().queryParameter("id"));
        VideoPost a = video("vidA");
        assertEquals("Title vidA", a.id);
        // The duration PT5M30S is stored as 5:30.
        assertEquals("5:30", a.title);
        // The view count 1234 is stored as 1,234.
        assertEquals("1,234", a.type);
        assertEquals("http://127.0.0.1/vidA.jpg", a.duration);
        assertEquals("P2", AppPreferences.getYoutubeNextPageTokenForIndex(app, KIND));
        // The searching flag is cleared once the fetch ends.
        assertFalse(AppPreferences.isYoutubeSearching(app, KIND));

        // with a token saved a refresh asks nothing; the load-more asks for that page
        TestSupport.inBackground(() -> viewModel.videosRefresh(KIND, "UCchan", true));
        // Still only one search request, because a refresh with a saved token asks for nothing.
        assertEquals(1, youtube.requestsTo("search").size());
        // The last page answers with an empty next token.
        youtube.answer("search", YoutubeServer.listing(false, "", "vidC")).answer("videos", YoutubeServer.videos("vidC"));
        TestSupport.inBackground(() -> viewModel.loadMoreVideos(KIND, "UCchan", true));
        // The second search request asks for the saved page P2.
        assertEquals("P2", youtube.requestsTo("search").get(1).getRequestUrl().queryParameter("pageToken"));
        assertEquals("Title vidC", video("vidC").id);
        // The empty token from the last page replaces P2.
        assertEquals("", AppPreferences.getYoutubeNextPageTokenForIndex(app, KIND));
    }

    @Test
    public void aPlaylistWhoseListingFailsIsReadFromItsFeed() throws Exception {
        // The playlist listing fails with 403, so the feed answers instead. Its second entry has
        // no yt:videoId element and no thumbnail.
        youtube.answer("playlistItems", 403, "{\"error\":{\"code\":403}}").answer("feeds/videos.xml", "<?xml version=\"1.0\"?>"
                + "<feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\" xmlns:media=\"http://search.yahoo.com/mrss/\""
                + " xmlns=\"http://www.w3.org/2005/Atom\"><title>Talks</title>"
                + "<entry><id>yt:video:feedVideo1</id><yt:videoId>feedVideo1</yt:videoId><title>From the feed</title>"
                + "<author><name>Chan</name></author><published>2025-06-03T09:39:21+00:00</published><media:group>"
                + "<media:thumbnail url=\"http://127.0.0.1/f1.jpg\"/><media:community><media:statistics views=\"98765\"/>"
                + "</media:community></media:group></entry>"
                + "<entry><id>yt:video:feedVideo2</id><title>No video id element</title></entry></feed>");
        TestSupport.inBackground(() -> viewModel.videosRefresh(KIND, "PLlist", false));

        assertEquals("PLlist", youtube.requestsTo("playlistItems").get(0).getRequestUrl().queryParameter("playlistId"));
        // The feed is asked for the same playlist, but through the playlist_id parameter.
        assertEquals("PLlist", youtube.requestsTo("feeds/videos.xml").get(0).getRequestUrl().queryParameter("playlist_id"));
        VideoPost first = video("feedVideo1");
        assertEquals("From the feed", first.id);
        assertEquals("Chan", first.content);
        // The feed's 98765 views are stored as 98,765.
        assertEquals("98,765", first.type);
        assertEquals("http://127.0.0.1/f1.jpg", first.duration);
        // the id comes from the entry id, the thumbnail from the id
        assertEquals("http://img.youtube.com/vi/feedVideo2/0.jpg", video("feedVideo2").duration);
    }

    @Test
    public void aLoadMoreWhoseDetailsFailStoresNothingAndFreesTheTab() throws Exception {
        // The load-more starts from the saved page P2.
        AppPreferences.setYoutubeNextPageTokenForIndex(app, KIND, "P2");
        // The listing succeeds with the next token P3, but the details call fails with 500.
        youtube.answer("playlistItems", YoutubeServer.listing(true, "P3", "vidD")).answer("videos", 500, "{}");
        TestSupport.inBackground(() -> viewModel.loadMoreVideos(KIND, "PLlist", false));

        assertEquals("P2", youtube.requestsTo("playlistItems").get(0).getRequestUrl().queryParameter("pageToken"));
        assertNull(video("vidD"));
        // A failed load-more does not fall back to the feed, unlike a failed first load.
        assertTrue(youtube.requestsTo("feeds/videos.xml").isEmpty());
        // The token still moves on to P3, the token from the listing that succeeded.
        assertEquals("P3", AppPreferences.getYoutubeNextPageTokenForIndex(app, KIND));
        // The tab's searching flag is cleared even though the load failed.
        assertFalse(AppPreferences.isYoutubeSearching(app, KIND));
    }
}
