/*
 * Abstract detail screen that inflates the layout from getLayoutId, makes the toolbar its action
 * bar with an up arrow, and shows one bottom banner from the ad network named in remote config. It
 * also owns fullscreen banner slots, which PreferenceChangeListener of kind 0 fills or clears when
 * "is_temporary_hide_banner" changes. AdMob views are paused and resumed and AppLovin views stop
 * and restart auto refresh with the activity. Banners of all three networks are destroyed in
 * onDestroy. The font size menu item opens a single choice dialog whose clicks
 * FontSizeDialogListener saves.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import com.landetec.R;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;
import com.google.android.gms.ads.AdView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public abstract class EntryDetailActivity2 extends BaseActivity {
    public static final int DEFAULT_VALUE3 = 0;
    public ActionBar actionBar;
    /**
     * Bottom banner slots, one per network. Each call to loadBottomBanner fills at most one of
     * them, and destroyBottomBanner nulls every slot it destroys.
     */
    public AdView bannerAdView;
    public com.facebook.ads.AdView facebookBannerAd;
    public MaxAdView applovinBannerAd;

    /**
     * Fullscreen banner slots, written by PreferenceChangeListener when the hide flag turns on and
     * cleared by destroyFullscreenBanner.
     */
    public AdView fullscreenAdView;
    public com.facebook.ads.AdView facebookFullscreenAd;
    public MaxAdView applovinFullscreenAd;

    /**
     * Kept in a field so the same instance is passed to both register and unregister. Kind 0
     * selects the entry detail branch of PreferenceChangeListener.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PreferenceChangeListener(this, 0);


    /**
     * A value of zero or less makes onCreate skip the layout, the toolbar, the listener
     * registration and the banner.
     */
    public abstract int getLayoutId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_font_size) {
            // The stored preference is a numeric string used as an index into
            // pref_font_size_titles. A non-numeric value throws NumberFormatException here.
            int parseInt = Integer.parseInt(AppPreferences.getEntryDetailFontSize(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pref_title_item_font_size);
            String[] stringArray = getResources().getStringArray(R.array.pref_font_size_titles);
            FontSizeDialogListener fontSizeDialogListener = new FontSizeDialogListener(this, parseInt);
            // The current index is pre-checked, and the listener compares each clicked index
            // against this same value.
            builder.setSingleChoiceItems(stringArray, parseInt, fontSizeDialogListener);
            builder.create().show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void loadBottomBanner() {
        // Subscribers get no bottom banner.
        if (AppPreferences.hasSubscription(this)) {
            return;
        }

        // An empty remote banner id falls back to the default one
        switch (FirebaseRemoteConfig.getInstance().getString("default_banner_ads_entry_detail")) {
            case "admob":
                this.bannerAdView = new AdView(this);
                String string3 = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_entry_detail");
                // Trimming first means an id made only of whitespace also takes the fallback.
                if (TextUtils.isEmpty(string3.trim())) {
                    string3 = RemoteConfigs.getAdmobBannerId();
                }

                BannerAds.loadAdmobBanner(this, this.bannerAdView, string3, true);
                break;
            case "facebook":
                String string4 = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_entry_detail");
                if (TextUtils.isEmpty(string4.trim())) {
                    string4 = RemoteConfigs.getFacebookBannerId();
                }

                // Tablets get the 90 dp high Facebook banner and phones get the 50 dp one.
                AdSize adSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;

                this.facebookBannerAd = new com.facebook.ads.AdView(this, string4, adSize);

                BannerAds.showFacebookBanner(this, this.facebookBannerAd, true);
                break;
            case "applovin":
                String string2 = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_entry_detail");
                if (TextUtils.isEmpty(string2.trim())) {
                    string2 = RemoteConfigs.getApplovinBannerId();
                }

                this.applovinBannerAd = new MaxAdView(string2, this);

                BannerAds.showApplovinBanner(this, this.applovinBannerAd, true);
                break;
            default:
                break;
        }
    }

    /**
     * Destroys whichever bottom banners exist, nulls their fields so pause, resume and later
     * teardown skip them, and empties the bottom container. Calling it again finds null fields and
     * only clears the container.
     */
    public void destroyBottomBanner() {

        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.destroy();
            this.bannerAdView = null;
        }

        com.facebook.ads.AdView facebookBannerAd = this.facebookBannerAd;
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
            this.facebookBannerAd = null;
        }

        MaxAdView applovinBannerAd = this.applovinBannerAd;
        if (applovinBannerAd != null) {
            applovinBannerAd.destroy();
            this.applovinBannerAd = null;
        }

        // findViewById returns null when the subclass layout has no such container, so the check
        // avoids a crash.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bannerLayoutBottom);
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
    }

    /**
     * Performs the same teardown for the fullscreen slots and their container.
     * PreferenceChangeListener calls it when the hide flag turns off.
     */
    public final void destroyFullscreenBanner() {
        AdView adView = this.fullscreenAdView;
        if (adView != null) {
            adView.destroy();
            this.fullscreenAdView = null;
        }
        com.facebook.ads.AdView adView2 = this.facebookFullscreenAd;
        if (adView2 != null) {
            adView2.destroy();
            this.facebookFullscreenAd = null;
        }

        MaxAdView maxAdView = this.applovinFullscreenAd;
        if (maxAdView != null) {
            maxAdView.destroy();
            this.applovinFullscreenAd = null;
        }

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bannerLayoutFullscreen);
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            AppPreferences.registerPreferenceListener(this, this.prefListener);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            this.actionBar = getSupportActionBar();
            ActionBar supportActionBar = this.actionBar;
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
            }
            // The banner is requested only after setContentView, once its container exists in the
            // view tree.
            loadBottomBanner();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_entry_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Both banner sets are destroyed before the superclass onDestroy runs and resets the
        // premium flag.
        destroyBottomBanner();
        destroyFullscreenBanner();
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, this.prefListener);
    }

    @Override
    public void onPause() {
        // Only AdMob views have pause called. AppLovin views stop auto refresh, and Facebook views
        // are left untouched.
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.pause();
        }

        AdView adView2 = this.fullscreenAdView;
        if (adView2 != null) {
            adView2.pause();
        }

        MaxAdView applovinBannerAd = this.applovinBannerAd;
        if (applovinBannerAd != null) {
            applovinBannerAd.stopAutoRefresh();
        }

        MaxAdView maxAdView = this.applovinFullscreenAd;
        if (maxAdView != null) {
            maxAdView.stopAutoRefresh();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem findItem = menu.findItem(R.id.menu_font_size);
        if (findItem != null) {
            AppUtils.tintMenuItem(this, findItem);
        }

        MenuItem menuItem = menu.findItem(R.id.menu_share);
        if (menuItem != null) {
            AppUtils.tintMenuItem(this, menuItem);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        // The superclass runs first, so its VPN check may already have called finish before the
        // banners resume here.
        super.onResume();
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.resume();
        }
        AdView adView2 = this.fullscreenAdView;
        if (adView2 != null) {
            adView2.resume();
        }

        MaxAdView applovinBannerAd = this.applovinBannerAd;
        if (applovinBannerAd != null) {
            applovinBannerAd.startAutoRefresh();
        }

        MaxAdView maxAdView = this.applovinFullscreenAd;
        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Any exception from the toolbar setup is discarded, leaving getSupportActionBar to return
        // whatever bar the activity already has, or null.
        try {
            super.setSupportActionBar(toolbar);
        } catch (Exception unused) {
        }
    }
}
