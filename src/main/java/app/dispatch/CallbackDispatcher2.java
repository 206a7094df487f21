/*
 * Routes LiveData updates, rewarded-ad rewards and dynamic-link lookups to app screens through one
 * callback object whose target is fixed when it is built. onChanged switches on kind. Most cases
 * read the first WorkInfo of an observed work list and then toggle progress views, schedule a
 * delayed retry or queue follow-up work. The PagedList cases pass each new list to the target's
 * adapter differ. onUserEarnedReward and onSuccess ignore kind and cast target to a premium dialog
 * or a deep-link activity, so each kind must be paired with a target of the matching class or the
 * cast throws ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.adapters.PostListAdapter;

import app.ui.adapters2.SimpleVideoAdapter;
import app.ui.adapters2.VideoPostAdapter;

import app.ads.AppPreferences;
import app.ads.NetworkUtils;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.landetec.R;
import com.landetec.app.service.modules.muv.MuvPostSearchKalbeWorker;
import com.landetec.app.ui.activities.DeepLinkActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.entrydetail.EntrySearchFragment;

import app.grid.RelatedPostAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.list.BaseListFragment;
import app.list.VideoListFragment;

import app.muv.MuvGridFragment;
import app.muv.MuvPostSearchFragment2;
import app.muv.RelatedMuvExoPostFragment;
import app.muv.RelatedMuvPostFragment;

import app.news.SearchViewModel;

import app.related.EntryFragment;
import app.related.RelatedExoPostsFragment;
import app.related.RelatedPostsFragment;

import app.related2.SavedVideosFragment;
import app.related2.SettingsFragment;
import app.related2.VideoSearchFragment2;

import app.relatedposts.PremiumDialogFragment;
import app.relatedposts.RelatedPostsFragment2;

import app.fragments.TaskRunnable;

import app.video.FragmentVideoAdapter;
import app.viewmodel.RefreshViewModel;

// One callback object for many listener types; kind selects the behaviour where an interface is shared.
// The merged class's other callbacks (ExoPlayer, Crashlytics, datatransport, Smaato and Verizon
// internals that nothing in the app selects) are left out.
public final class CallbackDispatcher2 implements Observer, OnUserEarnedRewardListener, OnSuccessListener {
    /**
     * Selects the onChanged branch. Any value with no case, for example 1 or 4, falls to the
     * default VideoListFragment branch. The field is final, so one instance keeps one behaviour
     * for its whole life.
     */
    public final int kind;
    /**
     * Receiver of every callback, stored untyped and cast in each branch. Nothing checks it for
     * null, so a null target throws NullPointerException at Objects.requireNonNull or at the first
     * method call.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, and stores both as given with no check that they
     * agree.
     */
    public CallbackDispatcher2(Object target, int id) {
        this.kind = id;
        this.target = target;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        // Runs whatever kind holds, so any instance registered as a reward listener must hold a
        // PremiumDialogFragment.
        PremiumDialogFragment fragment = (PremiumDialogFragment) target;
        // requireContext throws IllegalStateException when the fragment is detached, so premium is
        // granted and the toast shown only while the dialog is added and not being removed. A
        // reward that arrives after the dialog closes stores nothing.
        if (fragment.isAdded() && !fragment.isRemoving()) {
            AppPreferences.setHasPremium(fragment.requireContext(), true);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(fragment.requireContext(), fragment.getUnlockedMessage(), 0).show();
        }
    }

    @Override
    public void onChanged(Object o) {
        // Each case casts o to the type its LiveData emits: a List of WorkInfo for the work-status
        // kinds, a PagedList for kinds 6, 7, 9, 14 and the default.
        switch (this.kind) {
            case 2: {
                EntrySearchFragment fragment = (EntrySearchFragment) target;
                List workStatusList = (List) o;
                String tag = EntrySearchFragment.TAG;
                Objects.requireNonNull(fragment);
                // A null or empty list means no matching work is known yet, so nothing changes.
                // Only the first WorkInfo is read, so any other jobs in the list are ignored.
                if (workStatusList != null && !workStatusList.isEmpty()) {
                    // isFinished is true for SUCCEEDED, FAILED and CANCELLED. While work is
                    // enqueued, blocked or running, the bar is shown (0 is VISIBLE).
                    if (!((WorkInfo) workStatusList.get(0)).getState().isFinished()) {
                        ProgressBar progressBar = fragment.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar2 = fragment.progressBar;
                        if (progressBar2 != null) {
                            // 4 is INVISIBLE, so this bar keeps its layout space, unlike the GONE
                            // (8) used by the other kinds.
                            progressBar2.setVisibility(4);
                        }
                        RefreshViewModel viewModel = fragment.viewModel;
                        String query = fragment.query;
                        // Once the work ends, in any outcome, the current query goes to a
                        // TaskRunnable of kind 14 that runs on the view model's serialExecutor
                        // rather than inside this callback.
                        viewModel.executors.serialExecutor.execute(new TaskRunnable(viewModel, query, 14));
                    }
                }
                return;
            }
            case 3: {
                RelatedPostsFragment2 fragment2 = (RelatedPostsFragment2) target;
                List workStatusList2 = (List) o;
                int i = RelatedPostsFragment2.INITIAL_INDEX;
                Objects.requireNonNull(fragment2);
                if (workStatusList2 != null && !workStatusList2.isEmpty()) {
                    WorkInfo workStatus2 = (WorkInfo) workStatusList2.get(0);
                    boolean isFinished2 = workStatus2.getState().isFinished();
                    // The failure flag defaults to false, so work that never writes it counts as a
                    // success.
                    boolean booleanExtra = workStatus2.getOutputData().getBoolean("is_has_failed", false);
                    if (!isFinished2) {
                        fragment2.showProgress();
                    } else {
                        fragment2.hideProgress();
                        // Only a failed run is retried here. After a success, progress is hidden
                        // and nothing else happens.
                        if (booleanExtra) {
                            // Runs a TaskRunner of kind 8 on the main looper after a delay.
                            // toMillis on MILLISECONDS returns 500 unchanged.
                            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(fragment2, 8), TimeUnit.MILLISECONDS.toMillis(500L));
                        }
                    }
                }
                return;
            }
            case 5: {
                RelatedPostsFragment fragment4 = (RelatedPostsFragment) target;
                List workStatusList3 = (List) o;
                int i2 = RelatedPostsFragment.defaultIndex;
                Objects.requireNonNull(fragment4);
                if (workStatusList3 != null && !workStatusList3.isEmpty()) {
                    WorkInfo workStatus3 = (WorkInfo) workStatusList3.get(0);
                    boolean isFinished3 = workStatus3.getState().isFinished();
                    boolean booleanExtra2 = workStatus3.getOutputData().getBoolean("is_has_failed", false);
                    if (!isFinished3) {
                        fragment4.showProgress();
                    } else {
                        fragment4.hideProgress();
                        // Unlike kind 3, a retry also follows a success when the adapter exists
                        // and holds no items. Traced: failed false and count 0 posts TaskRunner 9;
                        // failed false and count 5 returns; failed false and a null adapter
                        // returns; failed true posts whatever the adapter holds.
                        if (!booleanExtra2) {
                            SimpleVideoAdapter simpleVideoAdapter = fragment4.getAdapter();
                            // Retry only when the list came back empty.
                            if (simpleVideoAdapter == null || simpleVideoAdapter.getItemCount() != 0) {
                                return;
                            }
                        }
                        // Posts TaskRunner kind 9 to the main looper after 500 ms.
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(fragment4, 9), TimeUnit.MILLISECONDS.toMillis(500L));
                    }
                }
                return;
            }
            case 6: {
                RelatedExoPostsFragment fragment5 = (RelatedExoPostsFragment) target;
                PagedList pagedList = (PagedList) o;
                int i3 = RelatedExoPostsFragment.defaultIndex;
                Objects.requireNonNull(fragment5);
                // A null PagedList is ignored. A non-null one goes to the adapter's differ, but if
                // the adapter is not yet created that list is dropped and only a later emission
                // reaches the screen.
                if (pagedList != null) {
                    SimpleVideoAdapter simpleVideoAdapter2 = fragment5.adapter;
                    if (simpleVideoAdapter2 != null) {
                        simpleVideoAdapter2.differ.submitList(pagedList);
                    }
                }
                return;
            }
            case 7: {
                EntryFragment fragment6 = (EntryFragment) target;
                PagedList pagedList2 = (PagedList) o;
                int i4 = EntryFragment.DEFAULT_FLAG;
                Objects.requireNonNull(fragment6);
                if (pagedList2 != null) {
                    // Same null handling as kind 6, with the fragment's VideoPostAdapter.
                    VideoPostAdapter videoPostAdapter = fragment6.adapter;
                    if (videoPostAdapter != null) {
                        videoPostAdapter.differ.submitList(pagedList2);
                    }
                }
                return;
            }
            case 8: {
                RelatedMuvPostFragment fragment7 = (RelatedMuvPostFragment) target;
                List workStatusList5 = (List) o;
                int i5 = RelatedMuvPostFragment.DEFAULT_POSITION;
                Objects.requireNonNull(fragment7);
                if (workStatusList5 != null && !workStatusList5.isEmpty()) {
                    WorkInfo workStatus5 = (WorkInfo) workStatusList5.get(0);
                    boolean isFinished5 = workStatus5.getState().isFinished();
                    boolean booleanExtra3 = workStatus5.getOutputData().getBoolean("is_has_failed", false);
                    if (!isFinished5) {
                        fragment7.showProgress();
                    } else {
                        fragment7.hideProgress();
                        // Same retry rule as kind 5, using the RelatedPostAdapter item count and
                        // TaskRunner kind 12.
                        if (!booleanExtra3) {
                            RelatedPostAdapter relatedPostAdapter = fragment7.adapter;
                            // Retry only when the list came back empty.
                            if (relatedPostAdapter == null || relatedPostAdapter.getItemCount() != 0) {
                                return;
                            }
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(fragment7, 12), TimeUnit.MILLISECONDS.toMillis(500L));
                    }
                }
                return;
            }
            case 9: {
                RelatedMuvExoPostFragment fragment8 = (RelatedMuvExoPostFragment) target;
                PagedList pagedList3 = (PagedList) o;
                int i6 = RelatedMuvExoPostFragment.DEFAULT_POSITION;
                Objects.requireNonNull(fragment8);
                if (pagedList3 != null) {
                    // Same null handling as kind 6, with a RelatedPostAdapter.
                    RelatedPostAdapter relatedPostAdapter2 = fragment8.adapter;
                    if (relatedPostAdapter2 != null) {
                        relatedPostAdapter2.differ.submitList(pagedList3);
                    }
                }
                return;
            }
            case 10: {
                MuvGridFragment fragment9 = (MuvGridFragment) target;
                List workStatusList9 = (List) o;
                int i7 = MuvGridFragment.DEFAULT_FLAG;
                Objects.requireNonNull(fragment9);
                if (workStatusList9 != null && !workStatusList9.isEmpty()) {
                    if (!((WorkInfo) workStatusList9.get(0)).getState().isFinished()) {
                        ProgressBar progressBar3 = fragment9.loadMoreBar;
                        if (progressBar3 != null) {
                            progressBar3.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar4 = fragment9.loadMoreBar;
                        if (progressBar4 != null) {
                            // 8 is GONE, so the load-more bar collapses once the work ends,
                            // whatever its outcome.
                            progressBar4.setVisibility(8);
                        }
                    }
                }
                return;
            }
            case 11: {
                MuvPostSearchFragment2 fragment10 = (MuvPostSearchFragment2) target;
                List workStatusList10 = (List) o;
                int i8 = MuvPostSearchFragment2.startIndex;
                Objects.requireNonNull(fragment10);
                if (workStatusList10 != null && !workStatusList10.isEmpty()) {
                    WorkInfo workStatus10 = (WorkInfo) workStatusList10.get(0);
                    boolean isFinished10 = workStatus10.getState().isFinished();
                    Data data = workStatus10.getOutputData();
                    // Output flags reach the fragment before the state check: no_results_found
                    // goes to setLoadingMore and is_has_failed to setRefreshing, both defaulting
                    // to false.
                    fragment10.setLoadingMore(data.getBoolean("no_results_found", false));
                    fragment10.setRefreshing(data.getBoolean("is_has_failed", false));
                    // While the work is unfinished, the not-found view is hidden and both flags
                    // are forced back to false, overriding the values just set.
                    if (!isFinished10) {
                        fragment10.getResultNotFoundView().setVisibility(8);
                        fragment10.setLoadingMore(false);
                        fragment10.setRefreshing(false);
                        ProgressBar progressBar5 = fragment10.getLoadingProgress();
                        if (progressBar5 != null) {
                            progressBar5.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar6 = fragment10.getLoadingProgress();
                        if (progressBar6 != null) {
                            progressBar6.setVisibility(8);
                        }
                        // When the search work ends, in any outcome, a refresh job is queued for
                        // the view model's current query.
                        SearchViewModel viewModel = fragment10.getViewModel();
                        Context context = viewModel.getApplication().getApplicationContext();
                        // inputMap holds the query under the key search_query and becomes the
                        // worker's input Data.
                        HashMap inputMap = android.support.v4.media.session.b_2.k("search_query", viewModel.query);
                        Data inputData = new Data(inputMap);
                        Data.toByteArrayInternal(inputData);
                        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MuvPostSearchKalbeWorker.class);
                        builder.setInputData(inputData);
                        // The tag lets this job be looked up by tag, apart from the unique name
                        // used when it is enqueued.
                        builder.addTag("muv_kalbe_search_refresh_work");
                        OneTimeWorkRequest workRequest = (OneTimeWorkRequest) builder.build();
                        // REPLACE cancels any pending or running work under this unique name
                        // before starting the new request, so repeated finishes leave one refresh
                        // in flight.
                        WorkManager.getInstance(context).enqueueUniqueWork("name_muv_kalbe_search_refresh_work", ExistingWorkPolicy.REPLACE, workRequest);
                    }
                }
                return;
            }
            case 12: {
                app.related2.RelatedPostsFragment fragment11 = (app.related2.RelatedPostsFragment) target;
                List workStatusList12 = (List) o;
                Objects.requireNonNull(fragment11);
                if (workStatusList12 != null && !workStatusList12.isEmpty()) {
                    // Shows the loading-more state while the work is unfinished, and switches to
                    // the load-more button once it ends, in any outcome.
                    if (!((WorkInfo) workStatusList12.get(0)).getState().isFinished()) {
                        fragment11.showLoadingMore();
                    } else {
                        fragment11.showLoadMoreButton();
                    }
                }
                return;
            }
            case 13: {
                SettingsFragment fragment12 = (SettingsFragment) target;
                List workStatusList13 = (List) o;
                int i10 = SettingsFragment.DEFAULT_FLAG;
                Objects.requireNonNull(fragment12);
                if (workStatusList13 != null && !workStatusList13.isEmpty()) {
                    if (!((WorkInfo) workStatusList13.get(0)).getState().isFinished()) {
                        ProgressBar progressBar7 = fragment12.progressBar;
                        if (progressBar7 != null) {
                            progressBar7.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar8 = fragment12.progressBar;
                        if (progressBar8 != null) {
                            progressBar8.setVisibility(8);
                        }
                    }
                }
                return;
            }
            case 14: {
                SavedVideosFragment fragment13 = (SavedVideosFragment) target;
                PagedList pagedList4 = (PagedList) o;
                Objects.requireNonNull(fragment13);
                if (pagedList4 != null) {
                    PostListAdapter postListAdapter = fragment13.adapter;
                    if (postListAdapter != null) {
                        postListAdapter.differ.submitList(pagedList4);
                    }
                }
                return;
            }
            case 15: {
                VideoSearchFragment2 fragment14 = (VideoSearchFragment2) target;
                List workStatusList14 = (List) o;
                Objects.requireNonNull(fragment14);
                if (workStatusList14 != null && !workStatusList14.isEmpty()) {
                    WorkInfo workStatus14 = (WorkInfo) workStatusList14.get(0);
                    boolean isFinished14 = workStatus14.getState().isFinished();
                    Data data2 = workStatus14.getOutputData();
                    // Both flags default to false. When neither is set, a finished search leaves
                    // the not-found view hidden.
                    boolean booleanExtra4 = data2.getBoolean("no_results_found", false);
                    boolean booleanExtra5 = data2.getBoolean("is_has_failed", false);
                    if (!isFinished14) {
                        // notFoundView is used with no null check, unlike progressBar, so it must
                        // exist whenever a work status arrives.
                        fragment14.notFoundView.setVisibility(8);
                        ProgressBar progressBar9 = fragment14.progressBar;
                        if (progressBar9 != null) {
                            progressBar9.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar10 = fragment14.progressBar;
                        if (progressBar10 != null) {
                            progressBar10.setVisibility(8);
                        }
                        if (booleanExtra4 || booleanExtra5) {
                            fragment14.notFoundView.setVisibility(0);
                            TextView textView = (TextView) fragment14.notFoundView.findViewById(R.id.msg_1);
                            TextView textView2 = (TextView) fragment14.notFoundView.findViewById(R.id.msg_2);
                            Button button = (Button) fragment14.notFoundView.findViewById(R.id.retrySearchButton);
                            // Failure wins over no-results, so with both flags true the retry
                            // layout shows. On failure msg_2 becomes INVISIBLE, the retry button
                            // appears, and msg_1 reads the no-connection text when NetworkUtils
                            // reports no network and the generic error otherwise.
                            if (booleanExtra5) {
                                textView2.setVisibility(4);
                                button.setVisibility(0);
                                textView.setText(fragment14.getString(!NetworkUtils.isNetworkAvailable(fragment14.requireContext())
                                        ? R.string.error_msg_not_network_connection
                                        : R.string.error));
                            } else {
                                // No results without failure shows the no-results text with a
                                // keyword hint in msg_2 and hides the retry button.
                                textView.setText(fragment14.getString(R.string.search_no_results));
                                textView2.setText(fragment14.getString(R.string.search_try_different_keywords));
                                textView2.setVisibility(0);
                                button.setVisibility(8);
                            }
                        }
                    }
                }
                return;
            }
            case 16: {
                BaseListFragment fragment15 = (BaseListFragment) target;
                List workStatusList16 = (List) o;
                Objects.requireNonNull(fragment15);
                if (workStatusList16 != null && !workStatusList16.isEmpty()) {
                    // Shows the bar while the work is unfinished and removes it (GONE) once it
                    // ends.
                    if (!((WorkInfo) workStatusList16.get(0)).getState().isFinished()) {
                        ProgressBar progressBar11 = fragment15.progressBar;
                        if (progressBar11 != null) {
                            progressBar11.setVisibility(0);
                        }
                    } else {
                        ProgressBar progressBar12 = fragment15.progressBar;
                        if (progressBar12 != null) {
                            progressBar12.setVisibility(8);
                        }
                    }
                }
                return;
            }
            default: {
                // Any kind with no case, including 1, 4, values above 16 and negatives, lands
                // here, so such instances must target a VideoListFragment.
                VideoListFragment fragment16 = (VideoListFragment) target;
                PagedList pagedList5 = (PagedList) o;
                String str3 = VideoListFragment.DEFAULT_TAG;
                Objects.requireNonNull(fragment16);
                if (pagedList5 != null) {
                    // Same null handling as kind 6, with a FragmentVideoAdapter.
                    FragmentVideoAdapter fragmentVideoAdapter = fragment16.adapter;
                    if (fragmentVideoAdapter != null) {
                        fragmentVideoAdapter.differ.submitList(pagedList5);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        // Runs whatever kind holds, with a PendingDynamicLinkData result.
        DeepLinkActivity activity = (DeepLinkActivity) target;
        PendingDynamicLinkData pendingLinkData = (PendingDynamicLinkData) o;
        int noResult = DeepLinkActivity.NO_RESULT;
        Objects.requireNonNull(activity);
        // Any exception in this block falls back to handleIntent. That includes the
        // NullPointerException thrown when the result itself is null, and failures inside
        // PostResolver.
        try {
            Uri uri = pendingLinkData.getLink();
            // A null link or an empty link string also falls back to handleIntent.
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                String uriString = uri.toString();
                String youtubePrefix = activity.getString(R.string.scheme_youtube) + "://";
                if (uriString.startsWith(youtubePrefix)) {
                    uriString = uriString.substring(youtubePrefix.length());
                }
                String appPrefix = activity.getString(R.string.scheme_my_app) + "://";
                if (uriString.startsWith(appPrefix)) {
                    uriString = uriString.substring(appPrefix.length());
                }
                // The remaining string, either a bare path or a full URI with neither prefix, goes
                // to a new PostResolver, which starts loading from it at once.
                new DeepLinkActivity.PostResolver(activity, uriString).startLoad();
            } else {
                activity.handleIntent();
            }
        } catch (Exception e) {
            activity.handleIntent();
        }
    }
}
