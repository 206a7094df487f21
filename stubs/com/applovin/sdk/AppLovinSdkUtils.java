// Stand-in for the AppLovin SDK (com.applovin.sdk), which can't be had here: screen helpers.
package com.applovin.sdk;

import android.content.Context;
import android.content.res.Configuration;

/** Screen helpers for sizing ad views. */
public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Converts dp to pixels with the screen density. */
    public static int dpToPx(Context context, int dp) {
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A width and height in dp. */
    public static final class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
