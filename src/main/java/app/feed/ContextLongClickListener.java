package app.feed;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;

/**
 * Long-click handler whose behaviour depends on the mode: mode 0 leaves the long click
 * unhandled, any other mode forwards it to the Smaato browser activity.
 */
public final class ContextLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final Object target;

    public ContextLongClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Mode 0 returns false, so the view treats the long click as unhandled. Any other mode
        // requires target to be the browser activity, or the cast throws.
        switch (mode) {
            case 0:
                int position = CategoryEntryAdapter.EntryViewHolder.NONE;
                return false;
            default:
                return SmaatoSdkBrowserActivity.g((SmaatoSdkBrowserActivity) target, view);
        }
    }
}
