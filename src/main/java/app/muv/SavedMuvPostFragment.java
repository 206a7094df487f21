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

import v1.ExistingWorkPolicy;
import v1.OneTimeWorkRequest;
import v1.WorkRequest;
import v4.SavedPost;
import w1.WorkManagerImpl;

/**
 * Mirrors MuvPostSearchFragment for saved posts. Each source's refresh flag decides between
 * loading stored data and enqueuing its worker.
 */
public class SavedMuvPostFragment extends BaseFragment implements MuvGridAdapter2.GridItemListener {

    public MuvGridAdapter2 adapter;
    public View emptyView;
    public static final int initialState = 0;
    /**
     * Same key string as MuvPostSearchFragment. Only this fragment's own bundle is ever read with
     * it.
     */
    static final String KEY_RECYCLER_STATE = "parcelable.recycler.layout";
    public ProgressBar progressBar;
    public AutoFitGridRecyclerView recyclerView;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reuses the search layout, so the view ids match those of MuvPostSearchFragment.
        View inflate = layoutInflater.inflate(R.layout.fragment_muv_post_search, viewGroup, false);
        this.recyclerView = (AutoFitGridRecyclerView) inflate.findViewById(R.id.rvMuvList);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        this.emptyView = inflate.findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.empty_icon);
        if (imageView != null) {
            imageView.setImageDrawable(g.a_2.b(requireActivity(), R.drawable.ic_muv_outline_96dp));
        }
        this.adapter = new MuvGridAdapter2(requireContext(), this);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AutoFitGridRecyclerView autoFitGridRecyclerView = this.recyclerView;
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
        // Each source is handled on its own. With both flags set, loadPagedList is called twice.
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_saved_muv_refreshed", false)) {
            categoryListViewModel.loadPagedList();
        } else {
            Context applicationContext = categoryListViewModel.context.getApplicationContext();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MuvPostSavedWorker.class);
            // Must equal the tag observed at the end of onViewCreated.
            builder.c.add("saved_muv_post_refresh_work");
            OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) builder.b();
            // REPLACE cancels a pending or running request under this unique name instead of
            // queueing a second one.
            WorkManagerImpl.k(applicationContext).b("name_saved_muv_refresh_work", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest).c();
        }
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_saved_muv_kalbe_refreshed", false)) {
            categoryListViewModel.loadPagedList();
        } else {
            Context applicationContext2 = categoryListViewModel.context.getApplicationContext();
            WorkRequest.Builder builder2 = new OneTimeWorkRequest.Builder(MuvPostSavedKalbeWorker.class);
            // This tag includes "post" although its unique name does not. The observer below uses
            // the tag, not the name.
            builder2.c.add("saved_muv_kalbe_post_refresh_work");
            OneTimeWorkRequest oneTimeWorkRequest2 = (OneTimeWorkRequest) builder2.b();
            WorkManagerImpl.k(applicationContext2).b("name_saved_muv_kalbe_refresh_work", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest2).c();
        }
        // Observers follow the view lifecycle and detach when the view is destroyed.
        categoryListViewModel.pagedList.observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 13));
        categoryListViewModel.workManager.i();
        // When the saved work finishes, ActionDispatcher hides the progress bar and reloads the
        // category list.
        categoryListViewModel.workManager.h("saved_muv_post_refresh_work").observe(getViewLifecycleOwner(), new ActionDispatcher(this, categoryListViewModel, 0));
        categoryListViewModel.workManager.i();
        categoryListViewModel.workManager.h("saved_muv_kalbe_post_refresh_work").observe(getViewLifecycleOwner(), new DispatchCallback(this, categoryListViewModel, 1));
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // The bundle is null on first creation, and restoring needs both the view and its layout
        // manager.
        if (bundle == null || this.recyclerView == null || this.recyclerView.getLayoutManager() == null) {
            return;
        }
        this.recyclerView.getLayoutManager().onRestoreInstanceState(bundle.getParcelable(KEY_RECYCLER_STATE));
    }

    /**
     * Same keys and flag rule as MuvPostSearchFragment.postToBundle. s, t and u read as true only
     * when exactly 1.
     */
    public final Bundle postToBundle(SavedPost savedPost) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", savedPost.w);
        bundle.putString("kalve_id", savedPost.a);
        bundle.putString("title", savedPost.b);
        bundle.putString("date", savedPost.c);
        bundle.putLong("date_millis", savedPost.d);
        bundle.putString("content", savedPost.e);
        bundle.putString("format", savedPost.f);
        bundle.putString("posta", savedPost.h);
        bundle.putString("thumb", savedPost.i);
        bundle.putString("thumbFull", savedPost.j);
        bundle.putString("videoUrl", savedPost.k);
        bundle.putString("x_stream_data", savedPost.l);
        bundle.putString("b_url", savedPost.m);
        bundle.putString("b_categories", savedPost.n);
        bundle.putString("b_tags", savedPost.o);
        bundle.putString("b_badge1", savedPost.p);
        bundle.putString("b_badge2", savedPost.q);
        bundle.putString("b_badge3", savedPost.r);
        bundle.putBoolean("is_web", savedPost.s == 1);
        bundle.putBoolean("is_iframe", savedPost.t == 1);
        bundle.putBoolean("is_kalbe", savedPost.u == 1);
        return bundle;
    }
}
