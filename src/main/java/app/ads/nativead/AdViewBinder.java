/*
 * Base for ad binders: a layout resource id plus code that fills a NativeAdView from a NativeAd.
 */
package app.ads.nativead;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class AdViewBinder {

    /**
     * The adapter inflates this layout for every ad row and casts its root to NativeAdView.
     */
    public int layoutResId;

    /**
     * The ad argument can be null when no ad was available for the slot, so implementations must
     * accept that.
     */
    public abstract void bindAdView(NativeAdView adView, NativeAd nativeAd);

}
