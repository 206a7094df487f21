/*
 * Routes observer callbacks and pager page changes for many screens through one class: each
 * instance pairs a target object with an integer kind, and onChanged switches on that kind to cast
 * the target and the emitted value to the matching fragment and payload type. Kinds 1, 2, 3 and 7
 * read a list of WorkManager WorkInfo and toggle loading indicators, buttons or an empty-state
 * view. Kinds 4, 5, 6, 8, 9 and any other value hand a PagedList to the fragment adapter's differ.
 * onPageChanged expects an EntryPagerFragment target; it updates the activity subtitle, queues
 * background tasks for the shown entry and saves the pager position in preferences.
 */
package app.entrydetail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BackgroundExecutors;
import app.ads.NetworkUtils;
import app.grid.MuvGridAdapter;
import app.grid.PostGridAdapter;
import app.muv.MuvGridFragment;
import app.muv.MuvPostSearchFragment;
import app.related.DetailFragment;
import app.related.MubSearchFragment;
import app.related2.RelatedPostsFragment2;
import app.related2.SettingsFragment;
import app.related2.VideoSearchFragment;
import app.relatedposts.BaseVideoPostDetailFragment;
import app.relatedposts.RelatedPostsFragment;
import app.listener.DelayedTask;
import app.ui.adapters.PostAdapter;
import app.ui.adapters.PostSelectionAdapter;
import app.ui.adapters.VideoPostAdapter;
import app.video.YoutubeVideoAdapter;
import app.list.BaseListFragment;

