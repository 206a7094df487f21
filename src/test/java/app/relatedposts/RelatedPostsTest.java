/*
 * Serves WordPress-style posts from TestSupport.Site through PlayerScreens and checks the
 * related-posts list under a post player. The first test opens a post directly and reads the posts
 * query it sends. The second resolves a deep link to a post id through the page's shortlink, then
 * builds the screen from the link's intent. The third checks that the web player hands a related
 * video with a plain stream to the Exo player and finishes itself.
 */
package app.relatedposts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.DeepLinkActivityTest;
import com.landetec.app.ui.activities.modules.PlayerScreens;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;
import com.landetec.app.ui.activities.modules.PostPlayerWebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The related posts under a post player: fetched from the module's site, opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class RelatedPostsTest {

    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Before
    public void setUp() {
        PlayerScreens.postSite(site);
    }

    /** Opening a post fetches its related posts by category, without itself, and lists them. */
    @Test
    public void relatedPostsAreFetchedAndListed() throws Exception {
        // Two related posts, 101 and 102, are served, each with an mp4 stream.
        PlayerScreens.site(site,
                PlayerScreens.wpPost(101, "Derby highlights", PlayerScreens.stream("http://127.0.0.1/m/101.mp4", null)),
                PlayerScreens.wpPost(102, "Cup draw", PlayerScreens.stream("http://127.0.0.1/m/102.mp4", null)));
        String url = site.url("/m/100.mp4");

        PostPlayerExoActivity screen = PlayerScreens.open(PostPlayerExoActivity.class,
                PlayerScreens.post("100", "League night", url, PlayerScreens.stream(url, null)));

        // relatedPosts waits for 2 entries; the request must exclude the open post 100 and filter
        // by category id 4.
        RecyclerView list = PlayerScreens.relatedPosts(screen, 2).relatedList;
        RecordedRequest fetch = PlayerScreens.postsRequest(site);
        assertEquals("100", fetch.getRequestUrl().queryParameter("exclude"));
        assertEquals("4", fetch.getRequestUrl().queryParameter("categories"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A post opened by a deep link lists its related posts without itself, as one opened from a list does. */
    @Test
    public void aPostOpenedByADeepLinkListsItsRelatedPostsWithoutItself() throws Exception {
        String derby = PlayerScreens.wpPost(101, "Derby highlights", PlayerScreens.stream("http://127.0.0.1/m/101.mp4", null));
        PlayerScreens.site(site, derby, PlayerScreens.wpPost(102, "Cup draw", PlayerScreens.stream("http://127.0.0.1/m/102.mp4", null)));
        // The deep-link page holds only a shortlink to ?p=101, and the single-post route serves
        // post 101, so the link resolves to that id.
        site.route("/2024/05/derby.html", new MockResponse().setBody("<html><head><link rel=\"shortlink\" href=\""
                + site.url("/?p=101") + "\"></head></html>")).route("/wp-json/wp/v2/posts/101", new MockResponse().setBody(derby));
        // The module's WordPress base URL is pointed at the site, so the related fetch lands
        // there.
        TestSupport.moduleSites("wp_video_api_base_url", site.url("/"));

        Intent link = DeepLinkActivityTest.open(site, "/2024/05/derby.html");
        assertEquals("101", link.getBundleExtra("i_bundle").getString("post_id"));
        // WorkManager is started before the screen is built, as AppLauncher.launch does.
        TestSupport.startWorkManager();
        PostPlayerExoActivity screen = (PostPlayerExoActivity) Robolectric.buildActivity(
                Class.forName(link.getComponent().getClassName()).asSubclass(Activity.class), link).setup().get();

        RecyclerView list = PlayerScreens.relatedPosts(screen, 1).relatedList;
        RecordedRequest fetch = site.requestsTo("/wp-json/wp/v2/posts?").get(0);
        assertEquals("101", fetch.getRequestUrl().queryParameter("exclude"));
        // The list is measured and laid out so it binds its rows before its texts are read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(AppLauncher.texts(list).contains("Cup draw"));
        assertFalse(AppLauncher.texts(list).contains("Derby highlights"));
    }

    /** In the web player, a related video that plays natively hands over to the Exo player. */
    @Test
    public void webPlayerHandsARelatedVideoToTheExoPlayer() throws Exception {
        PlayerScreens.site(site, PlayerScreens.wpPost(201, "Studio talk", PlayerScreens.stream("http://127.0.0.1/m/201.mp4", null)));
        // An embed URL with empty stream settings and is_iframe set to true opens the web player.
        Bundle post = PlayerScreens.post("200", "Live studio", "http://127.0.0.1/embed/200", "");
        post.putBoolean("is_iframe", true);
        PostPlayerWebActivity screen = PlayerScreens.open(PostPlayerWebActivity.class, post);

        PlayerScreens.<RelatedPostsFragment>relatedPosts(screen, 1).onPostClick(0);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostPlayerExoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getBundleExtra("i_bundle").getString("post_id"));
        assertEquals("http://127.0.0.1/m/201.mp4", next.getBundleExtra("i_bundle").getString("videoUrl"));
        // The web screen finishes once it has handed the video over.
        assertTrue(screen.isFinishing());
    }
}
