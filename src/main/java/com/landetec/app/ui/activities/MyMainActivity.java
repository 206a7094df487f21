/*
 * Runs the app's main screen: a navigation drawer whose entries either swap a fragment into the
 * content frame or open a dialog, store page, share sheet or settings screen, plus banner and
 * interstitial ads whose network is picked by remote config strings. onCreate builds the toolbar
 * and drawer, restores the saved drawer entry through selectNavigationItem, then creates admob or
 * facebook banners, while loadBannerAds adds applovin ones. isHomeSelected and exitPending steer
 * back presses. Ad objects live in fields so the lifecycle callbacks can pause, resume and destroy
 * them. Users with a subscription get no ads.
 */
package com.landetec.app.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.landetec.R;
import com.landetec.app.ui.activities.feed.EntrySearchActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;
import app.dialogs.ShareDialogFragment;
import app.dialogs.TabViewPagerFragment;
import app.dialogs.ThemeDialogFragment;
import app.entrydetail.EntryTabsFragment;
import app.listeners.BaseActivity;
import app.listeners.InterstitialLoadCallback;
import app.listeners.PrefChangeListener;
import app.listeners.ViewClickListener;
import app.muv.MuvTabsFragment;
import app.promo.ActionClickListener;
import app.promo.DismissClickListener;
import app.promo.RatePromptState;
import app.promo.TaskRunnable;
import app.related.LiveTvFragment;
import app.related2.VideoTabsFragment;
import app.share.ShareTarget;

import java.util.concurrent.TimeUnit;

/**
 * Besides the drawer listener, it receives onArgumentsReady from TabViewPagerFragment and answers
 * by switching to the bookmarks entry.
 */
public class MyMainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        TabViewPagerFragment.BundleCallback {

    /**
     * Passed as the second constructor argument of PrefChangeListener when mPrefsChangeListener is
     * built.
     */
    public static final int DEFAULT_VALUE2 = 0;

    /**
     * Set true by a back press on the home screen, and a 3000 ms TaskRunnable is posted at the
     * same moment; any back press while it is true calls super.onBackPressed and leaves the
     * activity.
     */
    public boolean exitPending = false;

    /**
     * Top banner holders, filled according to default_banner_ads_main_activity_top; at most one
     * network's view is created for each slot.
     */
    public AdView admobTopBanner;
    public com.facebook.ads.AdView facebookTopBanner;

    /**
     * Bottom banner holders, chosen by default_banner_ads_main_activity, the key without the _top
     * suffix.
     */
    public AdView admobBottomBanner;

    public com.facebook.ads.AdView facebookBottomBanner;

    /**
     * Any non-null value counts as ready in isInterstitialReady; it is set back to null as soon as
     * the ad shows, so the next loadInterstitial asks for a fresh one.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;

    public com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Applovin banners are created only in loadBannerAds, and only once the AppLovin SDK reports
     * it is initialized.
     */
    public com.applovin.mediation.ads.MaxAdView applovinTopBanner;

    public com.applovin.mediation.ads.MaxAdView applovinBottomBanner;

    /**
     * Created once and then reused; loadApplovinInterstitial reloads the same instance rather than
     * building a new one.
     */
    public com.applovin.mediation.ads.MaxInterstitialAd applovinInterstitial;

    public int counter;

