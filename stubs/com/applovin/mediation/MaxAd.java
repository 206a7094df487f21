// Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which can't be had here: a loaded ad as
// the listeners get it (the app reads none of its details).
package com.applovin.mediation;

/** A loaded MAX ad. */
public interface MaxAd {
}
