/*
 * Robolectric tests of the mub module's search, saved and recently watched list screens, run
 * against a ModuleSite rule that serves Blogger and WordPress answers. Each test first imports a
 * mub module config under version "3". It then seeds the database or routes the site, starts the
 * screen and checks the titles the screen shows after they are refreshed. The search test also
 * pages through results: the first Blogger page carries the next-page token S2, which the list
 * must request exactly once when scrolled to its end.
 */
package com.landetec.app.ui.activities.modules.mub;

import static com.landetec.app.TestSupport.database;
import static com.landetec.app.TestSupport.inBackground;
import static com.landetec.app.service.modules.ModuleSite.bloggerPage;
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

import app.entity.CacheEntry;
import app.entity.MuvWatchEntity;
import app.related.MubSearchFragment;

/** The mub module's search, saved and recently watched screens, fed by their workers. */
@RunWith(RobolectricTestRunner.class)
public class MubListScreensTest {
    @Rule
    public final ModuleSite site = new ModuleSite();

    @Test
    public void searchShowsBloggerResultsAndLoadsTheNextPage() throws Exception {
        // The "blog1" passed here is the blog id that appears in the Blogger paths routed below.
        site.config("app_module_mub_json", site.moduleJson("3", "blog1", "News")).importModules("module_mub_json_version", "3");
        // The first page holds 15 posts, "Cat video 0" to "Cat video 14", and bloggerPage gives it
        // the next-page token "S2".
        JSONObject[] page = new JSONObject[15];
        for (int i = 0; i < page.length; i++) {
            page[i] = bloggerPost("s" + i, "Cat video " + i);
        }
        site.route("/blogs/blog1/posts/search?q=cats", bloggerPage("S2", page));
        // The page fetched with token S2 has a null token and a single post, so the full list ends
        // at 16 rows.
        site.route("pageToken=S2", bloggerPage(null, bloggerPost("s99", "Last cat video")));

        MubPostListSearchActivity screen = start(MubPostListSearchActivity.class);
        MubSearchFragment search = (MubSearchFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // the toolbar menu (and its search view) is built on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The search view exists only once the toolbar menu has been built by the looper step
        // above.
        assertTrue(search.searchView != null);
        // Passing true submits the query "cats", which matches the routed search path.
        search.searchView.setQuery("cats", true);

        assertTrue(ModuleSite.waitFor(() -> search.adapter.getItemCount() >= 15));
        // scrolled to the end, the list asks for the next page
        search.recyclerView.scrollToPosition(14);
        // 15 rows from the first page plus 1 from the second gives 16.
        assertTrue(ModuleSite.waitFor(() -> search.adapter.getItemCount() == 16));
        // The token page was requested exactly once, so scrolling did not ask for the same page
        // twice.
        assertEquals(1, site.count("pageToken=S2"));
    }

    @Test
    public void savedScreenRefreshesSavedPostsFromWordpress() throws Exception {
        site.config("app_module_mub_json", site.moduleJson("3", "", "News")).importModules("module_mub_json_version", "3");
        // The saved row holds an old title; the screen must show the WordPress title instead.
        CacheEntry saved = new CacheEntry();
        saved.postId = "41";
        saved.title = "Old saved title";
        saved.format = "standard";
        // The insert runs off the main thread, because Room refuses the main thread.
        inBackground(() -> database().cacheEntryDao().insert(saved));
        // Any WordPress posts query gets post 41 with the updated title; the check below requires
        // that the query asked for it with include=41.
        site.route("/wp-json/wp/v2/posts?", wpPosts(wpPost(41, "Saved post, updated")));

        MubPostListSavedActivity screen = start(MubPostListSavedActivity.class);

        assertTrue(shows(screen, "Saved post, updated"));
        assertEquals(1, site.count("include=41"));
    }

    @Test
    public void recentScreenRefreshesWatchedPostsFromBlogger() throws Exception {
        site.config("app_module_mub_json", site.moduleJson("3", "blog1", "News")).importModules("module_mub_json_version", "3");
        // A watched entry with an old title, stored through getPostRecentDao.
        MuvWatchEntity watched = new MuvWatchEntity();
        watched.postId = "77";
        watched.title = "Old watched title";
        watched.format = "standard";
        inBackground(() -> database().getPostRecentDao().insertPost(watched));
        // The Blogger single-post path for id 77 returns the updated title, which the recent
        // screen must show.
        site.route("/blogs/blog1/posts/77", bloggerPost("77", "Watched post, updated"));

        MubPostListRecentActivity screen = start(MubPostListRecentActivity.class);

        assertTrue(shows(screen, "Watched post, updated"));
    }
}
