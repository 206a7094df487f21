package app.related;

import static com.landetec.app.service.modules.ModuleSite.bloggerPage;
import static com.landetec.app.service.modules.ModuleSite.bloggerPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;
import com.landetec.app.service.modules.ModuleSite;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.modules.mub.MubPostListRecentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mub (Live TV) section of the main screen: a tab per module, its Blogger posts, load more, its menu. */
@RunWith(RobolectricTestRunner.class)
public class MubTabsTest {
    @Rule
    public final ModuleSite site = new ModuleSite();

    /** Starts the app with the mub module of blog1 (a tab per title), opens its drawer item and returns the first tab. */
    private Fragment openMubSection(String... tabs) throws Exception {
        site.config("is_enable_mub_module", true)
                .config("app_module_mub_json", site.moduleJson("7", "blog1", tabs.length > 0 ? tabs : new String[]{"News"}))
                .config("blogger_mub_api_keys_json", new JSONObject().put("api_keys", new JSONArray().put("key1")));
        Fragment section = ModuleSite.openSection(site.start("module_mub_json_version", "7"), R.id.navigation_mub);
        assertTrue(section instanceof LiveTvFragment);
        return section.getChildFragmentManager().getFragments().get(0);
    }

    /** The start-up reset empties the cached posts, not the tabs: the next start shows both again. */
    @Test
    public void mubTabsAndPostsShowAgainOnTheNextStart() throws Exception {
        site.route("/blogger/v3/blogs/blog1/posts?", bloggerPage(null, bloggerPost("1", "First mub post")));
        for (int start = 1; start <= 2; start++) {
            Fragment tab = openMubSection();
            assertTrue(ModuleSite.waitFor(() -> AppLauncher.texts(tab.requireView()).contains("First mub post")));
        }
    }

    @Test
    public void mubSectionShowsBloggerPostsLoadsTheNextPageAndOpensItsLists() throws Exception {
        site.route("/blogger/v3/blogs/blog1/posts?", bloggerPage("T2", bloggerPost("1", "First mub post")));
        site.route("pageToken=T2", bloggerPage(null, bloggerPost("2", "Second mub post")));
        Fragment tab = openMubSection();
        assertTrue(tab instanceof DetailFragment);
        // the module's label, order and key go to Blogger; the end of page 1 asks for page 2 by its token
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerView);
        assertTrue(ModuleSite.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertEquals(1, site.count("/blogs/blog1/posts?labels=cat0&orderBy=published&maxResults=15&key=key1"));
        assertEquals(1, site.count("pageToken=T2"));

        MyMainActivity main = (MyMainActivity) tab.requireActivity();
        shadowOf(main).clickMenuItem(R.id.action_recent_watched);
        assertEquals(MubPostListRecentActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on the second tab slides the pager to it and lists its label's posts; a swipe slides back, and one more at the first tab stays there. */
    @Test
    public void tappingATabShowsItsPostsAndASwipeGoesBack() throws Exception {
        site.route("labels=cat0", bloggerPage(null, bloggerPost("1", "First mub post")));
        site.route("labels=cat1", bloggerPage(null, bloggerPost("2", "Sport post")));
        LiveTvFragment section = (LiveTvFragment) openMubSection("News", "Sport").getParentFragment();
        section.tabLayout.getTabAt(1).view.performClick();
        assertTrue(ModuleSite.waitFor(() -> section.viewPager.getCurrentItem() == 1
                && section.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                && AppLauncher.texts(section.viewPager).contains("Sport post")));

        // a quick swipe to the right goes back to the first tab; one more there only glows at the edge
        TestSupport.drag(section.viewPager, 10, section.viewPager.getHeight() / 2f, section.viewPager.getWidth() * 0.6f, 0);
        assertTrue(ModuleSite.waitFor(() -> section.viewPager.getCurrentItem() == 0
                && section.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE));
        TestSupport.drag(section.viewPager, 10, section.viewPager.getHeight() / 2f, section.viewPager.getWidth() * 0.6f, 0);
        assertTrue(ModuleSite.waitFor(() -> section.viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE));
        assertEquals(0, section.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void mubTabShowsTheErrorOfAFailedLoadAndItsRetryLoadsAgain() throws Exception {
        site.fail("/blogger/v3/blogs/blog1/posts?", 500);
        DetailFragment tab = (DetailFragment) openMubSection();
        assertTrue(ModuleSite.waitFor(() -> tab.errorView.getVisibility() == View.VISIBLE));
        assertEquals(tab.getString(R.string.error), ((TextView) tab.errorView.findViewById(R.id.error_msg)).getText().toString());

        site.route("/blogger/v3/blogs/blog1/posts?", bloggerPage(null, bloggerPost("1", "First mub post")));
        tab.errorView.findViewById(R.id.retry_btn).performClick();
        assertTrue(ModuleSite.waitFor(() -> tab.adapter.getItemCount() == 1 && tab.errorView.getVisibility() == View.GONE));
    }
}
