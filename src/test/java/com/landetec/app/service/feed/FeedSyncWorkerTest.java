/*
 * Checks the category refresh that FeedListViewModel enqueues, run off the main thread, against
 * feeds a local server serves as RSS, as a WordPress-style JSON post list, or with pages to
 * scrape. rss() builds the feeds. entriesOf() reads a feed's stored entries in two steps, the ids
 * of its group and then the rows for those ids. storesEntries() polls that read until a count is
 * reached, for fetches that finish after the refresh returns. Responses are enqueued in the order
 * the fetches ask for them.
 */
package com.landetec.app.service.feed;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.AppPreferences;
import app.model3.CachedEntry;
import app.model3.FeedSource;
import app.viewmodel.FeedListViewModel;
import okhttp3.mockwebserver.MockResponse;

/**
 * Pull-to-refresh: the work FeedListViewModel enqueues for a category or a feed fetches the feed
 * rows (stored as module_feeds.json describes them) from a local server and stores their entries.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Before
    public void setUp() {
        TestSupport.initWorkManager();
    }

    private static String rss(String... titles) {
        StringBuilder items = new StringBuilder();
        for (String title : titles) {
            items.append("<item><title>").append(title).append("</title><link>http://127.0.0.1/").append(title)
                    .append("</link><pubDate>Tue, 03 Jun 2025 09:39:21 GMT</pubDate><description>About ")
                    .append(title).append("</description></item>");
        }
        // The channel title is a fixed T; only the items differ between calls.
        return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>T</title>" + items + "</channel></rss>";
    }

    /** The view model's category refresh, run where WorkManager runs it: off the main thread. */
    private void refreshCategory(int categoryId) throws Exception {
        // A new view model for each refresh, bound to the test application.
        FeedListViewModel viewModel = new FeedListViewModel(app);
        TestSupport.inBackground(() -> viewModel.enqueueCategoryRefresh(categoryId, true));
    }

    private List<CachedEntry> entriesOf(int feedId) throws Exception {
        return TestSupport.inBackground(() -> {
            List<Long> ids = new ArrayList<>();
            // getIdsOfGroup gives int ids while getByIds takes longs, hence the widening loop.
            for (int id : TestSupport.database().entryDao().getIdsOfGroup(feedId)) {
                ids.add((long) id);
            }
            return TestSupport.database().entryDao().getByIds(ids);
        });
    }

    /** Waits for the feed's entries that a queued or retried fetch stores after the work has ended. */
    private boolean storesEntries(int feedId, int count) throws InterruptedException {
        return TestSupport.waitFor(() -> {
            // stored gives null while the table can't be read, and the poll counts that as not
            // yet.
            List<CachedEntry> stored = TestSupport.stored(() -> entriesOf(feedId));
            return stored != null && stored.size() == count;
        }, 10_000);
    }

    /** Every feed of the category is fetched (the first on the worker's thread, the rest queued). */
    @Test
    public void categoryRefreshStoresTheEntriesOfEachFeed() throws Exception {
        // The first body answers the RSS feed and the second the JSON feed, in the order
        // storeFeeds stores them.
        site.enqueue(new MockResponse().setBody(rss("one", "two")));
        // A WordPress REST post list with a rendered title, a link, a GMT date and rendered
        // content.
        site.enqueue(new MockResponse().setBody("[{\"id\":7,\"title\":{\"rendered\":\"json one\"},"
                + "\"link\":\"http://127.0.0.1/j1\",\"date_gmt\":\"2025-06-03T09:39:21\","
                + "\"content\":{\"rendered\":\"<p>Body</p>\"}}]"));
        // The third argument, true here, marks the feed whose body is read as JSON.
        List<FeedSource> feeds = TestSupport.storeFeeds(
                TestSupport.feed("RSS", site.url("/rss.xml"), false),
                TestSupport.feed("JSON", site.url("/posts.json"), true));

        refreshCategory(feeds.get(0).categoryId);

        // The first feed's entries are there when the refresh returns; the second feed is queued,
        // hence the poll.
        assertEquals(2, entriesOf(feeds.get(0).id).size());
        assertTrue(storesEntries(feeds.get(1).id, 1));
        assertEquals("json one", entriesOf(feeds.get(1).id).get(0).title);
        // The refresh also records the category as refreshed.
        assertTrue(AppPreferences.isCategoryRefreshed(app, feeds.get(0).categoryId));
    }

    /** A feed that answers 403 is fetched again through the direct (Jsoup) path. */
    @Test
    public void aRefusedFeedIsFetchedAgainDirectly() throws Exception {
        // A 403 first, then a good body: the second request is the direct fetch.
        site.enqueue(new MockResponse().setResponseCode(403));
        site.enqueue(new MockResponse().setBody(rss("again")));
        List<FeedSource> feeds = TestSupport.storeFeeds(TestSupport.feed("RSS", site.url("/rss.xml"), false));

        refreshCategory(feeds.get(0).categoryId);

        assertTrue(storesEntries(feeds.get(0).id, 1));
        assertEquals(2, site.requests.size());
    }

    /** A feed with a scrape rule (remote config) stores each entry with its page's article, cleaned as the rule says. */
    @Test
    public void aFeedWithAScrapeRuleStoresTheArticlesOfItsPages() throws Exception {
        // Remote config turns module feeds on with a scrape rule for the feed's path: each article
        // is taken from div.article, with .ad elements removed.
        TestSupport.activateRemoteConfig("{\"app_module_feeds_json\":{\"isEnabled\":true,\"numEntries\":5,"
                + "\"bruteFeeds\":[{\"url\":\"/scraped.xml\",\"cssQuery\":\"div.article\",\"remove\":\".ad\"}]}}");
        // The item's link points at this server, so the article page becomes the second request.
        site.enqueue(new MockResponse().setBody("<rss><channel><item><title>Short</title><link>" + site.url("/page/1")
                + "</link><description>Teaser</description></item></channel></rss>"));
        site.enqueue(new MockResponse().setBody("<html><body><div class=\"article\"><p>Full text</p>"
                + "<div class=\"ad\">Buy now</div></div></body></html>"));
        List<FeedSource> feeds = TestSupport.storeFeeds(TestSupport.feed("Scraped", site.url("/scraped.xml"), false));

        refreshCategory(feeds.get(0).categoryId);

        assertTrue(storesEntries(feeds.get(0).id, 1));
        CachedEntry entry = entriesOf(feeds.get(0).id).get(0);
        assertEquals("Short", entry.title);
        assertTrue(entry.content.contains("Full text") && !entry.content.contains("Buy now"));
        // The request order shows the feed is read before its page.
        assertEquals("/scraped.xml", site.requests.get(0).getPath());
        assertEquals("/page/1", site.requests.get(1).getPath());
    }

    /** A stored entry is updated in place, keeping its bookmark; the table is trimmed to the limit. */
    @Test
    public void aSecondRefreshUpdatesStoredEntriesAndTrimsToTheLimit() throws Exception {
        site.enqueue(new MockResponse().setBody(rss("one")));
        site.enqueue(new MockResponse().setBody(rss("one", "two", "three")));
        List<FeedSource> feeds = TestSupport.storeFeeds(TestSupport.feed("RSS", site.url("/rss.xml"), false));
        int feedId = feeds.get(0).id;

        refreshCategory(feeds.get(0).categoryId);
        CachedEntry first = entriesOf(feedId).get(0);
        // Bookmarks the first stored entry by its URL before the second refresh.
        TestSupport.inBackground(() -> TestSupport.database().entryDao().updateBookmarked(1, Collections.singletonList(first.url)));
        // Lowers the storage limit to two, below the three items the second response holds.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("items_storage_limit", 2).commit();

        refreshCategory(feeds.get(0).categoryId);

        List<CachedEntry> stored = entriesOf(feedId);
        // Three items arrive, but only two rows remain after trimming.
        assertEquals(2, stored.size());
        CachedEntry kept = TestSupport.inBackground(() -> TestSupport.database().entryDao().getCachedEntry(first.entryId));
        // The bookmarked entry is still found by its old id with its flag set, so it was updated
        // in place.
        assertEquals(1, kept.isBookmarked);
    }
}
