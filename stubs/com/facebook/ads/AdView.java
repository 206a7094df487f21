// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: a banner view
// that answers "no fill" unless a test made ads fill (StubAds.setFill).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view for a placement and size. */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /** Loads the banner: the listener hears onAdLoaded when ads fill, else onError with NO_FILL. */
    public void loadAd(AdViewLoadConfig config) {
        final boolean fill = StubAds.fills();
        StubAds.post(() -> {
            AdListener listener = config.listener;
            if (destroyed || listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    /** Releases the banner; a pending load then reports nothing. */
    @Override
    public void destroy() {
        destroyed = true;
    }

    /** The settings of one load. */
    public static final class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    /** Builds the settings of one load. */
    public static final class AdViewLoadConfigBuilder {
        private AdListener listener;

        AdViewLoadConfigBuilder() {
        }

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
