package app.related;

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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.landetec.R;
import com.landetec.app.ui.activities.modules.mub.MubPostListRecentActivity;
import com.landetec.app.ui.activities.modules.mub.MubPostListSavedActivity;
import com.landetec.app.ui.activities.modules.mub.MubPostListSearchActivity;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;

import app.ads.AppPreferences;
import app.dispatch.ActionDispatcher;
import app.dispatch.CallbackDispatcher;
import app.entrydetail.CallbackHandler;
import app.entity.EntryRow;
import app.listeners.PrefChangeListener;
import app.listeners.ViewClickListener;
import app.ui.adapters2.PostGridAdapter;
import app.viewmodel2.ModuleViewModel;

/**
 * A Live TV tab of any module type but 1: the module's posts as a grid, paged from the database
 * and refreshed by MubPostWorker.
 */
public class DetailFragment extends Fragment implements PostGridAdapter.OnPostClickListener {

    public static final int DEFAULT_FLAG = 0;

    public static final int DEFAULT_INDEX = 0;

    public PostGridAdapter adapter;

    public RecyclerEmptyErrorView emptyErrorView;

    public RecyclerEmptyErrorView recyclerView;

    public SwipeRefreshLayout swipeRefresh;

    public ProgressBar progressBar;

    public View errorView;

    public ModuleViewModel viewModel;

    /** The post picked last; opened at once, or after the interstitial closes. */
    public Bundle selectedBundle;

    /** A post held for opening after the interstitial closes; the adapters hand over selectedBundle instead. */
    public EntryRow post;

    // Kind 5 scrolls to the top on a toolbar click and opens the picked post after an interstitial.
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefChangeListener(this, 5);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Live TV section's menu items reach the tab on screen (the pager hides the others' menus).
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_module_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyErrorView = recyclerView;
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        progressBar = view.findViewById(R.id.progress);
        errorView = view.findViewById(R.id.error_view);
        recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
        recyclerView.setErrorView(errorView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new PostGridAdapter(requireContext(), this);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        recyclerView.setAdapter(adapter);

        Bundle args = requireArguments();
        int moduleId = args.getInt("module_id");
        viewModel = new ViewModelProvider(this).get(ModuleViewModel.class);
        viewModel.loadPagedList(args);
        viewModel.results.observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 9));
        // Kind 4 shows the pull indicator while the refresh runs and the error view when it fails.
        viewModel.workManager.getWorkInfosByTagLiveData("mub_post_refresh_work" + moduleId)
                .observe(getViewLifecycleOwner(), new ActionDispatcher(this, 4));
        viewModel.workManager.getWorkInfosByTagLiveData("mub_load_more_work" + moduleId)
                .observe(getViewLifecycleOwner(), new CallbackHandler(this, 2));
        swipeRefresh.setOnRefreshListener(this::refreshModule);
        // Kind 4 calls reloadContent.
        view.findViewById(R.id.retry_btn).setOnClickListener(new ViewClickListener(this, 4));
        viewModel.refreshIfNeeded(args);
    }

    /** Asks the module's posts again, as the retry button does. */
    public void reloadContent() {
        viewModel.refreshIfNeeded(requireArguments());
    }

    /** The post shown at an adapter position, or null. */
    public EntryRow getPostAt(int position) {
        try {
            return adapter.differ.getItem(position);
        } catch (Exception e) {
            return null;
        }
    }

    /** The arguments a post screen reads. */
    public final Bundle postToBundle(EntryRow entity) {
        return PostBundles.toBundle(entity, entity.postId);
    }

    /** Opens a post: a player for videos, chosen by its flags and link, else the detail screen. */
    public void openPost(Bundle bundle) {
        if (bundle == null || !isAdded()) return;
        Intent intent = new Intent(requireContext(), PostBundles.mubScreenFor(bundle));
        intent.putExtra("i_bundle", bundle);
        startActivity(intent);
    }

    /** Starts the module's posts over from the first page, as a pull or the refresh item asks. */
    public void refreshModule() {
        int moduleId = requireArguments().getInt("module_id");
        AppPreferences.setBloggerMubNextPageToken(requireContext(), moduleId, "");
        AppPreferences.setWpMubPageNumber(requireContext(), moduleId, 1);
        viewModel.refreshIfNeeded(requireArguments());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            refreshModule();
            return true;
        }
        return PostBundles.openListScreen(this, item, MubPostListSearchActivity.class, MubPostListSavedActivity.class,
                MubPostListRecentActivity.class) || super.onOptionsItemSelected(item);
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
