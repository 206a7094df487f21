package app.entrydetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.landetec.R;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.feed.NewsListAdapter;
import app.model3.CachedEntry;
import app.viewmodel.FeedListViewModel;

/**
 * The entry list of one category, feed or the bookmarks in the large or grid layout. An opened
 * entry returns through FragmentResultHandler, which scrolls back to the entry last seen.
 */
public class CategoryFragmentFactory extends Fragment implements NewsListAdapter.OnItemActionListener {

    public static final int DEFAULT_INDEX = 0;

    public NewsListAdapter adapter;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefresh;

    public FeedListViewModel viewModel;

    /** The entry picked last; opened at once, or after the interstitial closes. */
    public Bundle selectedEntryArgs;

    public final ActivityResultLauncher<Intent> entryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new FragmentResultHandler(this));

    // Kind 1 scrolls to the top on a toolbar click and opens the picked entry when an interstitial closes.
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this, 1);

    /** A page for the given category/feed arguments. */
    public static CategoryFragmentFactory newInstance(Bundle args) {
        CategoryFragmentFactory fragment = new CategoryFragmentFactory();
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
        boolean isGrid = "layout_type_grid".equals(AppPreferences.getEntryLayoutType(requireContext()));
        adapter = new NewsListAdapter(requireContext(), isGrid ? R.layout.list_item_entry_grid : R.layout.list_item_entry_large, this);
        recyclerView.setLayoutManager(isGrid ? new GridLayoutManager(requireContext(), 2) : new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(FeedListViewModel.class);
        viewModel.loadFeeds(requireArguments());
        viewModel.pagedFeeds.observe(getViewLifecycleOwner(), new FragmentResultHandler(this));

        // The large and grid lists are refreshed from the compact list's tabs and the workers;
        // swiping here reloads the same category or feed.
        swipeRefresh.setOnRefreshListener(() -> {
            Bundle args = requireArguments();
            int feedId = args.getInt("feed_id", -1);
            if (!args.getBoolean("is_category") && feedId > 0) {
                viewModel.enqueueFeedRefresh(feedId);
            } else {
                viewModel.enqueueCategoryRefresh(args.getInt("cat_id"), args.getBoolean("is_category"));
            }
            swipeRefresh.setRefreshing(false);
        });
    }

    /** The entry shown at an adapter position, or null. */
    public CachedEntry getEntryAt(int position) {
        try {
            return adapter.differ.getItem(position);
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the entry: the pager of the list, or a single entry when remote config says so. */
    public void openEntry(Bundle bundle) {
        if (bundle == null || !isAdded()) return;
        Intent intent = new Intent(requireContext(), RemoteConfigs.isSingleEntryDetailLayout()
                ? EntryDetailActivity.class : EntryDetailsActivity.class);
        intent.putExtra("i_bundle", bundle);
        entryLauncher.launch(intent);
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
