package com.landetec.app.ui.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;
import com.landetec.app.service.feed.FeedSearchWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.entrydetail.EntrySearchFragment;
import blogger.BloggerApi;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The entry search (home menu "search"): a query asks the feeds marked for search for matching
 * posts (FeedSearchWorker) and lists the stored entries that match.
 */
@RunWith(RobolectricTestRunner.class)
public class EntrySearchActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestSupport.closeDatabase();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/wp-json/wp/v2/posts?") && path.contains("search=storm")) {
                    return new MockResponse().setBody("[{\"id\":5,\"title\":{\"rendered\":\"Storm warning\"},"
                            + "\"link\":\"http://127.0.0.1/storm\",\"content\":{\"rendered\":\"<p>Wind</p>\"}}]");
                }
                if (path.startsWith("/blogger/v3/blogs/42/posts/search?q=storm")) {
                    return new MockResponse().setBody("{\"items\":[{\"id\":\"9\",\"title\":\"Storm over the hills\","
                            + "\"url\":\"http://127.0.0.1/blog/9\",\"published\":\"2025-06-03T09:39:21-07:00\","
                            + "\"content\":\"<p>Rain</p>\",\"author\":{\"displayName\":\"Ann\"},"
                            + "\"images\":[{\"url\":\"http://127.0.0.1/9.jpg\"}]}]}");
                }
                if (path.equals("/feed.xml")) {
                    return new MockResponse().setBody("<rss><channel><item><title>Calm day</title>"
                            + "<link>http://127.0.0.1/calm</link></item></channel></rss>");
                }
                return new MockResponse().setResponseCode(500);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        TestSupport.closeDatabase();
        BloggerApi.Holder.baseUrl = "https://www.googleapis.com/";
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** From the home menu: the submitted query fetches matching posts, lists the matching entries and opens a tapped one. */
    @Test
    public void aQueryListsTheMatchingEntries() throws Exception {
        TestSupport.storeFeeds(TestSupport.feed("Site", url("/feed.xml"), false));
        AppCompatActivity home = (AppCompatActivity) AppLauncher.launch();
        shadowOf(home).clickMenuItem(R.id.action_entry_search);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntrySearchActivity.class.getName(), started.getComponent().getClassName());
        EntrySearchActivity search = Robolectric.buildActivity(EntrySearchActivity.class, started).setup().get();

        EntrySearchFragment fragment = (EntrySearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.searchView.setQuery("storm", true);

        assertTrue(TestSupport.waitFor(() -> fragment.adapter.getItemCount() == 1, 20_000));
        assertEquals("Storm warning", fragment.adapter.differ.getItem(0).title);

        // a tap opens the entry's detail screen
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 480, 800);
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Storm warning", opened.getBundleExtra("i_bundle").getString("title"));
    }

    /** A Blogger feed is searched through the Blogger API; a feed whose site can't be reached is skipped; no query, no work. */
    @Test
    public void eachSearchFeedIsAskedInItsOwnWay() throws Exception {
        BloggerApi.Holder.baseUrl = url("/");
        // the first feed is asked on the worker's thread, the others on a pool
        TestSupport.storeFeeds(TestSupport.feed("Unreachable", "http://127.0.0.1:1/feed.xml", false),
                "{\"name\":\"Blog\",\"url\":\"" + url("/blog.xml") + "\",\"web\":\"" + url("/") + "\","
                + "\"googleBlogId\":\"42\",\"isFetch\":true,\"isSearch\":true,\"isShowInHome\":true}");

        assertEquals(ListenableWorker.Result.failure(),
                TestSupport.inBackground(() -> TestSupport.runWorker(FeedSearchWorker.class, Data.EMPTY)));
        ListenableWorker.Result result = TestSupport.inBackground(() -> TestSupport.runWorker(FeedSearchWorker.class,
                new Data.Builder().putString("search_query", "storm").build()));

        assertEquals(ListenableWorker.Result.success(), result);
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return TestSupport.inBackground(() -> TestSupport.database().entryDao().getByUrl("http://127.0.0.1/blog/9")) != null;
            } catch (Exception e) {
                return false;
            }
        }, 10_000));
        app.model3.CachedEntry post = TestSupport.inBackground(() -> TestSupport.database().entryDao().getByUrl("http://127.0.0.1/blog/9"));
        assertEquals("Storm over the hills", post.title);
        assertEquals("http://127.0.0.1/9.jpg", post.thumbUrl);
        assertEquals("Ann", post.author);
    }
}
