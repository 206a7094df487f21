/*
 * Watches the WorkInfo list for the saved-videos refresh tag and drives the SavedVideosFragment
 * held in first. While the first work entry is unfinished it shows the fragment's progress bar.
 * Once that entry has finished it hides the bar and calls loadPosts on the VideoPostViewModel held
 * in second.
 */
package app.related2;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import app.viewmodel3.VideoPostViewModel;

import java.util.List;

/**
 * Work-status observer of the saved-videos screen (kind 0): hides the progress bar and reloads when the work ends.
 */
public final class DelegatingCallback implements Observer {
    public final int kind;
    public final Object first;
    public final Object second;

    public DelegatingCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onChanged(Object obj) {
        SavedVideosFragment savedVideosFragment = (SavedVideosFragment) this.first;
        VideoPostViewModel videoPostViewModel = (VideoPostViewModel) this.second;
        List list = (List) obj;
        int flag = SavedVideosFragment.FLAG;
        // A null or empty list changes nothing and starts no load, and only the first WorkInfo's
        // state is checked.
        if (list != null && !list.isEmpty()) {
            if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                ProgressBar progressBar = savedVideosFragment.progressBar;
                if (progressBar != null) {
                    // Visibility 0 is View.VISIBLE and 8 below is View.GONE. Each view lookup is
                    // null-checked because the fragment's progressBar field comes from
                    // findViewById.
                    progressBar.setVisibility(0);
                }
            } else {
                ProgressBar progressBar2 = savedVideosFragment.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(8);
                }
                // Posts are loaded only after the refresh work has finished, so the list reads the
                // data that work produced.
                videoPostViewModel.loadPosts();
            }
        }
    }
}
