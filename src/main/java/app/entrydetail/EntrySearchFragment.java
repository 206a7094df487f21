/*
 * Runs an entry search. A submitted query of two or more characters queues one unique
 * FeedSearchWorker job, which replaces any job still pending. Two observers follow the view's
 * lifecycle: CallbackDispatcher2 kind 2 watches that job's state by its tag, and
 * CallbackDispatcher kind 2 receives the paged rows. Those rows come from the group DAO in pages
 * of 20, fed into the view model's pagedResults through LiveDataRelay kind 0. That source is added
 * for each view and removed in onDestroyView.
 */
package app.entrydetail;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.landetec.R;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.feed.FeedSearchWorker;

import app.detail.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.feed.SimpleEntryAdapter;
import app.model3.TimedEntry;
import app.promo.AppAnalytics;
import app.viewmodel.LiveDataRelay;
import app.viewmodel.RefreshViewModel;

import org.jsoup.Jsoup;

/**
 * Entry search: a submitted query runs FeedSearchWorker; when it finishes, the stored entries that
 * match are copied into the search table (TaskRunnable kind 14), whose rows are paged here.
 */
public class EntrySearchFragment extends Fragment implements SimpleEntryAdapter.EntryClickListener {

    /**
     * Used twice: as the tag whose work state is observed in onViewCreated, and, prefixed with
     * "name_", as the unique work name.
     */
    public static final String TAG = "entry_search_work";

    public SimpleEntryAdapter adapter;

    public RecyclerView recyclerView;

    public ProgressBar progressBar;

    public SearchView searchView;

    public RefreshViewModel viewModel;

    /** The last submitted query. */
    public String query = "";

    /** The paged source this view added to the view model's results; removed with the view. */
    private LiveData pagedSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called, and the
        // search box lives only in that menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_search, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progress);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SimpleEntryAdapter(requireContext(), R.layout.list_item_entry, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(RefreshViewModel.class);
        // With placeholders enabled, the list knows its full size at once and rows not yet loaded
        // arrive as null items, which the adapter has to tolerate.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(true).build();
        // The view model outlives the view, so the source is kept in pagedSource; onDestroyView
        // can then detach exactly this one instead of piling up sources across view recreations.
        viewModel.pagedResults.addSource(pagedSource = new LivePagedListBuilder<>(
                ((AppDatabase) viewModel.appContainer.database).groupDao().pagedGroups(), config).build(),
                new LiveDataRelay(viewModel.pagedResults, 0));
        viewModel.pagedResults.observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 2));
        WorkManager.getInstance(requireContext()).getWorkInfosByTagLiveData(TAG)
                .observe(getViewLifecycleOwner(), new CallbackDispatcher2(this, 2));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_view, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search_view);
        if (item != null) {
            // Opens the search field at once instead of showing only the collapsed icon.
            item.expandActionView();
            searchView = (SearchView) item.getActionView();
            if (searchView != null) {
                searchView.setQueryHint(getString(R.string.search));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String text) {
                        // Trimming comes first, so "  a " becomes "a" and is then rejected as too
                        // short.
                        performSearch(text.trim());
                        searchView.clearFocus();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String text) {
                        // Returning true on each keystroke means typing alone never searches; only
                        // a submit does.
                        return true;
                    }
                });
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    /** Clears the last results and queues the search work for a query of two characters or more. */
    public void performSearch(String text) {
        // Blank or one-character input returns before query is changed, so "a" leaves the previous
        // search and its results in place, while "ab" goes through.
        if (TextUtils.isEmpty(text) || text.length() < 2) return;
        query = text;
        viewModel.refresh();
        Data inputData = new Data.Builder().putString("search_query", text).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FeedSearchWorker.class)
                .setInputData(inputData).addTag(TAG).build();
        // REPLACE cancels a search still running under this name, so only the latest query's job
        // reports under the tag.
        WorkManager.getInstance(requireContext()).enqueueUniqueWork("name_" + TAG, ExistingWorkPolicy.REPLACE, request);
        AppAnalytics.logSearch(requireContext(), text);
    }

    /** The plain text of an HTML fragment, or "" for null. */
    public String toPlainText(String html) {
        // Tags are dropped and whitespace is normalised, e.g. "<b>Hi</b>\n there" gives "Hi
        // there".
        return html == null ? "" : Jsoup.parse(html).text();
    }

    @Override
    public void onDestroyView() {
        // Both checks are needed because the view can be destroyed before onViewCreated has set
        // them.
        if (viewModel != null && pagedSource != null) {
            viewModel.pagedResults.removeSource(pagedSource);
            pagedSource = null;
        }
        super.onDestroyView();
    }
}