    public AppBarLayout appBarLayout;
    public ActionBar actionBar;
    /**
     * True only while the home fragment is shown; onBackPressed uses it to decide between going
     * home and arming the exit.
     */
    public boolean isHomeSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate and setContentView so the layout inflated below already
        // uses the chosen theme.
        AppUtils.applyTheme(this, true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The listener is a field initialized when the object is constructed, so it is non-null
        // here; onDestroy must unregister this same instance.
        AppPreferences.registerPreferenceListener(this, mPrefsChangeListener);

        this.appBarLayout = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();

        // Taps on the toolbar go to a ViewClickListener built with this activity and selector 0.
        toolbar.setOnClickListener(new ViewClickListener(this, 0));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation icon to the drawer, using the two strings as
        // accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Register the toggle as a drawer listener
        drawer.addDrawerListener(toggle);
        // Sync the toggle indicator with the current drawer state
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Header image setup is wrapped so that any failure, such as a missing view, leaves the
        // default header and never stops onCreate.
        try {
            View headerView = navigationView.getHeaderView(0);
            if (headerView != null) {
                ImageView appMenuHeader = headerView.findViewById(R.id.headerBgImage);
                String headerImageUrl = FirebaseRemoteConfig.getInstance().getString("app_menu_header_image_url");
                // Glide accepts either a resource id or a URL, so an empty remote value loads the
                // bundled header drawable and any other value is loaded as a URL, with the same
                // drawable as the error fallback.
                Object model = TextUtils.isEmpty(headerImageUrl) ? Integer.valueOf(R.drawable.header) : headerImageUrl;
                Glide.with(this)
                        .load(model)
                        .placeholder(R.color.drawer_header_image_placeholder)
                        .error(R.drawable.header)
                        .into(appMenuHeader);
            }
        } catch (Exception e) {
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // Restores the last drawer entry, defaulting to home when nothing was saved.
        selectNavigationItem(sp.getInt("navigation_selected_item", R.id.navigation_home));

        // Overwrites what selectNavigationItem just stored with home.
        AppPreferences.setNavigationSelectedItem(this, R.id.navigation_home);

        // Top banner: the remote string picks the network; any other value, including "applovin",
        // matches no case here and is left to loadBannerAds.
        if (!AppPreferences.hasSubscription(this)) {
            String defaultBanner = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_main_activity_top");
            switch (defaultBanner) {
                case "admob":
                    admobTopBanner = new AdView(this);
                    String admobBannerId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_main_activity_top");
                    // A blank or whitespace-only remote id falls back to the app-wide default from
                    // RemoteConfigs; for example "  " trims to "" and selects the default.
                    String bannerId = TextUtils.isEmpty(admobBannerId.trim())
                            ? RemoteConfigs.getAdmobBannerId()
                            : admobBannerId;
                    // The last argument is false for the top slot and true for the bottom slot,
                    // the only difference between the two load calls.
                    BannerAds.loadAdmobBanner(this, admobTopBanner, bannerId, false);
                    break;
                case "facebook":
                    String facebookBannerId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_main_activity_top");
                    String fbBannerId = TextUtils.isEmpty(facebookBannerId.trim())
                            ? RemoteConfigs.getFacebookBannerId()
                            : facebookBannerId;
                    // Tablets get the 90 dp tall facebook banner, other devices the 50 dp one.
                    com.facebook.ads.AdSize bannerAdSize
                            = AppUtils.isTablet(this)
                            ? com.facebook.ads.AdSize.BANNER_HEIGHT_90
                            : com.facebook.ads.AdSize.BANNER_HEIGHT_50;
                    facebookTopBanner = new com.facebook.ads.AdView(this, fbBannerId, bannerAdSize);
                    BannerAds.showFacebookBanner(this, facebookTopBanner, false);
                    break;
            }
        }
        // Bottom banner, built the same way as the top one but from the keys without the _top
        // suffix.
        if (!AppPreferences.hasSubscription(this)) {
            String defaultBanner = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_main_activity");
            switch (defaultBanner) {
                case "admob":
                    admobBottomBanner = new AdView(this);
                    String admobBannerId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_main_activity");
                    String bannerId = TextUtils.isEmpty(admobBannerId.trim())
                            ? RemoteConfigs.getAdmobBannerId()
                            : admobBannerId;
                    BannerAds.loadAdmobBanner(this, admobBottomBanner, bannerId, true);
                    break;
                case "facebook":
                    String facebookBannerId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_main_activity");
                    String fbBannerId = TextUtils.isEmpty(facebookBannerId.trim())
                            ? RemoteConfigs.getFacebookBannerId()
                            : facebookBannerId;
                    com.facebook.ads.AdSize bannerAdSize
                            = AppUtils.isTablet(this)
                            ? com.facebook.ads.AdSize.BANNER_HEIGHT_90
                            : com.facebook.ads.AdSize.BANNER_HEIGHT_50;
                    facebookBottomBanner = new com.facebook.ads.AdView(this, fbBannerId, bannerAdSize);
                    BannerAds.showFacebookBanner(this, facebookBottomBanner, true);
                    break;
            }
        }

        // Handles the applovin case of both slots, which the two switches above skip.
        loadBannerAds();

        // In show-once mode the interstitial is requested only here at creation; otherwise
        // onResume requests it on every resume.
        if (RemoteConfigs.isShowInterstitialMainActivity()) {
            if (RemoteConfigs.isShowInterstitialOnceMainActivity()) {
                loadInterstitial();
            }
        }
    }

    /**
     * Closes the drawer, then maps the menu id to an action. Content entries reuse the fragment
     * already registered under the tag "frag" plus the id, or build a new one, record the choice
     * in AppPreferences and set isHomeSelected. Theme, rate, share and settings leave fragment
     * null, so the content, title, checked item and isHomeSelected all stay as they were. Unknown
     * ids do nothing except close the drawer.
     */
    public final void selectNavigationItem(int navigationId) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        NavigationView navigation = findViewById(R.id.nav_view);
        MenuItem selected = navigation.getMenu().findItem(navigationId);
        // Tags are "frag" followed by the numeric id, the same tag used in replace below, so a
        // fragment still held by the FragmentManager is reused instead of rebuilt.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("frag" + navigationId);
        if (navigationId == R.id.navigation_home) {
            if (fragment == null) {
                fragment = new EntryTabsFragment();
            }
            AppPreferences.setNavigationSelectedItem(this, R.id.navigation_home);
            this.isHomeSelected = true;
        } else if (navigationId == R.id.navigation_bookmarks) {
            if (fragment == null) {
                // A new bookmarks fragment is a TabViewPagerFragment given the argument position =
                // 2; an existing tagged instance keeps whatever arguments it already has.
                Bundle args = new Bundle();
                args.putInt("position", 2);
                fragment = new TabViewPagerFragment();
                fragment.setArguments(args);
            }
            AppPreferences.setNavigationSelectedItem(this, R.id.navigation_bookmarks);
            this.isHomeSelected = false;
        } else if (navigationId == R.id.navigation_video) {
            if (fragment == null) {
                fragment = new VideoTabsFragment();
            }
            AppPreferences.setNavigationSelectedItem(this, R.id.navigation_video);
            this.isHomeSelected = false;
        } else if (navigationId == R.id.navigation_mub) {
            if (fragment == null) {
                fragment = new LiveTvFragment();
            }
            AppPreferences.setNavigationSelectedItem(this, R.id.navigation_mub);
            this.isHomeSelected = false;
        } else if (navigationId == R.id.navigation_muv) {
            if (fragment == null) {
                fragment = new MuvTabsFragment();
            }
            AppPreferences.setNavigationSelectedItem(this, R.id.navigation_muv);
            this.isHomeSelected = false;
        } else if (navigationId == R.id.navigation_theme) {
            // Shown as a dialog; fragment stays null, so the content frame and the title do not
            // change.
            ThemeDialogFragment themeDialogFragment = new ThemeDialogFragment();
            themeDialogFragment.show(getSupportFragmentManager(), "theme");
        } else if (navigationId == R.id.navigation_rate_app) {
            try {
                final String appPackageName = RemoteConfigs.getAppPackageName();
                Intent marketIntent
                        = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", appPackageName)));
                startActivity(marketIntent);
            } catch (Exception e) {
            }
        } else if (navigationId == R.id.navigation_share_app) {
            String subject = getString(R.string.app_name);
            // The shared link is the public store URL built from the package name that
            // RemoteConfigs supplies.
            String url = String.format("https://play.google.com/store/apps/details?id=%s", RemoteConfigs.getAppPackageName());
            Bundle shareLinkBundle = AppUtils.buildShareBundle(
                    null, subject, url, "", "", "");
            // valueOf on the constant's own name returns ShareTarget.ANDROID itself.
            ShareTarget shareTarget = ShareTarget.valueOf(ShareTarget.ANDROID.name());
            ShareDialogFragment shareBottomSheet = new ShareDialogFragment();
            shareBottomSheet.startShare(this, shareLinkBundle, shareTarget);
        } else if (navigationId == R.id.navigation_settings) {
            try {
                final Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
            } catch (Exception e) {
            }
        }
        // Reached only for the five content entries; the dialog and launch entries have left
        // fragment null.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // Replacing with the tag registers the fragment so a later selectNavigationItem for
            // the same id finds and reuses it.
            fragmentTransaction.replace(R.id.content_frame, fragment, "frag" + navigationId);
            fragmentTransaction.commit();
            // Home keeps the app name as title, while bookmarks, video, mub and muv show their
            // menu item's title; if the menu has no such item the app name stays and nothing is
            // checked.
            String title = getString(R.string.app_name);
            if (selected != null) {
                if (navigationId == R.id.navigation_bookmarks
                        || navigationId == R.id.navigation_video
                        || navigationId == R.id.navigation_mub
                        || navigationId == R.id.navigation_muv) {
                    title = String.valueOf(selected.getTitle());
                }
                selected.setChecked(true);
            }
            if (this.actionBar != null) {
                // An empty title is never set, so the bar keeps its previous title in that case;
                // the subtitle is cleared on every fragment switch.
                if (!TextUtils.isEmpty(title)) {
                    this.actionBar.setTitle(title);
                }
                this.actionBar.setSubtitle("");
            }
            // Re-expands the app bar in case scrolling in the previous fragment had collapsed it.
            expandAppBar();
        }
    }

    /**
     * Order of handling: an open drawer is closed first; off the home screen, back returns to
     * home; on home, a press inside the exitPending window exits, otherwise the one-time rating
     * check may run and the exit window is armed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (!this.isHomeSelected) {
                selectNavigationItem(R.id.navigation_home);
            } else {
                if (exitPending) {
                    super.onBackPressed();
                    return;
                }
                // The flag defaults to true and is cleared before anything else is checked, so the
                // rating logic runs at most once while this preference stays false, whether or not
                // a dialog appears.
                boolean isShowAppRater = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_popup_app_rater", true);
                if (isShowAppRater) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_popup_app_rater", false).apply();
                    boolean isDisableAppRater = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_disable_app_rater", false);
                    if (!isDisableAppRater) {
                        RatePromptState ratePromptState = new RatePromptState(this);
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_disable_app_rater", false)) {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ratePromptState.activity);
                            // Increment launch counter
                            long launchCount = preferences.getLong("app_rater_launch_count", 0);
                            launchCount++;
                            PreferenceManager.getDefaultSharedPreferences(
                                    ratePromptState.activity).edit().putLong("app_rater_launch_count", launchCount).apply();
                            // Get date of first launch
                            long dateFirstLaunch = preferences.getLong("app_rater_date_first_launch", 0);
                            // A zero value means no start time was recorded yet, so the current
                            // time becomes the reference point for the day threshold.
                            if (dateFirstLaunch == 0) {
                                dateFirstLaunch = System.currentTimeMillis();
                                PreferenceManager.getDefaultSharedPreferences(
                                        ratePromptState.activity
                                ).edit().putLong("app_rater_date_first_launch", dateFirstLaunch).apply();
                            }
                            long daysUntilPrompt = FirebaseRemoteConfig.getInstance().getLong("app_rater_days_until_prompt");
                            // Negative remote values are replaced by 1; zero is kept, and getLong
                            // returns zero when the key is unset.
                            if (daysUntilPrompt < 0) {
                                daysUntilPrompt = 1;
                            }
                            long launchesUntilPrompt = FirebaseRemoteConfig.getInstance().getLong("app_rater_launches_until_prompt");
                            if (launchesUntilPrompt < 0) {
                                launchesUntilPrompt = 1;
                            }
                            // Prompt only once both the number of launches and the number of days are reached
                            if (launchCount >= launchesUntilPrompt) {
                                if (System.currentTimeMillis() >= (TimeUnit.DAYS.toMillis(daysUntilPrompt) + dateFirstLaunch)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ratePromptState.activity);
                                    // Not cancelable, so the dialog closes only through one of its
                                    // two buttons.
                                    builder.setCancelable(false);
                                    builder.setTitle(ratePromptState.activity.getString(R.string.apprater_rate_this_app));
                                    builder.setMessage(R.string.apprater_5_star_rating);

                                    int positiveButtonText = R.string.apprater_rate;
                                    // The positive button gets an ActionClickListener holding the
                                    // prompt state and selector 0; the neutral button uses the
                                    // shared DismissClickListener instance.
                                    builder.setPositiveButton(positiveButtonText, new ActionClickListener(ratePromptState, 0));

                                    DismissClickListener onClickListener2 = DismissClickListener.INSTANCE;
                                    builder.setNeutralButton(R.string.apprater_not_now, onClickListener2);

                                    // The dialog is kept on ratePromptState so the objects holding
                                    // that state can reach it.
                                    ratePromptState.dialog = builder.create();
                                    ratePromptState.dialog.show();
                                }
                            }
                        }
                    }
                }
                // Armed whether or not the rating dialog appeared; the TaskRunnable with this
                // activity and selector 1 runs on the main thread 3000 ms later.
                this.exitPending = true;
                new Handler(Looper.getMainLooper())
                        .postDelayed(new TaskRunnable(this, 1), 3000);
            }
        }
    }

    /**
     * Releases every ad object before super.onDestroy: banners of each network in both slots,
     * their container views, and the facebook and applovin interstitials. The preference listener
     * is unregistered last.
     */
    @Override
    public void onDestroy() {
        if (admobTopBanner != null) {
            admobTopBanner.destroy();
        }
        if (facebookTopBanner != null) {
            facebookTopBanner.destroy();
            facebookTopBanner = null;
        }
        if (applovinTopBanner != null) {
            applovinTopBanner.destroy();
            applovinTopBanner = null;
        }
        // Containers are emptied so no destroyed ad view stays attached to the layout.
        RelativeLayout topBannerLayout = findViewById(R.id.bannerLayoutTop);
        if (topBannerLayout != null) {
            topBannerLayout.removeAllViews();
        }

        if (admobBottomBanner != null) {
            admobBottomBanner.destroy();
        }
        if (facebookBottomBanner != null) {
            facebookBottomBanner.destroy();
            facebookBottomBanner = null;
        }
        if (applovinBottomBanner != null) {
            applovinBottomBanner.destroy();
            applovinBottomBanner = null;
        }
        RelativeLayout bottomBannerLayout = findViewById(R.id.bannerLayoutBottom);
        if (bottomBannerLayout != null) {
            bottomBannerLayout.removeAllViews();
        }

        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial = null;
        }
        if (applovinInterstitial != null) {
            applovinInterstitial.destroy();
            applovinInterstitial = null;
        }
        super.onDestroy();

        AppPreferences.unregisterPreferenceListener(this, mPrefsChangeListener);
    }

    /**
     * Built at construction so the same instance is registered in onCreate and unregistered in
     * onDestroy; a second instance would leave the first one registered.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener mPrefsChangeListener
            = new PrefChangeListener(this, DEFAULT_VALUE2);

    /**
     * Any of these items can be absent from the current menu, so each lookup is null-checked
     * before tinting or changing visibility.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem entrySearchMenuItem = menu.findItem(R.id.action_entry_search);
        if (entrySearchMenuItem != null) {
            AppUtils.tintMenuItem(this, entrySearchMenuItem);
            // The search entry is shown only when the remote flag is true; an unset boolean key
            // reads as false and hides it.
            boolean enabled = FirebaseRemoteConfig.getInstance().getBoolean("is_show_feed_search_button");
            entrySearchMenuItem.setVisible(enabled);
        }

        MenuItem entryLayoutTypeMenuItem = menu.findItem(R.id.action_toggle_layout);
        if (entryLayoutTypeMenuItem != null) {
            // The icon shows the layout that a tap will switch to: compact shows the grid icon,
            // grid the large icon, large the list icon, matching the cycle in
            // onOptionsItemSelected. An unknown value keeps the current icon.
            String layoutType = AppPreferences.getEntryLayoutType(this);//layout_type_compact | layout_type_large | layout_type_grid
            if ("layout_type_compact".equals(layoutType)) {
                entryLayoutTypeMenuItem.setIcon(R.drawable.ic_layout_grid);
            } else if ("layout_type_grid".equals(layoutType)) {
                entryLayoutTypeMenuItem.setIcon(R.drawable.ic_layout_large);
            } else if ("layout_type_large".equals(layoutType)) {
                entryLayoutTypeMenuItem.setIcon(R.drawable.ic_layout_list);
            }
            AppUtils.tintMenuItem(this, entryLayoutTypeMenuItem);
            boolean enabled = FirebaseRemoteConfig.getInstance().getBoolean("is_enable_layout_toggle");
            entryLayoutTypeMenuItem.setVisible(enabled);
        }

        MenuItem menuItem2 = menu.findItem(R.id.action_search);
        if (menuItem2 != null) {
            AppUtils.tintMenuItem(this, menuItem2);
        }

        MenuItem menuItem3 = menu.findItem(R.id.action_search_view);
        if (menuItem3 != null) {
            AppUtils.tintMenuItem(this, menuItem3);
        }
        MenuItem menuItem4 = menu.findItem(R.id.action_favorite);
        if (menuItem4 != null) {
            AppUtils.tintMenuItem(this, menuItem4);
        }

        MenuItem menuItem5 = menu.findItem(R.id.action_recent_watched);
        if (menuItem5 != null) {
            AppUtils.tintMenuItem(this, menuItem5);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_entry_search) {
            Intent searchAction = new Intent();
            searchAction.setClass(this, EntrySearchActivity.class);
            // Opens the search screen with no transition animation.
            searchAction.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(searchAction);
            return true;
        } else if (itemId == R.id.action_toggle_layout) {
            // Cycles compact to grid to large and back to compact; an unrecognised stored value is
            // left as it is, yet the tap still counts as handled.
            String layoutType = AppPreferences.getEntryLayoutType(this);//layout_type_compact | layout_type_large | layout_type_grid
            if ("layout_type_compact".equals(layoutType)) {
                AppPreferences.setEntryLayoutType(this, "layout_type_grid");
            } else if ("layout_type_grid".equals(layoutType)) {
                AppPreferences.setEntryLayoutType(this, "layout_type_large");
            } else if ("layout_type_large".equals(layoutType)) {
                AppPreferences.setEntryLayoutType(this, "layout_type_compact");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int navigationId = item.getItemId();
        selectNavigationItem(navigationId);
        // Returning false means NavigationView does not mark the tapped item itself;
        // selectNavigationItem checks items, and only for the content entries.
        return false;
    }

    /**
     * Admob banners are paused and applovin auto-refresh stopped before super.onPause; facebook
     * banners get no pause call here.
     */
    @Override
    public void onPause() {
        if (admobTopBanner != null) {
            admobTopBanner.pause();
        }
        if (admobBottomBanner != null) {
            admobBottomBanner.pause();
        }
        if (applovinTopBanner != null) {
            applovinTopBanner.stopAutoRefresh();
        }
        if (applovinBottomBanner != null) {
            applovinBottomBanner.stopAutoRefresh();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Mirrors onPause after super.onResume, then re-reads the module flags so a change made in
        // another screen shows up in the drawer.
        super.onResume();
        if (admobTopBanner != null) {
            admobTopBanner.resume();
        }
        if (admobBottomBanner != null) {
            admobBottomBanner.resume();
        }
        if (applovinTopBanner != null) {
            applovinTopBanner.startAutoRefresh();
        }
        if (applovinBottomBanner != null) {
            applovinBottomBanner.startAutoRefresh();
        }
        updateMenuVisibility();

        // In repeating mode a load is requested on every resume; loadInterstitial returns early
        // when an ad is already ready, so resumes do not stack requests.
        if (RemoteConfigs.isShowInterstitialMainActivity()) {
            if (!RemoteConfigs.isShowInterstitialOnceMainActivity()) {
                loadInterstitial();
            }
        }
    }

    /**
     * Creates applovin banners only for slots whose remote network string is "applovin", with no
     * subscription and an initialized SDK. The null check means a second call leaves an existing
     * banner alone, while a call made before the SDK is ready creates nothing.
     */
    public final void loadBannerAds() {
        if (!AppPreferences.hasSubscription(this) && "applovin".equals(FirebaseRemoteConfig.getInstance().getString("default_banner_ads_main_activity_top"))) {
            if (AppLovinSdk.getInstance(this).isInitialized()) {
                if (applovinTopBanner == null) {
                    String applovinBannerId = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_main_activity_top");
                    String bannerId = TextUtils.isEmpty(applovinBannerId.trim())
                            ? RemoteConfigs.getApplovinBannerId() : applovinBannerId;
                    applovinTopBanner = new com.applovin.mediation.ads.MaxAdView(bannerId, this);
                    BannerAds.showApplovinBanner(this, applovinTopBanner, false);
                }
            }
        }
        if (!AppPreferences.hasSubscription(this) && "applovin".equals(FirebaseRemoteConfig.getInstance().getString("default_banner_ads_main_activity"))) {
            if (AppLovinSdk.getInstance(this).isInitialized()) {
                if (applovinBottomBanner == null) {
                    String applovinBannerId = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_main_activity");
                    String bannerId = TextUtils.isEmpty(applovinBannerId.trim())
                            ? RemoteConfigs.getApplovinBannerId() : applovinBannerId;
                    applovinBottomBanner = new com.applovin.mediation.ads.MaxAdView(bannerId, this);
                    BannerAds.showApplovinBanner(this, applovinBottomBanner, true);
                }
            }
        }
    }

    /**
     * Readiness depends on the configured network: admob only needs a held ad, facebook and
     * applovin must also report it loaded. Any other network string returns false.
     */
    public boolean isInterstitialReady() {
        boolean ready = false;
        String defaultInterstitial = RemoteConfigs.getDefaultInterstitialAdsMainActivity();
        switch (defaultInterstitial) {
            case "admob":
                ready = admobInterstitial != null;
                break;
            case "facebook":
                ready = facebookInterstitial != null
                        && facebookInterstitial.isAdLoaded();
                break;
            case "applovin":
                ready = applovinInterstitial != null
                        && applovinInterstitial.isReady();
                break;
        }
        return ready;
    }

    /**
     * Does nothing when the configured network's ad is not loaded; it never loads one itself, so
     * callers should check isInterstitialReady or call loadInterstitial first.
     */
    public void showInterstitial() {
        String defaultInterstitial = RemoteConfigs.getDefaultInterstitialAdsMainActivity();
        switch (defaultInterstitial) {
            case "admob":
                if (admobInterstitial != null) {
                    // The callback is attached right before show, so each shown admob ad reports
                    // its shown, dismissed and show-failed events to BannerAds.
                    admobInterstitial.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clearing the field on show makes isInterstitialReady false,
                                    // so the next loadInterstitial requests a new ad instead of
                                    // reusing a consumed one.
                                    admobInterstitial = null;
                                    BannerAds.trackAdDisplayed(MyMainActivity.this);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    BannerAds.trackInterstitialDismissed(MyMainActivity.this);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError error) {
                                    BannerAds.trackAdHidden(MyMainActivity.this);
                                }
                            });
                    admobInterstitial.show(this);
                }
                break;
            case "facebook":
                if (facebookInterstitial != null
                        && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                }
                break;
            case "applovin":
                if (applovinInterstitial != null
                        && applovinInterstitial.isReady()) {
                    applovinInterstitial.showAd();
                }
                break;
        }
    }

    /**
     * Skips all work for subscribers or when an ad is already ready. Admob loads asynchronously
     * and hands the result to InterstitialLoadCallback; facebook destroys any held ad and builds a
     * new one from the placement id. loadApplovinInterstitial is always called at the end and
     * applies its own checks.
     */
    public final void loadInterstitial() {
        if (!AppPreferences.hasSubscription(this) && !isInterstitialReady()) {
            String defaultInterstitial = RemoteConfigs.getDefaultInterstitialAdsMainActivity();
            switch (defaultInterstitial) {
                case "admob":
                    String admobInterstitialId
                            = FirebaseRemoteConfig.getInstance().getString("admob_interstitial_id_main_activity");
                    String adId = TextUtils.isEmpty(admobInterstitialId.trim())
                            ? RemoteConfigs.getAdmobInterstitialId() : admobInterstitialId;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(this, adId, adRequest, new InterstitialLoadCallback(this));
                    break;
                case "facebook":
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }
                    String facebookInterstitialId
                            = FirebaseRemoteConfig.getInstance().getString("facebook_interstitial_id_main_activity");
                    String placementId = TextUtils.isEmpty(facebookInterstitialId.trim())
                            ? RemoteConfigs.getFacebookInterstitialId()
                            : facebookInterstitialId;
                    facebookInterstitial = new com.facebook.ads.InterstitialAd(this, placementId);
                    BannerAds.loadFacebookInterstitial(this, facebookInterstitial);
                    break;
            }
        }
        loadApplovinInterstitial();
    }

    /**
     * Loads only when the configured network is applovin, there is no subscription, no ad is ready
     * and the SDK is initialized; the existing instance is reloaded rather than replaced.
     */
    public final void loadApplovinInterstitial() {
        if (!AppPreferences.hasSubscription(this) && !isInterstitialReady()
                && "applovin".equals(RemoteConfigs.getDefaultInterstitialAdsMainActivity())) {
            if (AppLovinSdk.getInstance(this).isInitialized()) {
                if (applovinInterstitial == null) {
                    String applovinInterstitialId = FirebaseRemoteConfig.getInstance().getString("applovin_interstitial_id_main_activity");
                    String adUnitId = TextUtils.isEmpty(applovinInterstitialId.trim())
                            ? RemoteConfigs.getApplovinInterstitialId() : applovinInterstitialId;
                    applovinInterstitial = new com.applovin.mediation.ads.MaxInterstitialAd(adUnitId, this);
                }
                BannerAds.loadAppLovinInterstitial(this, applovinInterstitial);
            }
        }
    }

    /**
     * The bundle is not read; any call switches to bookmarks and rebuilds the options menu for the
     * new screen.
     */
    @Override
    public void onArgumentsReady(Bundle args) {
        selectNavigationItem(R.id.navigation_bookmarks);
        invalidateOptionsMenu();
    }

    /**
     * Animates the bar open; it does nothing when the app bar view was not found.
     */
    public void expandAppBar() {
        if (this.appBarLayout != null) {
            this.appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Video and mub read preference flags that default to false, so those entries stay hidden
     * until enabled; muv visibility comes from AppPreferences.
     */
    public final void updateMenuVisibility() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            boolean isVideoModuleEnabled
                    = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_video_module", false);
            navigationView.getMenu().findItem(R.id.navigation_video).setVisible(isVideoModuleEnabled);

            boolean isMubModuleEnabled
                    = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_mub_module", false);
            navigationView.getMenu().findItem(R.id.navigation_mub).setVisible(isMubModuleEnabled);

            boolean muvModuleEnabled = AppPreferences.isMuvModuleEnabled(this);
            navigationView.getMenu().findItem(R.id.navigation_muv).setVisible(muvModuleEnabled);
        }
    }
}
