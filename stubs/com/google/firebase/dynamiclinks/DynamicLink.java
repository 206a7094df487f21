// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which can't be had here: the
// link builder; the "short" link it builds is the long link itself, as there is no service to shorten
// it.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A dynamic link. */
public final class DynamicLink {
    private DynamicLink() {
    }

    /** Builds a dynamic link from its parts. */
    public static final class Builder {
        private Uri longLink;

        Builder() {
        }

        /** The complete long dynamic link (domain, link and parameters). */
        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        /**
         * The short link task: it holds the long link as the short link, and fails when no link was
         * set, as the SDK's does for missing parameters.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            if (longLink == null) {
                return Tasks.forException(new IllegalArgumentException("Missing required parameters: long link"));
            }
            return Tasks.forResult(new ShortDynamicLink(longLink));
        }
    }
}
