// Stand-in for Firebase Analytics (com.google.firebase.analytics), which can't be had here: each event
// the app logs goes to the Android log instead of the service.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Logs the app's analytics events. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final String packageName;

    private FirebaseAnalytics(Context context) {
        this.packageName = context.getPackageName();
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context);
        }
        return instance;
    }

    /** Writes the event and its parameters to the Android log under the tag FA. */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("Logging event: origin=app(").append(packageName)
                .append("), name=").append(name).append(", params={");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                text.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        Log.i("FA", text.append('}').toString());
    }
}
