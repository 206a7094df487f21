/*
 * Static helpers place an ad view into a RelativeLayout and start loading it, for AdMob, AppLovin
 * MAX and Facebook Audience Network banners, rectangles and interstitials. Each banner method
 * finds its layout by resource id in the activity or the given view, clears it, adds the ad view,
 * attaches a listener and then loads, so the view is in the hierarchy before the request starts.
 * Remote Config flags decide adaptive sizing and whether rectangle containers show before an ad
 * arrives. Interstitial listeners and the track methods record load, open, close and failure
 * events through AppPreferences, each tagged with a freshly generated random UUID.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.landetec.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.EnumSet;
import java.util.UUID;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class BannerAds {
    /**
     * isSticky picks the bottom layout, otherwise the top one; the same flag later picks the
     * bottom or top Remote Config key for adaptive sizing.
     */
    public static void loadAdmobBanner(Activity activity, AdView admobBannerView, String bannerId, boolean isSticky) {
        RelativeLayout adLayout = (RelativeLayout) activity.findViewById(isSticky ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop);
        // Posting to the layout defers the loader until the layout's queued work runs, by which
        // time it has usually been measured and its width can size an adaptive banner.
        adLayout.post(new AdaptiveBannerLoader(activity, admobBannerView, adLayout, bannerId, isSticky));
    }

    /**
     * Loads a fixed-size AdMob banner into the fullscreen banner layout with no Remote Config
     * check and a listener that takes no action on load or failure.
     */
    public static void loadFullscreenBanner(Activity activity, AdView fullscreenBannerView, String bannerId) {
        RelativeLayout adLayout = (RelativeLayout) activity.findViewById(R.id.bannerLayoutFullscreen);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded() {
            }
        };
        fullscreenBannerView.setAdUnitId(bannerId);
        // Clearing first removes any earlier banner from this layout, and detaches this view if it
        // was already a child here, so addView does not meet a view that still has a parent.
        adLayout.removeAllViews();
        adLayout.addView(fullscreenBannerView);
        // Unit id and size are both set before loadAd, as AdMob requires.
        fullscreenBannerView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        fullscreenBannerView.setAdListener(adListener);
        fullscreenBannerView.loadAd(adRequest);
    }

    /**
     * Loads an AppLovin banner into the fullscreen layout in a full-width, fixed-height frame,
     * with callbacks that take no action.
     */
    public static void loadApplovinFullscreen(Activity activity, MaxAdView applovinFullscreenView) {
        RelativeLayout adLayout = (RelativeLayout) activity.findViewById(R.id.bannerLayoutFullscreen);
        applovinFullscreenView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }
        });
        // Height is 90 dp on tablets and 50 dp otherwise, converted to pixels; the width of -1 is
        // MATCH_PARENT.
        int heightDp = AppLovinSdkUtils.isTablet(activity) ? 90 : 50;
        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
        applovinFullscreenView.setLayoutParams(new RelativeLayout.LayoutParams(-1, heightPx));
        applovinFullscreenView.setBackgroundColor(Color.TRANSPARENT);
        adLayout.removeAllViews();
        adLayout.addView(applovinFullscreenView);
        applovinFullscreenView.loadAd();
    }

    /**
     * Records load, display, hide and load-failure events for an AppLovin interstitial; clicks and
     * display failures are not recorded.
     */
    public static void loadAppLovinInterstitial(Activity activity, MaxInterstitialAd interstitialView) {
        MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                // A new UUID is drawn for every event, so the loaded, opened and closed records of
                // one ad carry different ids.
                String impressionId = UUID.randomUUID().toString();
                AppPreferences.setOnInterstitialAdOpened(activity, impressionId);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                String impressionId = UUID.randomUUID().toString();
                AppPreferences.setOnInterstitialAdClosed(activity, impressionId);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                String impressionId = UUID.randomUUID().toString();
                AppPreferences.setOnInterstitialAdLoaded(activity, impressionId);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                String impressionId = UUID.randomUUID().toString();
                AppPreferences.setOnInterstitialAdFailed(activity, impressionId);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        };
        interstitialView.setListener(adListener);
        interstitialView.loadAd();
    }

    /**
     * Loads rectangle banner using Admob ads.
     *
     * @param activity     The activity where ad will be displayed.
     * @param view         Primary View widget.
     * @param adView       Admob banner view that will be loaded.
     * @param bannerId     Banner id string.
     */
    public static void loadRectangleBanner(Context activity, View view, AdView adView, String bannerId) {

        // Both views are looked up inside the given view, so it must contain the rectangle
        // container and its inner layout.
        RelativeLayout bannerLayoutContainer = view.findViewById(R.id.bannerRectLayoutContainer);
        RelativeLayout bannerLayout = view.findViewById(R.id.bannerLayoutRectangle);

        // When the flag is true the container shows at once as a placeholder; when false it stays
        // gone until an ad loads. A failed load leaves whichever state the flag set.
        boolean req = FirebaseRemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");
        bannerLayoutContainer.setVisibility(req ? View.VISIBLE : View.GONE);

        AdListener adListener = new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad always reveals the container, overriding a false flag.
                    bannerLayoutContainer.setVisibility(View.VISIBLE);
                }
        };

                adView.setAdUnitId(bannerId);
                bannerLayout.removeAllViews();
                bannerLayout.addView(adView);

                adView.setAdListener(adListener);
                // MEDIUM_RECTANGLE is the 300x250 dp AdMob format, matching the size used for the
                // AppLovin rectangle below.
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                AdRequest adRequest2 = new AdRequest.Builder().build();
                adView.loadAd(adRequest2);

    }

    /**
     * Loads rectangle banner using Applovin ads.
     *
     * @param context      The context where ad will be displayed.
     * @param view         Primary View widget.
     * @param adView       Applovin banner view that will be loaded.
     */
    public static void loadApplovinRectangle(Context context, View view, MaxAdView adView) {

        // Unlike the AdMob and Facebook versions, no Remote Config flag is read here, so the
        // container keeps its current visibility until the ad loads or displays.
        RelativeLayout bannerLayoutContainer = view.findViewById(R.id.bannerRectLayoutContainer);
        RelativeLayout bannerLayout = view.findViewById(R.id.bannerLayoutRectangle);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                bannerLayoutContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                bannerLayoutContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }
        });

        adView.setId(View.generateViewId());
        // 300 by 250 dp, converted to pixels for this context's density, fixes the rectangle
        // frame; e.g. at density 2 the view is 600 by 500 px.
        int width = AppLovinSdkUtils.dpToPx(context, 300);
        int height = AppLovinSdkUtils.dpToPx(context, 250);
        adView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        adView.setBackgroundColor(Color.TRANSPARENT);

        // The view joins the layout before loadAd, so the ad renders into a view that is already
        // attached.
        bannerLayout.removeAllViews();
        bannerLayout.addView(adView);

        adView.loadAd();

    }

    /**
     * Loads rectangle banner using Facebook ads.
     *
     * @param context      The context where ad will be displayed.
     * @param view         Primary View widget.
     * @param adView       Facebook banner view that will be loaded.
     */
    public static void loadFacebookRectangle(Context context, View view, com.facebook.ads.AdView adView) {

        RelativeLayout bannerLayoutContainer = view.findViewById(R.id.bannerRectLayoutContainer);
        RelativeLayout bannerLayout = view.findViewById(R.id.bannerLayoutRectangle);

        boolean req = FirebaseRemoteConfig.getInstance().getBoolean("show_rectangle_banner_placeholder");
        // Same placeholder rule as the AdMob rectangle: shown at once when the flag is true,
        // otherwise hidden until onAdLoaded.
        bannerLayoutContainer.setVisibility(req ? View.VISIBLE : View.GONE);

        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerLayoutContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        bannerLayout.removeAllViews();
        bannerLayout.addView(adView);

        // The Facebook SDK takes its listener through the load config rather than a setter, so the
        // listener must be added before build.
        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfigBuilder = adView.buildLoadAdConfig();
        loadAdConfigBuilder.withAdListener(listener);
        adView.loadAd(loadAdConfigBuilder.build());

    }

    /**
     * Shows an AppLovin banner in the bottom or top layout; the bottom banner gets the theme's
     * banner background color and the top one stays transparent.
     */
    public static void showApplovinBanner(Activity activity, MaxAdView applovinBannerView, boolean isSticky) {
        RelativeLayout adLayout = activity.findViewById(isSticky ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop);
        applovinBannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });
        int heightDp = AppLovinSdkUtils.isTablet(activity) ? 90 : 50;
        // The flag for this position decides adaptive mode; the top and bottom keys are read
        // independently.
        boolean isAdaptive = isSticky ? FirebaseRemoteConfig.getInstance().getBoolean("show_adaptive_banner_bottom") : FirebaseRemoteConfig.getInstance().getBoolean("show_adaptive_banner_top");
        if (isAdaptive) {
            // In adaptive mode the height comes from the SDK's adaptive banner size for this
            // activity, in dp, and the extra parameter tells the view to request an adaptive
            // banner.
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
            applovinBannerView.setExtraParameter("adaptive_banner", "true");
        }

        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
        applovinBannerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, heightPx));
        // 17 is Gravity.CENTER, the combination of horizontal and vertical centering.
        applovinBannerView.setGravity(17);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        // Resolves the theme attribute, following references, into typedValue; its data field is
        // used as the color for the bottom banner.
        theme.resolveAttribute(R.attr.appBannerAdBackground, typedValue, true);
        applovinBannerView.setBackgroundColor(isSticky ? typedValue.data : Color.TRANSPARENT);
        adLayout.removeAllViews();
        adLayout.addView(applovinBannerView);
        applovinBannerView.loadAd();
    }

    /**
     * Shows a banner ad using Facebook Audience Network.
     * @param activity Current activity where banner should be projected.
     * @param facebookAdView Facebook AdView instance.
     * @param isSticky Is this a bottom or top sticky banner.
     */
    public static void showFacebookBanner(Activity activity, com.facebook.ads.AdView facebookAdView, boolean isSticky) {
        // No size is set and no Remote Config flag is read; the view is placed in the chosen
        // layout and loaded with a listener that takes no action.
        RelativeLayout adLayout = activity.findViewById(isSticky ? R.id.bannerLayoutBottom : R.id.bannerLayoutTop);
        com.facebook.ads.AdListener loadAdListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adLayout.removeAllViews();
        adLayout.addView(facebookAdView);

        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfigBuilder = facebookAdView.buildLoadAdConfig();
        loadAdConfigBuilder.withAdListener(loadAdListener);
        facebookAdView.loadAd(loadAdConfigBuilder.build());
    }

    public static void loadFacebookFullscreenBanner(Activity activity, com.facebook.ads.AdView facebookAdView) {
        // Same flow as showFacebookBanner, but always into the fullscreen banner layout.
        RelativeLayout adLayout = activity.findViewById(R.id.bannerLayoutFullscreen);
        com.facebook.ads.AdListener loadAdListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adLayout.removeAllViews();
        adLayout.addView(facebookAdView);

        com.facebook.ads.AdView.AdViewLoadConfigBuilder loadAdConfigBuilder = facebookAdView.buildLoadAdConfig();
        loadAdConfigBuilder.withAdListener(loadAdListener);
        facebookAdView.loadAd(loadAdConfigBuilder.build());
    }

    /**
     * Records load, failure, display and dismissal events for a Facebook interstitial; clicks and
     * impressions are not recorded.
     */
    public static void loadFacebookInterstitial(Context context, InterstitialAd interstitialAd) {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                String impressionId = UUID.randomUUID().toString();
                AppPreferences.setOnInterstitialAdFailed(context, impressionId);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                String impressionId = UUID.randomUUID().toString();
                AppPreferences.setOnInterstitialAdLoaded(context, impressionId);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                String impressionId = UUID.randomUUID().toString();
                AppPreferences.setOnInterstitialAdOpened(context, impressionId);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                String impressionId = UUID.randomUUID().toString();
                AppPreferences.setOnInterstitialAdClosed(context, impressionId);
            }
        };

        // A load starts only when no ad is loaded yet, so repeat calls after a successful load do
        // nothing and the listener built above is discarded.
        if (!interstitialAd.isAdLoaded()) {
            InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfigBuilder = interstitialAd.buildLoadAdConfig();
            loadAdConfigBuilder.withAdListener(interstitialAdListener);
            // CacheFlag.VIDEO asks the SDK to prefetch the video creative along with the ad.
            loadAdConfigBuilder.withCacheFlags(EnumSet.of(CacheFlag.VIDEO));
            interstitialAd.loadAd(loadAdConfigBuilder.build());
        }
    }

    /**
     * The track methods give callers with their own listeners the same AppPreferences records;
     * trackInterstitialDismissed and trackAdHidden both record a close.
     */
    public static void trackInterstitialDismissed(Context context) {
        String impressionId = UUID.randomUUID().toString();
        AppPreferences.setOnInterstitialAdClosed(context, impressionId);
    }

    public static void trackInterstitialError(Context context) {
        String impressionId = UUID.randomUUID().toString();
        AppPreferences.setOnInterstitialAdFailed(context, impressionId);
    }

    public static void trackAdHidden(Context context) {
        String impressionId = UUID.randomUUID().toString();
        AppPreferences.setOnInterstitialAdClosed(context, impressionId);
    }

    public static void trackAdLoaded(Context context) {
        String impressionId = UUID.randomUUID().toString();
        AppPreferences.setOnInterstitialAdLoaded(context, impressionId);
    }

    public static void trackAdDisplayed(Context context) {
        String impressionId =UUID.randomUUID().toString();
        AppPreferences.setOnInterstitialAdOpened(context, impressionId);
    }
}
