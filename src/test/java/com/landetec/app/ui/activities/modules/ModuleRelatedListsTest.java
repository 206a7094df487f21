/*
 * Robolectric tests that each of the three module players, opened on post 500, fills its related
 * list from the WordPress posts endpoint on the mock site. The shared body names the site under
 * the module's base-URL key, then opens the player. It checks that the list holds two rows and
 * that the posts request excluded the post on screen.
 */
package com.landetec.app.ui.activities.modules;

import static org.junit.Assert.assertEquals;

import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.detail.BasePlayerActivity;

/** The related lists of the mub, muv and video players, each fetched from its module's WordPress site. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRelatedListsTest {

    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Before
    public void setUp() {
        // The site answers every posts-list request with these two posts, so two related rows are
        // expected.
        PlayerScreens.site(site,
                PlayerScreens.wpPost(501, "Next episode", PlayerScreens.stream("http://127.0.0.1/m/501.mp4", null)),
                PlayerScreens.wpPost(502, "Behind the scenes", PlayerScreens.stream("http://127.0.0.1/m/502.mp4", null)));
    }

    private void listsRelatedPosts(Class<? extends BasePlayerActivity> screen, String baseUrlKey) throws Exception {
        // This must come before open: start only names empty module sites when none were named for
        // the current application.
        PlayerScreens.moduleSites(baseUrlKey, site.url("/"));
        String url = site.url("/m/500.mp4");

        BasePlayerActivity player = PlayerScreens.open(screen, PlayerScreens.post("500", "Pilot", url, PlayerScreens.stream(url, null)));

        // Waits for the related fragment whose list holds exactly two rows, the two served posts.
        assertEquals(2, PlayerScreens.relatedPosts(player, 2).relatedList.getAdapter().getItemCount());
        // The first posts request passes exclude=500, the id of the post being played, so the
        // current post does not appear in its own related list.
        assertEquals("500", PlayerScreens.postsRequest(site).getRequestUrl().queryParameter("exclude"));
    }

    @Test
    public void mubPlayerListsRelatedPosts() throws Exception {
        listsRelatedPosts(MubPlayerExoActivity.class, "wp_mub_api_base_url");
    }

    @Test
    public void muvPlayerListsRelatedPosts() throws Exception {
        listsRelatedPosts(MuvPlayerExoActivity.class, "wp_muv_api_base_url");
    }

    @Test
    public void videoPlayerListsRelatedPosts() throws Exception {
        listsRelatedPosts(VideoPlayerExoActivity.class, "wp_video_api_base_url");
    }
}
