package app.feed;

import android.view.View;

/**
 * Long-click handler of mode 0, the only mode the app uses: it leaves the long click
 * unhandled.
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
        // Mode 0 returns false, so the view treats the long click as unhandled.
        switch (mode) {
            case 0:
                int position = CategoryEntryAdapter.EntryViewHolder.NONE;
                return false;
        }
        // Other modes belonged to a library's browser and are not used here.
        return false;
    }
}
