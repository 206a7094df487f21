/*
 * Drives the video module's search, saved and recent screens against the ModuleSite rule.
 * videoModule imports the module config for a given blog id; each test then registers routes,
 * seeds the local database for the stored lists, starts the screen and waits for the refreshed
 * titles. The search test also checks paging: scrolling to the end of a 15-result first page
 * fetches page 2 exactly once. The recent test checks that the stored id is sent in a single
 * WordPress request.
 */
package com.landetec.app.ui.activities.modules.video;

import static com.landetec.app.TestSupport.database;
import static com.landetec.app.TestSupport.inBackground;
import static com.landetec.app.service.modules.ModuleSite.bloggerPost;
import static com.landetec.app.service.modules.ModuleSite.shows;
import static com.landetec.app.service.modules.ModuleSite.start;
import static com.landetec.app.service.modules.ModuleSite.wpPost;
import static com.landetec.app.service.modules.ModuleSite.wpPosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landetec.app.service.modules.ModuleSite;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.model4.TextEntityB;
import app.model4.TextEntityD;
import app.related2.VideoSearchFragment2;

/** The video module's search, saved and recently watched screens, fed by their workers. */
@RunWith(RobolectricTestRunner.class)
public class VideoListScreensTest {
    @Rule
    public final ModuleSite site = new ModuleSite();

    /** Remote config with the video module on this blog (WordPress when blogId is ""). */
    private void videoModule(String blogId) throws Exception {
        // videoModuleJson wraps the generic module JSON built for version "4", and the version key
        // passed to importModules carries the same "4".
        site.config("app_module_video_json", ModuleSite.videoModuleJson(site.moduleJson("4", blogId, "Clips")))
                .importModules("module_video_json_version", "4");
    }

    @Test
    public void searchShowsWordpressResultsAndLoadsTheNextPage() throws Exception {
        videoModule("");
        // Fifteen posts fill page 1, which gives the list an end to scroll to before page 2 is
        // requested.
        JSONObject[] page1 = new JSONObject[15];
        for (int i = 0; i < page1.length; i++) {
            // With i running from 0 to 14, the ids are 400 to 414, so every row has its own id and
            // title.
            page1[i] = wpPost(400 + i, "Goal clip " + i);
        }
        site.route("search=goal&orderby=published&categories=&page=1&", wpPosts(page1));
        // Page 2 holds one more post, so once it loads the item count is exactly 15 + 1 = 16.
        site.route("search=goal&orderby=published&categories=&page=2&", wpPosts(wpPost(499, "Last goal clip")));

        VideoPostListSearchActivity screen = start(VideoPostListSearchActivity.class);
        VideoSearchFragment2 search = (VideoSearchFragment2) screen.getSupportFragmentManager().getFragments().get(0);
        // the toolbar menu (and its search view) is built on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        search.searchView.setQuery("goal", true);

        // The first page must be on screen before scrolling, otherwise the scroll would land on an
        // empty list and no next page would be requested.
        assertTrue(ModuleSite.waitFor(() -> search.adapter.getItemCount() >= 15));
        // Index 14 is the last row of page 1, and reaching it triggers the page 2 request.
        search.videoList.scrollToPosition(14);
        assertTrue(ModuleSite.waitFor(() -> search.adapter.getItemCount() == 16));
        // Exactly one page 2 request was made; a second load triggered by reaching the end again
        // would raise this count.
        assertEquals(1, site.count("page=2&"));
    }

    @Test
    public void savedScreenRefreshesSavedVideosFromBlogger() throws Exception {
        // Blog id blog4 sends the refresh of saved videos to Blogger.
        videoModule("blog4");
        TextEntityD saved = new TextEntityD();
        // The saved entity keeps the post id in its text field, and 81 matches the Blogger route
        // below.
        saved.text = "81";
        saved.title = "Old saved clip";
        saved.format = "standard";
        inBackground(() -> database().savedVideoDao().insertPost(saved));
        site.route("/blogs/blog4/posts/81", bloggerPost("81", "Saved clip, updated"));

        VideoPostListSavedActivity screen = start(VideoPostListSavedActivity.class);

        assertTrue(shows(screen, "Saved clip, updated"));
    }

    @Test
    public void recentScreenRefreshesWatchedVideosFromWordpress() throws Exception {
        videoModule("");
        TextEntityB watched = new TextEntityB();
        watched.text = "82";
        watched.title = "Old watched clip";
        watched.format = "standard";
        inBackground(() -> database().recentVideoDao().insert(watched));
        // One WordPress posts request answers for the whole recent list.
        site.route("/wp-json/wp/v2/posts?", wpPosts(wpPost(82, "Watched clip, updated")));

        VideoPostListRecentActivity screen = start(VideoPostListRecentActivity.class);

        assertTrue(shows(screen, "Watched clip, updated"));
        // The stored id 82 travels in the request's include parameter, and only one such request
        // is made.
        assertEquals(1, site.count("include=82"));
    }
}
