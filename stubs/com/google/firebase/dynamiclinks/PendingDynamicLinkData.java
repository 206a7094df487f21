// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which can't be had here: the
// dynamic link that opened the app.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The deep link of the dynamic link that opened the app. */
public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    /** The deep link. */
    public Uri getLink() {
        return link;
    }
}
