/*
 * Seeds preferences for one stored feed as an earlier session might have left them, runs
 * AppLauncher.launch once, and checks what the start puts back and what it leaves alone. Per-feed
 * keys are built from the feed's stored id. The test also checks that the settings' defaults were
 * applied once and that the push service has the app id.
 */
package com.landetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.landetec.R;
import com.onesignal.OneSignal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model3.FeedSource;

/** What each start puts back (StartActivity.StartupTask) and what the first start stores once. */
@RunWith(RobolectricTestRunner.class)
public class StartResetsTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    @Test
    public void eachStartResetsTheSessionStateAndEveryFeedsListState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The single feed's stored id builds keys such as is_feed_refreshed_ followed by that id.
        List<FeedSource> feeds = TestSupport.storeFeeds(TestSupport.feed("One", "http://127.0.0.1:9/one.xml", false));
        int feed = feeds.get(0).id;
        // what the last session left behind
        prefs.edit().putBoolean("has_premium", true)
                .putInt("navigation_selected_item", R.id.navigation_bookmarks)
                .putBoolean("is_popup_app_rater", false)
                .putBoolean("is_popup_app_new_update_dialog", false)
                .putBoolean("is_temporary_hide_banner", true)
                .putBoolean("is_feed_refreshed_" + feed, true)
                .putInt("current_list_position_feed" + feed, 12)
                .putString("entry_layout_type", "layout_type_grid")
                .commit();

        // Runs the start until it hands over to the next screen, so the resets are done when this
        // returns.
        AppLauncher.launch();

        // Each read's default is the opposite of the expected value, so a key that was removed
        // instead of reset also fails.
        assertFalse(prefs.getBoolean("has_premium", true));
        assertEquals(R.id.navigation_home, prefs.getInt("navigation_selected_item", 0));
        assertTrue(prefs.getBoolean("is_popup_app_rater", false));
        assertTrue(prefs.getBoolean("is_popup_app_new_update_dialog", false));
        assertFalse(prefs.getBoolean("is_temporary_hide_banner", true));
        assertFalse(prefs.getBoolean("is_feed_refreshed_" + feed, true));
        // The default of -1 tells a missing key apart from a position reset to 0.
        assertEquals(0, prefs.getInt("current_list_position_feed" + feed, -1));
        // the settings' defaults fill only what has no value yet, once
        assertEquals("layout_type_grid", prefs.getString("entry_layout_type", null));
        assertTrue(prefs.getBoolean("app_notifications", false));
        // This separate preferences file records that the defaults have been applied.
        assertTrue(app.getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE)
                .getBoolean("_has_set_default_values", false));
        // the application registered the app with the push service
        assertEquals(app.getString(R.string.onesignal_app_id), OneSignal.getAppId());
    }
}
