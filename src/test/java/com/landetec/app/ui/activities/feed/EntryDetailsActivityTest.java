/*
 * Serves a three-item RSS feed from a local mock site, stores it as a feed, launches home and
 * waits until the first tab's list binds all three rows, then taps the second row. The activity
 * that this tap starts is built from the captured intent, and its EntryPagerFragment is polled
 * until the tapped entry's page is shown. The test then checks the page count, the subtitle
 * position, the read flag written for the shown entry, and the subtitle after paging to the last
 * item.
 */
package com.landetec.app.ui.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntryPagerFragment;
import okhttp3.mockwebserver.MockResponse;

/**
 * The paged entry screen, opened by a tap on a home list row: it pages through the list's entries
 * from the tapped one, counts the page in the subtitle and marks each shown entry read.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryDetailsActivityTest {
    /**
     * The rule runs the mock web server that site.route and site.url address.
     */
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    /** Waits for the condition, letting delayed posts (the footer) come due. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        return TestSupport.waitFor(condition, 20_000, 200);
    }

    /** The page shown by the pager, once it is there. */
    private static EntryDetailFragment shownPage(EntryPagerFragment pager) {
        // Returns null until the adapter has items, so callers can poll without checking the
        // adapter themselves.
        if (pager.adapter == null || pager.adapter.getItemCount() == 0) {
            return null;
        }
        // The lookup relies on page fragments being tagged f followed by the adapter's item id, as
        // ViewPager2's FragmentStateAdapter tags them.
        Fragment page = pager.getChildFragmentManager().findFragmentByTag("f" + pager.adapter.getItemId(pager.pager.getCurrentItem()));
        return page instanceof EntryDetailFragment ? (EntryDetailFragment) page : null;
    }

    @Test
    public void aTappedRowOpensThePagerAtItsEntry() throws Exception {
        StringBuilder items = new StringBuilder();
        // Each item's pubDate is one day apart, so with the newest first the list reads Day 3, Day
        // 2, Day 1.
        for (int day = 1; day <= 3; day++) {
            items.append("<item><title>Day ").append(day).append("</title><link>http://127.0.0.1/").append(day)
                    .append("</link><pubDate>0").append(day).append(" Jun 2025 09:00:00 +0000</pubDate><description>Text</description></item>");
        }
        site.route("/", new MockResponse().setBody("<rss><channel>" + items + "</channel></rss>"));
        TestSupport.storeFeeds(TestSupport.feed("Local", site.url("/feed.xml"), false));
        FragmentActivity home = (FragmentActivity) AppLauncher.launch();
        // A one-element array lets the polling lambda hand back the list it found.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(until(() -> {
            Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (tabs.getChildFragmentManager().getFragments().isEmpty()) {
                return false;
            }
            list[0] = tabs.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
            // Measuring and laying out by hand makes the RecyclerView bind its rows; a height of
            // 2000 leaves room for all three.
            list[0].measure(0, 0);
            list[0].layout(0, 0, 480, 2000);
            // Passes only once the adapter holds all three entries and row 1 has a bound view
            // holder.
            return list[0].getAdapter().getItemCount() == 3 && list[0].findViewHolderForAdapterPosition(1) != null;
        }));

        // the newest entry comes first: the second row is "Day 2"
        list[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EntryDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent is only recorded, so the activity is built from it here.
        EntryDetailsActivity screen = Robolectric.buildActivity(EntryDetailsActivity.class, opened).setup().get();
        EntryPagerFragment pager = (EntryPagerFragment) screen.getSupportFragmentManager().findFragmentByTag("viewpager");

        assertTrue(until(() -> shownPage(pager) != null && "Day 2".equals(shownPage(pager).entrySubtitle)));
        assertEquals(3, pager.adapter.getItemCount());
        // The subtitle is the position plus one over the count: index 1 of 3 gives 2/3.
        assertEquals("2/3", String.valueOf(screen.getSupportActionBar().getSubtitle()));
        int shownId = pager.entryId;
        // Showing the page marks the entry read; isUnread is polled in the database until it reads
        // 0.
        assertTrue(until(() -> Integer.valueOf(0).equals(TestSupport.stored(() -> TestSupport.database().entryDao().getCachedEntry(shownId).isUnread))));

        // Jumps without smooth scrolling to index 2, the oldest item, which gives 3/3.
        pager.pager.setCurrentItem(2, false);
        assertTrue(until(() -> shownPage(pager) != null && "Day 1".equals(shownPage(pager).entrySubtitle)));
        assertEquals("3/3", String.valueOf(screen.getSupportActionBar().getSubtitle()));
    }
}
