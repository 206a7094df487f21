/*
 * Hands an interstitial load result to the given activity: a loaded ad goes into its
 * admobInterstitial field, and each outcome is reported through BannerAds.
 */
package app.listeners;

import app.ads.BannerAds;

import com.landetec.app.ui.activities.MyMainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MyMainActivity activity;

    public InterstitialLoadCallback(MyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.admobInterstitial = ad;
        BannerAds.trackAdLoaded(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Failure also clears the field, so no ad from an earlier load stays behind.
        activity.admobInterstitial = null;
        BannerAds.trackInterstitialError(activity);
    }
}
