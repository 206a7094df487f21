// Stand-in for Facebook Audience Network (com.facebook.ads), which can't be had here: what to cache
// while loading.
package com.facebook.ads;

/** Media to cache while an ad loads. */
public enum CacheFlag {
    VIDEO
}
