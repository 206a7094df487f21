// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: the test switch
// of the stand-in. No program code calls it; only a test's own call makes ads fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Test switch of the Audience Network stand-in, and how its ads answer. */
public final class StubAds {
    private static volatile boolean fill;

    private StubAds() {
    }

    /** Makes every Audience Network ad type load (true) or answer "no fill" (false, the default). */
    public static void setFill(boolean fill) {
        StubAds.fill = fill;
    }

    static boolean fills() {
        return fill;
    }

    /** Runs a callback on the main thread later, as the SDK delivers its callbacks. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
