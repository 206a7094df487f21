/*
 * Checks how DeepLinkActivity resolves a link in the app's scheme that wraps a page URL of a local
 * TestSupport.Site. setUp serves four cases: a WordPress post, a Blogger video post looked up by
 * path, a plain page with a matching REST answer, and, by having no route for it, a missing page.
 * Each test names the module sites that the link's host belongs to, opens the link, and checks
 * which activity was started and with which extras.
 */
package com.landetec.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.landetec.R;
import com.landetec.app.StartActivity;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;

/** A post link opened through the app's scheme resolves the post and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    /**
     * A new rule per test keeps each test's routes and configured sites apart.
     */
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Before
    public void setUp() {
        // Blogger answers a path lookup with the path URL-encoded (%2F2024%2F06%2Fclip.html). The
        // clip's content hides its stream URL as JSON inside a script tag. The plain page's body
        // class names postid-77, and the REST route answers include=77.
        site.serveBlogger().wordpressPost("/2024/05/story.html", 42, "Story", "")
                .route("/blogger/v3/blogs/7/posts/bypath?path=%2F2024%2F06%2Fclip.html", new MockResponse().setBody(
                        "{\"id\":\"9\",\"title\":\"Clip\",\"url\":\"" + site.url("/2024/06/clip.html") + "\",\"content\":"
                        + "\"<script src=\\\"x_stream_data\\\">{\\\"stream_url\\\":\\\"https://cdn.example.org/clip.m3u8\\\"}</script>\"}"))
                .route("/2024/07/other.html", new MockResponse().setBody("<html><body class=\"single postid-77\">Other</body></html>"))
                .route("/wp-json/wp/v2/posts?_embed&include=77", new MockResponse().setBody("[{\"id\":77,\"date\":\"2024-07-01T10:00:00\","
                        + "\"link\":\"" + site.url("/2024/07/other.html") + "\",\"title\":{\"rendered\":\"Other\"},"
                        + "\"content\":{\"rendered\":\"<p>Text</p>\"}}]"));
    }

    private Intent open(String postPath) throws Exception {
        return open(site, postPath);
    }

    /** Opens the link of the site's page as Android does for the manifest's VIEW filter, and returns what it started. */
    public static Intent open(TestSupport.Site site, String postPath) throws Exception {
        // The link is the app's scheme, then "://", then the full URL of the site page.
        String link = RuntimeEnvironment.getApplication().getString(R.string.scheme_my_app) + "://" + site.url(postPath);
        // setup() takes the activity through its create, start and resume steps with the VIEW
        // intent.
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Resolution finishes after setup returns, so the test waits up to 10 seconds for an
        // activity to be started. The assertion fails if none starts in that time.
        assertTrue(TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10_000));
        // getNextStartedActivity takes the intent off the queue that peekNextStartedActivity only
        // looked at.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aWordPressLinkOpensThePostFetchedThroughTheRestApi() throws Exception {
        // Setting the WordPress video base URL to this site makes the link's host count as the
        // WordPress module's site.
        TestSupport.moduleSites("wp_video_api_base_url", site.url("/"));
        Intent detail = open("/2024/05/story.html");

        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        Bundle post = detail.getBundleExtra("i_bundle");
        assertEquals("Story", post.getString("title"));
        // is_go_home is set on the detail intent.
        assertTrue(detail.getBooleanExtra("is_go_home", false));
    }

    @Test
    public void aBloggerVideoLinkOpensThePlayerOfThePostFetchedByPath() throws Exception {
        // The video module's googleBlogId 7 matches the /blogs/7/ path of the Blogger route, and
        // k1 is the one API key offered.
        TestSupport.activateRemoteConfig("{\"blogger_video_api_keys_json\": \"{\\\"apiKeys\\\":[\\\"k1\\\"]}\","
                + " \"app_module_video_json\": \"{\\\"version\\\":\\\"1\\\",\\\"module\\\":{\\\"sub_module_video\\\":{\\\"googleBlogId\\\":\\\"7\\\"}}}\"}");
        TestSupport.moduleSites("blogger_video_api_base_url", site.url("/"));
        Intent player = open("/2024/06/clip.html");

        assertEquals(PostPlayerExoActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the stream_url read from the script in the post's content.
        assertEquals("https://cdn.example.org/clip.m3u8", player.getBundleExtra("i_bundle").getString("videoUrl"));
    }

    @Test
    public void aPostOfAnySiteIsReadThroughItsRestApiIntoAnEntry() throws Exception {
        // no module lives on this site; the entry is kept under the hidden deep-link feed of module_feeds.json
        TestSupport.moduleSites();
        // This page's post id comes from the postid-77 body class; the REST answer for include=77
        // then supplies the entry.
        Intent entry = open("/2024/07/other.html");

        assertEquals(EntryDetailActivity.class.getName(), entry.getComponent().getClassName());
        assertTrue(entry.getBooleanExtra("is_single_layout", false));
        Bundle post = entry.getBundleExtra("i_bundle");
        assertEquals("Other", post.getString("title"));
        // A positive entry_id shows that the entry was stored before the screen opened.
        assertTrue(post.getInt("entry_id") > 0);
    }

    @Test
    public void aPostTheSiteCannotFindLeadsHome() throws Exception {
        TestSupport.moduleSites("wp_video_api_base_url", site.url("/"));
        // No route serves missing.html, so the post can't be found and the activity goes to the
        // start screen.
        Intent home = open("/2024/05/missing.html");
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("is_go_home", false));
    }
}
