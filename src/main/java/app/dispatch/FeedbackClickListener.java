package app.dispatch;

import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.work.WorkInfo;

import com.landetec.R;
import com.landetec.app.ui.activities.SettingsActivity;

import java.util.List;

import app.ads.AppUtils;
import app.muv.MuvPostSearchFragment;
import app.news.NewsListViewModel;
import app.related.SavedMubFragment;
import app.viewmodel2.SavedArticleViewModel;

/**
 * One class for three callbacks, picked by kind: 2 is the settings "feedback_pref" click (mail to
 * the contact address), 3 and 4 watch a refresh work of the saved mub list and of the recent muv
 * list. The types of target and arg depend on kind.
 */
public final class FeedbackClickListener implements Preference.OnPreferenceClickListener, Observer<List<WorkInfo>> {

    public final int kind;
    public final Object target;
    public final Object arg;

    public FeedbackClickListener(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /** Kind 2: opens the mail app addressed to the contact e-mail, with the app name as subject. */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment) target;
        String email = (String) arg;
        AppUtils.sendEmail(fragment.requireActivity(), fragment.getString(R.string.app_name), "", email);
        return true;
    }

    /**
     * Kinds 3 and 4: while the first work of the tag is unfinished the progress bar shows; once
     * it has finished the bar hides and the list reloads from the database. A null or empty list
     * (no work known under the tag) leaves the view as it is.
     */
    @Override
    public void onChanged(List<WorkInfo> workInfos) {
        if (workInfos == null || workInfos.isEmpty()) {
            return;
        }
        boolean finished = workInfos.get(0).getState().isFinished();
        ProgressBar progressBar;
        if (kind == 3) {
            progressBar = ((SavedMubFragment) target).progressBar;
        } else {
            progressBar = ((MuvPostSearchFragment) target).progressBar;
        }
        if (progressBar != null) {
            progressBar.setVisibility(finished ? ProgressBar.GONE : ProgressBar.VISIBLE);
        }
        if (!finished) {
            return;
        }
        if (kind == 3) {
            ((SavedArticleViewModel) arg).loadPagedList();
        } else {
            ((NewsListViewModel) arg).loadPagedList();
        }
    }
}
