/*
 * Shows feed entries in a pager. onCreate picks a screen title from the launching intent, adds an
 * EntryPagerFragment tagged "viewpager", and loads a top banner and an interstitial from the ad
 * networks named in remote configuration unless the user has a subscription. On back, the detail
 * fragment on the current page gets the first chance to consume the press; next a ready
 * interstitial is shown, and otherwise the activity finishes. Banners are paused and resumed with
 * the activity and, like the interstitials, destroyed in onDestroy. The entry arguments and titles
 * are saved and restored across recreation.
 */
package com.landetec.app.ui.activities.feed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.landetec.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;

import app.share.ShareTarget;

import app.listeners.EntryDetailActivity2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.dialogs.ShareDialogFragment;
import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntryPagerFragment;
import app.listener.EntryAdLoadCallback;
import app.listener.PrefChangeListener;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BackgroundExecutors;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;

public class EntryDetailsActivity extends EntryDetailActivity2 {

    /**
     * There is one banner field per network; loadBannerAds fills at most the one named by remote
     * configuration, and the others stay null so the lifecycle methods skip them.
     */
    public com.google.android.gms.ads.AdView admobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public com.applovin.mediation.ads.MaxAdView applovinBanner;
    /**
     * There is one interstitial per network, chosen by the same remote setting in onCreate and
     * onBackPressed.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public com.applovin.mediation.ads.MaxInterstitialAd applovinInterstitial;
    public BackgroundExecutors sessionState;
    public Bundle entryArgs;
    /**
     * Taken from "cat_title", else from "feed_title", else from the title_all string; it is saved
     * across recreation.
     */
    public String screenTitle;
    /**
     * Assigned only from saved state, so on first creation it stays null and no subtitle is set.
     */
    public String screenSubTitle;
    public static final int DEFAULT_INDEX = 0;
    public int retryCount;
    /**
     * Set just before an interstitial is shown from a back press.
     */
    public boolean adShown=false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives preference changes
     * while this activity exists.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefChangeListener(this, 0);


