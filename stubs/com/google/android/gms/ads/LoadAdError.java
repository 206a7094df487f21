// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: a load error.
package com.google.android.gms.ads;

/** The error a failed load reports. */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
