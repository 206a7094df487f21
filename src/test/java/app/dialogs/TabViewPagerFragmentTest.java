/*
 * Launches the main screen on a fresh app, stores two entries for feed 1 with only one bookmarked,
 * and selects the bookmarks drawer item by calling the activity's handler directly. It then polls
 * for up to 20 seconds until the content frame holds a TabViewPagerFragment whose first child page
 * is a CategoryFragment with exactly one row. Last, it checks that row's title, the action bar
 * title and the checked state of the drawer item.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.MyMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.entrydetail.CategoryFragment;
import app.model3.CachedEntry;

/** The bookmarks section (drawer item "Bookmarks") lists the bookmarked entries only. */
@RunWith(RobolectricTestRunner.class)
public class TabViewPagerFragmentTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * isBookmarked and isShowInHome are int flags (1 or 0); each entry gets a url and the current
     * time, with the title making the url unique.
     */
    private static CachedEntry entry(int feedId, String title, int bookmarked) {
        CachedEntry entry = new CachedEntry();
        entry.feedId = feedId;
        entry.title = title;
        entry.url = "http://127.0.0.1/" + title;
        entry.dateMillis = System.currentTimeMillis();
        entry.isShowInHome = 1;
        entry.isBookmarked = bookmarked;
        return entry;
    }

    @Test
    public void bookmarksListTheBookmarkedEntries() throws Exception {
        MyMainActivity screen = (MyMainActivity) AppLauncher.launch();
        // The entries are inserted after launch, so the list only fills once the database change
        // reaches the page.
        TestSupport.inBackground(() -> TestSupport.database().entryDao().insertAll(
                Arrays.asList(entry(1, "Kept", 1), entry(1, "Passing", 0))));

        NavigationView nav = screen.findViewById(R.id.nav_view);
        MenuItem bookmarks = nav.getMenu().findItem(R.id.navigation_bookmarks);
        screen.onNavigationItemSelected(bookmarks);

        // Each condition is checked in order, so a missing section, page or view yields false and
        // the wait keeps polling instead of throwing.
        assertTrue(TestSupport.waitFor(() -> {
            Fragment section = screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (!(section instanceof TabViewPagerFragment)) {
                return false;
            }
            List<Fragment> pages = section.getChildFragmentManager().getFragments();
            return !pages.isEmpty() && pages.get(0) instanceof CategoryFragment && pages.get(0).getView() != null
                    && ((RecyclerView) pages.get(0).requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1;
        }, 20_000));
        CategoryFragment page = (CategoryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments().get(0);
        // The title is read from the adapter's differ, which holds the same single row counted
        // above.
        assertEquals("Kept", page.adapter.differ.getItem(0).title);
        assertEquals(screen.getString(R.string.title_bookmarks), screen.getSupportActionBar().getTitle().toString());
        assertTrue(bookmarks.isChecked());
    }
}
