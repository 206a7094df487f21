/*
 * Receives the result of loading an interstitial ad for an EntryDetailsActivity. A loaded ad is
 * stored on the activity, and a failed load clears that field. Both outcomes are reported to
 * BannerAds.
 */
package app.listener;

import app.ads.BannerAds;

import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class EntryAdLoadCallback extends InterstitialAdLoadCallback {
    public final EntryDetailsActivity entryActivity;

    public EntryAdLoadCallback(EntryDetailsActivity entryActivity) {
        this.entryActivity = entryActivity;
    }

    @Override
    public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd interstitialAd) {
        // The matching full-screen callback sets this back to null once the ad shows.
        entryActivity.admobInterstitial = interstitialAd;
        BannerAds.trackAdLoaded(entryActivity);
    }

    @Override
    public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
        // Handle the error.
        entryActivity.admobInterstitial = null;
        BannerAds.trackInterstitialError(entryActivity);
    }
}
