/*
 * Shows the video detail fragment's scroll-to-top button on a scroll change once its related list
 * holds more than 20 items. Nothing here hides the button again.
 */
package app.relatedposts;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {
    public final BaseVideoPostDetailFragment fragment;

    public ScrollVisibilityListener(BaseVideoPostDetailFragment baseVideoPostDetailFragment) {
        this.fragment = baseVideoPostDetailFragment;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        BaseVideoPostDetailFragment baseVideoPostDetailFragment = this.fragment;
        // 0 is View.VISIBLE, so once the button shows, later scroll events skip the check.
        if (baseVideoPostDetailFragment.scrollToTopButton.getVisibility() != 0) {
            RecyclerView recyclerView = baseVideoPostDetailFragment.relatedList;
            // With 21 items the button appears on the next scroll; with 20 or fewer, or no adapter
            // yet, it stays as it is.
            if (recyclerView != null && recyclerView.getAdapter() != null && baseVideoPostDetailFragment.relatedList.getAdapter().getItemCount() > 20) {
                baseVideoPostDetailFragment.scrollToTopButton.setVisibility(0);
            }
        }
    }
}
