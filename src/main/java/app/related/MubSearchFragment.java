/*
 * Shows paged search results for a query typed into the toolbar SearchView, and keeps that query
 * when the fragment is recreated. A submitted query goes through performSearch. It resets the
 * stored pagination markers and the view model session, then enqueues a unique MubPostSearchWorker
 * request tagged as refresh work. The visible list is a paged list read from the search DAO's
 * DataSource. It is built in onViewCreated and attached to the view model's MediatorLiveData,
 * which the fragment observes for the view's lifetime. Scrolling to the bottom asks the view model
 * for more results, and work status for both the refresh and load-more tags is observed alongside.
 */
package app.related;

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
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;


import app.ads.AppPreferences;
import app.ads.NetworkUtils;
import app.dispatch.ActionDispatcher;
import app.detail.CallbackDispatcher;
import app.entity.FeedRow;
import app.entrydetail.CallbackHandler;
import app.listeners.ViewClickListener;
import app.model.AppConfig;
import app.promo.AppAnalytics;
import app.ui.adapters2.SearchMubAdapter;
import app.viewmodel.LiveDataRelay;
import app.viewmodel2.SearchBoundaryCallback;
import app.viewmodel2.SearchViewModel;

import com.landetec.R;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.mub.MubPostSearchWorker;
import com.landetec.app.ui.view.AutoFitGridRecyclerView;
import com.google.common.collect.s0;


import app.dialogs.BaseFragment;

import java.util.HashMap;
import java.util.concurrent.Executor;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.ExistingWorkPolicy;
import androidx.paging.PagedList;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.DataSource;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * Show search results
 */
public class MubSearchFragment extends BaseFragment implements SearchMubAdapter.ItemClickListener {

    public static final int firstPage = 0;
    public View emptyView;
    public ProgressBar progressBar;
    public ProgressBar loadMoreBar;
    public AutoFitGridRecyclerView recyclerView;
    public SearchMubAdapter adapter;
    public SearchView searchView;
    public SearchViewModel viewModel;
    /**
     * The LiveData built in onViewCreated, kept so onDestroyView can detach it from
     * viewModel.results; each new view builds another one, so without removal the mediator would
     * keep sources from earlier views.
     */
    private LiveData<PagedList> pagedListSource;
    /**
     * Last query text; written by performSearch, SearchFocusListener and onViewStateRestored, and
     * resubmitted from onPrepareOptionsMenu when it is not empty.
     */
    public String query;