    @Override
    public void onBackPressed() {
        // Find the detail fragment shown in the pager, if any
        EntryDetailFragment frag = null;
        try {
            ViewPager2 viewPager = findViewById(R.id.viewPager2);
            if (viewPager != null && viewPager.getAdapter() != null) {
                int currentPosition = viewPager.getCurrentItem();
                // ViewPager2's FragmentStateAdapter tags each page fragment with "f" plus its item
                // id. For example, if getItemId(2) returns 2, the current page is found under "f2"
                // in the pager fragment's child manager.
                String fragmentTag = "f" + viewPager.getAdapter().getItemId(currentPosition);
                // This is the fragment that onCreate added under the "viewpager" tag.
                EntryPagerFragment pagerFragment = (EntryPagerFragment) getSupportFragmentManager().findFragmentByTag("viewpager");
                if (pagerFragment != null) {
                    frag = (EntryDetailFragment) pagerFragment.getChildFragmentManager().findFragmentByTag(fragmentTag);
                }
            }
        } catch (Exception e) {
            // A cast failure, such as a page that is not an EntryDetailFragment, is treated as no
            // fragment, and back handling moves on to the ad step.
            frag = null;
        }

        // Let the fragment's back handler consume the press first
        if (frag != null) {
            // The fragment's web chrome client is its back handler (it leaves a full-screen video).
            if (frag.chromeClient != null && frag.chromeClient.handleBackPress()) {
                // The press is consumed here, so neither the ad nor the exit runs for it.
                return;
            }
        }

        // Show the interstitial of the configured ad network
        String adPlatform = RemoteConfigs.getDefaultInterstitialAdsEntryDetail();
        // A value that matches no case, or a platform whose ad is not ready, falls through to the
        // default back behaviour below.
        switch (adPlatform) {
            case "admob":
                if (admobInterstitial != null) {
                    adShown=true;
                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The field is cleared once the ad is shown, so the next back press
                            // finds null and leaves through super.onBackPressed.
                            admobInterstitial = null;
                            BannerAds.trackAdDisplayed(EntryDetailsActivity.this);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            BannerAds.trackInterstitialDismissed(EntryDetailsActivity.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            BannerAds.trackAdHidden(EntryDetailsActivity.this);
                        }
                    });
                    admobInterstitial.show(this);
                    // Returning skips super.onBackPressed, so the activity stays open while the ad
                    // is on screen.
                    return;
                }
                break;
            case "facebook":
                // Facebook and AppLovin objects exist before their loading finishes, so readiness
                // is checked as well as null.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    adShown=true;
                    facebookInterstitial.show();
                    return;
                }
                break;
            case "applovin":
                if (applovinInterstitial != null && applovinInterstitial.isReady()) {
                    adShown=true;
                    applovinInterstitial.showAd();
                    return;
                }
                break;
        }

        // Reached only when no ad was shown; the exit animation follows the default back handling.
        super.onBackPressed();
        AppUtils.applyExitAnimation(this);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the inflated views.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);

        // Register preference change listener
        AppPreferences.registerPreferenceListener(this, prefsListener);

        sessionState = new BackgroundExecutors();

        // Handle tablet orientation
        if (AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // Read the entry arguments and pick the screen title
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                entryArgs = intent.getBundleExtra("i_bundle");
                // Without an "i_bundle" extra the title stays null, and the action bar keeps its
                // default.
                if (entryArgs != null) {
                    screenTitle = getString(R.string.title_all);
                    // For example, an empty "cat_title" with a "feed_title" of "News" gives
                    // "News"; if both are empty, the title_all string remains.
                    if (!TextUtils.isEmpty(entryArgs.getString("cat_title"))) {
                        screenTitle = entryArgs.getString("cat_title");
                    } else if (!TextUtils.isEmpty(entryArgs.getString("feed_title"))) {
                        screenTitle = entryArgs.getString("feed_title");
                    }
                }
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
            // The pager fragment is added even without entry arguments, but only on first
            // creation, since the fragment manager restores it after recreation.
            transaction.replace(R.id.entry_detail_viewpager_fragment, new EntryPagerFragment(), "viewpager");
            transaction.commit();
        } else {
            entryArgs = savedInstanceState.getBundle("key_bundle");
            // Restores the keys written by onSaveInstanceState.
            screenTitle = savedInstanceState.getString("entry_detail_title");
            screenSubTitle = savedInstanceState.getString("entry_detail_sub_title");
        }

        // Set action bar title and subtitle
        if (Objects.nonNull(actionBar)) {
            // Empty values are skipped, so the action bar keeps the title it already has.
            if (!TextUtils.isEmpty(screenTitle))
                actionBar.setTitle(screenTitle);
            if (!TextUtils.isEmpty(screenSubTitle))
                actionBar.setSubtitle(screenSubTitle);
        }

        // Both loads run on every creation, recreation included; only a subscription skips them.
        loadBannerAds();
            if (!AppPreferences.hasSubscription(this)) {
                String adPlatform = RemoteConfigs.getDefaultInterstitialAdsEntryDetail();
                switch (adPlatform) {
                    case "admob":
                        // The ad arrives asynchronously through EntryAdLoadCallback; until
                        // admobInterstitial is assigned, a back press simply exits.
                        InterstitialAd.load(this, RemoteConfigs.getAdmobInterstitialIdEntryDetail(), new AdRequest.Builder().build(), new EntryAdLoadCallback(this));
                        break;
                    case "facebook":
                        if (facebookInterstitial != null) {
                            // Any earlier Facebook ad is destroyed before it is replaced, so its
                            // resources are released.
                            facebookInterstitial.destroy();
                            facebookInterstitial = null;
                        }
                        facebookInterstitial= new com.facebook.ads.InterstitialAd(this, RemoteConfigs.getFacebookInterstitialIdEntryDetail());
                        BannerAds.loadFacebookInterstitial(this,facebookInterstitial);
                        break;
                    case "applovin":
                        // An existing AppLovin instance is reused and loaded again instead of
                        // being recreated.
                        if (applovinInterstitial == null) {
                            applovinInterstitial = new MaxInterstitialAd(RemoteConfigs.getApplovinInterstitialIdEntryDetail(), this);
                        }
                        BannerAds.loadAppLovinInterstitial(this,applovinInterstitial);
                        break;
                }

        }
    }


    @Override
    public void onDestroy() {
        // Banners are released first, then the interstitials, all before super.onDestroy; the
        // preference listener is removed last.
        destroyBannerAds();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
            facebookInterstitial= null;
        }
        if (applovinInterstitial != null) {
            applovinInterstitial.destroy();
            applovinInterstitial = null;
        }
        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, prefsListener);
    }



    public final void loadBannerAds() {
        // Subscribers get no banner, so every banner field stays null.
        if (AppPreferences.hasSubscription(this)) {
            return;
        }

        String top = FirebaseRemoteConfig.getInstance().getString("default_banner_ads_entry_detail_top");
        // The remote value picks the top banner's network; any value other than the three cases
        // loads nothing.
        switch (top) {
            case "admob":
                  admobBanner = new com.google.android.gms.ads.AdView(this);
                String admobTopId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_entry_detail_top");
                // A blank remote id falls back to the shared default: for example, "  " trims to
                // "", so RemoteConfigs.getAdmobBannerId() is used.
                BannerAds.loadAdmobBanner(this,admobBanner, TextUtils.isEmpty(admobTopId.trim()) ? RemoteConfigs.getAdmobBannerId() : admobTopId,false);
                break;
            case "facebook":
                String facebookTopId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_entry_detail_top");
                String facebookBannerId = TextUtils.isEmpty(facebookTopId.trim()) ? RemoteConfigs.getFacebookBannerId() : facebookTopId;
                // Tablets get the 90-high Facebook banner size, and other devices the 50-high one.
                com.facebook.ads.AdSize adSize = AppUtils.isTablet(this) ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50;
                facebookBanner = new com.facebook.ads.AdView(this, facebookBannerId, adSize);
                BannerAds.showFacebookBanner(this,facebookBanner,false);
                break;
            case "applovin":
                String applovinTopId = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_entry_detail_top");
                // The same blank-id fallback applies, using RemoteConfigs.getApplovinBannerId().
                applovinBanner = new MaxAdView(TextUtils.isEmpty(applovinTopId.trim()) ? RemoteConfigs.getApplovinBannerId() : applovinTopId, this);
                BannerAds.showApplovinBanner(this,applovinBanner,false);
                break;
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes call AppPreferences.toggleGlobalRefresh instead of reloading a
        // single fragment; super has already run at this point.
        if (requestCode == 1000 || requestCode == 1500 || requestCode == 102) {
            AppPreferences.toggleGlobalRefresh(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_details;
    }

    public void destroyBannerAds() {
        if (admobBanner != null) admobBanner.destroy();
        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner= null;
        }
        if (applovinBanner != null) {
            applovinBanner.destroy();
            applovinBanner = null;
        }
        // Clearing the container removes the banner views from the layout once the ads are
        // destroyed.
        RelativeLayout bannerLayoutTop = findViewById(R.id.bannerLayoutTop);
        if (bannerLayoutTop != null) {
            bannerLayoutTop.removeAllViews();
        }
    }

    public void onClickButton(View view) {
         // Builds the share data from entryArgs, with "post_id" defaulting to null and "b_url"
         // passed twice. A view id that matches no branch builds it without using it.
         Bundle bundle = AppUtils.buildShareBundle(entryArgs.getString("post_id", null),entryArgs.getString("title"),entryArgs.getString("b_url"),entryArgs.getString("thumb_url"),entryArgs.getString("b_url"),getString(R.string.scheme_my_app));
              ShareDialogFragment fragment;
            ShareTarget shareTarget;
               if(view.getId() == R.id.share_whatsapp) {
                   // Calling valueOf on a constant's own name returns that same constant.
                   shareTarget = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
                   fragment=new ShareDialogFragment();
                   // The four direct targets call startShare on a fragment that is never shown or
                   // added.
                   fragment.startShare(this, bundle,shareTarget);
               } else if(view.getId() == R.id.share_facebook) {
                   shareTarget = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
                   fragment=new ShareDialogFragment();
                   fragment.startShare(this, bundle,shareTarget);
               } else if(view.getId() == R.id.share_telegram) {
                   shareTarget = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());
                   fragment=new ShareDialogFragment();
                   fragment.startShare(this, bundle,shareTarget);
               } else if(view.getId() == R.id.share_twitter) {
                   shareTarget = ShareTarget.valueOf(ShareTarget.TWITTER.name());
                   fragment=new ShareDialogFragment();
                   fragment.startShare(this, bundle,shareTarget);
               } else if(view.getId() == R.id.social_more) {
                   fragment = ShareDialogFragment.newInstance(bundle);
                   // Only the "more" button displays the dialog, and it is shown with a null tag
                   // because the fragment has not been added yet.
                   fragment.show(getSupportFragmentManager(), fragment.getTag());
               }
           }


    @Override
    public void onPause() {
        // Only the AdMob and AppLovin banners get lifecycle calls here. Pausing happens before
        // super.onPause and resuming after super.onResume.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        if (applovinBanner != null) {
            applovinBanner.stopAutoRefresh();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
        if (applovinBanner != null) {
            // Restarts the AppLovin refresh that onPause stopped.
            applovinBanner.startAutoRefresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are what onCreate reads back on recreation.
        outState.putBundle("key_bundle", entryArgs);
        outState.putString("entry_detail_title", screenTitle);
        outState.putString("entry_detail_sub_title", screenSubTitle);
    }


}
