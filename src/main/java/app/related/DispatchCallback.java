/*
 * Observes a list of WorkManager WorkInfo records. While the first record is unfinished, it shows
 * a fragment's progress bar. Once that record finishes, it hides the bar and asks a view model to
 * load its paged list. Case 0 pairs a RecentMubFragment with an ArticleListViewModel, and every
 * other caseId pairs a SavedMuvPostFragment with a CategoryListViewModel.
 */
package app.related;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;

import app.muv.SavedMuvPostFragment;
import app.news.CategoryListViewModel;
import app.viewmodel2.ArticleListViewModel;

// One callback object shared by several call sites; caseId selects the behaviour.
public final class DispatchCallback implements Observer {
    /**
     * Fixed at construction; onChanged branches on it each time it runs.
     */
    public final int caseId;
    /**
     * The fragment to update; onChanged casts it, so a type that does not match the caseId throws
     * ClassCastException.
     */
    public final Object first;
    /**
     * The view model to reload; it is cast the same way as first.
     */
    public final Object second;

    public DispatchCallback(Object obj, Object obj2, int r3) {
        super();
        this.caseId = r3;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.caseId) {
            case 0: {
                RecentMubFragment recentMubFragment = (RecentMubFragment) this.first;
                ArticleListViewModel articleListViewModel = (ArticleListViewModel) this.second;
                List list = (List) obj;
                int page = RecentMubFragment.firstPage;
                // Throws NullPointerException if no fragment was passed.
                Objects.requireNonNull(recentMubFragment);
                // A null or empty list changes nothing, so the progress bar keeps its last
                // visibility.
                if (list != null && !list.isEmpty()) {
                    // Only the first WorkInfo decides. isFinished is true for SUCCEEDED, FAILED
                    // and CANCELLED, so failed or cancelled work also hides the bar and reloads.
                    if (((WorkInfo) list.get(0)).getState().isFinished()) {
                        ProgressBar progressBar = recentMubFragment.progressBar;
                        if (progressBar != null) {
                            // 8 is View.GONE; the 0 used in the other branch is View.VISIBLE.
                            progressBar.setVisibility(8);
                        }
                        articleListViewModel.loadPagedList();
                        break;
                    } else {
                        ProgressBar progressBar2 = recentMubFragment.progressBar;
                        if (progressBar2 != null) {
                            progressBar2.setVisibility(0);
                            break;
                        }
                    }
                }
                break;
            }
            // Reached for every caseId other than 0.
            default: {
                SavedMuvPostFragment savedMuvPostFragment = (SavedMuvPostFragment) this.first;
                CategoryListViewModel categoryListViewModel = (CategoryListViewModel) this.second;
                List list2 = (List) obj;
                int state = SavedMuvPostFragment.initialState;
                Objects.requireNonNull(savedMuvPostFragment);
                if (list2 != null && !list2.isEmpty()) {
                    // Same rule as case 0: a finished first record hides the bar and reloads, and
                    // an unfinished one shows the bar.
                    if (((WorkInfo) list2.get(0)).getState().isFinished()) {
                        ProgressBar progressBar3 = savedMuvPostFragment.progressBar;
                        if (progressBar3 != null) {
                            progressBar3.setVisibility(8);
                        }
                        categoryListViewModel.loadPagedList();
                        break;
                    } else {
                        ProgressBar progressBar4 = savedMuvPostFragment.progressBar;
                        if (progressBar4 != null) {
                            progressBar4.setVisibility(0);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }
}
