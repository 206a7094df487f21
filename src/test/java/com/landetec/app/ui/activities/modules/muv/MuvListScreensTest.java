package com.landetec.app.ui.activities.modules.muv;

import static com.landetec.app.service.modules.ModuleSite.bloggerPost;
import static com.landetec.app.service.modules.ModuleSite.database;
import static com.landetec.app.service.modules.ModuleSite.inBackground;
import static com.landetec.app.service.modules.ModuleSite.kalbePost;
import static com.landetec.app.service.modules.ModuleSite.kalbeSearch;
import static com.landetec.app.service.modules.ModuleSite.wpPost;
import static com.landetec.app.service.modules.ModuleSite.wpPosts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.landetec.app.AppLauncher;
import com.landetec.app.service.modules.ModuleSite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.muv.MuvPostSearchFragment2;
import v4.MuvPost2;
import v4.SavedPost;

/** The movies module's search, saved and recently watched screens: the site's posts and the partner's. */
@RunWith(RobolectricTestRunner.class)
public class MuvListScreensTest {
    private ModuleSite site;

    @Before
    public void setUp() throws Exception {
        site = new ModuleSite();
    }

    @After
    public void tearDown() throws Exception {
        site.close();
    }

    private static <A extends Activity> A start(Class<A> screen) {
        return Robolectric.buildActivity(screen, new Intent(ModuleSite.context(), screen)).setup().get();
    }

    private static boolean shows(Activity screen, String... texts) throws InterruptedException {
        return ModuleSite.waitFor(() -> {
            List<String> shown = AppLauncher.texts(screen.getWindow().getDecorView());
            for (String text : texts) {
                if (!shown.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void searchShowsTheSitesPostsThenThePartners() throws Exception {
        site.config("app_module_muv_json", site.moduleJson("2", "", "Films")).config("kalbe_json", site.kalbeJson())
                .config("is_show_muv_title", true).importModules("module_muv_json_version", "2");
        site.route("search=heat&orderby=published&categories=&page=1&", wpPosts(wpPost(300, "Heat")));
        site.route("/kalbe/search?q=heat&lang=", kalbeSearch("k1"));
        site.route("/kalbe/post/k1?lang=", kalbePost("Heat (partner)"));

        MuvPostListSearchActivity screen = start(MuvPostListSearchActivity.class);
        MuvPostSearchFragment2 search = (MuvPostSearchFragment2) screen.getSupportFragmentManager().getFragments().get(0);
        // the toolbar menu (and its search view) is built on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        search.getSearchView().setQuery("heat", true);

        assertTrue(shows(screen, "Heat", "Heat (partner)"));
    }

    @Test
    public void savedScreenRefreshesTheSitesAndThePartnersPosts() throws Exception {
        site.config("app_module_muv_json", site.moduleJson("2", "blog2", "Films")).config("kalbe_json", site.kalbeJson())
                .config("is_show_muv_title", true).importModules("module_muv_json_version", "2");
        SavedPost own = new SavedPost();
        own.postId = "51";
        own.title = "Old saved film";
        own.format = "standard";
        SavedPost partners = new SavedPost();
        partners.postId = "p-52";
        partners.kalbeId = "k2";
        partners.isKalbe = 1;
        partners.title = "Old partner film";
        partners.format = "standard";
        inBackground(() -> database().savedPostDao().insert(own) + database().savedPostDao().insert(partners));
        site.route("/blogs/blog2/posts/51", bloggerPost("51", "Saved film, updated"));
        site.route("/kalbe/post/k2?lang=", kalbePost("Partner film, updated"));

        MuvPostListSavedActivity screen = start(MuvPostListSavedActivity.class);

        assertTrue(shows(screen, "Saved film, updated", "Partner film, updated"));
    }

    @Test
    public void recentScreenRefreshesTheSitesAndThePartnersPosts() throws Exception {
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
        site.route("/wp-json/wp/v2/posts?", wpPosts(wpPost(61, "Watched film, updated")));
        site.route("/kalbe/post/k3?lang=", kalbePost("Partner film, updated"));

        MuvPostListRecentActivity screen = start(MuvPostListRecentActivity.class);

        assertTrue(shows(screen, "Watched film, updated", "Partner film, updated"));
    }
}
