package app.entrydetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import com.landetec.R;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.dispatch.BackgroundTaskRunner;
import app.dispatch.TaskRunner;
import app.feed.CategoryEntryAdapter;
import app.listeners.PrefChangeListener;
import app.viewmodel.FeedListViewModel;

import java.util.List;
import java.util.Objects;

/**
 * Compact list of the entries of one category, one feed or the bookmarks (position 2), paged from
 * the database; swiping down refreshes the category or feed from the network.
 */
public class CategoryFragment extends Fragment implements CategoryEntryAdapter.CategoryClickListener {

    public CategoryEntryAdapter adapter;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefresh;

    public FeedListViewModel viewModel;

    /**
     * The entry picked last; opened at once, or after the interstitial closes (PrefChangeListener
     * kind 4).
     */
    public Bundle entryBundle;

    // Kind 4 scrolls to the top on a toolbar click and opens entryBundle when an interstitial closes.
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefChangeListener(this, 4);

    /** A page for the given category/feed arguments. */
    public static CategoryFragment newInstance(Bundle args) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CategoryEntryAdapter(requireContext(), R.layout.list_item_entry, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(FeedListViewModel.class);
        viewModel.loadFeeds(requireArguments());
        viewModel.pagedFeeds.observe(getViewLifecycleOwner(), list -> adapter.differ.submitList(list));

        // The bookmarks are local only, so they have nothing to refresh.
        boolean isBookmarks = Objects.equals(requireArguments().getInt("position"), 2);
        swipeRefresh.setEnabled(!isBookmarks);
        swipeRefresh.setOnRefreshListener(this::refresh);
        if (!isBookmarks) {
            viewModel.searchFeeds(refreshTag()).observe(getViewLifecycleOwner(), this::onWorkInfos);
            if (savedInstanceState == null && requireArguments().getBoolean("is_refresh_category")) {
                refresh();
            }
        }
    }

    /** The tag of this page's refresh work, as FeedListViewModel adds it. */
    public final String refreshTag() {
        Bundle args = requireArguments();
        int feedId = args.getInt("feed_id", -1);
        if (!args.getBoolean("is_category") && feedId > 0) {
            return "tag_feed_refresh_work" + feedId;
        }
        return "tag_cat_feeds_refresh_work" + args.getInt("cat_id");
    }

    /** Queues the feed sync work of this category or feed. */
    public final void refresh() {
        Bundle args = requireArguments();
        int feedId = args.getInt("feed_id", -1);
        if (!args.getBoolean("is_category") && feedId > 0) {
            viewModel.enqueueFeedRefresh(feedId);
        } else {
            viewModel.enqueueCategoryRefresh(args.getInt("cat_id"), args.getBoolean("is_category"));
        }
    }

    /** Shows the spinner while the refresh work runs (TaskRunner kind 7) and hides it after (BackgroundTaskRunner kind 11). */
    public final void onWorkInfos(List<WorkInfo> workInfos) {
        if (workInfos == null || workInfos.isEmpty()) return;
        if (!workInfos.get(0).getState().isFinished()) {
            swipeRefresh.post(new TaskRunner(this, 7));
        } else {
            swipeRefresh.postDelayed(new BackgroundTaskRunner(this, 11), 250L);
        }
    }

    /** The adapter position of a row is the position of its entry: the list has no other rows. */
    public int getEntryPosition(int position) {
        return position;
    }

    /** Opens the entry: the pager of the list, or a single entry when remote config says so. */
    public void openEntry(Bundle bundle) {
        if (bundle == null || !isAdded()) return;
        Intent intent = new Intent(requireContext(), RemoteConfigs.isSingleEntryDetailLayout()
                ? EntryDetailActivity.class : EntryDetailsActivity.class);
        intent.putExtra("i_bundle", bundle);
        startActivity(intent);
    }

    /** Scrolls the list to the given row. */
    public void scrollToPosition(int position) {
        if (recyclerView != null) recyclerView.scrollToPosition(position);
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
