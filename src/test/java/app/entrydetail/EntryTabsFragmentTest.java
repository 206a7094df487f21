package app.entrydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * The home section: the entry tabs fetch the stored feeds when they open and list their entries;
 * the menu's layout toggle turns the lists into grids, large cards and back.
 */
@RunWith(RobolectricTestRunner.class)
// native graphics: the screens draw, so the refresh spinner's animation ends and starts the refresh
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryTabsFragmentTest {
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        site.route("/", new MockResponse().setBody("<rss><channel><item><title>First story</title><link>http://127.0.0.1/1</link>"
                + "</item><item><title>Second story</title><link>http://127.0.0.1/2</link></item></channel></rss>"));
        TestSupport.storeFeeds(TestSupport.feed("Local", site.url("/feed.xml"), false));
        screen = AppLauncher.launch();
    }

    /** The first page of the entry tabs, once there is one. */
    private Fragment firstPage() {
        Fragment home = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        List<Fragment> pages = home.getChildFragmentManager().getFragments();
        return pages.isEmpty() ? null : pages.get(0);
    }

    private RecyclerView listOf(Fragment page) {
        return page.requireView().findViewById(R.id.recyclerView);
    }

    /** Waits until the first page is of the given type and lists both entries. */
    private boolean showsEntries(Class<? extends Fragment> type) throws InterruptedException {
        return TestSupport.waitFor(() -> {
            Fragment page = firstPage();
            return type.isInstance(page) && page.getView() != null && listOf(page).getAdapter().getItemCount() == 2;
        }, 30_000);
    }

    /** Opening home refreshes every feed ("All" tab) and lists the stored entries with their titles. */
    @Test
    public void homeFetchesTheFeedsAndListsTheirEntries() throws Exception {
        assertTrue(showsEntries(CategoryFragment.class));
        assertTrue(site.requests.size() >= 1);
        RecyclerView list = listOf(firstPage());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(AppLauncher.texts(list).contains("First story"));
    }

    /**
     * Dragging the list up past its last row only glows; pulling it down at its top refreshes the
     * feed, and an item the feed gained since the start is listed.
     */
    @Test
    public void dragPastTheEndGlowsAndPullingDownFetchesTheNewItems() throws Exception {
        assertTrue(showsEntries(CategoryFragment.class));
        CategoryFragment page = (CategoryFragment) firstPage();
        // the refresh that opening home started has ended
        assertTrue(TestSupport.waitFor(() -> !page.swipeRefresh.isRefreshing(), 30_000, 20));
        View refresh = page.swipeRefresh;
        assertTrue(refresh.getHeight() > 0);
        TestSupport.drag(refresh, refresh.getWidth() / 2f, refresh.getHeight() * 0.8f, 0, -refresh.getHeight() * 0.6f);

        site.route("/", new MockResponse().setBody("<rss><channel><item><title>Third story</title><link>http://127.0.0.1/3</link></item>"
                + "<item><title>First story</title><link>http://127.0.0.1/1</link></item>"
                + "<item><title>Second story</title><link>http://127.0.0.1/2</link></item></channel></rss>"));
        int fetched = site.requests.size();
        TestSupport.drag(refresh, refresh.getWidth() / 2f, refresh.getHeight() * 0.2f, 0, refresh.getHeight() * 0.6f);
        assertTrue(TestSupport.waitFor(() -> page.adapter.getItemCount() == 3, 30_000, 20));
        assertTrue(site.requests.size() > fetched);
    }

    /** The toggle cycles compact, grid, large and compact; each turn rebuilds the pages. */
    @Test
    public void theMenuTogglesTheLayoutOfTheLists() throws Exception {
        assertTrue(showsEntries(CategoryFragment.class));

        shadowOf(screen).clickMenuItem(R.id.action_toggle_layout);
        assertTrue(showsEntries(CategoryFragmentFactory.class));
        assertTrue(listOf(firstPage()).getLayoutManager() instanceof GridLayoutManager);

        shadowOf(screen).clickMenuItem(R.id.action_toggle_layout);
        assertTrue(TestSupport.waitFor(() -> firstPage() instanceof CategoryFragmentFactory && firstPage().getView() != null
                && !(listOf(firstPage()).getLayoutManager() instanceof GridLayoutManager), 30_000));
        assertEquals(R.layout.list_item_entry_large, ((app.feed.NewsListAdapter) listOf(firstPage()).getAdapter()).layoutResId);

        shadowOf(screen).clickMenuItem(R.id.action_toggle_layout);
        assertTrue(showsEntries(CategoryFragment.class));
    }
}
