/*
 * Drives pushes through OneSignal.receiveNotification under Robolectric and checks which
 * notification the app posts and what tapping it does. push() builds each payload, and its custom
 * JSON carries the id, the launch URL and an optional action button. The test then looks up the
 * notification by that push id as tag, with 777 for the call-to-action kind and 1001 for a module
 * post. Before each test, the Site rule serves a WordPress post with its picture and WorkManager
 * is set up. Posting happens in queued work, so the tests poll for up to ten seconds.
 */
package com.landetec.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * A push as OneSignal hands it to the app: MyNotificationServiceExtension queues NotificationWorker,
 * which posts the call-to-action notification (NotificationHelper, tapped into ActionReceiver) or,
 * for a post of a module site, the post notification (NotificationHelper2, PostNotificationTarget).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    // a 1x1 PNG, the post's picture
    private static final byte[] PICTURE = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    /**
     * A local server managed by the rule; its url() gives the absolute addresses that setUp and
     * the tests route and push.
     */
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        // Serves post 42, titled Story, at the post path. The string starting with a comma adds a
        // featured-media field that points at the PNG route on the same server, so the post
        // notification can load its picture locally.
        site.wordpressPost("/2024/05/story.html", 42, "Story", ",\"jetpack_featured_media_url\":\"" + site.url("/story.png") + "\"")
                .route("/story.png", new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PICTURE)));
        // Must run before any push, since handling a push queues work rather than posting on the
        // calling thread.
        TestSupport.initWorkManager();
    }

    /**
     * Builds the OSNotification with title and alert at top level and a custom field put as text.
     * That field holds the id under i, the launch URL under u and, when button is non-null, an a
     * object with one action button whose id is the button text.
     */
    private static OSNotification push(String id, String launchUrl, String button) throws Exception {
        JSONObject custom = new JSONObject().put("i", id).put("u", launchUrl);
        // A null button leaves the push with no actions, which is the form the module-post tests
        // use.
        if (button != null) {
            custom.put("a", new JSONObject().put("actionButtons",
                    new org.json.JSONArray().put(new JSONObject().put("id", button))));
        }
        return new OSNotification(new JSONObject().put("title", "Big news").put("alert", "Read it now")
                .put("custom", custom.toString()));
    }

    @Test
    public void aCallToActionPushIsPostedAndItsTapOpensTheLinkAndClearsIt() throws Exception {
        // completing with null keeps OneSignal from showing its own notification
        assertNull(OneSignal.receiveNotification(push("n-1", "https://example.org/offer", "Open offer")));
        // The worker posts later, so this polls up to ten seconds for the notification under tag
        // n-1 and id 777.
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getNotification("n-1", 777) != null, 10_000));

        Notification cta = shadowOf(notifications).getNotification("n-1", 777);
        assertEquals("Big news", cta.extras.getString(Notification.EXTRA_TITLE));
        // The button's id comes back as the action's title.
        assertEquals("Open offer", cta.actions[0].title.toString());
        // The channel the notification names must have been created by the app, so the manager
        // must know it.
        assertNotNull(notifications.getNotificationChannel(cta.getChannelId()));

        ShadowPendingIntent tap = shadowOf(cta.contentIntent);
        // The tap goes to a broadcast rather than straight to an activity, so the activity start
        // only appears after the receiver runs.
        assertTrue(tap.isBroadcastIntent());
        cta.contentIntent.send();
        // Runs the queued broadcast on the main looper; until then no started activity is
        // recorded.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/offer", opened.getDataString());
        // Handling the tap also cancels the notification, so the same tag and id now find nothing.
        assertNull(shadowOf(notifications).getNotification("n-1", 777));
    }

    @Test
    public void aPushOfAModulePostShowsThePostOnceItsModuleIsOn() throws Exception {
        // Registers the server root as the video module's base URL, so the launch URL is
        // recognised as a post of a module site.
        TestSupport.moduleSites("wp_video_api_base_url", site.url("/"));
        String link = site.url("/2024/05/story.html");

        // the video module is off: nothing is shown
        OneSignal.receiveNotification(push("p-1", link, null));
        // With the module off, the push is expected to end without posting, so the test only idles
        // the main looper instead of polling.
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());

        // commit writes synchronously, so the flag is set before the second push is handled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_video_module", true).commit();
        OneSignal.receiveNotification(push("p-2", link, null));
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getNotification("p-2", 1001) != null, 10_000));
        Notification post = shadowOf(notifications).getNotification("p-2", 1001);
        assertNotNull(notifications.getNotificationChannel(post.getChannelId()));
        // getSavedIntent gives the intent inside the PendingIntent. It targets PostDetailActivity
        // and carries the post in the i_bundle extra. Its title, Story, comes from the served post
        // and not from the push's Big news.
        Intent detail = shadowOf(post.contentIntent).getSavedIntent();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Story", detail.getBundleExtra("i_bundle").getString("title"));
    }

    /**
     * A module page with no shortlink names its post by a postid-N class on its head or body, and
     * the post's notification is posted; with neither, the push is posted as a standard one.
     */
    @Test
    public void aModulePageWithoutAShortlinkIsReadByItsPostIdClassOrPostedAsItCame() throws Exception {
        TestSupport.moduleSites("wp_video_api_base_url", site.url("/"));
        // Unlike the previous test, the module is switched on before any push.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_video_module", true).commit();
        // Three pages with no shortlink: the first has postid-42 on its head, the second has it as
        // the second of two classes on its body, and the third has no such class.
        site.route("/2024/05/classed.html", new MockResponse().setBody("<html><head class=\"postid-42\"></head><body>Story</body></html>"))
                .route("/2024/05/themed.html", new MockResponse().setBody("<html><head></head><body class=\"single postid-42\">Story</body></html>"))
                .route("/2024/05/plain.html", new MockResponse().setBody("<html><head></head><body>Plain</body></html>"));

        OneSignal.receiveNotification(push("p-3", site.url("/2024/05/classed.html"), null));
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getNotification("p-3", 1001) != null, 10_000));
        Intent detail = shadowOf(shadowOf(notifications).getNotification("p-3", 1001).contentIntent).getSavedIntent();
        // The post id 42 is read from the head's postid-42 class.
        assertEquals("42", detail.getBundleExtra("i_bundle").getString("post_id"));

        // a WordPress theme puts the class on the body
        OneSignal.receiveNotification(push("p-5", site.url("/2024/05/themed.html"), null));
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getNotification("p-5", 1001) != null, 10_000));
        Intent themed = shadowOf(shadowOf(notifications).getNotification("p-5", 1001).contentIntent).getSavedIntent();
        // The class is still found when it is not the first class on the body.
        assertEquals("42", themed.getBundleExtra("i_bundle").getString("post_id"));

        OneSignal.receiveNotification(push("p-4", site.url("/2024/05/plain.html"), null));
        // With no post id to read, the push falls back to the call-to-action kind under id 777 and
        // keeps the push's own title.
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getNotification("p-4", 777) != null, 10_000));
        assertEquals("Big news", shadowOf(notifications).getNotification("p-4", 777).extras.getString(Notification.EXTRA_TITLE));
    }
}
