/*
 * Shows YouTube search results. Submitting a query resets the stored next-page token, calls
 * refreshAll and enqueues a YoutubeSearchWorker under a unique name, so a newer query replaces
 * unfinished work. The search table is paged into the view model's channelsLiveData through a
 * source that is added when the view is created and removed when it is destroyed. Work state under
 * the same tag drives the progress bar, and the search box is wired each time the options menu is
 * prepared.
 */
package app.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import com.landetec.R;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.youtube.YoutubeSearchWorker;

import app.ads.AppPreferences;
import app.dispatch.CallbackDispatcher2;
import app.promo.AppAnalytics;
import app.video.FragmentVideoAdapter;
import app.viewmodel.LiveDataRelay;
import app.youtube.viewmodel.SearchLoadMoreCallback;
import app.youtube.viewmodel.YoutubeViewModel;

/**
 * YouTube search: a submitted query runs YoutubeSearchWorker, whose results are paged from the
 * search table; reaching the end loads the next page.
 */
public class VideoListFragment extends Fragment implements FragmentVideoAdapter.FragmentVideoListener {

    /**
     * This string is the tag watched for the progress bar and, with the name_ prefix, the unique
     * work name, so the watched and the replaced requests are the same ones.
     */
    public static final String DEFAULT_TAG = "tag_search_refresh_work";

    /** The analytics event of an opened search result. */
    public static final String KEY_LOG_EVENT_OPEN_VIDEO = "open_video_youtube_search";

    // The kind of CallbackDispatcher2 that falls to its VideoListFragment branch.
    private static final int LIST_KIND = 19;

    public FragmentVideoAdapter adapter;

    public ProgressBar progressBar;

    public SearchView searchView;

    /**
     * It is scoped to this fragment by ViewModelProvider(this), so it outlives each view but is
     * not shared with other fragments.
     */
    public YoutubeViewModel viewModel;

    // The paged source this view added to channelsLiveData, removed when the view goes.
    private LiveData searchSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked and no
        // search box appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_search, container, false);
        progressBar = view.findViewById(R.id.progress);
        adapter = new FragmentVideoAdapter(requireContext(), this);
        androidx.recyclerview.widget.RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(YoutubeViewModel.class);
        // Pages hold 15 rows and the first load asks for 45, which is three pages. More rows load
        // when the list is within 10 rows of an edge, and null placeholders stand in for rows not
        // yet loaded.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(15).setPrefetchDistance(10)
                .setEnablePlaceholders(true).setInitialLoadSizeHint(45).build();
        // The built LiveData is kept in searchSource so onDestroyView removes exactly this source.
        // Page fetches run on the view model's serial executor.
        viewModel.channelsLiveData.addSource(searchSource = new LivePagedListBuilder<>(
                ((AppDatabase) viewModel.appInstance.database).youtubeSearchDao().getAllPaged(), config)
                .setBoundaryCallback(new SearchLoadMoreCallback(viewModel))
                .setFetchExecutor(viewModel.executor.serialExecutor).build(),
                new LiveDataRelay(viewModel.channelsLiveData, 0));
        // Observing with the view lifecycle owner ends delivery when the view goes, so a
        // re-created view does not stack observers.
        viewModel.channelsLiveData.observe(getViewLifecycleOwner(), new CallbackDispatcher2(this, LIST_KIND));
        viewModel.workManager.getWorkInfosByTagLiveData(DEFAULT_TAG).observe(getViewLifecycleOwner(), workInfos -> {
            // Only the first WorkInfo listed for the tag is read. A null or empty list leaves the
            // bar as it is.
            if (workInfos != null && !workInfos.isEmpty()) {
                // INVISIBLE keeps the bar's space in the layout, unlike GONE.
                progressBar.setVisibility(workInfos.get(0).getState().isFinished() ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The view model outlives the view, so without this removal a later onViewCreated would
        // feed channelsLiveData from a second paged source.
        if (viewModel != null && searchSource != null) {
            viewModel.channelsLiveData.removeSource(searchSource);
            searchSource = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search_view);
        if (item != null) {
            // Expanded at once, so the query field shows without a tap on the icon.
            item.expandActionView();
            searchView = (SearchView) item.getActionView();
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String text) {
                        // The text is trimmed before the length check, and clearing focus takes
                        // the cursor out of the field after submit.
                        performSearch(text.trim());
                        searchView.clearFocus();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String text) {
                        // Typing alone starts nothing, because only a submit searches.
                        return true;
                    }
                });
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    /** Starts a new search for a query of two characters or more, clearing the last results. */
    public void performSearch(String query) {
        // Example: " a " trims to "a", which has length 1 and is ignored, while "ab" passes.
        if (TextUtils.isEmpty(query) || query.length() < 2) return;
        viewModel.searchQuery = query;
        // The next-page token is set to empty before refreshAll and before the worker is enqueued.
        AppPreferences.setYoutubeNextPageToken(requireContext(), "");
        viewModel.refreshAll();
        // is_load_more false tells the worker that this is a new query and not the next page of
        // one.
        Data inputData = new Data.Builder().putString("search_query", query).putBoolean("is_load_more", false).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class)
                .setInputData(inputData).addTag(DEFAULT_TAG).build();
        // REPLACE cancels any unfinished work under the same name, so only the newest query's
        // worker is left.
        viewModel.workManager.enqueueUniqueWork("name_" + DEFAULT_TAG, ExistingWorkPolicy.REPLACE, request);
        // Only queries that passed the length check are logged, and only after their work is
        // enqueued.
        AppAnalytics.logSearch(requireContext(), query);
    }
}
