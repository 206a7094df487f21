// Stand-in for the AppLovin SDK (com.applovin.sdk), which can't be had here: the configuration handed
// to the init listener (the app reads none of it).
package com.applovin.sdk;

/** The SDK configuration after initialisation. */
public interface AppLovinSdkConfiguration {
}
