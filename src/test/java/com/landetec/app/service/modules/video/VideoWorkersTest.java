/*
 * Checks the video module's Blogger search worker and the related-video view model against a local
 * site served by the ModuleSite rule. Before each test, setUp configures module version 4 with
 * blog id blog5 and the include label Sport. The search test runs a first page and then a
 * load-more, and then a query that matches nothing. The related test enqueues a refresh and waits
 * for the stored rows.
 */
package com.landetec.app.service.modules.video;

import static com.landetec.app.TestSupport.runWorker;
import static com.landetec.app.service.modules.ModuleSite.bloggerPage;
import static com.landetec.app.service.modules.ModuleSite.bloggerPost;
import static com.landetec.app.service.modules.ModuleSite.context;
import static com.landetec.app.service.modules.ModuleSite.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import com.landetec.app.service.modules.ModuleSite;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.viewmodel3.RelatedVideoViewModel;

/** The rules under the video workers: Blogger search page tokens and empty results; related videos by label. */
@RunWith(RobolectricTestRunner.class)
public class VideoWorkersTest {
    /**
     * A fresh rule serves each test, so routes and counts don't carry over between tests.
     */
    @Rule
    public final ModuleSite site = new ModuleSite();

    @Before
    public void setUp() throws Exception {
        site.config("app_module_video_json", ModuleSite.videoModuleJson(site.moduleJson("4", "blog5", "Clips").put("include", "Sport")))
                .importModules("module_video_json_version", "4");
    }

    /** The input the search screen and its view model give VideoPostSearchWorker. */
    private static Data search(String query, boolean more) {
        // is_load_more set to true asks for the page after the one stored last.
        return new Data.Builder().putString("search_query", query).putBoolean("is_load_more", more).build();
    }

    @Test
    public void bloggerSearchPagesByTokenWithinTheModulesLabelAndReportsNoResults() throws Exception {
        // The first page answers with the next page token G2.
        site.route("/blogs/blog5/posts/search?q=goal&labels=Sport&", bloggerPage("G2", bloggerPost("g1", "Goal one")));
        // Any request carrying pageToken=G2 matches this route, so the load-more run gets the
        // second page.
        site.route("pageToken=G2", bloggerPage(null, bloggerPost("g2", "Goal two")));
        // An empty page with no token is the answer for a search with no hits.
        site.route("/blogs/blog5/posts/search?q=nothing", bloggerPage(null));

        assertTrue(runWorker(VideoPostSearchWorker.class, search("goal", false)) instanceof Result.Success);
        assertTrue(runWorker(VideoPostSearchWorker.class, search("goal", true)) instanceof Result.Success);
        // The load-more adds its titles after the first page's titles, in order, instead of
        // replacing them.
        assertEquals(Arrays.asList("Goal one", "Goal two"), titles("video_post_search"));

        Result none = runWorker(VideoPostSearchWorker.class, search("nothing", false));
        // An empty answer is reported as no_results_found in the output data.
        assertTrue(none.getOutputData().getBoolean("no_results_found", false));
    }

    @Test
    public void relatedVideosAskBloggerForThePostsLabels() throws Exception {
        // The post's b_categories value Cup is sent to Blogger as the labels filter.
        site.route("/blogs/blog5/posts?labels=Cup&", bloggerPage(null, bloggerPost("r1", "Related clip"), bloggerPost("r2", "Other clip")));
        Bundle post = new Bundle();
        post.putString("post_id", "c1");
        post.putString("b_categories", "Cup");

        RelatedVideoViewModel related = new RelatedVideoViewModel((Application) context());
        related.arguments = post;
        related.enqueueRefresh();

        // enqueueRefresh returns before the work runs, so the test waits for both rows.
        assertTrue(ModuleSite.waitFor(() -> ModuleSite.rows("video_post_related") == 2));
        assertEquals(1, site.count("/posts?labels=Cup&"));
    }
}
