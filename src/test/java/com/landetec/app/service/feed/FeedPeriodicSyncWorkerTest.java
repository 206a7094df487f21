/*
 * Serves Atom feeds from a local server, runs FeedPeriodicSyncWorker.scheduleOneTimeSync off the
 * main thread, then checks the server's request log, the stored entries and the notifications
 * posted. atom() builds a feed whose entries are named by their titles. The tests enqueue one
 * response per request, in the order the sync asks for them, so the feeds' storage order decides
 * which feed gets which body.
 */
package com.landetec.app.service.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.landetec.app.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import app.model3.FeedSource;
import okhttp3.mockwebserver.MockResponse;

/**
 * The sync of all feeds that a push starts (FeedPeriodicSyncWorker.scheduleOneTimeSync): the
 * entries of every feed are stored and the new ones notified.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPeriodicSyncWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();
    /**
     * The shadow of the notification manager, read after each sync for the count and contents of
     * posted notifications.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() {
        TestSupport.initWorkManager();
    }

    /**
     * Each title becomes an entry whose link ends in that title. Two feeds built from the same
     * titles therefore carry the same links.
     */
    private static String atom(String... titles) {
        StringBuilder entries = new StringBuilder();
        for (String title : titles) {
            entries.append("<entry><title>").append(title).append("</title><link rel=\"alternate\" href=\"http://127.0.0.1/")
                    .append(title).append("\"/><updated>2025-06-03T09:39:21Z</updated><summary>About ")
                    .append(title).append("</summary></entry>");
        }
        // The feed's own title is a fixed T; only the entries differ between calls.
        return "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>T</title>" + entries + "</feed>";
    }

    /** Runs the sync as a push does, off the main thread where WorkManager runs it. */
    private void syncAll() throws Exception {
        // The tests assert straight after this, so they rely on the sync having ended when it
        // returns.
        TestSupport.inBackground(() -> FeedPeriodicSyncWorker.scheduleOneTimeSync(app));
    }

    /** New entries are notified in one inbox notification; a second sync finds nothing new. */
    @Test
    public void newEntriesOfEveryFeedAreNotifiedOnce() throws Exception {
        // Responses are taken in request order: feed A gets first and feed B gets second.
        site.enqueue(new MockResponse().setBody(atom("first")));
        site.enqueue(new MockResponse().setBody(atom("second")));
        TestSupport.storeFeeds(TestSupport.feed("A", site.url("/a.xml"), false), TestSupport.feed("B", site.url("/b.xml"), false));

        syncAll();

        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        // Two new entries across two feeds give one notification, titled with the count, whose
        // text lists their titles in feed order.
        assertEquals("2 new posts", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        assertEquals("first, second", shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        site.enqueue(new MockResponse().setBody(atom("first")));
        site.enqueue(new MockResponse().setBody(atom("second")));
        syncAll();
        // Both feeds were fetched again, four requests in all, yet nothing is posted because the
        // same entries are already stored.
        assertEquals(4, site.requests.size());
        assertEquals(0, notifications.size());
    }

    /** A feed the server refuses is read again through the direct fetch, and its entries count as new. */
    @Test
    public void aRefusedFeedIsReadThroughTheFallback() throws Exception {
        // The first request gets 503 and the second gets the feed, so two requests are made and
        // one entry is stored under the feed's id.
        site.enqueue(new MockResponse().setResponseCode(503));
        site.enqueue(new MockResponse().setBody(atom("late")));
        List<FeedSource> feeds = TestSupport.storeFeeds(TestSupport.feed("A", site.url("/a.xml"), false));

        syncAll();

        assertEquals(2, site.requests.size());
        assertEquals(1, (int) TestSupport.inBackground(() -> TestSupport.database().entryDao().getIdsOfGroup(feeds.get(0).id).length));
        assertTrue(notifications.size() == 1);
    }
}
