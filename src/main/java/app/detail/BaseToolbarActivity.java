/*
 * Sets up the shared screen frame for subclasses: onCreate inflates the layout the subclass names,
 * installs the toolbar as the action bar with an up button, and, for users without a subscription,
 * creates one banner view from the ad network named by the remote-config key
 * "default_banner_ads_module_rss". Banner loading itself is handed to BannerAds. The three ad-view
 * fields are that state, and onPause, onResume and onDestroy pause, resume and release whichever
 * one was created.
 */
package app.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import com.landetec.R;
import com.google.android.gms.ads.AdView;

import app.ads.AppUtils;
import app.ads.AppPreferences;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public abstract class BaseToolbarActivity extends BaseActivity {
    /**
     * Null when the layout has no toolbar and the theme gives no action bar; the up and title
     * settings are then skipped.
     */
    public androidx.appcompat.app.ActionBar actionBar;

    /**
     * At most one of these three is created per screen, chosen by the remote-config switch in
     * onCreate; the others stay null so the lifecycle methods skip them.
     */
    public com.facebook.ads.AdView facebookAdView;
    public MaxAdView maxAdView;
    public AdView googleAdView;
    
    /**
     * A value of zero or less skips everything in onCreate after super, including the toolbar and
     * banner setup.
     */
    public abstract int getLayoutResId();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());

            // The toolbar view is optional; without it getSupportActionBar returns whatever the
            // theme supplies, possibly null.
            final Toolbar toolbar = findViewById(R.id.toolbar);
            if (null != toolbar) {
                setSupportActionBar(toolbar);
            }

            this.actionBar = getSupportActionBar();
            if (null != this.actionBar) {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
                this.actionBar.setDisplayShowTitleEnabled(true);
            }

            // Subscribers never get a banner, so every ad field stays null for them.
            if (!AppPreferences.hasSubscription(this)) {
                String adType = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_module_rss");
                // Any value other than the three known names, including an empty string when the
                // key is unset, falls to default and shows no banner.
                switch (adType) {
                    case "admob": {
                        googleAdView = new AdView(this);
                        String admobId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_module_rss");
                        // An empty remote ID falls back to the built-in one; a whitespace-only ID
                        // is passed through as is here, because only the AppLovin branch trims
                        // first.
                        if (TextUtils.isEmpty(admobId)) {
                            admobId = RemoteConfigs.getAdmobBannerId();
                        }
                        BannerAds.loadAdmobBanner(this, googleAdView, admobId, true);
                        break;
                    }
                    case "facebook": {
                        // Tablets get the 90-pixel-high banner, phones the 50-pixel one.
                        final AdSize size = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
                        String fanId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_module_rss");
                        if (TextUtils.isEmpty(fanId)) {
                            fanId = RemoteConfigs.getFacebookBannerId();
                        }
                        this.facebookAdView = new com.facebook.ads.AdView(this, fanId, size);
                        BannerAds.showFacebookBanner(this, facebookAdView, true);
                        break;
                    }
                    case "applovin": {
                        String appLovinId = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_module_rss");
                        if (TextUtils.isEmpty(appLovinId.trim())) {
                            appLovinId = RemoteConfigs.getApplovinBannerId();
                        }
                        maxAdView = new MaxAdView(appLovinId, this);
                        BannerAds.showApplovinBanner(this, maxAdView, true);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The AdMob view is destroyed but its field is kept, while the other two are set to null
        // after destroy.
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        if (maxAdView != null) {
            maxAdView.destroy();
            maxAdView = null;
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
            facebookAdView = null;
        }
        // Emptying the bottom banner container drops the ad views added to it by BannerAds before
        // the activity goes away.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.bannerLayoutBottom);
        if (layout != null) {
            layout.removeAllViews();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super, so the exit transition is applied to the finish that
        // super.onBackPressed starts.
        AppUtils.applyExitAnimation(this);
    }

    @Override
    public void onPause() {
        if (googleAdView != null) {
            googleAdView.pause();
        }
        if (maxAdView != null) {
            maxAdView.stopAutoRefresh();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Only the search item is tinted; menus without it are left as they are.
        MenuItem item = menu.findItem(R.id.action_search_view);
        if (null != item) {
            AppUtils.tintMenuItem(this, item);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (googleAdView != null) {
            googleAdView.resume();
        }
        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }
    }
}
