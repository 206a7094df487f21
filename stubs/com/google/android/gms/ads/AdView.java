// Stand-in for the AdMob SDK (com.google.android.gms.ads), which can't be had here: the banner view.
package com.google.android.gms.ads;

import android.content.Context;

/** The banner view the app creates in code. */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
