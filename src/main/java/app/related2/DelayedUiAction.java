/*
 * Runs one of two deferred actions on a SettingsFragment, chosen by the action code given at
 * construction.
 */
package app.related2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class DelayedUiAction implements Runnable {
    public final int action;
    public final SettingsFragment fragment;

    public DelayedUiAction(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override
    public final void run() {
        // Code 0 stops the pull-to-refresh spinner if one exists; any other code, for example 1,
        // opens the post held in selectedArgs.
        switch (this.action) {
            case 0:
                SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
            default:
                SettingsFragment settingsFragment = this.fragment;
                // The post opens only while the fragment is still attached and not being removed,
                // since the delay can outlive it.
                if (settingsFragment.isAdded() && !settingsFragment.isRemoving()) {
                    settingsFragment.openPost(settingsFragment.selectedArgs);
                    return;
                }
                return;
        }
    }
}
