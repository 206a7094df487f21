/*
 * Video search screen: a toolbar SearchView sends submitted queries to startSearch. That method
 * resets the stored paging positions, starts a new search session on SearchViewModel and enqueues
 * a unique search work that carries the query as input. Results come from a database paging source
 * turned into a LivePagedList with a boundary callback. That list is added as a source of the view
 * model's MediatorLiveData and removed again in onDestroyView. When the user scrolls to the bottom
 * while idle and no progress bar is showing, the view model is asked for more results. Paged-list
 * changes and the refresh and load-more work states are observed through dispatcher objects tied
 * to the view lifecycle. The query and the scroll position are kept across state saving.
 */
package app.related2;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import app.ads.AppPreferences;
import app.ads.NetworkUtils;
import app.config3.VideoSettings;
import app.dialogs.ActionClickListener;
import app.dialogs.BaseFragment;
import app.dispatch.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.model4.TextEntity;
import app.muv.SearchFocusListener;
import app.viewmodel3.SearchResultCallback;
import app.promo.AppAnalytics;
import app.ui.adapters.FeedListAdapter;
import app.viewmodel.LiveDataObserver;
import app.viewmodel3.SearchViewModel;


import com.landetec.R;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.video.VideoPostSearchWorker;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import com.google.common.collect.s0;



import java.util.HashMap;
import java.util.concurrent.Executor;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.ExistingWorkPolicy;
import androidx.paging.PagedList;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.DataSource;
import androidx.lifecycle.LiveData;

public class VideoSearchFragment2 extends BaseFragment implements FeedListAdapter.FeedListener {
    public static final int FLAG = 0;
    public RecyclerEmptyErrorView videoList;
    public ProgressBar progressBar;
    public ProgressBar loadMoreBar;
    public View notFoundView;

    public FeedListAdapter adapter;
    public SearchViewModel viewModel;
    public SearchView searchView;
    public String query;
    /**
     * Kept so onDestroyView can detach it from the view model's mediator. The view model outlives
     * the view, and each onViewCreated builds and adds a new one.
     */
    private LiveData<PagedList> pagedListSource;

    public static void startSearch(@NonNull VideoSearchFragment2 fragment, String query) {
        // Null, empty and one-character queries are ignored, so "a" does nothing and "ab" starts a
        // search.
        if (!TextUtils.isEmpty(query) && query.length() > 1) {
            fragment.query = query;
            // reset page token
            AppPreferences.setBloggerVideoNextPageTokenSearch(fragment.requireContext(), "");
            AppPreferences.setWpVideoPageNumberSearch(fragment.requireContext(), 1);

            // Any earlier not-found message is hidden before the new results arrive.
            fragment.notFoundView.setVisibility(View.GONE);
            fragment.viewModel.newSearchSession();
            SearchViewModel searchViewModel = fragment.viewModel;
            searchViewModel.searchQuery = query;
            // Schedule the search refresh work for the new query
            Context applicationContext = searchViewModel.getApplication().getApplicationContext();
            HashMap map = android.support.v4.media.session.b_2.k("search_query", query);
            Data inputData = android.support.v4.media.session.b_2.f(map, "is_load_more", Boolean.FALSE, map);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(VideoPostSearchWorker.class);
            builder.setInputData(inputData);
            builder.addTag("post_search_refresh_work");
            OneTimeWorkRequest request = builder.build();
            // REPLACE under one unique name means a new submission cancels a previous query's
            // search work that is still pending or running.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("name_post_search_refresh_work", ExistingWorkPolicy.REPLACE, request);
            AppAnalytics.logSearch(fragment.requireContext(), query);
        }
    }

