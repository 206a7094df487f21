// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: an ad error.
package com.google.android.gms.ads;

/** An error of a load or a show: code (e.g. AdRequest.ERROR_CODE_NO_FILL), message and domain. */
public class AdError {
    public static final String UNDEFINED_DOMAIN = "undefined";

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
