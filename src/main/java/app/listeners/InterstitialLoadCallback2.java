/*
 * Load callback for an AdMob interstitial that stores the loaded ad, or null on failure, in the
 * web view activity's interstitialAd field, then reports the outcome through BannerAds.
 */
package app.listeners;

import app.ads.BannerAds;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback2 extends InterstitialAdLoadCallback {
    public final MyWebViewActivity activity;

    public InterstitialLoadCallback2(MyWebViewActivity myWebViewActivity) {
        activity = myWebViewActivity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        MyWebViewActivity myWebViewActivity = activity;
        // Nulling the field on failure means it never keeps an ad from an earlier load after a
        // failed one.
        myWebViewActivity.interstitialAd = null;
        BannerAds.trackInterstitialError(myWebViewActivity);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        MyWebViewActivity myWebViewActivity = activity;
        myWebViewActivity.interstitialAd = interstitialAd;
        BannerAds.trackAdLoaded(myWebViewActivity);
    }
}
