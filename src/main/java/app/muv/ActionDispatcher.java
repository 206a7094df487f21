/*
 * Drives the saved-post screen's progress bar and reload from the status list of the work observed
 * under one tag. x must be a SavedMuvPostFragment and y a CategoryListViewModel, or the casts in
 * onChanged throw.
 */
package app.muv;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.news.CategoryListViewModel;

import java.util.List;
import java.util.Objects;

/**
 * Work-status observer of the saved-movies screen: hides the progress bar and reloads when the work ends.
 */
public final class ActionDispatcher implements Observer {
    public final int kind;
    public final Object x;
    public final Object y;

    public ActionDispatcher(Object x, Object y, int kind) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        SavedMuvPostFragment savedMuvPostFragment = (SavedMuvPostFragment) this.x;
        CategoryListViewModel categoryListViewModel = (CategoryListViewModel) this.y;
        List list = (List) value;
        int i = SavedMuvPostFragment.initialState;
        Objects.requireNonNull(savedMuvPostFragment);
        // No work recorded under the tag yet gives null or an empty list, so the bar is left as it
        // is.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first WorkInfo is read, and isFinished is also true for failed and cancelled
        // work, so a failed refresh still hides the bar and reloads.
        if (!((WorkInfo) list.get(0)).getState().isFinished()) {
            ProgressBar progressBar = savedMuvPostFragment.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(0);
                return;
            }
            return;
        }
        ProgressBar progressBar2 = savedMuvPostFragment.progressBar;
        if (progressBar2 != null) {
            progressBar2.setVisibility(8);
        }
        categoryListViewModel.loadPagedList();
    }
}
