// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: an interstitial
// that answers "no fill" unless a test made ads fill (StubAds.setFill); shown, it is displayed and
// then dismissed.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/** An interstitial for a placement. */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /** Loads the ad: the listener hears onAdLoaded when ads fill, else onError with NO_FILL. */
    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        final boolean fill = StubAds.fills();
        StubAds.post(() -> {
            InterstitialAdListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            if (fill) {
                loaded = true;
                l.onAdLoaded(this);
            } else {
                l.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once: displayed, then dismissed. False when no ad is loaded. */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        InterstitialAdListener l = listener;
        StubAds.post(() -> {
            if (l != null) {
                l.onInterstitialDisplayed(this);
                l.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    /** Releases the ad; a pending load then reports nothing. */
    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** The settings of one load. */
    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    /** Builds the settings of one load. */
    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        /** Media caching has nothing to cache in the stand-in. */
        public InterstitialAdLoadConfigBuilder withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
