/*
 * Receives the outcome of an interstitial ad load for an EntryDetailActivity. It stores the ad on
 * the activity when the load succeeds and clears it when the load fails, then reports either
 * outcome to BannerAds.
 */
package app.listener;

import app.ads.BannerAds;

import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class DetailAdLoadCallback extends InterstitialAdLoadCallback {
    public final EntryDetailActivity detailActivity;

    public DetailAdLoadCallback(EntryDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd interstitialAd) {
        // The activity reads the ad from this field. The full-screen callback later sets the field
        // back to null once the ad shows.
        detailActivity.admobInterstitial = interstitialAd;
        BannerAds.trackAdLoaded(detailActivity);
    }

    @Override
    public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
        // Handle the error.
        detailActivity.admobInterstitial = null;
        BannerAds.trackInterstitialError(detailActivity);
    }
}
