/*
 * A Runnable bound to a MuvGridFragment that runs one of two UI steps, chosen by actionId, at
 * whatever time it is executed. It reads the fragment's fields at run time, not when it is built,
 * so it sees their latest values.
 */
package app.muv;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// Action 0 stops the refresh indicator; any other action opens the pending post.
public final class DeferredAction implements Runnable {
    public final int actionId;
    public final MuvGridFragment fragment;

    public DeferredAction(MuvGridFragment muvGridFragment, int i) {
        this.actionId = i;
        this.fragment = muvGridFragment;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                MuvGridFragment muvGridFragment = this.fragment;
                SwipeRefreshLayout swipeRefreshLayout = muvGridFragment.swipeRefresh;
                // The refresh layout may be null, and then the action does nothing.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
            default:
                MuvGridFragment muvGridFragment2 = this.fragment;
                int i = MuvGridFragment.DEFAULT_FLAG;
                // The pending post opens only while the fragment is still attached and not being
                // removed, so a late run cannot act on a leaving fragment. Otherwise the pending
                // bundle goes unused.
                if (muvGridFragment2.isAdded() && !muvGridFragment2.isRemoving()) {
                    muvGridFragment2.openPost(muvGridFragment2.pendingBundle);
                    return;
                }
                return;
        }
    }
}
