// Stand-in for the AppLovin MAX SDK (com.applovin.mediation), which can't be had here: an ad error as
// the listeners get it (the app reads none of its details).
package com.applovin.mediation;

/** An error of a load or a display. */
public interface MaxError {
}
