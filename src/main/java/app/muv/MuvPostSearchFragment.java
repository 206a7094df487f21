/*
 * Shows a grid of recent movie posts and keeps it fresh through two background refresh jobs. When
 * the view is created, each job's shared-preference flag decides between loading the list from
 * NewsListViewModel at once and enqueueing that job's one-time worker. The fragment then observes
 * the paged list and each job's status by tag. CallbackAdapter uses the public progressBar and the
 * view model to show progress and reload when the first job ends. Scroll position survives
 * recreation through the layout manager's saved state.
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
import app.dispatch.FeedbackClickListener;
import app.entrydetail.CallbackHandler;
import app.grid.MuvGridAdapter;
import app.news.NewsListViewModel;

import com.landetec.R;
import com.landetec.app.service.modules.muv.MuvPostRecentKalbeWorker;
import com.landetec.app.service.modules.muv.MuvPostRecentWorker;
import com.landetec.app.ui.view.AutoFitGridRecyclerView;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import v4.MuvPost2;
import androidx.work.WorkManager;
import androidx.appcompat.content.res.AppCompatResources;

public class MuvPostSearchFragment extends BaseFragment implements MuvGridAdapter.MuvGridListener {
    public MuvGridAdapter adapter;
    public View emptyView;
    public static final int initialState = 0;
    /**
     * Bundle key written in onSaveInstanceState and read back in onViewStateRestored.
     */
    private static final String KEY_RECYCLER_STATE = "parcelable.recycler.layout";
    /**
     * Assigned in onCreateView and read by CallbackAdapter, which checks it for null before use.
     */
    public ProgressBar progressBar;
    public AutoFitGridRecyclerView recyclerView;

    /**
     * Copies each display field of a post into a Bundle under fixed string keys. The three int
     * flags become booleans by comparison with 1, so 1 gives true and 0 or any other value gives
     * false; for example, isKalbe 2 is stored as is_kalbe false.
     */
    public final Bundle postToBundle(MuvPost2 muvPost2) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", muvPost2.postId);
        // Readers must ask for this value under the key exactly as written here, kalve_id.
        bundle.putString("kalve_id", muvPost2.kalbeId);
        bundle.putString("title", muvPost2.title);
        bundle.putString("date", muvPost2.date);
        bundle.putLong("date_millis", muvPost2.dateMillis);
        bundle.putString("content", muvPost2.content);
        bundle.putString("format", muvPost2.format);
        bundle.putString("posta", muvPost2.posta);
        bundle.putString("thumb", muvPost2.thumb);
        bundle.putString("thumbFull", muvPost2.thumbFull);
        bundle.putString("videoUrl", muvPost2.videoUrl);
        bundle.putString("x_stream_data", muvPost2.streamData);
        bundle.putString("b_url", muvPost2.url);
        bundle.putString("b_categories", muvPost2.categories);
        bundle.putString("b_tags", muvPost2.tags);
        bundle.putString("b_badge1", muvPost2.badge1);
        bundle.putString("b_badge2", muvPost2.badge2);
        bundle.putString("b_badge3", muvPost2.badge3);
        bundle.putBoolean("is_web", muvPost2.isWeb == 1);
        bundle.putBoolean("is_iframe", muvPost2.isIFrame == 1);
        bundle.putBoolean("is_kalbe", muvPost2.isKalbe == 1);
        return bundle;
    }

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
        // The adapter is built here with this fragment as its listener, and onViewCreated attaches
        // it, so this method must run first.
        this.adapter = new MuvGridAdapter(requireContext(), this);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AutoFitGridRecyclerView autoFitGridRecyclerView = this.recyclerView;
        // Before onCreateView, or with no layout manager set, there is nothing to save and the
        // bundle gets no entry.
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
        // The two flags are checked independently: a set flag loads the list directly and a clear
        // one enqueues its worker, so with both set, loadPagedList runs twice.
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_recent_muv_refreshed", false)) {
            newsListViewModel.loadPagedList();
        } else {
            Context applicationContext = newsListViewModel.getApplication().getApplicationContext();
            WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MuvPostRecentWorker.class);
            builder.addTag("recent_muv_post_refresh_work");
            // With REPLACE, a still-unfinished request under the same unique name is cancelled and
            // the new one runs, so reopening the screen does not stack refreshes for this job.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("name_recent_muv_refresh_work", ExistingWorkPolicy.REPLACE, (OneTimeWorkRequest) builder.build());
        }
        if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("is_recent_muv_kalbe_refreshed", false)) {
            newsListViewModel.loadPagedList();
        } else {
            Context applicationContext2 = newsListViewModel.getApplication().getApplicationContext();
            WorkRequest.Builder builder2 = new OneTimeWorkRequest.Builder(MuvPostRecentKalbeWorker.class);
            builder2.addTag("recent_muv_kalbe_refresh_work");
            WorkManager.getInstance(applicationContext2).enqueueUniqueWork("name_recent_muv_kalbe_refresh_work", ExistingWorkPolicy.REPLACE, (OneTimeWorkRequest) builder2.build());
        }
        newsListViewModel.pagedList.observe(getViewLifecycleOwner(), new CallbackHandler(this, 5));
        // Pruning finished work records first makes an old finished request under this tag less
        // likely to be read as the current one, which would hide the bar and reload at once.
        newsListViewModel.workManager.pruneWork();
        // This tag string must match the one added to the builder above, or the observer never
        // sees that request.
        newsListViewModel.workManager.getWorkInfosByTagLiveData("recent_muv_post_refresh_work").observe(getViewLifecycleOwner(), new CallbackAdapter(this, newsListViewModel, 0));
        newsListViewModel.workManager.pruneWork();
        newsListViewModel.workManager.getWorkInfosByTagLiveData("recent_muv_kalbe_refresh_work").observe(getViewLifecycleOwner(), new FeedbackClickListener(this, newsListViewModel, 4));
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Nothing is restored on first creation, when the bundle is null, or while the grid or its
        // layout manager is missing.
        if (bundle == null || this.recyclerView == null || this.recyclerView.getLayoutManager() == null) {
            return;
        }
        this.recyclerView.getLayoutManager().onRestoreInstanceState(bundle.getParcelable(KEY_RECYCLER_STATE));
    }
}
