/*
 * Binds a loaded native ad into its view by passing the stored DetailFragment to
 * DetailFragment.populateNativeAdView. Any exception during population is swallowed, and the view
 * keeps whatever was set before the failure.
 */
package app.related;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.nativead.AdViewBinder;

public class ListNativeAdListener extends AdViewBinder {

    public final DetailFragment owner;

    public ListNativeAdListener(DetailFragment owner) {

        this.owner = owner;
    }

    @Override
    public void bindAdView(NativeAdView adView, NativeAd nativeAd) {

        try {
            DetailFragment.populateNativeAdView(owner, adView, nativeAd);
        } catch (Exception ignore) {

        }

    }
}
