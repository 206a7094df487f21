// Stand-in for the AdMob SDK (com.google.android.gms.ads.nativead), which can't be had here: a native
// ad (the app's binders take it as a type only; no native ad is ever loaded).
package com.google.android.gms.ads.nativead;

/** A native ad. */
public abstract class NativeAd {
}
