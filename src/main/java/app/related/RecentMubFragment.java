/*
 * Shows recent posts in a grid backed by ArticleListViewModel. On each view creation a
 * SharedPreferences flag decides the path. When the flag is set, the view model loads its paged
 * list directly; when it is not, a unique MubPostRecentWorker request is enqueued first. Either
 * way the fragment observes model.results and the status of work tagged
 * recent_mub_post_refresh_work for the view's lifetime. It also saves and restores the grid's
 * scroll position itself.
 */
package app.related;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.dialogs.BaseFragment;
import app.dispatch.ActionDispatcher;
import app.entity.MuvWatchEntity;
import app.ui.adapters2.MubPostAdapter;
import app.viewmodel2.ArticleListViewModel;

import com.landetec.R;
import com.landetec.app.service.modules.mub.MubPostRecentWorker;
import com.landetec.app.ui.view.AutoFitGridRecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.ExistingWorkPolicy;
import androidx.appcompat.content.res.AppCompatResources;


public class RecentMubFragment extends BaseFragment implements MubPostAdapter.OnMubClickListener {

    public static final int firstPage = 0;
    public ProgressBar progressBar;
    public View emptyView;
    public AutoFitGridRecyclerView recyclerView;
    public MubPostAdapter adapter;

    /**
     * Convert a post to a Bundle
     */
    public final Bundle postToBundle(MuvWatchEntity entity) {
        // Same keys as MubSearchFragment.postToBundle, read from a MuvWatchEntity, so a reader of
        // the Bundle sees the same layout whichever screen built it.
        Bundle bundle = new Bundle();
        bundle.putString("post_id", entity.postId);
        bundle.putString("title", entity.title);
        bundle.putString("date", entity.date);
        bundle.putLong("date_millis", entity.dateMillis);
        bundle.putString("content", entity.content);
        bundle.putString("format", entity.format);
        bundle.putString("posta", entity.posta);
        bundle.putString("thumb", entity.thumb);
        bundle.putString("thumbFull", entity.thumbFull);
        bundle.putString("videoUrl", entity.videoUrl);
        bundle.putString("x_stream_data", entity.streamData);
        bundle.putString("b_url", entity.url);
        bundle.putString("b_categories", entity.categories);
        bundle.putString("b_tags", entity.tags);

        bundle.putString("b_badge1", entity.badge1);
        bundle.putString("b_badge2", entity.badge2);
        bundle.putString("b_badge3", entity.badge3);
        // Only an int of exactly 1 becomes true; 0 or any other value gives false.
        bundle.putBoolean("is_web", entity.isWeb == 1);
        bundle.putBoolean("is_iframe", entity.isIFrame == 1);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the search layout but looks up progress_bar, empty_view and empty_icon;
        // findViewById returns null for any id the layout lacks, and only the icon is
        // null-checked.
        View rootView = inflater.inflate(R.layout.fragment_mub_post_search, container, false);

        recyclerView = rootView.findViewById(R.id.rvMubList);
        progressBar = rootView.findViewById(R.id.progress_bar);
        emptyView = rootView.findViewById(R.id.empty_view);

        // Icon for empty view
        ImageView image = rootView.findViewById(R.id.empty_icon);
        if (image != null) {
            // The icon is set only when empty_icon exists in the inflated layout.
            image.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_mub_tv_96dp));
        }

        adapter = new MubPostAdapter(requireContext(), this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MubPostAdapter postAdapter = adapter;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(postAdapter);
        recyclerView.setEmptyView(emptyView);

        // get the view model
        ArticleListViewModel model = new ViewModelProvider(this).get(ArticleListViewModel.class);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Defaults to false, so with no stored value the refresh worker path runs.
        boolean isRefreshed = sharedPreferences.getBoolean("is_recent_mub_refreshed", false);

        if (isRefreshed) {
            // When the flag is false, loadPagedList is not called here; the model is instead
            // passed to the work-status observer below.
            model.loadPagedList();
        } else {
            // First refresh the data
            Context applicationContext = model.getApplication().getApplicationContext();
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostRecentWorker.class);
            // This tag must equal the string passed to model.workManager.getWorkInfosByTagLiveData below, or the status
            // observer never sees this request.
            builder.addTag("recent_mub_post_refresh_work");
            OneTimeWorkRequest request = builder.build();
            // REPLACE under a fixed unique name means recreating the view before the worker
            // finishes cancels that run and starts a new one.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("name_recent_mub_refresh_work", ExistingWorkPolicy.REPLACE, request);
        }

        // Create the observer getting data from the view model and updating the UI
        model.results.observe(getViewLifecycleOwner(), new ActionDispatcher(this, 6));

        // Status of Work request
        model.workManager.pruneWork();
        model.workManager.getWorkInfosByTagLiveData("recent_mub_post_refresh_work").observe(getViewLifecycleOwner(), new DispatchCallback(this, model, 0));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // Save the scroll position
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            // Saved under the same key that onViewStateRestored reads back.
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // listState is null when nothing was saved under this key, for example when the
                // layout manager was missing at save time.
                recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            }
        }
    }
}
