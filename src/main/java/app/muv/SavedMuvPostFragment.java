/*
 * Shows a grid of saved movie posts using the same layout as the recent-movie screen, and
 * refreshes it through two background jobs. On view creation it reads one shared-preference flag
 * per job. A set flag loads the list from CategoryListViewModel at once, and a clear one enqueues
 * that job's worker. It then observes the paged list and each job's status by tag, and
 * ActionDispatcher uses the public progressBar and the view model to show progress and reload when
 * the first job ends. The grid's scroll state is saved and restored through the layout manager.
 */
package app.muv;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.dialogs.BaseFragment;
import app.dispatch.CallbackDispatcher;
import app.news.CategoryListViewModel;
import app.related.DispatchCallback;
import app.grid.MuvGridAdapter2;

import com.landetec.R;
import com.landetec.app.service.modules.muv.MuvPostSavedKalbeWorker;
import com.landetec.app.service.modules.muv.MuvPostSavedWorker;
import com.landetec.app.ui.view.AutoFitGridRecyclerView;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import v4.SavedPost;
import androidx.work.WorkManager;
import androidx.appcompat.content.res.AppCompatResources;

public class SavedMuvPostFragment extends BaseFragment implements MuvGridAdapter2.GridItemListener {

    public MuvGridAdapter2 adapter;
    public View emptyView;
    public static final int initialState = 0;
    /**
     * Pairs onSaveInstanceState with onViewStateRestored, and holds the same string value as the
     * recent-movie screen's key.
     */
    static final String KEY_RECYCLER_STATE = "parcelable.recycler.layout";
    /**
     * Assigned in onCreateView and read from outside the class by ActionDispatcher, which checks
     * it for null before use.
     */
    public ProgressBar progressBar;
    public AutoFitGridRecyclerView recyclerView;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_muv_post_search, viewGroup, false);
        this.recyclerView = (AutoFitGridRecyclerView) inflate.findViewById(R.id.rvMuvList);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        this.emptyView = inflate.findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.empty_icon);
        if (imageView != null) {
            imageView.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_muv_outline_96dp));
        }
        // Created with this fragment as its GridItemListener; onViewCreated attaches it, so
        // onCreateView must have run before it.
        this.adapter = new MuvGridAdapter2(requireContext(), this);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AutoFitGridRecyclerView autoFitGridRecyclerView = this.recyclerView;
        // Saving is skipped when the view was never created or the grid has no layout manager yet.
        if (autoFitGridRecyclerView == null || autoFitGridRecyclerView.getLayoutManager() == null) {
            return;
        }
        bundle.putParcelable(KEY_RECYCLER_STATE, this.recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        MuvGridAdapter2 muvGridAdapter2 = this.adapter;
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setVerticalScrollBarEnabled(true);
        this.recyclerView.setAdapter(muvGridAdapter2);
        this.recyclerView.setEmptyView(this.emptyView);
        CategoryListViewModel categoryListViewModel = (CategoryListViewModel) new ViewModelProvider(this).get(CategoryListViewModel.class);
        // Both flags are read separately, so when both jobs have already refreshed, loadPagedList
        // runs twice, while a single clear flag enqueues only its own job.
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_saved_muv_refreshed", false)) {
            categoryListViewModel.loadPagedList();
        } else {
            Context applicationContext = categoryListViewModel.getApplication().getApplicationContext();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MuvPostSavedWorker.class);
            builder.addTag("saved_muv_post_refresh_work");
            OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) builder.build();
            // REPLACE cancels any unfinished request under this unique name before the new one
            // runs, so repeated visits keep at most one pending refresh of this job.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("name_saved_muv_refresh_work", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
        }
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_saved_muv_kalbe_refreshed", false)) {
            categoryListViewModel.loadPagedList();
        } else {
            Context applicationContext2 = categoryListViewModel.getApplication().getApplicationContext();
            WorkRequest.Builder builder2 = new OneTimeWorkRequest.Builder(MuvPostSavedKalbeWorker.class);
            // The observer below queries by this tag, not by the unique work name, so the tag
            // string here and the one at the observer must stay identical.
            builder2.addTag("saved_muv_kalbe_post_refresh_work");
            OneTimeWorkRequest oneTimeWorkRequest2 = (OneTimeWorkRequest) builder2.build();
            WorkManager.getInstance(applicationContext2).enqueueUniqueWork("name_saved_muv_kalbe_refresh_work", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest2);
        }
        categoryListViewModel.pagedList.observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 13));
        // Finished work records are cleared first so that an old finished request under the same
        // tag is less likely to be read as the current one.
        categoryListViewModel.workManager.pruneWork();
        // Each status observer is bound to the view lifecycle and is added again every time the
        // view is recreated.
        categoryListViewModel.workManager.getWorkInfosByTagLiveData("saved_muv_post_refresh_work").observe(getViewLifecycleOwner(), new ActionDispatcher(this, categoryListViewModel, 0));
        categoryListViewModel.workManager.pruneWork();
        categoryListViewModel.workManager.getWorkInfosByTagLiveData("saved_muv_kalbe_post_refresh_work").observe(getViewLifecycleOwner(), new DispatchCallback(this, categoryListViewModel, 1));
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle == null || this.recyclerView == null || this.recyclerView.getLayoutManager() == null) {
            return;
        }
        // A bundle saved without the key passes null to the layout manager.
        this.recyclerView.getLayoutManager().onRestoreInstanceState(bundle.getParcelable(KEY_RECYCLER_STATE));
    }

    /**
     * Uses the same keys as MuvPostSearchFragment.postToBundle, filled from a SavedPost. Each int
     * flag is stored as true only when it equals 1; for example, isWeb 0 gives is_web false.
     */
    public final Bundle postToBundle(SavedPost savedPost) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", savedPost.postId);
        bundle.putString("kalve_id", savedPost.kalbeId);
        bundle.putString("title", savedPost.title);
        bundle.putString("date", savedPost.date);
        bundle.putLong("date_millis", savedPost.dateMillis);
        bundle.putString("content", savedPost.content);
        bundle.putString("format", savedPost.format);
        bundle.putString("posta", savedPost.posta);
        bundle.putString("thumb", savedPost.thumb);
        bundle.putString("thumbFull", savedPost.thumbFull);
        bundle.putString("videoUrl", savedPost.videoUrl);
        bundle.putString("x_stream_data", savedPost.streamData);
        bundle.putString("b_url", savedPost.url);
        bundle.putString("b_categories", savedPost.categories);
        bundle.putString("b_tags", savedPost.tags);
        bundle.putString("b_badge1", savedPost.badge1);
        bundle.putString("b_badge2", savedPost.badge2);
        bundle.putString("b_badge3", savedPost.badge3);
        bundle.putBoolean("is_web", savedPost.isWeb == 1);
        bundle.putBoolean("is_iframe", savedPost.isIFrame == 1);
        bundle.putBoolean("is_kalbe", savedPost.isKalbe == 1);
        return bundle;
    }
}
