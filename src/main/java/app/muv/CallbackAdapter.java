/*
 * Turns WorkManager status lists into UI changes for two search screens, choosing the screen and
 * its view model by kind. Each branch shows the progress bar while the first reported work is
 * still running. Once that work reaches a final state, the branch hides the bar and asks its view
 * model to reload.
 */
package app.muv;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.news.NewsListViewModel;
import app.related2.VideoSearchFragment;
import app.viewmodel3.PostListViewModel;

import java.util.List;
import java.util.Objects;

/**
 * Work-status observer of the recent-movies (kind 0) and recent-videos screens: hides the progress
 * bar and reloads when the work ends. The types of x and y depend on the branch, and a wrong
 * pairing fails with a ClassCastException at call time.
 */
public final class CallbackAdapter implements Observer {
    public final int kind;
    public final Object x;
    public final Object y;

    public CallbackAdapter(Object x, Object y, int kind) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // Kind 0 selects the movie branch, and every other value, not only 1, falls through to the
        // video branch.
        switch (this.kind) {
            case 0:
                MuvPostSearchFragment muvPostSearchFragment = (MuvPostSearchFragment) this.x;
                NewsListViewModel newsListViewModel = (NewsListViewModel) this.y;
                List list = (List) value;
                int i = MuvPostSearchFragment.initialState;
                Objects.requireNonNull(muvPostSearchFragment);
                // If no work is recorded under the observed tag, the list is null or empty, and
                // the method returns without touching the bar.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only element 0 is read, so when several requests share the tag, the result
                // depends on their order in the list.
                if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                    ProgressBar progressBar = muvPostSearchFragment.progressBar;
                    if (progressBar != null) {
                        // 0 is View.VISIBLE, and returning here skips the reload while work is
                        // pending.
                        progressBar.setVisibility(0);
                        return;
                    }
                    return;
                }
                ProgressBar progressBar2 = muvPostSearchFragment.progressBar;
                if (progressBar2 != null) {
                    // 8 is View.GONE, applied alike for success, failure or cancellation.
                    progressBar2.setVisibility(8);
                }
                newsListViewModel.loadPagedList();
                return;
            default:
                VideoSearchFragment videoSearchFragment = (VideoSearchFragment) this.x;
                PostListViewModel postListViewModel = (PostListViewModel) this.y;
                List list2 = (List) value;
                int i2 = VideoSearchFragment.INITIAL_VALUE;
                Objects.requireNonNull(videoSearchFragment);
                if (list2 == null || list2.isEmpty()) {
                    return;
                }
                if (!((WorkInfo) list2.get(0)).getState().isFinished()) {
                    ProgressBar progressBar3 = videoSearchFragment.progressBar;
                    if (progressBar3 != null) {
                        progressBar3.setVisibility(0);
                        return;
                    }
                    return;
                }
                ProgressBar progressBar4 = videoSearchFragment.progressBar;
                if (progressBar4 != null) {
                    progressBar4.setVisibility(8);
                }
                // This branch reloads through loadPosts rather than loadPagedList.
                postListViewModel.loadPosts();
                return;
        }
    }
}
