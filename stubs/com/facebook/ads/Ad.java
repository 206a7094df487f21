// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: an ad.
package com.facebook.ads;

/** An ad that can be released. */
public interface Ad {
    void destroy();
}
