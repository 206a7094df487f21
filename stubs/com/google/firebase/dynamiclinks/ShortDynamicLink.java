// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which can't be had here: a
// built link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The result of building a short dynamic link. */
public final class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    /** The kinds of path a short link may get; the stand-in's short link is the long one. */
    public @interface Suffix {
        int UNGUESSABLE = 1;
        int SHORT = 2;
    }

    public Uri getShortLink() {
        return shortLink;
    }

    /** The link that shows the preview page: the short link with d=1, as the service forms it. */
    public Uri getPreviewLink() {
        return shortLink.buildUpon().appendQueryParameter("d", "1").build();
    }
}
