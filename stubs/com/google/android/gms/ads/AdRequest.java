// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: an ad request.
package com.google.android.gms.ads;

/** A request for an ad; the app builds it without targeting. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    /** Builds an AdRequest. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
