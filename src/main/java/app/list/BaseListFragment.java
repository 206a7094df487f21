package app.list;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.youtube.YoutubeSearchActivity;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.detail.CallbackDispatcher;
import app.entrydetail.CallbackHandler;
import app.listeners.PreferenceChangeListener2;
import app.video.YoutubeVideoAdapter;
import app.viewmodel.LiveDataRelay;
import app.youtube.viewmodel.ChannelLoadMoreTask;
import app.youtube.viewmodel.ChannelRefreshTask;
import app.youtube.viewmodel.YoutubeViewModel;

/**
 * A YouTube tab of VideoTabsFragment (sub-module "sub_module_youtube"): the videos of one kind,
 * paged from the database and fetched by the YouTube kind workers.
 */
public class BaseListFragment extends Fragment implements YoutubeVideoAdapter.VideoClickListener {

    public static final String TAG = BaseListFragment.class.getSimpleName();

    // Kinds of the shared observers that fall to their BaseListFragment branch.
    private static final int LIST_KIND = 19;

    public YoutubeVideoAdapter adapter;

    public RecyclerEmptyErrorView recyclerView;

    public SwipeRefreshLayout swipeRefresh;

    public ProgressBar progressBar;

    public YoutubeViewModel viewModel;

    /** The paged source this view added to the view model's videos; removed with the view. */
    private LiveData pagedSource;

    /** The video picked last; opened at once, or after the interstitial closes. */
    public Bundle pendingArguments;

    /** A menu choice held back while an interstitial shows; carried out when it closes. */
    public MenuItem pendingMenu;

    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener2(this, 9);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the section's menu (menu_search of VideoTabsFragment) reaches the page shown
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_module_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        progressBar = view.findViewById(R.id.progress);
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new YoutubeVideoAdapter(requireContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        Bundle args = requireArguments();
        int kindId = args.getInt("kind_id");
        String uniqueId = args.getString("unique_id");
        boolean isChannel = args.getInt("is_channel") == 1;
        viewModel = new ViewModelProvider(this).get(YoutubeViewModel.class);
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(15).setPrefetchDistance(10)
                .setEnablePlaceholders(true).setInitialLoadSizeHint(45).build();
        viewModel.videosLiveData.addSource(pagedSource = new LivePagedListBuilder<>(
                ((AppDatabase) viewModel.appInstance.database).videoDao().pagedVideosByKind(kindId), config)
                .setBoundaryCallback(isChannel ? new ChannelLoadMoreTask(viewModel, kindId, uniqueId)
                        : new ChannelRefreshTask(viewModel, kindId, uniqueId))
                .setFetchExecutor(viewModel.executor.serialExecutor).build(),
                new LiveDataRelay(viewModel.videosLiveData, 0));
        viewModel.videosLiveData.observe(getViewLifecycleOwner(), new CallbackHandler(this, LIST_KIND));
        viewModel.workManager.getWorkInfosByTagLiveData("tag_kind_video_refresh_work" + kindId)
                .observe(getViewLifecycleOwner(), new CallbackDispatcher(this, LIST_KIND));
        viewModel.workManager.getWorkInfosByTagLiveData("tag_kind_load_more_work" + kindId)
                .observe(getViewLifecycleOwner(), workInfos -> {
                    if (workInfos != null && !workInfos.isEmpty()) {
                        progressBar.setVisibility(workInfos.get(0).getState().isFinished() ? View.GONE : View.VISIBLE);
                    }
                });
        swipeRefresh.setOnRefreshListener(() -> viewModel.videosRefresh(kindId, uniqueId, isChannel));
    }

    @Override
    public void onDestroyView() {
        if (viewModel != null && pagedSource != null) {
            viewModel.videosLiveData.removeSource(pagedSource);
            pagedSource = null;
        }
        super.onDestroyView();
    }

    /** The adapter position of a row is the position of its video. */
    public int getItemPosition(int position) {
        return position;
    }

    /**
     * The search item is held while an interstitial shows (PreferenceChangeListener2 carries it out
     * when the ad closes), else carried out at once.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() != R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        pendingMenu = item;
        if (((MyMainActivity) requireActivity()).isInterstitialReady()) {
            ((MyMainActivity) requireActivity()).showInterstitial();
        } else {
            navigateFromMenu(pendingMenu);
        }
        return true;
    }

    /** Carries out a held menu choice: the search item opens the YouTube search screen. */
    public void navigateFromMenu(MenuItem item) {
        if (item != null && item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(requireContext(), YoutubeSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);
        }
        pendingMenu = null;
    }

    /** Plays the video full screen. */
    public void openVideo(Bundle args) {
        if (args == null || !isAdded()) return;
        AppUtils.openVideo(requireActivity(), args, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences.registerPreferenceListener(requireContext(), prefsListener);
    }

    @Override
    public void onPause() {
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener);
        super.onPause();
    }
}
