/*
 * Runnable that either stops the swipe-refresh spinner (action 0, skipped when the layout is null)
 * or, for any other action, reapplies the player activity's fullscreen flags.
 */
package app.detail;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshTask implements Runnable
{
    public final int action;
    public final BasePlayerActivity activity;

    public RefreshTask(BasePlayerActivity basePlayerActivity, int i) {
        this.action = i;
        this.activity = basePlayerActivity;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0: {
                SwipeRefreshLayout swipeRefreshLayout = this.activity.swipeRefresh;
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                return;
            }
            default:
                this.activity.applyFullscreenFlags();
        }
    }
}
