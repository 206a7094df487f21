package app.listener;

import app.ads.BannerAds;

import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Relays full-screen events for the entry activity's interstitial. Only the shown event drops the
 * reference, because an interstitial can be shown only once.
 */
public class EntryAdFullScreenCallback extends FullScreenContentCallback {

    public final EntryDetailsActivity entryActivity;

    public EntryAdFullScreenCallback(EntryDetailsActivity entryActivity) {
        this.entryActivity = entryActivity;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Code to be invoked when the ad showed full screen content.
        entryActivity.admobInterstitial = null;
        BannerAds.trackAdDisplayed(entryActivity);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Code to be invoked when the ad dismissed full screen content.
        BannerAds.trackInterstitialDismissed(entryActivity);
    }

    /**
     * A failed show leaves admobInterstitial set, unlike the shown case.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(@androidx.annotation.NonNull AdError adError) {
        // Code to be invoked when the ad failed to show full screen content.
        BannerAds.trackAdHidden(entryActivity);
    }
}
