/*
 * Drives the home activity started by AppLauncher.launch under Robolectric and reads results back
 * from the content frame's fragment, the action bar title, default SharedPreferences, started
 * intents and shown dialogs. Drawer taps go through the NavigationView menu the same way a real
 * tap does, so the activity's own item handler runs. The main looper is idled before a fragment or
 * dialog is looked up, because the activity queues its transactions and posts rather than running
 * them at once. Remote config is activated before launch where a test needs it, and
 * StubAds.setFill turns the ad stubs from failing to filling between two loads.
 */
package com.landetec.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StubAds;
import com.google.android.material.navigation.NavigationView;
import com.landetec.R;
import com.landetec.app.AppLauncher;
import com.landetec.app.TestSupport;
import com.landetec.app.ui.activities.feed.EntrySearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.dialogs.TabViewPagerFragment;
import app.dialogs.ThemeDialogFragment;
import app.entrydetail.EntryTabsFragment;
import app.muv.MuvTabsFragment;
import app.related.LiveTvFragment;
import app.related2.VideoTabsFragment;

/** The home screen as the launcher opens it: drawer sections and actions, options menu, back. */
@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest {

    /**
     * Runs around each test method as a JUnit rule; the checks that read preferences right after
     * launch depend on the state it leaves.
     */
    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /** The fragment of the content frame, once the transactions queued so far have run. */
    private static Fragment content(MyMainActivity main) {
        // Idling first runs the posts queued on the main thread, such as the replace a tap
        // triggers, and executePendingTransactions then commits what they queued, so the lookup
        // does not return the previous section's fragment.
        ShadowLooper.idleMainLooper();
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A tap on a drawer item, as NavigationView hands it on. */
    private static void tap(MyMainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction sends the id through the menu's callback with no flags, the path
        // a NavigationView tap takes.
        nav.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void drawerSectionsSwapTheContentAndBackReturnsHome() throws Exception {
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);

        tap(main, R.id.navigation_bookmarks);
        assertTrue(content(main) instanceof TabViewPagerFragment);
        // Bookmarks reuses TabViewPagerFragment and picks its page through the position argument,
        // 2 here.
        assertEquals(2, content(main).requireArguments().getInt("position"));
        assertEquals(main.getString(R.string.title_bookmarks), main.getSupportActionBar().getTitle().toString());
        // The chosen drawer item is persisted; the default 0 makes an unwritten key fail the
        // check.
        assertEquals(R.id.navigation_bookmarks, prefs.getInt("navigation_selected_item", 0));

        // the module sections show once their module is on
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Module items start hidden, and the activity re-reads enable_video_module on resume, so
        // the commit has to come before onResume is called directly.
        assertFalse(nav.getMenu().findItem(R.id.navigation_video).isVisible());
        prefs.edit().putBoolean("enable_video_module", true).commit();
        main.onResume();
        assertTrue(nav.getMenu().findItem(R.id.navigation_video).isVisible());

        // Each section tap replaces the content frame's fragment, so the type is checked after
        // every tap rather than only at the end.
        tap(main, R.id.navigation_video);
        assertTrue(content(main) instanceof VideoTabsFragment);
        tap(main, R.id.navigation_mub);
        assertTrue(content(main) instanceof LiveTvFragment);
        tap(main, R.id.navigation_muv);
        assertTrue(content(main) instanceof MuvTabsFragment);

        // back off a section goes home, not out
        main.onBackPressed();
        assertTrue(content(main) instanceof EntryTabsFragment);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drawerActionsOpenThemeRateShareAndSettings() throws Exception {
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        // Kept for an identity check at the end: the action items must not replace this fragment.
        Fragment home = content(main);

        tap(main, R.id.navigation_theme);
        // The theme dialog is added under the tag theme by a queued transaction, hence the idle
        // before the lookup.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("theme") instanceof ThemeDialogFragment);

        tap(main, R.id.navigation_rate_app);
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent of its own tap.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("market://details?id="));

        tap(main, R.id.navigation_share_app);
        // Unlike the rate intent, the share chooser is started only once the looper runs.
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text carries the store address in percent-encoded form, so the check matches that
        // form rather than a raw address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.landetec"));

        tap(main, R.id.navigation_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the action items leave the section as it was
        assertTrue(content(main) == home);
    }

    @Test
    public void optionsMenuOpensEntrySearchAndCyclesTheLayout() throws Exception {
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Robolectric builds the options menu during setup, so it is available without opening the
        // overflow.
        Menu menu = shadowOf(main).getOptionsMenu();
        assertNotNull(menu);

        // A true result means the activity consumed the item itself.
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.action_entry_search)));
        assertEquals(EntrySearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The layout key reads layout_type_compact after launch, and each toggle moves it one
        // step: compact, grid, large, then compact again, so three toggles make a full cycle.
        assertEquals("layout_type_compact", prefs.getString("entry_layout_type", null));
        main.onOptionsItemSelected(menu.findItem(R.id.action_toggle_layout));
        assertEquals("layout_type_grid", prefs.getString("entry_layout_type", null));
        main.onOptionsItemSelected(menu.findItem(R.id.action_toggle_layout));
        assertEquals("layout_type_large", prefs.getString("entry_layout_type", null));
        main.onOptionsItemSelected(menu.findItem(R.id.action_toggle_layout));
        assertEquals("layout_type_compact", prefs.getString("entry_layout_type", null));
    }

    @Test
    public void bannersFillTheirSlotsAndAFilledInterstitialIsShownOnce() throws Exception {
        // Activated before launch so the providers are in place when the activity is created:
        // admob for the top banner and the interstitial, facebook for the bottom banner.
        TestSupport.activateRemoteConfig("{\"default_banner_ads_main_activity_top\": \"admob\","
                + " \"default_banner_ads_main_activity\": \"facebook\","
                + " \"default_interstitial_ads_main_activity\": \"admob\", \"show_interstitial_main_activity\": true}");
        // Taken from the application because no activity exists yet; the activity uses the same
        // default preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        // nothing fills: the banners keep their slots, and there is no interstitial to show
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();
        // Even with no fill, each slot keeps its provider's AdView as first child.
        assertTrue(((RelativeLayout) main.findViewById(R.id.bannerLayoutTop)).getChildAt(0) instanceof AdView);
        assertTrue(((RelativeLayout) main.findViewById(R.id.bannerLayoutBottom)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertFalse(main.isInterstitialReady());
        // The failed load is recorded under a preference key; only its presence is checked, not
        // its value.
        assertNotNull(prefs.getString("on_interstitial_ad_failed", null));

        // ads fill: the next resume loads one, which the lists show on an item's tap
        StubAds.setFill(true);
        main.onResume();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isInterstitialReady());
        // Showing uses up the loaded ad: the opened key is written and isInterstitialReady turns
        // false, so the same ad is not shown twice.
        main.showInterstitial();
        ShadowLooper.idleMainLooper();
        assertNotNull(prefs.getString("on_interstitial_ad_opened", null));
        assertFalse(main.isInterstitialReady());
    }

    @Test
    public void backOnHomeAsksForARatingThenExitsWithinThreeSeconds() throws Exception {
        MyMainActivity main = (MyMainActivity) AppLauncher.launch();

        // On home the first back both shows the rate dialog and opens the exit window held in
        // exitPending.
        main.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        assertTrue(rate.isShowing());
        assertTrue(main.exitPending);
        // "Rate" opens the store page and turns the prompt off for good (when online)
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the looper; afterwards the store intent has started,
        // the dialog is gone and is_disable_app_rater is true.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        assertFalse(rate.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_disable_app_rater", false));

        // the exit window closes after 3 s, and the rate prompt is not asked again
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Advancing the clock by 3 s runs the delayed reset, so exitPending is false and the next
        // back opens a new window.
        assertFalse(main.exitPending);
        main.onBackPressed();
        // The latest dialog is still the earlier one, so no new rate dialog was built once the
        // rater was disabled.
        assertTrue(ShadowDialog.getLatestDialog() == rate);
        assertFalse(main.isFinishing());
        // A second back inside the new window finishes the activity, where the first one did not.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
