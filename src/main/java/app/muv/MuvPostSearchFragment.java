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
import app.dispatch.FeedbackClickListener;
import app.entrydetail.CallbackHandler;
import app.grid.MuvGridAdapter;
import app.news.NewsListViewModel;

import com.landetec.R;
import com.landetec.app.service.modules.muv.MuvPostRecentKalbeWorker;
import com.landetec.app.service.modules.muv.MuvPostRecentWorker;
import com.landetec.app.ui.view.AutoFitGridRecyclerView;

import v1.ExistingWorkPolicy;
import v1.OneTimeWorkRequest;
import v1.WorkRequest;
import v4.MuvPost2;
import w1.WorkManagerImpl;

/**
 * Shows a grid of posts. On view creation each of the two sources either loads stored data or
 * enqueues its refresh worker, and a tag observer reloads the list once the work finishes.
 */
public class MuvPostSearchFragment extends BaseFragment implements MuvGridAdapter.MuvGridListener {
    public MuvGridAdapter adapter;
    public View emptyView;
    public static final int initialState = 0;
    private static final String KEY_RECYCLER_STATE = "parcelable.recycler.layout";
    public ProgressBar progressBar;
    public AutoFitGridRecyclerView recyclerView;

    /**
     * The keys are fixed strings that readers must match, including "kalve_id" as spelled. The
     * flags s, t and u become true only when exactly 1, so a value such as 2 reads as false.
     */
    public final Bundle postToBundle(MuvPost2 muvPost2) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", muvPost2.w);
        bundle.putString("kalve_id", muvPost2.a);
        bundle.putString("title", muvPost2.b);
        bundle.putString("date", muvPost2.c);
        bundle.putLong("date_millis", muvPost2.d);
        bundle.putString("content", muvPost2.e);
        bundle.putString("format", muvPost2.f);
        bundle.putString("posta", muvPost2.h);
        bundle.putString("thumb", muvPost2.i);
        bundle.putString("thumbFull", muvPost2.j);
        bundle.putString("videoUrl", muvPost2.k);
        bundle.putString("x_stream_data", muvPost2.l);
        bundle.putString("b_url", muvPost2.m);
        bundle.putString("b_categories", muvPost2.n);
        bundle.putString("b_tags", muvPost2.o);
        bundle.putString("b_badge1", muvPost2.p);
        bundle.putString("b_badge2", muvPost2.q);
        bundle.putString("b_badge3", muvPost2.r);
        bundle.putBoolean("is_web", muvPost2.s == 1);
        bundle.putBoolean("is_iframe", muvPost2.t == 1);
        bundle.putBoolean("is_kalbe", muvPost2.u == 1);
        return bundle;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root is not attached here because the fragment manager attaches the returned view.
        View inflate = layoutInflater.inflate(R.layout.fragment_muv_post_search, viewGroup, false);
        this.recyclerView = (AutoFitGridRecyclerView) inflate.findViewById(R.id.rvMuvList);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        this.emptyView = inflate.findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.empty_icon);
        // The layout may lack the icon, so a missing view is skipped rather than dereferenced.
        if (imageView != null) {
            imageView.setImageDrawable(g.a_2.b(requireActivity(), R.drawable.ic_muv_outline_96dp));
        }
        // onViewCreated uses this adapter, so it relies on onCreateView having run first.
        this.adapter = new MuvGridAdapter(requireContext(), this);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AutoFitGridRecyclerView autoFitGridRecyclerView = this.recyclerView;
        // Before the view exists there is no layout state to save. onViewStateRestored reads the
        // same key.
        if (autoFitGridRecyclerView == null || autoFitGridRecyclerView.getLayoutManager() == null) {
            return;
        }
        bundle.putParcelable(KEY_RECYCLER_STATE, this.recyclerView.getLayoutManager().onSaveInstanceState());
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        MuvGridAdapter muvGridAdapter = this.adapter;
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setVerticalScrollBarEnabled(true);
        this.recyclerView.setAdapter(muvGridAdapter);
        this.recyclerView.setEmptyView(this.emptyView);
        NewsListViewModel newsListViewModel = (NewsListViewModel) new ViewModelProvider(this).get(NewsListViewModel.class);
        // The two sources are checked independently. When both flags are set, loadPagedList runs
        // twice.
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_recent_muv_refreshed", false)) {
            newsListViewModel.loadPagedList();
        } else {
            Context applicationContext = newsListViewModel.context.getApplicationContext();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MuvPostRecentWorker.class);
            // This tag must match the one observed below, or the observer never sees this work.
            builder.c.add("recent_muv_post_refresh_work");
            // REPLACE cancels any pending or running request under the same unique name, so
            // returning to the screen restarts the refresh instead of stacking a duplicate.
            WorkManagerImpl.k(applicationContext).b("name_recent_muv_refresh_work", ExistingWorkPolicy.REPLACE, (OneTimeWorkRequest) builder.b()).c();
        }
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_recent_muv_kalbe_refreshed", false)) {
            newsListViewModel.loadPagedList();
        } else {
            Context applicationContext2 = newsListViewModel.context.getApplicationContext();
            WorkRequest.Builder builder2 = new OneTimeWorkRequest.Builder(MuvPostRecentKalbeWorker.class);
            builder2.c.add("recent_muv_kalbe_refresh_work");
            WorkManagerImpl.k(applicationContext2).b("name_recent_muv_kalbe_refresh_work", ExistingWorkPolicy.REPLACE, (OneTimeWorkRequest) builder2.b()).c();
        }
        // Observers are bound to the view lifecycle, so they detach at onDestroyView and do not
        // touch a destroyed view.
        newsListViewModel.pagedList.observe(getViewLifecycleOwner(), new CallbackHandler(this, 5));
        newsListViewModel.workManager.i();
        // When this work finishes, CallbackAdapter kind 0 hides the progress bar and reloads the
        // news list.
        newsListViewModel.workManager.h("recent_muv_post_refresh_work").observe(getViewLifecycleOwner(), new CallbackAdapter(this, newsListViewModel, 0));
        newsListViewModel.workManager.i();
        newsListViewModel.workManager.h("recent_muv_kalbe_refresh_work").observe(getViewLifecycleOwner(), new FeedbackClickListener(this, newsListViewModel, 4));
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // The bundle is null on first creation. Without a view or layout manager there is nothing
        // to restore into.
        if (bundle == null || this.recyclerView == null || this.recyclerView.getLayoutManager() == null) {
            return;
        }
        this.recyclerView.getLayoutManager().onRestoreInstanceState(bundle.getParcelable(KEY_RECYCLER_STATE));
    }
}
