/*
 * Receives full-screen events from a rewarded ad shown by PremiumDialogFragment. It clears the
 * fragment's stored ad once the ad shows or fails to show, records the open and the close through
 * AppPreferences, and dismisses the dialog when the ad is closed.
 */
package app.relatedposts;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.UUID;

import app.ads.AppPreferences;

public class AdFullScreenCallback extends FullScreenContentCallback {

    @NonNull
    public final PremiumDialogFragment fragment;

    public AdFullScreenCallback(@NonNull PremiumDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // requireContext() throws once the fragment is detached, so every callback first checks
        // that the fragment is still attached.
        if (!fragment.isAdded() || fragment.isRemoving())
            return;
        fragment.rewardedAd = null;
        // The open and the close each get their own random UUID, so the two recorded ids never
        // match each other.
        String adId = UUID.randomUUID().toString();
        AppPreferences.setOnRewardedAdOpened(fragment.requireContext(), adId);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        if (!fragment.isAdded() || fragment.isRemoving())
            return;
        fragment.rewardedAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Closing the dialog comes after the close has been recorded, while the fragment still has
        // its context.
        if (!fragment.isAdded() || fragment.isRemoving())
            return;
        String adId = UUID.randomUUID().toString();
        AppPreferences.setOnRewardedAdClosed(fragment.requireContext(), adId);
        // Close the dialog once the ad is dismissed
        fragment.requireDialog().dismiss();
    }
}
