package app.listener;

import app.ads.BannerAds;

import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Relays the interstitial's full-screen events for the detail activity. Only the shown event drops
 * the reference, because an interstitial object can be shown only once.
 */
public class DetailAdFullScreenCallback extends FullScreenContentCallback {

    public final EntryDetailActivity detailActivity;

    public DetailAdFullScreenCallback(EntryDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Code to be invoked when the ad showed full screen content.
        detailActivity.admobInterstitial = null;
        BannerAds.trackAdDisplayed(detailActivity);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Code to be invoked when the ad dismissed full screen content.
        BannerAds.trackInterstitialDismissed(detailActivity);
    }

    /**
     * A failed show leaves admobInterstitial set, unlike the shown case.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(@androidx.annotation.NonNull AdError adError) {
        // Code to be invoked when the ad failed to show full screen content.
        BannerAds.trackAdHidden(detailActivity);
    }
}
