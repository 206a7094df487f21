/*
 * Binds a loaded native ad into its view by passing the stored EntryFragment, the view and the ad
 * to EntryFragment.populateNativeAdView, ignoring any exception it throws.
 */
package app.related;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.nativead.AdViewBinder;

public class ViewNativeAdListener extends AdViewBinder {

    public final EntryFragment owner;

    public ViewNativeAdListener(EntryFragment owner) {

        this.owner = owner;
    }

    @Override
    public void bindAdView(NativeAdView adView, NativeAd nativeAd) {
        try {
            EntryFragment.populateNativeAdView(owner, adView, nativeAd);
        } catch (Exception ignore) {

        }

    }
}