    /**
     * Convert a post to a Bundle
     */
    public final Bundle postToBundle(FeedRow entity) {
        // Keys are fixed strings, so a reader of this Bundle must use exactly these names; the
        // recent and saved fragments build the same key set from their own row types.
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
        // isWeb and isIFrame are ints: only exactly 1 maps to true, so 0, 2 or -1 all give false.
        bundle.putBoolean("is_web", entity.isWeb == 1);
        bundle.putBoolean("is_iframe", entity.isIFrame == 1);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks below are not called for this fragment, and no
        // search field would appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mub_post_search, container, false);

        recyclerView = rootView.findViewById(R.id.rvMubList);
        progressBar = rootView.findViewById(R.id.progress);
        loadMoreBar = rootView.findViewById(R.id.loadMoreBar);
        emptyView = rootView.findViewById(R.id.result_not_found);

        // retrySearchButton is looked up inside emptyView rather than the root, so the layout must
        // nest it under result_not_found or setOnClickListener is called on null.
        View retryButton = emptyView.findViewById(R.id.retrySearchButton);
        retryButton.setOnClickListener(new ViewClickListener(this, 5));

        adapter = new SearchMubAdapter(requireContext(), this);
        // PREVENT stops RecyclerView from applying its own saved layout state while this policy
        // stays set; the scroll position is instead passed to the layout manager directly in
        // onViewStateRestored.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll listener treats a visible loadMoreBar as a load in progress and skips new
        // requests, so hiding it here keeps a bar left visible at pause from blocking load-more
        // after resuming.
        if (loadMoreBar != null)
            loadMoreBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {

        // Expand Search Toolbar View by default
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search_view);
        if (myActionMenuItem != null) {

            // Expanded each time the menu is prepared, so the search field is open without a tap.
            myActionMenuItem.expandActionView();

            myActionMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing the search field leaves the screen through the activity's back
                    // handling; returning false tells the menu item not to collapse.
                    requireActivity().onBackPressed();
                    return false;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true lets the expansion proceed.
                    return true;
                }
            });

            // Get search view
            searchView = (SearchView) myActionMenuItem.getActionView();
            if (searchView != null) {

                // Adding search query hint
                String searchText = getString(R.string.search);
                String mubText = getString(R.string.title_mub);
                // The hint is the two strings joined by a spaced dash, for example "Search" and
                // "Videos" give "Search - Videos".
                String searchHint = String.format("%s - %s", searchText, mubText);
                searchView.setQueryHint(searchHint);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        try {
                            // Input is trimmed first, so "  ab  " becomes "ab" and passes the
                            // two-character minimum in performSearch; any exception, such as one
                            // from a viewModel not yet assigned, is printed and the submit
                            // handling continues.
                            performSearch(MubSearchFragment.this, query.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (searchView != null) {
                            // Dropping focus fires SearchFocusListener with hasFocus false, which
                            // copies the text and hides emptyView but does not reset the session.
                            searchView.clearFocus();
                        }
                        // Returning false leaves the submit to SearchView's default handling as
                        // well.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Returning true consumes text changes, so typing alone never starts a
                        // search; only a submit does.
                        return true;
                    }
                });

                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));

                // Show previous query
                if (!TextUtils.isEmpty(query)) {
                    if (searchView != null) {
                        // Passing true submits the query, so onQueryTextSubmit and performSearch
                        // run again and enqueue a fresh refresh request whenever the menu is
                        // prepared with a non-empty query.
                        searchView.setQuery(query, true);
                    }
                }
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SearchMubAdapter postAdapter = adapter;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setAdapter(postAdapter);

        // Pagination listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // canScrollVertically(1) false means the list is at its bottom edge, and state 0
                // is RecyclerView.SCROLL_STATE_IDLE, so this runs once a scroll settles at the
                // end.
                if (!rv.canScrollVertically(1) && newState == 0) {
                    boolean isOnFirst = progressBar != null && progressBar.getVisibility() == View.VISIBLE;
                    boolean isOnLoadMore = loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE;
                    // A visible progressBar or loadMoreBar is read as a request already in flight,
                    // which keeps repeated bottom scrolls from stacking duplicate load-more calls.
                    if (!isOnFirst && !isOnLoadMore) {

                        RecyclerView.Adapter adapter = rv.getAdapter();
                        if (adapter != null) {
                            int currentCount = adapter.getItemCount();
                            // Page size is config.postPerPage when it is at least 15, otherwise
                            // 15: a postPerPage of 20 gives 20, while 10 or a null config gives
                            // 15.
                            int pageSize = 15;
                            AppConfig config = s0.j(requireContext());
                            if (config != null && config.postPerPage >= 15)
                                pageSize = config.postPerPage;

                            // Fewer rows than one page means the results already ended, so no
                            // further page is requested; with pageSize 15, 9 rows stop here and 15
                            // or more go on.
                            if (currentCount >= pageSize) {
                                if (viewModel != null) {
                                    if (NetworkUtils.isNetworkAvailable(requireContext())) {
                                        // Uses viewModel.query rather than the fragment's own
                                        // query field; performSearch sets both to the same text.
                                        viewModel.loadMoreResults(viewModel.query);
                                    } else {
                                        // No Internet connection
                                        String msg = getString(R.string.error_msg_not_network_connection);
                                        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });


        // get the view model
        SearchViewModel model = new ViewModelProvider(this).get(SearchViewModel.class);
        // Assigned only here; performSearch, the scroll listener, SearchFocusListener and
        // onDestroy all read it.
        viewModel = model;

        // Build the paged list of search results
        AppConfig config = s0.j(model.getApplication().getApplicationContext());
        // Same rule as in the scroll listener: a postPerPage below 15, or no config, falls back to
        // 15.
        int pageSize;
        if (config == null || (pageSize = config.postPerPage) < 15) {
            pageSize = 15;
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        DataSource.Factory dataSourceFactory = ((AppDatabase) model.repository.database).mubPostSearchDao().getPagingFactory();
        // Pages hold pageSize rows, with a prefetch distance of 10, placeholders enabled and an
        // initial load of three pages, so pageSize 15 loads 45 rows first.
        PagedList.Config pagedListConfig = new PagedList.Config.Builder().setPageSize(pageSize).setPrefetchDistance(10).setEnablePlaceholders(true).setInitialLoadSizeHint(pageSize * 3).build();
        // Page loads from the DAO factory run on the view model's serial executor instead of the
        // builder's default one.
        Executor fetchExecutor = model.executors.serialExecutor;
        // LivePagedListBuilder calls the boundary callback when the loaded list is empty or
        // reaches the end of what the database holds.
        SearchBoundaryCallback boundaryCallback = new SearchBoundaryCallback(model);
        LiveData<PagedList> livePagedList = new LivePagedListBuilder<>(dataSourceFactory, pagedListConfig).setBoundaryCallback(boundaryCallback).setFetchExecutor(fetchExecutor).build();
        MediatorLiveData<PagedList<FeedRow>> results = model.results;
        // The database-backed list is attached as a source of the view model's mediator; the
        // observer below watches results, not livePagedList, and onDestroyView removes this source
        // again.
        results.addSource(livePagedList, new LiveDataRelay(results, 1));
        pagedListSource = livePagedList;

        // Create the observer getting data from the view model and updating the UI
        model.results.observe(getViewLifecycleOwner(), new ActionDispatcher(this, 7));

        // Status of Work request
        model.workManager.pruneWork();
        // This tag must equal the one added in performSearch, or refresh status never reaches this
        // observer.
        model.workManager.getWorkInfosByTagLiveData("mub_post_search_refresh_work").observe(getViewLifecycleOwner(), new CallbackHandler(this, 3));

        // Status of Work request
        model.workManager.getWorkInfosByTagLiveData("mub_post_search_load_more_work").observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 7));
    }

    /**
     * Null, empty or one-character queries are ignored entirely: nothing is reset, enqueued or
     * logged. For a valid query, the AppPreferences pagination markers are cleared first (next
     * page token emptied, page number set to 1), then the session is reset, and only then is the
     * request built. The query is stored on both the fragment and the view model.
     */
    public static void performSearch(MubSearchFragment fragment, String query) {
        // Create search query
        if (!TextUtils.isEmpty(query) && query.length() > 1) {
            fragment.query = query;
            // Reset next page token
            AppPreferences.setBloggerMubNextPageTokenSearch(fragment.requireContext(), "");
            // Reset page number
            AppPreferences.setWpMubPageNumberSearch(fragment.requireContext(), 1);
            fragment.emptyView.setVisibility(View.GONE);

            // Reset the session
            fragment.viewModel.resetSession();

            SearchViewModel model = fragment.viewModel;
            model.query = query;

            // First refresh the data
            Context applicationContext = model.getApplication().getApplicationContext();
            HashMap map = android.support.v4.media.session.b_2.k("search_query", query);
            Data inputData = android.support.v4.media.session.b_2.f(map, "is_load_more", Boolean.FALSE, map);
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MubPostSearchWorker.class);
            builder.setInputData(inputData);
            builder.addTag("mub_post_search_refresh_work");
            OneTimeWorkRequest request = builder.build();
            // A unique name with REPLACE means a new submission cancels a refresh still pending or
            // running for an earlier query; two quick submits leave only the second one running.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("name_mub_post_search_refresh_work", ExistingWorkPolicy.REPLACE, request);

            // Logged only for queries that passed the length check.
            AppAnalytics.logSearch(fragment.requireContext(), query);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save search query
        outState.putString("search_query", query);

        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            // Save the scroll position
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Get search query
            query = savedInstanceState.getString("search_query", "");

            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // listState is null when no layout state was saved, as happens when there was no
                // layout manager at save time.
                recyclerView.getLayoutManager().onRestoreInstanceState(listState);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the list built for this view, so the source added by the next onViewCreated is
        // not joined by the old one.
        if (viewModel != null && pagedListSource != null)
            viewModel.results.removeSource(pagedListSource);
        pagedListSource = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Reset the session
        viewModel.resetSession();
        super.onDestroy();
    }
}
