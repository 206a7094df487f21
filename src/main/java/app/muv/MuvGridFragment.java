/*
 * Shows one module's posts in a paged, auto-fitting grid backed by the local database, with
 * pull-to-refresh, load-more when the list comes to rest at its bottom, and opening of a post in a
 * detail screen or one of three player screens. onCreate takes the module arguments and
 * onCreateView builds the views and the adapter. onViewCreated then wires the grid, builds a
 * LivePagedListBuilder over the module's DAO query, feeds it into the view model's
 * MediatorLiveData, and observes that list and the refresh and load-more WorkManager tags. Refresh
 * and load-more do nothing until both moduleArgs and viewModel are set, and onDestroyView detaches
 * the paged source it added.
 */
package app.muv;



import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.landetec.R;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.modules.PostDetailActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerWebActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerYoutubeActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPostListRecentActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPostListSavedActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPostListSearchActivity;
import com.landetec.app.ui.view.AutoFitGridRecyclerView;
import com.google.common.collect.s0;


import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executor;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigs;
import app.config2.SiteConfig;
import app.dialogs.BaseFragment;
import app.dispatch.CallbackDispatcher2;
import app.detail.CallbackDispatcher;
import app.entrydetail.CallbackHandler;
import app.grid.PostGridAdapter;
import app.listeners.PreferenceChangeListener2;
import app.listeners.ViewClickListener;
import app.news.MuvPostViewModel;
import app.news.ModuleCallback;
import app.viewmodel.LiveDataRelay;
import app.viewmodel2.RemoveItemTask;

