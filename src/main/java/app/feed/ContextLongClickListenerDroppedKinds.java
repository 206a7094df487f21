package app.feed;

// Kinds of ContextLongClickListener that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;

/**
 * Long-click handler whose behaviour depends on the mode: mode 0 leaves the long click
 * unhandled, any other mode forwards it to the Smaato browser activity.
 */
final class ContextLongClickListenerDroppedKinds {
    public final int mode;
    public final Object target;

    public final boolean onLongClick(View view) {
        // Mode 0 returns false, so the view treats the long click as unhandled. Any other mode
        // requires target to be the browser activity, or the cast throws.
        switch (mode) {
            default:
                return SmaatoSdkBrowserActivity.g((SmaatoSdkBrowserActivity) target, view);
        }
    }
}
