/*
 * Robolectric tests of the entry search. One test drives the screen from the home menu, through a
 * submitted query, to the detail screen of a tapped result. The other runs FeedSearchWorker
 * directly against feeds stored in the database. The Site rule answers requests with canned
 * WordPress, Blogger and RSS bodies, each route keyed by a piece of the request, so every feed the
 * search asks gets a fixed reply. Results are polled with TestSupport.waitFor, since the list and
 * the database fill only after the search has run.
 */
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.entrydetail.EntrySearchFragment;
import okhttp3.mockwebserver.MockResponse;

/**
 * The entry search (home menu "search"): a query asks the feeds marked for search for matching
 * posts (FeedSearchWorker) and lists the stored entries that match.
 */
@RunWith(RobolectricTestRunner.class)
public class EntrySearchActivityTest {
    /**
     * The rule holds a mock web server; site.url(...) builds addresses on it, and the stored feeds
     * point at those addresses.
     */
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Before
    public void setUp() {
        // There are three canned answers: a search hit for "storm", a Blogger search result for
        // blog 42 whose one post carries an author and an image, and an RSS feed whose only item,
        // "Calm day", does not match the query.
        site.route("search=storm", new MockResponse().setBody("[{\"id\":5,\"title\":{\"rendered\":\"Storm warning\"},"
                        + "\"link\":\"http://127.0.0.1/storm\",\"content\":{\"rendered\":\"<p>Wind</p>\"}}]"))
                .route("/blogger/v3/blogs/42/posts/search?q=storm", new MockResponse().setBody("{\"items\":[{\"id\":\"9\","
                        + "\"title\":\"Storm over the hills\",\"url\":\"http://127.0.0.1/blog/9\",\"published\":\"2025-06-03T09:39:21-07:00\","
                        + "\"content\":\"<p>Rain</p>\",\"author\":{\"displayName\":\"Ann\"},"
                        + "\"images\":[{\"url\":\"http://127.0.0.1/9.jpg\"}]}]}"))
                .route("/feed.xml", new MockResponse().setBody("<rss><channel><item><title>Calm day</title>"
                        + "<link>http://127.0.0.1/calm</link></item></channel></rss>"));
    }

    /** From the home menu: the submitted query fetches matching posts, lists the matching entries and opens a tapped one. */
    @Test
    public void aQueryListsTheMatchingEntries() throws Exception {
        // The database holds this one feed, pointing at the site's RSS path, so it is the only
        // feed the search can ask.
        TestSupport.storeFeeds(TestSupport.feed("Site", site.url("/feed.xml"), false));
        AppCompatActivity home = (AppCompatActivity) AppLauncher.launch();
        // Under Robolectric the menu click only records the intent it starts; the intent is read
        // back and checked, then used to build the search screen by hand.
        shadowOf(home).clickMenuItem(R.id.action_entry_search);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntrySearchActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the fragment in content_frame exists before it
        // is looked up.
        EntrySearchActivity search = Robolectric.buildActivity(EntrySearchActivity.class, started).setup().get();

        EntrySearchFragment fragment = (EntrySearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Passing true submits the query, the same as pressing search on the keyboard.
        fragment.searchView.setQuery("storm", true);

        // Exactly one row is expected: the "Storm warning" hit, not the RSS item "Calm day".
        assertTrue(TestSupport.waitFor(() -> fragment.adapter.getItemCount() == 1, 20_000));
        assertEquals("Storm warning", fragment.adapter.differ.getItem(0).title);

        // a tap opens the entry's detail screen
        fragment.recyclerView.measure(0, 0);
        // Without this measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition(0) would give null.
        fragment.recyclerView.layout(0, 0, 480, 800);
        fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity on
        // the next line still returns it.
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10_000));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen receives the tapped entry in the "i_bundle" extra, with the title
        // under "title".
        assertEquals("Storm warning", opened.getBundleExtra("i_bundle").getString("title"));
    }

    /** A Blogger feed is searched through the Blogger API; a feed whose site can't be reached is skipped; no query, no work. */
    @Test
    public void eachSearchFeedIsAskedInItsOwnWay() throws Exception {
        site.serveBlogger();
        // the first feed is asked on the worker's thread, the others on a pool
        TestSupport.storeFeeds(TestSupport.feed("Unreachable", "http://127.0.0.1:1/feed.xml", false),
                "{\"name\":\"Blog\",\"url\":\"" + site.url("/blog.xml") + "\",\"web\":\"" + site.url("/") + "\","
                + "\"googleBlogId\":\"42\",\"isFetch\":true,\"isSearch\":true,\"isShowInHome\":true}");

        // Data.EMPTY carries no "search_query", and the worker reports failure for that input.
        assertEquals(ListenableWorker.Result.failure(),
                TestSupport.runWorker(FeedSearchWorker.class, Data.EMPTY));
        // The feed on port 1 cannot be connected to, yet the run below still succeeds, so one
        // unreachable feed does not fail the whole search.
        ListenableWorker.Result result = TestSupport.runWorker(FeedSearchWorker.class,
                new Data.Builder().putString("search_query", "storm").build());

        assertEquals(ListenableWorker.Result.success(), result);
        // Polls for up to 10 seconds until the Blogger post is stored under the URL from the API
        // answer.
        assertTrue(TestSupport.waitFor(() -> TestSupport.stored(() -> TestSupport.database().entryDao().getByUrl("http://127.0.0.1/blog/9")) != null, 10_000));
        // The lookup runs through inBackground because Room refuses queries on the main thread.
        app.model3.CachedEntry post = TestSupport.inBackground(() -> TestSupport.database().entryDao().getByUrl("http://127.0.0.1/blog/9"));
        assertEquals("Storm over the hills", post.title);
        // thumbUrl comes from the first entry of the post's "images" array, and author from
        // author.displayName.
        assertEquals("http://127.0.0.1/9.jpg", post.thumbUrl);
        assertEquals("Ann", post.author);
    }
}
