/*
 * Drives the movies module's search, saved and recent list screens under Robolectric against the
 * ModuleSite rule, which supplies remote config and answers HTTP routes. Each test imports the
 * module config (version "2") together with the partner config. It then registers routes for the
 * site's own posts and for the partner's posts, seeds the local database where a screen lists
 * stored posts, and starts the screen. Finally it checks that the titles from both sources appear
 * on the screen. Routes are set before the screen starts, so the requests the screen makes once it
 * opens find an answer.
 */
package com.landetec.app.ui.activities.modules.muv;

import static com.landetec.app.TestSupport.database;
import static com.landetec.app.TestSupport.inBackground;
import static com.landetec.app.service.modules.ModuleSite.bloggerPost;
import static com.landetec.app.service.modules.ModuleSite.kalbePost;
import static com.landetec.app.service.modules.ModuleSite.kalbeSearch;
import static com.landetec.app.service.modules.ModuleSite.shows;
import static com.landetec.app.service.modules.ModuleSite.start;
import static com.landetec.app.service.modules.ModuleSite.wpPost;
import static com.landetec.app.service.modules.ModuleSite.wpPosts;
import static org.junit.Assert.assertTrue;

import com.landetec.app.service.modules.ModuleSite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.muv.MuvPostSearchFragment2;
import v4.MuvPost2;
import v4.SavedPost;

/** The movies module's search, saved and recently watched screens: the site's posts and the partner's. */
@RunWith(RobolectricTestRunner.class)
public class MuvListScreensTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own rule with
     * no config or routes left over from another test.
     */
    @Rule
    public final ModuleSite site = new ModuleSite();

    @Test
    public void searchShowsTheSitesPostsThenThePartners() throws Exception {
        // An empty blog id puts the site's own posts on WordPress, so the search goes to the
        // WordPress search route below; kalbe_json supplies the partner configuration.
        site.config("app_module_muv_json", site.moduleJson("2", "", "Films")).config("kalbe_json", site.kalbeJson())
                .config("is_show_muv_title", true).importModules("module_muv_json_version", "2");
        // The partner search takes two steps: the search route yields the id k1, and the route for
        // k1's post then yields its title.
        site.route("search=heat&orderby=published&categories=&page=1&", wpPosts(wpPost(300, "Heat")));
        site.route("/kalbe/search?q=heat&lang=", kalbeSearch("k1"));
        site.route("/kalbe/post/k1?lang=", kalbePost("Heat (partner)"));

        MuvPostListSearchActivity screen = start(MuvPostListSearchActivity.class);
        // The cast assumes the search fragment is the activity's first fragment and fails if
        // another comes first.
        MuvPostSearchFragment2 search = (MuvPostSearchFragment2) screen.getSupportFragmentManager().getFragments().get(0);
        // the toolbar menu (and its search view) is built on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Passing true submits the query, which starts the search rather than only filling the
        // box.
        search.getSearchView().setQuery("heat", true);

        // Both titles must appear on the same screen, one from the site's results and one from the
        // partner's.
        assertTrue(shows(screen, "Heat", "Heat (partner)"));
    }

    @Test
    public void savedScreenRefreshesTheSitesAndThePartnersPosts() throws Exception {
        // Blog id blog2 puts the site's posts on Blogger, which matches the /blogs/blog2/posts
        // route below.
        site.config("app_module_muv_json", site.moduleJson("2", "blog2", "Films")).config("kalbe_json", site.kalbeJson())
                .config("is_show_muv_title", true).importModules("module_muv_json_version", "2");
        // A post of the site's own, identified only by its postId.
        SavedPost own = new SavedPost();
        own.postId = "51";
        own.title = "Old saved film";
        own.format = "standard";
        // isKalbe 1 and kalbeId k2 mark this row as the partner's, so its refresh goes to the
        // partner post route for k2 and not to the blog.
        SavedPost partners = new SavedPost();
        partners.postId = "p-52";
        partners.kalbeId = "k2";
        partners.isKalbe = 1;
        partners.title = "Old partner film";
        partners.format = "standard";
        // The two insert results are added only so that the lambda returns a value; both rows are
        // stored before the screen starts.
        inBackground(() -> database().savedPostDao().insert(own) + database().savedPostDao().insert(partners));
        site.route("/blogs/blog2/posts/51", bloggerPost("51", "Saved film, updated"));
        site.route("/kalbe/post/k2?lang=", kalbePost("Partner film, updated"));

        MuvPostListSavedActivity screen = start(MuvPostListSavedActivity.class);

        // The stored titles must be replaced by the fetched ones, which shows that each row was
        // refreshed from its own source.
        assertTrue(shows(screen, "Saved film, updated", "Partner film, updated"));
    }

    @Test
    public void recentScreenRefreshesTheSitesAndThePartnersPosts() throws Exception {
        // An empty blog id means WordPress, so the recent screen refreshes the site's posts
        // through the WordPress posts route.
        site.config("app_module_muv_json", site.moduleJson("2", "", "Films")).config("kalbe_json", site.kalbeJson())
                .config("is_show_muv_title", true).importModules("module_muv_json_version", "2");
        MuvPost2 own = new MuvPost2();
        own.postId = "61";
        own.title = "Old watched film";
        own.format = "standard";
        MuvPost2 partners = new MuvPost2();
        partners.postId = "p-62";
        partners.kalbeId = "k3";
        partners.isKalbe = 1;
        partners.title = "Old partner film";
        partners.format = "standard";
        inBackground(() -> database().postRecentDao().insert(own) + database().postRecentDao().insert(partners));
        // One WordPress posts request answers for the site's row 61, while the partner row uses
        // its own route for k3.
        site.route("/wp-json/wp/v2/posts?", wpPosts(wpPost(61, "Watched film, updated")));
        site.route("/kalbe/post/k3?lang=", kalbePost("Partner film, updated"));

        MuvPostListRecentActivity screen = start(MuvPostListRecentActivity.class);

        assertTrue(shows(screen, "Watched film, updated", "Partner film, updated"));
    }
}
