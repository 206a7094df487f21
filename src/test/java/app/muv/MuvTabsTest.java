/*
 * Tests for the movies section, served by the ModuleSite rule, which answers both the remote
 * config and the WordPress post requests. openMuvSection enables the module and sets its JSON with
 * a version and category names. It then starts the app with that version and opens the drawer
 * item, so every test begins from a MuvTabsFragment. The tests then check paging by scroll, the
 * search menu, a restart, and a tab rebuild after a newer module JSON is imported.
 */
package app.muv;

import static com.landetec.app.service.modules.ModuleSite.wpPost;
import static com.landetec.app.service.modules.ModuleSite.wpPosts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.landetec.R;
import com.landetec.app.service.modules.ModuleSite;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPostListSearchActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The movies section of the main screen: a grid tab per category, its WordPress posts page by page, its menu. */
@RunWith(RobolectricTestRunner.class)
public class MuvTabsTest {
    @Rule
    public final ModuleSite site = new ModuleSite();

    /** Starts the app with the movies module of the WordPress site with these categories and opens its drawer item. */
    private MuvTabsFragment openMuvSection(String version, String... categories) throws Exception {
        // The module JSON is given an empty second argument; the categories become the section's
        // tabs.
        site.config("is_enable_muv_module", true).config("app_module_muv_json", site.moduleJson(version, "", categories));
        // The version passed to start should match the JSON above, here "5".
        Fragment section = ModuleSite.openSection(site.start("module_muv_json_version", version), R.id.navigation_muv);
        assertTrue(section instanceof MuvTabsFragment);
        return (MuvTabsFragment) section;
    }

    @Test
    public void muvSectionShowsWordpressPagesAndOpensItsSearch() throws Exception {
        // Fifteen posts fill page 1 exactly, matching the per_page=15 in the query checked below.
        JSONObject[] page1 = new JSONObject[15];
        for (int i = 0; i < page1.length; i++) {
            page1[i] = wpPost(100 + i, "Film " + i);
        }
        site.route("/wp-json/wp/v2/posts?", wpPosts(page1));
        // This route matches only the page-2 request, which answers with the single post numbered
        // 200.
        site.route("page=2&", wpPosts(wpPost(200, "Film on page 2")));
        MuvTabsFragment section = openMuvSection("5", "Films");
        MuvGridFragment grid = (MuvGridFragment) section.getChildFragmentManager().getFragments().get(0);
        // page 1 of the category, then, scrolled to its end, page 2
        assertTrue(ModuleSite.waitFor(() -> grid.adapter != null && grid.adapter.getItemCount() >= 15));
        // The first category is sent as cat0, and page 1 is asked for exactly once.
        assertEquals(1, site.count("categories=cat0&categories_exclude=&orderby=published&page=1&per_page=15"));
        // Scrolling to position 14, the last of the 15 rows, makes the grid load the next page,
        // taking the count from 15 to 16.
        grid.gridView.scrollToPosition(14);
        assertTrue(ModuleSite.waitFor(() -> grid.adapter.getItemCount() == 16));
        assertEquals(1, site.count("page=2&"));

        MyMainActivity main = (MyMainActivity) section.requireActivity();
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(MuvPostListSearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start-up reset empties the cached posts, not the tabs: the next start shows both again. */
    @Test
    public void muvTabsAndPostsShowAgainOnTheNextStart() throws Exception {
        site.route("/wp-json/wp/v2/posts?", wpPosts(wpPost(100, "Film")));
        // An empty second page, so the single post is the whole list.
        site.route("page=2&", wpPosts());
        // Both starts run in one test, so the second start sees whatever the first one stored and
        // must still show one tab and one post.
        for (int start = 1; start <= 2; start++) {
            MuvTabsFragment section = openMuvSection("5", "Films");
            MuvGridFragment grid = (MuvGridFragment) section.getChildFragmentManager().getFragments().get(0);
            assertTrue(ModuleSite.waitFor(() -> section.tabLayout.getTabCount() == 1 && grid.adapter != null && grid.adapter.getItemCount() == 1));
        }
    }

    @Test
    public void muvSectionRebuildsItsTabsWhenANewModuleJsonArrives() throws Exception {
        site.route("/wp-json/wp/v2/posts?", wpPosts(wpPost(100, "Film")));
        MuvTabsFragment section = openMuvSection("5", "Films");
        assertTrue(ModuleSite.waitFor(() -> section.viewPager.getAdapter() != null && section.viewPager.getAdapter().getItemCount() == 1));

        // Version 6 adds a second category; importing it reaches the section that is already open,
        // which must then show two pages and two tabs.
        site.config("app_module_muv_json", site.moduleJson("6", "", "Films", "Series"));
        site.importModules("module_muv_json_version", "6");
        assertTrue(ModuleSite.waitFor(() -> section.viewPager.getAdapter().getItemCount() == 2 && section.tabLayout.getTabCount() == 2));
    }
}
