package app.relatedposts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.modules.PlayerScreens;
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity;
import com.landetec.app.ui.activities.modules.PostPlayerWebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        PlayerScreens.site(site,
                PlayerScreens.wpPost(101, "Derby highlights", PlayerScreens.stream("http://127.0.0.1/m/101.mp4", null)),
                PlayerScreens.wpPost(102, "Cup draw", PlayerScreens.stream("http://127.0.0.1/m/102.mp4", null)));
        String url = site.url("/m/100.mp4");

        PostPlayerExoActivity screen = PlayerScreens.open(PostPlayerExoActivity.class,
                PlayerScreens.post("100", "League night", url, PlayerScreens.stream(url, null)));

        RecyclerView list = PlayerScreens.relatedPosts(screen, 2).relatedList;
        RecordedRequest fetch = PlayerScreens.postsRequest(site);
        assertEquals("100", fetch.getRequestUrl().queryParameter("exclude"));
        assertEquals("4", fetch.getRequestUrl().queryParameter("categories"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** In the web player, a related video that plays natively hands over to the Exo player. */
    @Test
    public void webPlayerHandsARelatedVideoToTheExoPlayer() throws Exception {
        PlayerScreens.site(site, PlayerScreens.wpPost(201, "Studio talk", PlayerScreens.stream("http://127.0.0.1/m/201.mp4", null)));
        Bundle post = PlayerScreens.post("200", "Live studio", "http://127.0.0.1/embed/200", "");
        post.putBoolean("is_iframe", true);
        PostPlayerWebActivity screen = PlayerScreens.open(PostPlayerWebActivity.class, post);

        PlayerScreens.<RelatedPostsFragment>relatedPosts(screen, 1).onPostClick(0);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostPlayerExoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getBundleExtra("i_bundle").getString("post_id"));
        assertEquals("http://127.0.0.1/m/201.mp4", next.getBundleExtra("i_bundle").getString("videoUrl"));
        assertTrue(screen.isFinishing());
    }
}