    public VideoSearchFragment2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_post_search, container, false);
        videoList = (RecyclerEmptyErrorView) view.findViewById(R.id.rvVideoList);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        loadMoreBar = (ProgressBar) view.findViewById(R.id.loadMoreBar);
        notFoundView = view.findViewById(R.id.result_not_found);
        Button button = notFoundView.findViewById(R.id.retrySearchButton);
        button.setOnClickListener(new ActionClickListener(this, 5));

        adapter = new FeedListAdapter(requireContext(), this);
        // With PREVENT, RecyclerView does not restore its saved state for this adapter unless the
        // policy is changed later.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FeedListAdapter adapter = this.adapter;
        videoList.setLayoutManager(new LinearLayoutManager(requireContext()));
        videoList.setItemAnimator(new DefaultItemAnimator());
        videoList.setVerticalScrollBarEnabled(true);
        videoList.setAdapter(adapter);
        videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) being false means the list cannot move further down, so
                // the user has reached the bottom.
                boolean hasScrollBottom = !recyclerView.canScrollVertically(1);
                boolean isIdleState = newState == RecyclerView.SCROLL_STATE_IDLE;
                boolean hasProgress = progressBar != null && progressBar.getVisibility() == View.VISIBLE;
                boolean hasLoadMore = loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE;
                // A load is started only when the list is idle at the bottom and neither progress
                // bar is visible, which keeps a load already under way from being requested again.
                if (hasScrollBottom && isIdleState && !hasProgress && !hasLoadMore && recyclerView.getAdapter() != null) {
                    int row = recyclerView.getAdapter().getItemCount();
                    // The page threshold is 15 unless the settings value is at least 15. A setting
                    // of 10 keeps 15, a setting of 30 gives 30, and null settings keep 15.
                    int postPerPage = 15;
                    VideoSettings videoSettings = s0.n(requireContext());
                    if (videoSettings != null) {
                        int tempPostPerPage = videoSettings.postPerPage;
                        if (tempPostPerPage >= 15) {
                            postPerPage = tempPostPerPage;
                        }
                    }
                    // Fewer rows than one page means no load-more request; for example, 12 rows
                    // against 15 do nothing. When offline, a toast is shown instead of a request.
                    if (row >= postPerPage && viewModel != null) {
                        if (NetworkUtils.isNetworkAvailable(requireContext())) {
                            viewModel.loadMoreSearchResults(viewModel.searchQuery);
                        } else {
                            String message = getString(R.string.error_msg_not_network_connection);
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Get a new or existing ViewModel from the ViewModelProvider.
        SearchViewModel searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        // The ViewModel is stored in a field so the scroll listener and the lifecycle methods can
        // reach it.
        viewModel = searchViewModel;

        // Build the paged list of search results from the database
        VideoSettings videoSettings = s0.n(searchViewModel.getApplication().getApplicationContext());
        int pageSize;
        // Uses the same page-size rule as the scroll listener: null settings or a value below 15
        // give 15.
        if (videoSettings == null || (pageSize = videoSettings.postPerPage) < 15) {
            pageSize = 15;
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        DataSource.Factory dataSourceFactory = ((AppDatabase) searchViewModel.appContainer.database).videoFeedStore().getPagingSource();
        // Example with a page size of 15: the first load asks for 45 items, later pages hold 15,
        // and a fetch starts when the user comes within 10 items of the loaded end. Placeholders
        // keep the list's full size known.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(pageSize).setPrefetchDistance(10).setEnablePlaceholders(true).setInitialLoadSizeHint(pageSize * 3).build();
        // Database pages are fetched on the view model loader's executor instead of the builder's
        // default one.
        Executor fetchExecutor = searchViewModel.loader.serialExecutor;
        // The paged list notifies this boundary callback when the database holds no items or when
        // its loaded data reaches an end.
        SearchResultCallback boundaryCallback = new SearchResultCallback(searchViewModel);
        LiveData<PagedList> livePagedList = new LivePagedListBuilder<>(dataSourceFactory, config).setBoundaryCallback(boundaryCallback).setFetchExecutor(fetchExecutor).build();
        MediatorLiveData<PagedList<TextEntity>> pagedListLiveData = searchViewModel.pagedListLiveData;
        // Each PagedList the builder produces reaches pagedListLiveData through the observer
        // registered with the mediator.
        pagedListLiveData.addSource(livePagedList, new LiveDataObserver(pagedListLiveData, 3));
        pagedListSource = livePagedList;

        // The paged-list observer is tied to the view lifecycle, so it is removed together with
        // the view.
        viewModel.pagedListLiveData.observe(getViewLifecycleOwner(), new app.detail.CallbackDispatcher(this, 13));
        // Asks WorkManager to delete records of finished work, which would otherwise also appear
        // in the tag lists observed below.
        viewModel.workManager.pruneWork();
        // The refresh tag matches the tag startSearch adds to its request. The load-more work is
        // tracked separately under its own tag.
        viewModel.workManager.getWorkInfosByTagLiveData("post_search_refresh_work").observe(getViewLifecycleOwner(), new CallbackDispatcher2(this, 15));
        viewModel.workManager.getWorkInfosByTagLiveData("post_search_load_more_work").observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 16));
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem searchMenu = menu.findItem(R.id.action_search_view);
        if (searchMenu != null) {
            // The search field opens as soon as the menu is prepared. Collapsing it acts as a back
            // press, and returning false keeps the item from collapsing.
            searchMenu.expandActionView();
            searchMenu.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    requireActivity().onBackPressed();
                    return false;
                }
            });
            searchView = (SearchView) searchMenu.getActionView();
            if (searchView != null) {
                String search = getString(R.string.search);
                String title = getString(R.string.title_video);
                // The hint joins the search label and the video title with " - ".
                String searchHint = String.format("%s - %s", search, title);
                searchView.setQueryHint(searchHint);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        try {
                            // The query is trimmed, so "  ab " is searched as "ab". Exceptions are
                            // printed instead of thrown, so a failing search does not break the
                            // submit handler.
                            startSearch(VideoSearchFragment2.this, query.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (searchView != null) {
                            // Focus is taken off the field once a query is submitted. Returning
                            // false leaves the SearchView's default submit handling in place.
                            searchView.clearFocus();
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {
                        // Returning true handles each text change here, so typing alone never
                        // starts a search.
                        return true;
                    }
                });
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(VideoSearchFragment2.this, 1));
                // After recreation, the query restored from saved state is put back and submitted,
                // which runs startSearch again through onQueryTextSubmit.
                if (!TextUtils.isEmpty(query)) {
                    searchView.setQuery(query, true);
                }
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the bar on pause matters because a visible load-more bar blocks the
        // bottom-of-list check in the scroll listener after the fragment resumes.
        if (loadMoreBar != null) {
            loadMoreBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches this view's paged-list source from the longer-lived mediator before the view
        // goes away, so the next view can add its own source.
        if (viewModel != null && pagedListSource != null)
            viewModel.pagedListLiveData.removeSource(pagedListSource);
        pagedListSource = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends the search session when the fragment itself is destroyed, not only its view.
        viewModel.newSearchSession();
        super.onDestroy();
    }

    /**
     * Uses the same keys and the same int-to-boolean rule for isWeb and isIFrame as
     * SavedVideosFragment.postToBundle, so both screens produce bundles of the same shape.
     */
    public final Bundle postToBundle(@NonNull TextEntity postEntity) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postEntity.text);
        bundle.putString("title", postEntity.title);
        bundle.putString("date", postEntity.date);
        bundle.putLong("date_millis", postEntity.dateMillis);
        bundle.putString("content", postEntity.content);
        bundle.putString("format", postEntity.format);
        bundle.putString("posta", postEntity.posta);
        bundle.putString("thumb", postEntity.thumb);
        bundle.putString("thumbFull", postEntity.thumbFull);
        bundle.putString("videoUrl", postEntity.videoUrl);
        bundle.putString("x_stream_data", postEntity.streamData);
        bundle.putString("b_url", postEntity.url);
        bundle.putString("b_categories", postEntity.categories);
        bundle.putString("b_tags", postEntity.tags);
        bundle.putString("b_badge1", postEntity.badge1);
        bundle.putString("b_badge2", postEntity.badge2);
        bundle.putString("b_badge3", postEntity.badge3);
        bundle.putBoolean("is_web", postEntity.isWeb == 1);
        bundle.putBoolean("is_iframe", postEntity.isIFrame == 1);
        return bundle;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The query is saved so onViewStateRestored can restore it and onPrepareOptionsMenu can
        // submit it again.
        outState.putString("search_query", query);
        if (videoList != null && videoList.getLayoutManager() != null) {
            Parcelable listState = videoList.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to an empty string when the key is absent, which onPrepareOptionsMenu
            // treats as no query to submit.
            query = savedInstanceState.getString("search_query", "");
            if (videoList != null && videoList.getLayoutManager() != null) {
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                videoList.getLayoutManager().onRestoreInstanceState(listState);
            }
        }
    }
}
