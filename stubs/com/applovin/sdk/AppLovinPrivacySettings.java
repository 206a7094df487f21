// Stand-in for the AppLovin SDK (com.applovin.sdk), which can't be had here: privacy flags, which
// only go to the log as nothing here collects data.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** The user's consent and age flags. */
public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i("AppLovinSdk", "hasUserConsent=" + hasUserConsent);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        Log.i("AppLovinSdk", "isAgeRestrictedUser=" + isAgeRestrictedUser);
    }
}