import com.landetec.app.ui.activities.feed.EntryDetailsActivity;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared callback object; {@link #kind} selects which behaviour each interface method performs
 * on the captured {@link #target}.
 */
public final class CallbackHandler implements EntryPagerFragment.PageListener, Observer {
    /**
     * Selects the onChanged branch and must agree with the runtime type of target, since each
     * branch casts target without checking and a mismatch throws ClassCastException. Values other
     * than 1 to 9 fall to the BaseListFragment branch.
     */
    public final int kind;
    /**
     * The object the callbacks act on, held strongly for as long as this handler lives;
     * onPageChanged always casts it to EntryPagerFragment whatever the kind.
     */
    public final Object target;

    public CallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The observed value arrives as Object and is cast per kind: a List of WorkInfo for kinds 1,
     * 2, 3 and 7, a PagedList otherwise. The generic list cast is unchecked, so a wrong element
     * type would only fail when an element is read.
     */
    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 1:
                final BaseVideoPostDetailFragment relatedPostsFragment = (RelatedPostsFragment) this.target;
                List<WorkInfo> it = (List<WorkInfo>) obj;
                int defaultIndex = RelatedPostsFragment.DEFAULT_INDEX;
                // Throws NullPointerException when the handler was built with a null target,
                // before the payload is examined.
                Objects.requireNonNull(relatedPostsFragment);
                // A null or empty list leaves the UI unchanged; only the first WorkInfo is
                // consulted below, so any further entries in the list are ignored.
                if (it == null || it.isEmpty()) {
                    return;
                }
                // Enqueued, running and blocked work shows the loading-more indicator; succeeded,
                // failed and cancelled work all count as finished and bring back the load-more
                // button alike.
                if (!it.get(0).getState().isFinished()) {
                    relatedPostsFragment.showLoadingMore();
                    return;
                }
                relatedPostsFragment.showLoadMoreButton();
                return;
            case 2:
                final DetailFragment detailFragment = (DetailFragment) this.target;
                List<WorkInfo> it2 = (List<WorkInfo>) obj;
                int detailDefaultIndex = DetailFragment.DEFAULT_INDEX;
                Objects.requireNonNull(detailFragment);
                if (it2 == null || it2.isEmpty()) {
                    return;
                }
                // Unfinished work shows the progress bar (0 is View.VISIBLE) and finished work
                // hides it (8 is View.GONE); a null progressBar skips both.
                if (!it2.get(0).getState().isFinished()) {
                    ProgressBar progressBar = detailFragment.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(0);
                        return;
                    }
                    return;
                }
                ProgressBar progressBar2 = detailFragment.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(8);
                    return;
                }
                return;
            case 3:
                final MubSearchFragment mubSearchFragment = (MubSearchFragment) this.target;
                List<WorkInfo> it3 = (List<WorkInfo>) obj;
                int firstPage = MubSearchFragment.firstPage;
                Objects.requireNonNull(mubSearchFragment);
                if (it3 == null || it3.isEmpty()) {
                    return;
                }
                // State and output flags come from the first WorkInfo only; both flags default to
                // false when the output data lacks the key, as it does while the work is still
                // running.
                WorkInfo workInfo = it3.get(0);
                boolean finished = workInfo.getState().isFinished();
                Data outputData = workInfo.getOutputData();
                boolean noResults = outputData.getBoolean("no_results_found", false);
                boolean hasFailed = outputData.getBoolean("is_has_failed", false);
                // While running, the empty view is hidden so a previous no-results or error
                // message does not show together with the spinner.
                if (!finished) {
                    mubSearchFragment.emptyView.setVisibility(8);
                    ProgressBar progressBar3 = mubSearchFragment.progressBar;
                    if (progressBar3 != null) {
                        progressBar3.setVisibility(0);
                        return;
                    }
                    return;
                }
                ProgressBar progressBar4 = mubSearchFragment.progressBar;
                if (progressBar4 != null) {
                    progressBar4.setVisibility(8);
                }
                // A finished search with neither flag set only hides the spinner and leaves the
                // empty view as it was, which is GONE if a running state was observed first.
                if (noResults || hasFailed) {
                    mubSearchFragment.emptyView.setVisibility(0);
                    final TextView textView = (TextView) mubSearchFragment.emptyView.findViewById(com.landetec.R.id.msg_1);
                    final TextView textView2 = (TextView) mubSearchFragment.emptyView.findViewById(com.landetec.R.id.msg_2);
                    final Button button = (Button) mubSearchFragment.emptyView.findViewById(com.landetec.R.id.retrySearchButton);
                    // hasFailed takes priority over noResults: when both are set the error branch
                    // runs. Plain no-results shows both hint messages and hides the retry button.
                    if (!hasFailed) {
                        textView.setText(mubSearchFragment.getString(com.landetec.R.string.search_no_results));
                        textView2.setText(mubSearchFragment.getString(com.landetec.R.string.search_try_different_keywords));
                        textView2.setVisibility(0);
                        button.setVisibility(8);
                        return;
                    }
                    // On failure the second message becomes INVISIBLE (4) rather than GONE, so it
                    // keeps its layout space, and the retry button appears; the first message is
                    // chosen by checking the network at the moment this callback runs.
                    textView2.setVisibility(4);
                    button.setVisibility(0);
                    int messageId = !NetworkUtils.isNetworkAvailable(mubSearchFragment.requireContext()) ?
                            com.landetec.R.string.error_msg_not_network_connection :
                            com.landetec.R.string.error;
                    textView.setText(mubSearchFragment.getString(messageId));
                    return;
                }
                return;
            case 4:
                final MuvGridFragment muvGridFragment = (MuvGridFragment) this.target;
                final PagedList gridList = (PagedList) obj;
                int defaultFlag = MuvGridFragment.DEFAULT_FLAG;
                Objects.requireNonNull(muvGridFragment);
                // A null PagedList is ignored; otherwise it goes to the adapter's differ, and
                // nothing happens when the fragment has no adapter yet. Kinds 5, 6, 8, 9 and the
                // default branch follow the same pattern with their own adapter types.
                if (gridList == null) {
                    return;
                }
                final PostGridAdapter postGridAdapter = muvGridFragment.adapter;
                if (postGridAdapter != null) {
                    postGridAdapter.differ.submitList(gridList);
                    return;
                }
                return;
            case 5:
                final MuvPostSearchFragment muvPostSearchFragment = (MuvPostSearchFragment) this.target;
                final PagedList searchList = (PagedList) obj;
                int initialState = MuvPostSearchFragment.initialState;
                Objects.requireNonNull(muvPostSearchFragment);
                if (searchList == null) {
                    return;
                }
                final MuvGridAdapter muvGridAdapter = muvPostSearchFragment.adapter;
                if (muvGridAdapter != null) {
                    muvGridAdapter.differ.submitList(searchList);
                    return;
                }
                return;
            case 6:
                final app.related2.RelatedPostsFragment relatedPostsListFragment = (app.related2.RelatedPostsFragment) this.target;
                final PagedList relatedList = (PagedList) obj;
                int noFlag = app.related2.RelatedPostsFragment.NO_FLAG;
                Objects.requireNonNull(relatedPostsListFragment);
                if (relatedList == null) {
                    return;
                }
                final PostSelectionAdapter postSelectionAdapter = relatedPostsListFragment.adapter;
                if (postSelectionAdapter != null) {
                    postSelectionAdapter.differ.submitList(relatedList);
                    return;
                }
                return;
            case 7:
                final BaseVideoPostDetailFragment relatedPostsFragment2 = (RelatedPostsFragment2) this.target;
                final List<WorkInfo> it4 = (List<WorkInfo>) obj;
                int noIndex = RelatedPostsFragment2.NO_INDEX;
                Objects.requireNonNull(relatedPostsFragment2);
                if (it4 == null || it4.isEmpty()) {
                    return;
                }
                if (!it4.get(0).getState().isFinished()) {
                    relatedPostsFragment2.showLoadingMore();
                    return;
                }
                relatedPostsFragment2.showLoadMoreButton();
                return;
            case 8:
                final SettingsFragment settingsFragment = (SettingsFragment) this.target;
                final PagedList postList = (PagedList) obj;
                int settingsDefaultIndex = SettingsFragment.DEFAULT_INDEX;
                Objects.requireNonNull(settingsFragment);
                if (postList == null) {
                    return;
                }
                final PostAdapter postAdapter = settingsFragment.adapter;
                if (postAdapter != null) {
                    postAdapter.differ.submitList(postList);
                    return;
                }
                return;
            case 9:
                final VideoSearchFragment videoSearchFragment = (VideoSearchFragment) this.target;
                final PagedList videoList = (PagedList) obj;
                Objects.requireNonNull(videoSearchFragment);
                if (videoList == null) {
                    return;
                }
                final VideoPostAdapter videoPostAdapter = videoSearchFragment.adapter;
                if (videoPostAdapter != null) {
                    videoPostAdapter.differ.submitList(videoList);
                    return;
                }
                return;
            default:
                final BaseListFragment baseListFragment = (BaseListFragment) this.target;
                final PagedList youtubeList = (PagedList) obj;
                String tag = BaseListFragment.TAG;
                Objects.requireNonNull(baseListFragment);
                if (youtubeList == null) {
                    return;
                }
                final YoutubeVideoAdapter youtubeVideoAdapter = baseListFragment.adapter;
                if (youtubeVideoAdapter != null) {
                    youtubeVideoAdapter.differ.submitList(youtubeList);
                    return;
                }
                return;
        }
    }

    /**
     * Called from EntryPagerFragment's page callback with the selected zero-based position and the
     * number of entry ids. It sets the subtitle, queues two DelayedTask runs for the entry at that
     * position, and stores the position, which FragmentResultHandler reads back when the list
     * screen regains focus.
     */
    public void onPageChanged(int position, int count) {
        int pageNumber;
        final EntryPagerFragment entryPagerFragment = (EntryPagerFragment) this.target;
        int defaultIndex = EntryPagerFragment.DEFAULT_INDEX;
        EntryDetailsActivity entryDetailsActivity = (EntryDetailsActivity) entryPagerFragment.requireActivity();
        // The subtitle is set only when the activity has an action bar and count is positive;
        // pageNumber is position plus one, so position 0 becomes page 1 and only a negative
        // position fails the test.
        if (entryDetailsActivity.actionBar != null && (pageNumber = position + 1) > 0 && count > 0) {
            try {
                // Right-to-left layouts put the total first: position 2 of 10 gives "3/10" left to
                // right and "10/3" right to left, with digits in the default locale.
                entryDetailsActivity.screenSubTitle = AppUtils.isRtl(entryDetailsActivity) ? String.format(Locale.getDefault(), "%d%s%d", Integer.valueOf(count), "/", Integer.valueOf(pageNumber)) : String.format(Locale.getDefault(), "%d%s%d", Integer.valueOf(pageNumber), "/", Integer.valueOf(count));
            } catch (Exception e) {
                // If the RTL check or formatting throws, the subtitle falls back to left-to-right
                // order with US digits, e.g. "3/10".
                entryDetailsActivity.screenSubTitle = String.format(Locale.US, "%d%s%d", Integer.valueOf(pageNumber), "/", Integer.valueOf(count));
            }
            entryDetailsActivity.actionBar.setSubtitle(entryDetailsActivity.screenSubTitle);
        }
        // Without an adapter no tasks are queued; with one, position must index entryIds,
        // otherwise ArrayIndexOutOfBoundsException escapes because this part has no catch.
        EntryPagerFragment.EntryPagerAdapter pagerAdapter = entryPagerFragment.adapter;
        if (pagerAdapter != null) {
            int entryId = pagerAdapter.entryIds[position];
            EntryDetailsActivity activity = (EntryDetailsActivity) entryPagerFragment.requireActivity();
            BackgroundExecutors executors = activity.sessionState;
            if (executors != null) {
                // The task with flag 0 is built with the activity and queued on its
                // serialExecutor; it is skipped when the activity has no sessionState.
                executors.serialExecutor.execute(new DelayedTask(activity, entryId, 0));
            }
            final Context applicationContext = entryPagerFragment.requireActivity().getApplicationContext();
            final Executor cachedThreadPool = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            // The task with flag 1 gets the application context and runs on a new single-thread
            // executor; calling shutdown right after submitting still lets the queued task finish
            // and then lets the thread end.
            cachedThreadPool.execute(new DelayedTask(applicationContext, entryId, 1));
            ((ExecutorService) cachedThreadPool).shutdown();
        }
        // A positive feedId stores the position under that feed; otherwise it is stored under
        // categoryId, which is -1 or 0 when no category id was supplied.
        if (entryPagerFragment.feedId > 0) {
            AppPreferences.setCurrentListPositionFeed(entryPagerFragment.requireActivity(), entryPagerFragment.feedId, position);
        } else {
            AppPreferences.setCurrentListPositionCat(entryPagerFragment.requireActivity(), entryPagerFragment.categoryId, position);
        }
    }
}
