/*
 * Starts the app under Robolectric and checks where the start lands: the main activity, with the
 * entry tabs fragment in its content frame, a category page as its first child, and the home item
 * checked in the drawer's navigation menu.
 */
package com.landetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.entrydetail.CategoryFragment;
import app.entrydetail.EntryTabsFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Resets the app's static state before the test and, after it, stops the work pools and
     * executors left running, so that they cannot reach the next test's database.
     */
    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /** The launcher hands over to the home screen, which opens on the entry tabs of the seeded feeds. */
    @Test
    public void startShowsTheHomeSection() throws Exception {
        Activity screen = AppLauncher.launch();
        assertEquals(MyMainActivity.class, screen.getClass());

        // The cast is needed because launch returns a plain Activity.
        Fragment home = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(home instanceof EntryTabsFragment);
        // one page per category of module_feeds.json, built off the main thread
        assertTrue(TestSupport.waitFor(() -> !home.getChildFragmentManager().getFragments().isEmpty(), 10_000));
        // Reading index 0 relies on the wait above having returned true.
        assertTrue(home.getChildFragmentManager().getFragments().get(0) instanceof CategoryFragment);

        NavigationView nav = screen.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.navigation_home).isChecked());
        assertTrue(screen.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
    }
}
