package app.related2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.landetec.R;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPostListRecentActivity;
import com.landetec.app.ui.activities.modules.video.VideoPostListSavedActivity;
import com.landetec.app.ui.activities.modules.video.VideoPostListSearchActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerWebActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerYoutubeActivity;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.detail.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.entrydetail.CallbackHandler;
import app.listeners.ViewClickListener;
import app.model4.TitledEntity;
import app.related.PostBundles;
import app.ui.adapters.PostAdapter;
import app.viewmodel.LiveDataRelay;
import app.viewmodel3.ModuleLoadCallback;
import app.viewmodel3.ModuleViewModel;

/**
 * A video tab of VideoTabsFragment (sub-module "sub_module_video"): the module's posts, paged from
 * the database and refreshed by VideoPostWorker.
 */
public class SettingsFragment extends Fragment implements PostAdapter.PostActionListener {

    public static final int DEFAULT_FLAG = 0;

    public static final int DEFAULT_INDEX = 0;

    public PostAdapter adapter;

    public RecyclerEmptyErrorView emptyErrorView;

    public SwipeRefreshLayout swipeRefresh;

    public ProgressBar progressBar;

    public View errorView;

    public ModuleViewModel viewModel;

    /** The post picked last; opened at once, or after the interstitial closes. */
    public Bundle selectedArgs;

    /** A post held for opening after the interstitial closes; the adapter hands over selectedArgs instead. */
    public TitledEntity currentItem;

    /** The paged source this view added to the view model's list; removed with the view. */
    private LiveData pagedSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The video section's menu items reach the tab on screen (the pager hides the others' menus).
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_module_list, container, false);
        emptyErrorView = view.findViewById(R.id.recyclerView);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        progressBar = view.findViewById(R.id.progress);
        errorView = view.findViewById(R.id.error_view);
        emptyErrorView.setEmptyView(view.findViewById(R.id.empty_view));
        emptyErrorView.setErrorView(errorView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new PostAdapter(requireContext(), this);
        emptyErrorView.setLayoutManager(new LinearLayoutManager(requireContext()));
        emptyErrorView.setAdapter(adapter);

        Bundle args = requireArguments();
        int moduleId = args.getInt("module_id");
        viewModel = new ViewModelProvider(this).get(ModuleViewModel.class);
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(15).setPrefetchDistance(10)
                .setEnablePlaceholders(true).setInitialLoadSizeHint(45).build();
        viewModel.pagedListLiveData.addSource(pagedSource = new LivePagedListBuilder<>(
                ((AppDatabase) viewModel.appContainer.database).videoPostDao().getPostsByModuleFactory(moduleId), config)
                .setBoundaryCallback(new ModuleLoadCallback(viewModel, args))
                .setFetchExecutor(viewModel.loader.serialExecutor).build(),
                new LiveDataRelay(viewModel.pagedListLiveData, 0));
        viewModel.pagedListLiveData.observe(getViewLifecycleOwner(), new CallbackHandler(this, 8));
        viewModel.workManager.getWorkInfosByTagLiveData("post_refresh_work" + moduleId)
                .observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 12));
        // Kind 13 shows the progress bar while a load more runs.
        viewModel.workManager.getWorkInfosByTagLiveData("load_more_work" + moduleId)
                .observe(getViewLifecycleOwner(), new CallbackDispatcher2(this, 13));
        swipeRefresh.setOnRefreshListener(this::refreshModule);
        // Kind 8 calls reloadContent.
        view.findViewById(R.id.retry_btn).setOnClickListener(new ViewClickListener(this, 8));
    }

    /** Starts the module's posts over from the first page, as a pull or the refresh item asks. */
    public void refreshModule() {
        AppPreferences.setWpVideoPageNumber(requireContext(), requireArguments().getInt("module_id"), 1);
        viewModel.enqueueRefreshIfNeeded(requireArguments());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            refreshModule();
            return true;
        }
        return PostBundles.openListScreen(this, item, VideoPostListSearchActivity.class, VideoPostListSavedActivity.class,
                VideoPostListRecentActivity.class) || super.onOptionsItemSelected(item);
    }

    /** Asks the module's posts again, as the retry button does. */
    public void reloadContent() {
        viewModel.enqueueRefreshIfNeeded(requireArguments());
    }

    /** The adapter position of a row is the position of its post. */
    public int getPostIndex(int position) {
        return position;
    }

    /** The arguments a post screen reads; the post id of a video module row is its subtitle. */
    public final Bundle buildArguments(TitledEntity post) {
        return PostBundles.toBundle(post, post.subtitle);
    }

    /** Opens a post: a video in the Exo, YouTube or web player by its flags and link, else the detail screen. */
    public void openPost(Bundle bundle) {
        if (bundle == null || !isAdded()) return;
        Class<?> screen = PostDetailActivity.class;
        if ("video".equalsIgnoreCase(bundle.getString("format"))) {
            if (bundle.getBoolean("is_web") || bundle.getBoolean("is_iframe")) {
                screen = AppUtils.isYoutubeUrl(bundle.getString("videoUrl")) ? VideoPlayerYoutubeActivity.class : VideoPlayerWebActivity.class;
            } else {
                screen = VideoPlayerExoActivity.class;
            }
        }
        Intent intent = new Intent(requireContext(), screen);
        intent.putExtra("i_bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        if (viewModel != null && pagedSource != null) {
            viewModel.pagedListLiveData.removeSource(pagedSource);
            pagedSource = null;
        }
        super.onDestroyView();
    }
}
