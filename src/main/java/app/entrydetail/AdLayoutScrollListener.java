/*
 * Runs on every scroll of the entry detail screen and, the first time the footer is on screen,
 * builds one rectangle banner for the network named by a remote-config value and hands it to
 * BannerAds to load. The fragment's three ad-view fields are the shared state: once any of them is
 * set the banner counts as created, so later scroll events skip creation.
 */
package app.entrydetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.BannerAds;
import app.ads.AppPreferences;
import app.ads.RemoteConfigs;

/**
 * Loads the rectangle banner once the footer layout becomes visible.
 */
public final class AdLayoutScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final EntryDetailFragment fragment;

    @Override
    public final void onScrollChanged() {
        LinearLayout footerLayout = fragment.footerLayout;
        // getGlobalVisibleRect is true while any part of the footer is on screen and writes into
        // the shared EntryDetailFragment.tempRect, so a footer scrolled out of view does nothing.
        if (footerLayout != null && footerLayout.getGlobalVisibleRect(EntryDetailFragment.tempRect)) {
            boolean isNeedInitAd = fragment.adView == null && fragment.maxAdView == null
                    && fragment.facebookAdView == null;
            // requireContext and requireView below throw for a detached fragment or one without a
            // view, so creation waits until the fragment is added and not being removed.
            if (isNeedInitAd && fragment.isAdded() && !fragment.isRemoving()) {
                final Context context = fragment.requireContext();
                final View root = fragment.requireView();

                // Subscribers get no banner, and since no ad field is set the whole check repeats
                // on every scroll.
                final boolean isAdsRemoved = AppPreferences.hasSubscription(context);
                if (!isAdsRemoved) {
                    final String enabledBannerType = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                            .getString("default_banner_ads_rectangle_entry_detail");
                    // A network name matching no case leaves all three fields null, so nothing
                    // loads and the same checks run again on the next scroll.
                    switch (enabledBannerType) {
                        case "admob":
                            fragment.adView = new AdView(context);
                            String admobBannerId = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                                    .getString("admob_banner_id_rectangle_entry_detail");
                            // A blank or whitespace-only remote id falls back to the built-in id
                            // from RemoteConfigs; the other two networks follow the same rule.
                            admobBannerId = TextUtils.isEmpty(admobBannerId.trim())
                                    ? RemoteConfigs.getAdmobBannerRectangleId()
                                    : admobBannerId;

                            // The ad field was assigned before loading, which is what keeps later
                            // scroll events from creating a second banner.
                            BannerAds.loadRectangleBanner(context, root, fragment.adView, admobBannerId);
                            break;
                        case "facebook":
                            String facebookBannerId = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                                    .getString("facebook_banner_id_rectangle_entry_detail");
                            facebookBannerId = TextUtils.isEmpty(facebookBannerId.trim())
                                    ? RemoteConfigs.getFacebookBannerRectangleId()
                                    : facebookBannerId;

                            fragment.facebookAdView = new com.facebook.ads.AdView(context, facebookBannerId,
                                    AdSize.RECTANGLE_HEIGHT_250);
                            BannerAds.loadFacebookRectangle(context, root, fragment.facebookAdView);
                            break;
                        case "applovin":
                            String maxBannerId = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                                    .getString("applovin_banner_id_rectangle_entry_detail");
                            maxBannerId = TextUtils.isEmpty(maxBannerId.trim())
                                    ? RemoteConfigs.getApplovinBannerRectangleId()
                                    : maxBannerId;

                            fragment.maxAdView = new MaxAdView(maxBannerId, MaxAdFormat.MREC, context);
                            BannerAds.loadApplovinRectangle(context, root, fragment.maxAdView);
                            break;
                    }
                }
            }
            // end check if need init ads
        }
    }

    public AdLayoutScrollListener(EntryDetailFragment fragment) {
        this.fragment = fragment;
    }
}
