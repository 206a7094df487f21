/*
 * Shows saved posts in a grid backed by SavedArticleViewModel, with the same start-up split as the
 * recent list. The is_saved_mub_refreshed preference decides between loading the paged list at
 * once and first enqueuing a unique MubPostSavedWorker refresh. Results, and refresh status under
 * the tag saved_mub_post_refresh_work, are observed for the view's lifetime. The grid's scroll
 * position is saved and restored by hand through the layout manager.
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

import app.detail.CallbackDispatcher;
import app.dialogs.BaseFragment;
import app.dispatch.FeedbackClickListener;
import app.entity.CacheEntry;
import app.ui.adapters2.SavedMubAdapter;
import app.viewmodel2.SavedArticleViewModel;

import com.landetec.R;
import com.landetec.app.service.modules.mub.MubPostSavedWorker;
import com.landetec.app.ui.view.AutoFitGridRecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.ExistingWorkPolicy;
import androidx.appcompat.content.res.AppCompatResources;


/**
 * Show the saved posts
 */
public class SavedMubFragment extends BaseFragment implements SavedMubAdapter.ItemClickListener {

    public static final int firstPage = 0;
    public View emptyView;
    public ProgressBar progressBar;
    public AutoFitGridRecyclerView recyclerView;
    public SavedMubAdapter adapter;

    /**
     * Convert a post to a Bundle
     */
    public final Bundle postToBundle(CacheEntry entity) {
        // Same keys as the search and recent fragments, read from a CacheEntry, so the Bundle
        // looks the same to its reader whichever list produced it.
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
        // findViewById returns null for any missing id, and only the icon is null-checked.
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

        adapter = new SavedMubAdapter(requireContext(), this);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SavedMubAdapter postAdapter = adapter;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(postAdapter);
        recyclerView.setEmptyView(emptyView);

        // get the view model
        SavedArticleViewModel model = new ViewModelProvider(this).get(SavedArticleViewModel.class);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Defaults to false, so with no stored value the refresh worker path runs.
        boolean isRefreshed = sharedPreferences.getBoolean("is_saved_mub_refreshed", false);

        if (isRefreshed) {
            // When the flag is false, loadPagedList is not called here; the model is instead
            // passed to the work-status observer below.
            model.loadPagedList();
        } else {
            // First refresh the data
            Context applicationContext = model.getApplication().getApplicationContext();
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostSavedWorker.class);
            // Must equal the string observed through model.workManager.getWorkInfosByTagLiveData below, or status updates
            // for this request are never seen.
            builder.addTag("saved_mub_post_refresh_work");
            OneTimeWorkRequest request = builder.build();
            // REPLACE under a fixed unique name means a view recreated before the worker finishes
            // cancels that run and starts a new one.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("name_saved_mub_refresh_work", ExistingWorkPolicy.REPLACE, request);
        }

        // Create the observer getting data from the view model and updating the UI
        model.results.observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 6));

        // Status of Work request
        model.workManager.pruneWork();
        model.workManager.getWorkInfosByTagLiveData("saved_mub_post_refresh_work").observe(getViewLifecycleOwner(), new FeedbackClickListener(this, model, 3));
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
