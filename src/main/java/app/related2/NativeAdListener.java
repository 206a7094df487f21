/*
 * Binds a loaded native ad into its view by passing this listener's fragment to SettingsFragment's
 * static binder.
 */
package app.related2;

import app.ads.nativead.AdViewBinder;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdListener extends AdViewBinder {
        public final SettingsFragment fragment;

        public NativeAdListener(SettingsFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void bindAdView(NativeAdView nativeAdView, NativeAd nativeAd) {
            // Any exception while binding is swallowed here, so it does not reach whoever
            // triggered the bind.
            try {
                SettingsFragment.bindNativeAd(fragment, nativeAdView, nativeAd);
            } catch (Exception e) {
            }
        }
    }
