// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: SDK
// initialisation, which succeeds at once (ads still answer "no fill" unless a test says otherwise).
package com.facebook.ads;

import android.content.Context;

/** Initialisation of the SDK. */
public final class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    /** Hears the end of initialisation. */
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /** The outcome of initialisation. */
    public interface InitResult {
    }

    /** Collects the init settings and starts initialisation. */
    public static final class InitSettingsBuilder {
        private InitListener listener;

        InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /** Initialises the SDK; the listener hears the result on the main thread. */
        public void initialize() {
            initialized = true;
            InitListener l = listener;
            if (l != null) {
                StubAds.post(() -> l.onInitialized(new InitResult() {
                }));
            }
        }
    }
}