import v4.MuvPost;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.paging.PagedList;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.DataSource;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class MuvGridFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PostGridAdapter.PostGridListener {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set back to null by openPost once it has started the target activity.
     */
    public Bundle pendingBundle = null;
    /**
     * Holds the menu item chosen when an interstitial is shown instead of navigating at once;
     * navigateFromMenu sets it back to null after handling any item.
     */
    public MenuItem pendingMenuItem = null;

    public AutoFitGridRecyclerView gridView;
    public PostGridAdapter adapter;
    public ProgressBar loadMoreBar;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;
    public View errorView;

    public Bundle moduleArgs;
    public MuvPostViewModel viewModel;
    /**
     * The LiveData added as a source of viewModel.pagedList, kept so onDestroyView can remove
     * exactly that source; null while none is attached.
     */
    private LiveData<PagedList> pagedListSource;

    /**
     * Resets this module's paging position before refetching: the stored next-page token is
     * cleared, the page number goes back to 1, a RemoveItemTask is queued, and only then is
     * refreshMuv called.
     */
    public final void refreshModule() {
        if (viewModel != null && moduleArgs != null) {
            final int moduleId = moduleArgs.getInt("module_id");
            AppPreferences.setBloggerMuvNextPageToken(requireContext(), moduleId, "");
            AppPreferences.setWpMuvPageNumber(requireContext(), moduleId, 1);
            // This is the same serial executor the paged list uses as its fetch executor, so the
            // task runs in order with page loads rather than alongside them.
            viewModel.executors.serialExecutor.execute(new RemoveItemTask(viewModel, moduleId, 1));
            viewModel.refreshMuv(moduleArgs);
        }
    }

    /**
     * Kept in a field so the same instance is registered in onResume and unregistered in
     * onDestroyView; SharedPreferences holds its listeners only weakly.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new PreferenceChangeListener2(this, 8);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The adapter is created here but attached to the grid only in onViewCreated.
        View root = inflater.inflate(R.layout.fragment_muv_grid, parent, false);

        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout_muv);
        gridView = (AutoFitGridRecyclerView) root.findViewById(R.id.muv_grid);
        loadMoreBar = (ProgressBar) root.findViewById(R.id.loadMoreBar);

        emptyView = root.findViewById(R.id.empty_view);
        errorView = root.findViewById(R.id.error_view);
        Button btnRetry = (Button) root.findViewById(R.id.retry_btn);
        btnRetry.setOnClickListener(new ViewClickListener(this, 6));

        ImageView emptyIcon = (ImageView) root.findViewById(R.id.empty_icon);
        if (emptyIcon != null) emptyIcon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_muv_outline_96dp));

        swipeRefresh.setColorSchemeResources(AppUtils.getRefreshColorRes(requireContext(), true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getRefreshColorRes(requireContext(), false));
        swipeRefresh.setOnRefreshListener(this);

        adapter = new PostGridAdapter(requireContext(), this);
        // PREVENT makes RecyclerView hold back its own pending scroll restore; this class never
        // changes the policy and restores the layout manager state itself in onViewStateRestored.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (swipeRefresh != null) {
            // Posts a DeferredAction to run on the animation timeline after at least 250 ms;
            // skipped when the view was never created.
            swipeRefresh.postOnAnimationDelayed(new DeferredAction(this, 0), 250L);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PostGridAdapter currentAdapter = this.adapter;

        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.setAdapter(currentAdapter);
        gridView.setEmptyView(emptyView);
        gridView.setErrorView(errorView);
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward, so this fires only when the list has come to rest
                // and cannot scroll any further down.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean isRefreshing = swipeRefresh != null && swipeRefresh.isRefreshing();
                    // A visible loadMoreBar counts as a load-more already in progress, so a second
                    // request is not sent while one is running.
                    boolean isLoading = loadMoreBar != null && loadMoreBar.getVisibility() == View.VISIBLE;
                    if (!isRefreshing && !isLoading && recyclerView.getAdapter() != null) {
                        final int totalItems = recyclerView.getAdapter().getItemCount();
                        final SiteConfig siteCfg = s0.k(requireContext());
                        // Page size is the site config's postPerPage with a floor of 15, or 15
                        // when there is no config; with postPerPage 10 the threshold becomes 15,
                        // so 12 items never trigger load-more and 15 do.
                        int perPage = siteCfg != null ? siteCfg.postPerPage : 15;
                        if (perPage < 15) perPage = 15;

                        // Below one page no load-more is requested.
                        if (totalItems >= perPage) {
                            if (viewModel != null && moduleArgs != null) {
                                if (NetworkUtils.isNetworkAvailable(requireContext())) {
                                    viewModel.loadMoreMuv(moduleArgs);
                                } else {
                                    String errorMsg = getString(R.string.error_msg_not_network_connection);
                                    Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Scoped to this fragment, so the same view model instance is returned after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(MuvPostViewModel.class);

        // moduleArgs here can only come from getArguments in onCreate, because onViewStateRestored
        // runs after onViewCreated; the arguments must hold "module_id" for the DAO query below.
        final Bundle args = moduleArgs;
        final MuvPostViewModel viewModel = this.viewModel;

        Context ctx = viewModel.getApplication().getApplicationContext();
        final SiteConfig siteCfg = s0.k(ctx);
        int perPage = siteCfg != null ? siteCfg.postPerPage : 15;
        if (perPage < 15) perPage = 15;
        // Same floor of 15 as the scroll listener, so the load-more threshold and the paging page
        // size always agree.
        final int pageSize2 = perPage;
        if (pageSize2 < 1) throw new IllegalArgumentException("Page size must be a positive number");

        DataSource.Factory factory = ((AppDatabase) viewModel.appContainer.database).muvPostDao().getPostsByModuleFactory(args.getInt("module_id"));
        // With a page size of 15 the first load asks for 45 rows, the next page is fetched when 10
        // items remain, and placeholders keep the item count at the full known size.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(pageSize2).setPrefetchDistance(10).setEnablePlaceholders(true).setInitialLoadSizeHint(pageSize2 * 3).build();
        final Executor fetchExecutor = viewModel.executors.serialExecutor;
        // Receives the paging library's boundary events for this module, raised when the database
        // query has nothing left to load.
        ModuleCallback paginationModule = new ModuleCallback(viewModel, args);
        LiveData<PagedList> pagedListLiveData = new LivePagedListBuilder<>(factory, config).setBoundaryCallback(paginationModule).setFetchExecutor(fetchExecutor).build();
        MediatorLiveData<PagedList<MuvPost>> pagedList = viewModel.pagedList;
        Objects.requireNonNull(pagedList);
        // The mediator only forwards its sources while it has an active observer, which the
        // observe call below supplies; each view gets a new source, and onDestroyView removes it.
        pagedList.addSource(pagedListLiveData, new LiveDataRelay(pagedList, 2));
        pagedListSource = pagedListLiveData;

        // Tied to the view lifecycle so updates stop when the view is destroyed, even though the
        // fragment and its view model live on.
        this.viewModel.pagedList.observe(getViewLifecycleOwner(), new CallbackHandler(this, 4));

        int mId = this.moduleArgs.getInt("module_id");
        String refreshWorkName = android.support.v4.media.c_2.k("muv_post_refresh_work", mId);
        // Asks WorkManager to drop eligible finished work records before the two tag observers
        // below attach.
        this.viewModel.workManager.pruneWork();
        this.viewModel.workManager.getWorkInfosByTagLiveData(refreshWorkName)
                .observe(getViewLifecycleOwner(), new CallbackDispatcher(this, 9));
        // Load-more work is tagged by plain concatenation, so module 3 is watched under
        // "muv_load_more_work3".
        this.viewModel.workManager.getWorkInfosByTagLiveData("muv_load_more_work" + mId)
                .observe(getViewLifecycleOwner(), new CallbackDispatcher2(this, 10));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHasOptionsMenu(true);
        if (getArguments() != null) {
            // moduleArgs stays null when the fragment has no arguments, and onViewCreated needs
            // them.
            moduleArgs = getArguments();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save current instance state of recyclerView.
        outState.putBundle("key_bundle", this.moduleArgs);

        if (gridView != null && gridView.getLayoutManager() != null) {
            // The layout manager's own saved state carries the scroll position into
            // onViewStateRestored.
            outState.putParcelable("parcelable.recycler.layout", gridView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Replaces moduleArgs only after paging was already built in onViewCreated from the
            // arguments; a bundle without "key_bundle" sets it to null.
            moduleArgs = savedInstanceState.getBundle("key_bundle");

            if (gridView != null && gridView.getLayoutManager() != null) {
                Parcelable recyclerState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                // Restored by hand because the adapter's PREVENT policy stops RecyclerView from
                // doing it.
                gridView.getLayoutManager().onRestoreInstanceState(recyclerState);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A swipe gesture follows the same path as the refresh menu item.
        refreshModule();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences.registerPreferenceListener(requireContext(), prefsListener);
    }

    @Override
    public void onDestroyView() {
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener);
        // Removing the source stops the mediator from holding the destroyed view's paged list, so
        // the next onViewCreated can attach a fresh one.
        if (viewModel != null && pagedListSource != null) {
            viewModel.pagedList.removeSource(pagedListSource);
            pagedListSource = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_toggle_title) {
            Context context = requireContext();
            // Stores the opposite of the item's current checked state, so each tap flips the saved
            // title preference.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_show_muv_title", !item.isChecked()).apply();
            return true;
        } else if (item.getItemId() == R.id.menu_refresh) {
            refreshModule();
            return true;
        }

        // Any other item is remembered; when an interstitial is ready it is shown instead of
        // navigating, otherwise navigation runs at once and the base result is returned.
        pendingMenuItem = item;
        if (((MyMainActivity) requireActivity()).isInterstitialReady()) {
            ((MyMainActivity) requireActivity()).showInterstitial();
        } else {
            navigateFromMenu(pendingMenuItem);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Search, saved and recently watched open their list screens without a transition animation;
     * the request item sends an email instead, and unknown ids only clear pendingMenuItem.
     */
    public final void navigateFromMenu(MenuItem item) {
        Intent intent;
        if (item.getItemId() == R.id.action_search) {
            intent = new Intent();
            intent.setClass(requireContext(), MuvPostListSearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);

        } else if (item.getItemId() == R.id.action_favorite) {
            intent = new Intent();
            intent.setClass(requireContext(), MuvPostListSavedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);

        } else if (item.getItemId() == R.id.action_recent_watched) {
            intent = new Intent();
            intent.setClass(requireContext(), MuvPostListRecentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            requireActivity().startActivity(intent);

        } else if (item.getItemId() == R.id.menu_request) {
            String subject = String.format("%s \u2014 [%s]", getString(R.string.request), getString(R.string.title_muv));
            String regionName = AppUtils.getCountryCode(requireContext());
            if (!TextUtils.isEmpty(regionName)) {
                // A country code such as "US" adds " [us]" to the subject; Locale.US keeps
                // lowercasing independent of the device locale.
                subject = String.format("%s [%s]", subject, regionName.toLowerCase(Locale.US));
            }
            // The remote contact address; the menu item is only visible when this is non-empty.
            String sharedEmail = RemoteConfigs.getAppContactEmailMuv();
            AppUtils.sendEmail(requireActivity(), subject, null, sharedEmail);
        }

        pendingMenuItem = null;
    }

    /**
     * Copies every post field into a bundle; the int flags become booleans only when they equal 1,
     * so 0 or any other value gives false.
     */
    public final Bundle createPostArgs(MuvPost midia) {
        Bundle args = new Bundle();
        args.putString("post_id", midia.postId);
        args.putString("kalve_id", midia.kalbeId);
        args.putInt("module_id", midia.moduleId);
        args.putString("title", midia.title);
        args.putString("date", midia.date);
        args.putLong("date_millis", midia.dateMillis);
        args.putString("content", midia.content);
        args.putString("format", midia.format);
        args.putString("posta", midia.posta);
        args.putString("thumb", midia.thumb);
        args.putString("thumbFull", midia.thumbFull);
        args.putString("videoUrl", midia.videoUrl);
        args.putString("x_stream_data", midia.streamData);
        args.putString("b_url", midia.url);
        args.putString("b_categories", midia.categories);
        args.putString("b_tags", midia.tags);
        args.putString("b_badge1", midia.badge1);
        args.putString("b_badge2", midia.badge2);
        args.putString("b_badge3", midia.badge3);
        args.putBoolean("is_web", midia.isWeb == 1);
        args.putBoolean("is_iframe", midia.isIFrame == 1);
        args.putBoolean("is_kalbe", midia.isKalbe == 1);
        return args;
    }

    /**
     * Chooses the screen from the format: a "video" post (any case) that is web or iframe opens
     * the YouTube player when its URL is a YouTube one and the web player otherwise, any other
     * video opens the Exo player, and every other format opens the detail screen; "format" must be
     * present.
     */
    public final void openPost(Bundle args) {
        Class<?> clazz;
        String format = args.getString("format");
        if (format.equalsIgnoreCase("video")) {
            if (args.getBoolean("is_web") || args.getBoolean("is_iframe")) {
                if (AppUtils.isYoutubeUrl(args.getString("videoUrl"))) {
                    clazz = MuvPlayerYoutubeActivity.class;
                } else {
                    clazz = MuvPlayerWebActivity.class;
                }

            } else {
                clazz = MuvPlayerExoActivity.class;
            }
        } else {
            clazz = PostDetailActivity.class;
        }
        openActivity(util.IntentFactory.create("i_bundle", args), clazz, args);
        pendingBundle = null;
    }
}
