/*
 * Runs one of thirteen small jobs from a single Runnable. The constructor captures a target, a
 * payload and an integer kind, and run() casts target and payload to the types that kind expects
 * and acts on them. Several kinds rebuild UI state, such as tab pagers, a related-entries list or
 * a favorite icon, and first check that a weakly held fragment is still added and not being
 * removed. Kinds 5, 10 and 12 load data on the calling thread and then post an
 * app.detail.DispatchTask with the result to the UI thread. Kind 1 resets stored paging state and
 * clears cached content, and kind 2 records a watch-history row.
 */
package app.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.entrydetail.CategoryFragment;
import app.entrydetail.CategoryFragmentFactory;
import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntryPagerFragment;
import app.entrydetail.EntryTabsFragment;
import app.model3.CachedEntry;
import app.model3.EntryState;
import app.model3.FeedSource;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related.LiveTvFragment;
import app.related.PostDetailFragment;
import app.related2.PostFavoriteFragment;
import app.related2.VideoTabsFragment;
import app.muv.MuvTabsFragment;
import app.muv.TabTitleBinder;
import app.dialogs.EmptyFragment;
import app.detail.BaseActivity;
import app.detail.BasePlayerActivity;
import app.feed.RelatedEntryAdapter;
import app.model4.TextEntityD;
import app.ads.AppPreferences;
import app.promo.TaskRunnable;
import app.repository.AppDataStore;
import v4.SavedPost;
import app.entity.CacheEntry;
import app.entity.MuvWatchEntity;
import model.CategoryItem;
import model.RangedItem;
import model.SubModuleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one of several small tasks, chosen by {@code kind}, on the captured target and payload.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 through 12 are handled; any other value makes run()
     * return without doing anything, because the switch has no default.
     */
    public final int kind;
    /**
     * Their expected types depend on kind, for example a Context and an AppDataStore for kind 1. A
     * mismatch throws ClassCastException at the cast in run().
     */
    public final Object target, payload;

    /**
     * Stores the arguments unchanged. Nothing is checked until run() casts them for the chosen
     * kind.
     */
    public DispatchTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Used only by kinds 10 and 12. It carries the query result, or null, to the task they
        // post to the UI thread.
        List result;

        switch (kind) {
            // Kind 0 expects a String naming the fragment and a fragment strict-mode Violation. It
            // logs the violation with that name and then throws it, so the exception leaves run()
            // and reaches whatever thread executes this task.
            case 0:
                String str = (String) target;
                Violation violation = (Violation) payload;
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + str, violation);
                throw violation;
            // Kind 1 runs in three stages: global preference keys, then per-module keys for the
            // modules currently stored, then table and repository clears. One try covers all of
            // it, so the first exception skips every later step without any report.
            case 1: {
                Context context = (Context) target;
                AppDataStore dataStore = (AppDataStore) payload;
                try {
                    // Next-page markers are set to the empty string and page counters to 1, so the
                    // next load of each feed starts from its first page. The refreshed flags set
                    // to false below mark each feed as needing a reload.
                    AppPreferences.setLatestNextPage(context, "");
                    AppPreferences.setTrendingNextPage(context, "");
                    AppPreferences.setSearchNextPage(context, "");
                    AppPreferences.setFeedNextPage(context, "");
                    AppPreferences.setFeedPage(context, 1);
                    AppPreferences.setNewsNextPage(context, "");
                    AppPreferences.setNewsPage(context, 1);
                    AppPreferences.setVideosNextPage(context, "");
                    AppPreferences.setVideosPage(context, 1);
                    AppPreferences.setHighlightsNextPage(context, "");
                    AppPreferences.setHighlightsPage(context, 1);
                    AppPreferences.setMatchesNextPage(context, "");
                    AppPreferences.setMatchesPage(context, 1);
                    AppPreferences.setTransfersNextPage(context, "");
                    AppPreferences.setTransfersPage(context, 1);
                    AppPreferences.setLeaguesNextPage(context, "");
                    AppPreferences.setLeaguesPage(context, 1);
                    AppPreferences.setLatestRefreshed(context, false);
                    AppPreferences.setTrendingRefreshed(context, false);
                    AppPreferences.setFeedRefreshed(context, false);
                    AppPreferences.setNewsRefreshed(context, false);
                    AppPreferences.setVideosRefreshed(context, false);
                    // These three flags are written by key straight to the default shared
                    // preferences rather than through AppPreferences.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_recent_muv_kalbe_refreshed", false).apply();
                    AppPreferences.setMuvRefreshed(context, false);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_saved_muv_kalbe_refreshed", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_youtube_kinds_updated", false).apply();
                    AppPreferences.setYoutubeNextPageToken(context, "");
                    AppPreferences.setYoutubeRefreshed(context, false);

                    // Per-module keys are indexed by moduleId, so they can only be reset for
                    // modules still listed in these tables. Each lookup skips its loop when the
                    // list is null or empty.
                    List<SubModuleItem> muvModules = ((AppDatabase) dataStore.database).subModuleDao().getBySubModuleId("sub_module_video");
                    if (muvModules != null && (!muvModules.isEmpty())) {
                        for (final SubModuleItem item : muvModules) {
                            AppPreferences.setBloggerVideoNextPageToken(context, item.moduleId, "");
                            AppPreferences.setWpVideoPageNumber(context, item.moduleId, 1);
                            AppPreferences.setVideoModuleRefreshed(context, item.moduleId, false);
                        }
                    }

                    // YouTube submodules get their token cleared and their refreshed flag dropped,
                    // with no page counter to reset.
                    List<SubModuleItem> youtubeModules = ((AppDatabase) dataStore.database).subModuleDao().getBySubModuleId("sub_module_youtube");
                    if (youtubeModules != null && (!youtubeModules.isEmpty())) {
                        for (final SubModuleItem item : youtubeModules) {
                            AppPreferences.setYoutubeNextPageTokenForIndex(context, item.moduleId, "");
                            AppPreferences.setYoutubeModuleRefreshed(context, item.moduleId, false);
                        }
                    }

                    // Ranged modules get all three keys reset: next page to empty, page to 1 and
                    // refreshed to false.
                    List<RangedItem> rangedItems = ((AppDatabase) dataStore.database).rangedItemDao().getAll();
                    if (rangedItems != null && (!rangedItems.isEmpty())) {
                        for (final RangedItem item : rangedItems) {
                            AppPreferences.setRangedModuleNextPage(context, item.moduleId, "");
                            AppPreferences.setRangedModulePage(context, item.moduleId, 1);
                            AppPreferences.setRangedModuleRefreshed(context, item.moduleId, false);
                        }
                    }

                    // Category modules get the same three-key reset as ranged modules.
                    List<CategoryItem> categoryItems = ((AppDatabase) dataStore.database).categoryItemDao().getAll();
                    if (categoryItems != null && (!categoryItems.isEmpty())) {
                        for (final CategoryItem item : categoryItems) {
                            AppPreferences.setCategoryNextPage(context, item.moduleId, "");
                            AppPreferences.setCategoryPage(context, item.moduleId, 1);
                            AppPreferences.setCategoryRefreshed(context, item.moduleId, false);
                        }
                    }

                    // Only entries of the feed source stored under this fixed URL are deleted.
                    // When no such source exists the step is skipped and the entries of other
                    // sources stay.
                    FeedSource feedSource = ((AppDatabase) dataStore.database).feedSourceDao().findByUrl("https://deeplink.co2.fake");
                    if (feedSource != null) {
                        int sourceId = feedSource.id;
                        ((AppDatabase) dataStore.database).entryDao().deleteBySourceId(sourceId);
                    }

                    // From here, stored content is wiped through a mix of repository clear methods
                    // and DAO deleteAll calls, in this order. The module lists read above come
                    // from tables that this block does not delete directly.
                    dataStore.clearPosts();

                    ((AppDatabase) dataStore.database).videoPostDao().deleteAll();

                    dataStore.clearVideos();

                    ((AppDatabase) dataStore.database).videoDao().deleteAll();

                    ((AppDatabase) dataStore.database).youtubeKindDao().deleteAll();

                    ((AppDatabase) dataStore.database).muvPostDao().deleteAll();

                    dataStore.clearMuvHistory();

                    dataStore.clearMuvSaved();

                    ((AppDatabase) dataStore.database).rangedEntryDao().deleteAll();

                    dataStore.clearCategories();

                    ((AppDatabase) dataStore.database).categoryEntryDao().deleteAll();

                    dataStore.clearYoutube();

                    Executors.newSingleThreadExecutor();
                    // TaskRunnable with kind 0 goes to a three-thread pool. The shutdown() call
                    // right after stops the pool from taking more work but still lets that one
                    // task run to completion.
                    Executor workerExecutor = Executors.newFixedThreadPool(3);
                    Handler uiThreadHandler = new Handler(Looper.getMainLooper());
                    workerExecutor.execute(new TaskRunnable(context, 0));
                    ((ExecutorService) workerExecutor).shutdown();
                } catch (Exception e) {
                }
                break;
            }
            // Kind 2 turns a Bundle of post fields into a MuvWatchEntity, inserts it through the
            // watch DAO and then calls runInBackground() on the activity. The insert runs on
            // whichever thread runs this task.
            case 2: {
                BaseActivity baseActivity = (BaseActivity) target;
                Bundle bundle = (Bundle) payload;
                try {
                    MyApplication myApplication = (MyApplication) baseActivity.getApplicationContext();
                    AppDataStore dataStore = myApplication.getRepository();
                    // post_id and format are read with no default, so they stay null when absent.
                    // Every other string falls back to the empty string, and date_millis falls
                    // back to 0.
                    String postId = bundle.getString("post_id");

                    MuvWatchEntity muvWatchEntity = new MuvWatchEntity();
                    muvWatchEntity.postId = postId;
                    muvWatchEntity.title = bundle.getString("title", "");
                    muvWatchEntity.date = bundle.getString("date", "");
                    muvWatchEntity.dateMillis = bundle.getLong("date_millis");
                    muvWatchEntity.content = bundle.getString("content", "");
                    muvWatchEntity.format = bundle.getString("format");
                    muvWatchEntity.posta = bundle.getString("posta", "");
                    muvWatchEntity.thumb = bundle.getString("thumb", "");
                    muvWatchEntity.thumbFull = bundle.getString("thumbFull", "");
                    muvWatchEntity.videoUrl = bundle.getString("videoUrl", "");
                    muvWatchEntity.streamData = bundle.getString("x_stream_data", "");
                    muvWatchEntity.url = bundle.getString("b_url", "");
                    muvWatchEntity.categories = bundle.getString("b_categories", "");
                    muvWatchEntity.tags = bundle.getString("b_tags", "");
                    muvWatchEntity.badge1 = bundle.getString("b_badge1", "");
                    muvWatchEntity.badge2 = bundle.getString("b_badge2", "");
                    muvWatchEntity.badge3 = bundle.getString("b_badge3", "");
                    // Booleans are stored as integers, 1 for true and 0 for false. A missing key
                    // reads as false and becomes 0.
                    muvWatchEntity.isWeb = bundle.getBoolean("is_web") ? 1 : 0;
                    muvWatchEntity.isIFrame = bundle.getBoolean("is_iframe") ? 1 : 0;
                    // The timestamp records when this row is built, separate from the post's own
                    // date fields.
                    muvWatchEntity.timestamp = System.currentTimeMillis();

                    ((AppDatabase) dataStore.database).muvWatchDao().insertPost(muvWatchEntity);

                    // Reached only after the insert returns. If anything above throws, this call
                    // is skipped.
                    baseActivity.runInBackground();
                } catch (Exception e) {
                }
                break;
            }
            // Kind 3 passes the media item to the player activity's addSource with true as the
            // second argument. It has no try block, so failures propagate out of run().
            case 3:
                BasePlayerActivity basePlayerActivity = (BasePlayerActivity) target;
                MediaItem entry = (MediaItem) payload;
                basePlayerActivity.addSource(entry, true);
                break;
            // Kind 4 swaps the related-entries list of the fragment that the loader holds weakly.
            // A null or empty payload leaves the current list untouched.
            case 4:
                EntryDetailFragment.RelatedEntriesLoader loader = (EntryDetailFragment.RelatedEntriesLoader) target;
                List entries = (List) payload;
                if (entries != null && !entries.isEmpty()) {
                    try {
                        EntryDetailFragment fragment = loader.fragmentRef.get();
                        // The fragment may have been collected or detached since the load began.
                        // The adapter is updated only while the fragment is still added and not
                        // being removed.
                        if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                            RelatedEntryAdapter adapter = fragment.adapter;
                            List<CachedEntry> prevItems = adapter.items;
                            // The old list is emptied and detached before the new list is
                            // assigned. notifyDataSetChanged() then redraws every row, because no
                            // finer change is reported.
                            if (prevItems != null) {
                                prevItems.clear();
                                adapter.items = null;
                            }
                            RelatedEntryAdapter adapter1 = fragment.adapter;
                            adapter1.items = entries;
                            adapter1.notifyDataSetChanged();
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            // Kind 5 loads entry ids through the loader. It posts an app.detail.DispatchTask with
            // kind 6 to the UI thread only while the pager fragment is added and its activity is
            // not finishing.
            case 5:
                EntryPagerFragment.IdLoader idLoader = (EntryPagerFragment.IdLoader) target;
                EntryPagerFragment pagerFragment = (EntryPagerFragment) payload;
                try {
                    // loadEntryIds() runs on the calling thread. If it or the activity lookup
                    // throws, nothing is posted.
                    int[] ids = idLoader.loadEntryIds();
                    if (pagerFragment.isAdded() && !pagerFragment.requireActivity().isFinishing()) {
                        pagerFragment.requireActivity().runOnUiThread(new app.detail.DispatchTask(idLoader, ids, 6));
                    }
                } catch (Exception ignored) {
                }
                break;
            // Kind 6 builds the category tabs of EntryTabsFragment from a list of EntryState. An
            // empty list gives a single EmptyFragment page with a blank title. Otherwise a
            // remote-config flag chooses between one tab per state and a single tab.
            case 6:
                EntryTabsFragment.WeakFragmentHolder weakFragmentHolder = (EntryTabsFragment.WeakFragmentHolder) target;
                List states = (List) payload;
                try {
                    EntryTabsFragment tabsFragment = weakFragmentHolder.fragmentRef.get();
                    if (tabsFragment != null && tabsFragment.isAdded() && !tabsFragment.isRemoving() && states != null) {
                        Context context1 = tabsFragment.requireContext();
                        ArrayList list1 = new ArrayList();
                        EntryTabsFragment.TabPagerAdapter tabPagerAdapter = new EntryTabsFragment.TabPagerAdapter(tabsFragment);
                        if (states.isEmpty()) {
                            EmptyFragment fragment = new EmptyFragment();
                            tabPagerAdapter.fragments.add(fragment);
                            list1.add("");
                        } else {
                            // With is_show_feed_categories_tab_layout on, each state becomes a
                            // page. For three states the pages get is_category false, true, true,
                            // and only the first is retitled with title_all and marked
                            // is_refresh_category.
                            if (FirebaseRemoteConfig.getInstance().getBoolean("is_show_feed_categories_tab_layout")) {
                                int index = 0;
                                while (index < states.size()) {
                                    EntryState tabState = (EntryState) states.get(index);
                                    boolean isCategory = index > 0;
                                    String title = tabState.title;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("cat_id", tabState.type);
                                    bundle.putBoolean("is_category", isCategory);
                                    if (index == 0) {
                                        title = context1.getString(R.string.title_all);
                                        bundle.putBoolean("is_refresh_category", true);
                                    }
                                    bundle.putString("cat_title", title);
                                    String type = AppPreferences.getEntryLayoutType(context1);
                                    // The large and grid layout types use CategoryFragmentFactory.
                                    // Any other value, including null, uses CategoryFragment.
                                    Fragment fragment = (!"layout_type_large".equals(type) && !"layout_type_grid".equals(type)) ? CategoryFragment.newInstance(bundle) : CategoryFragmentFactory.newInstance(bundle);
                                    tabPagerAdapter.fragments.add(fragment);
                                    list1.add(title);
                                    ++index;
                                }
                            } else {
                                // With the flag off only the first state is used. Its page bundle
                                // carries the title_all string while the tab label shows the
                                // state's own title, so the two can differ.
                                EntryState tabState = (EntryState) states.get(0);
                                Bundle bundle = new Bundle();
                                bundle.putInt("cat_id", tabState.type);
                                bundle.putBoolean("is_category", false);
                                bundle.putBoolean("is_refresh_category", true);
                                bundle.putString("cat_title", context1.getString(R.string.title_all));
                                String type = AppPreferences.getEntryLayoutType(context1);
                                Fragment fragment = (!"layout_type_large".equals(type) && !"layout_type_grid".equals(type)) ? CategoryFragment.newInstance(bundle) : CategoryFragmentFactory.newInstance(bundle);
                                tabPagerAdapter.fragments.add(fragment);
                                list1.add(tabState.title);
                            }
                        }
                        // The adapter must be set before the mediator attaches, because
                        // TabLayoutMediator reads the ViewPager2 adapter when attach() is called.
                        tabsFragment.viewPager.setAdapter(tabPagerAdapter);
                        if (!list1.isEmpty()) {
                            new TabLayoutMediator(tabsFragment.tabLayout, tabsFragment.viewPager, new TabTitleBinder(list1, 0)).attach();
                        }
                        // 0 and 8 are View.VISIBLE and View.GONE. The tab strip shows only when
                        // there are at least two tabs, so a single page is shown without tabs.
                        if (tabsFragment.tabLayout.getTabCount() > 1) {
                            tabsFragment.tabLayout.setVisibility(0);
                        } else {
                            tabsFragment.tabLayout.setVisibility(8);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Kind 7 sets the favorite button of PostDetailFragment to a filled heart when a
            // CacheEntry was found and to an outline when the payload is null, tinted white in
            // both cases.
            case 7:
                PostDetailFragment.PostPreloadTask preloadTask = (PostDetailFragment.PostPreloadTask) target;
                CacheEntry cacheEntry = (CacheEntry) payload;
                try {
                    PostDetailFragment detailFragment = preloadTask.fragmentRef.get();
                    if (detailFragment != null && detailFragment.isAdded() && !detailFragment.isRemoving()) {
                        Drawable drawable;
                        if (cacheEntry != null) {
                            drawable = AppCompatResources.getDrawable(detailFragment.requireContext(), R.drawable.ic_favorite_24dp);
                        } else {
                            drawable = AppCompatResources.getDrawable(detailFragment.requireContext(), R.drawable.ic_favorite_outline_24dp);
                        }
                        // When getDrawable returns null, the button keeps its current image.
                        if (drawable != null) {
                            drawable.setTint(ContextCompat.getColor(detailFragment.requireContext(), android.R.color.white));
                            detailFragment.favoriteButton.setImageDrawable(drawable);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Kind 8 builds the LiveTvFragment pager from RangedItem modules, one page per item,
            // with module_id and cat_id in its arguments.
            case 8:
                LiveTvFragment.TabsRefTask tabsRefTask = (LiveTvFragment.TabsRefTask) target;
                List modules = (List) payload;
                try {
                    LiveTvFragment tvFragment = tabsRefTask.fragmentRef.get();
                    if (tvFragment != null && tvFragment.isAdded() && !tvFragment.isRemoving()) {
                        ArrayList list2 = new ArrayList();
                        LiveTvFragment.TabsPagerAdapter tabsPagerAdapter = new LiveTvFragment.TabsPagerAdapter(tvFragment);
                        if (modules != null && !modules.isEmpty()) {
                            Iterator it = modules.iterator();
                            while (it.hasNext()) {
                                RangedItem rangedItem = (RangedItem) it.next();
                                Bundle bundle = new Bundle();
                                bundle.putInt("module_id", rangedItem.moduleId);
                                bundle.putString("cat_id", rangedItem.catId);
                                // A channel flag of exactly 1 gives EntryFragment. Every other value gives
                                // DetailFragment.
                                Fragment fragment = rangedItem.channelFlag == 1 ? new EntryFragment() : new DetailFragment();
                                fragment.setArguments(bundle);
                                tabsPagerAdapter.fragments.add(fragment);

                                String title = rangedItem.title;
                                // A null or empty title becomes an empty tab label. A title equal
                                // to For You in any letter case is replaced by the localized
                                // title_for_you string, and all other titles pass through
                                // unchanged.
                                if (!TextUtils.isEmpty(title)) {
                                    if (title.equalsIgnoreCase("For You")) {
                                        title = tvFragment.getString(R.string.title_for_you);
                                    }
                                } else {
                                    title = "";
                                }
                                list2.add(title);
                            }
                        }
                        // When the adapter reports no items, as with a null or empty module list,
                        // a single EmptyFragment page with a blank title is added so the pager is
                        // not empty.
                        if (tabsPagerAdapter.getItemCount() == 0) {
                            EmptyFragment fragment = new EmptyFragment();
                            tabsPagerAdapter.fragments.add(fragment);
                            list2.add("");
                        }
                        tvFragment.viewPager.setAdapter(tabsPagerAdapter);
                        if (!list2.isEmpty()) {
                            new TabLayoutMediator(tvFragment.tabLayout, tvFragment.viewPager, new TabTitleBinder(list2, 1)).attach();
                        }
                        // As in kind 6, the tab strip is shown only for two or more tabs.
                        if (tvFragment.tabLayout.getTabCount() > 1) {
                            tvFragment.tabLayout.setVisibility(0);
                        } else {
                            tvFragment.tabLayout.setVisibility(8);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Kind 9 does the same favorite-icon update as kind 7 for the muv post detail
            // fragment. The icon is filled when a SavedPost was found and an outline when the
            // payload is null.
            case 9:
                app.muv.PostDetailFragment.PostLoader postLoader = (app.muv.PostDetailFragment.PostLoader) target;
                SavedPost post = (SavedPost) payload;
                try {
                    app.muv.PostDetailFragment detailFragment = postLoader.fragmentRef.get();
                    if (detailFragment != null && detailFragment.isAdded() && !detailFragment.isRemoving()) {
                        Drawable drawable;
                        if (post != null) {
                            drawable = AppCompatResources.getDrawable(detailFragment.requireContext(), R.drawable.ic_favorite_24dp);
                        } else {
                            drawable = AppCompatResources.getDrawable(detailFragment.requireContext(), R.drawable.ic_favorite_outline_24dp);
                        }
                        if (drawable != null) {
                            drawable.setTint(ContextCompat.getColor(detailFragment.requireContext(), android.R.color.white));
                            detailFragment.favoriteButton.setImageDrawable(drawable);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Kind 10 reads all category items for MuvTabsFragment and posts them as an
            // app.detail.DispatchTask with kind 7. Two fragment references are checked: the weakly
            // held one before the query and the payload one before posting.
            case 10:
                MuvTabsFragment.FragmentWeakRef fragmentWeakRef = (MuvTabsFragment.FragmentWeakRef) target;
                MuvTabsFragment tabsFragment = (MuvTabsFragment) payload;
                try {
                    MuvTabsFragment muvTabsFragment = fragmentWeakRef.fragmentRef.get();
                    if (muvTabsFragment != null && muvTabsFragment.isAdded() && !muvTabsFragment.isRemoving()) {
                        MyApplication myApplication = (MyApplication) muvTabsFragment.requireActivity().getApplicationContext();
                        AppDataStore dataStore = myApplication.getRepository();
                        // The query runs on whichever thread runs this task. If the weakly held
                        // fragment is gone or the query throws, result is null and that null is
                        // still posted.
                        result = ((AppDatabase) dataStore.database).categoryItemDao().getAll();
                    } else {
                        result = null;
                    }
                } catch (Exception ignored) {
                    result = null;
                }
                try {
                    // Posting is skipped when the payload fragment is detached or its activity is
                    // finishing, so the loaded list is dropped.
                    if (tabsFragment.isAdded() && !tabsFragment.requireActivity().isFinishing()) {
                        tabsFragment.requireActivity().runOnUiThread(new app.detail.DispatchTask(fragmentWeakRef, result, 7));
                    }
                } catch (Exception ignored) {
                }
                break;
            // Kind 11 does the same favorite-icon update for PostFavoriteFragment. The icon is
            // filled when a TextEntityD was found and an outline when the payload is null.
            case 11:
                PostFavoriteFragment.BackgroundTask backgroundTask = (PostFavoriteFragment.BackgroundTask) target;
                TextEntityD entityD = (TextEntityD) payload;
                try {
                    PostFavoriteFragment favoriteFragment = backgroundTask.fragmentRef.get();
                    if (favoriteFragment != null && favoriteFragment.isAdded() && !favoriteFragment.isRemoving()) {
                        Drawable drawable;
                        if (entityD != null) {
                            drawable = AppCompatResources.getDrawable(favoriteFragment.requireContext(), R.drawable.ic_favorite_24dp);
                        } else {
                            drawable = AppCompatResources.getDrawable(favoriteFragment.requireContext(), R.drawable.ic_favorite_outline_24dp);
                        }
                        if (drawable != null) {
                            drawable.setTint(ContextCompat.getColor(favoriteFragment.requireContext(), android.R.color.white));
                            favoriteFragment.favoriteButton.setImageDrawable(drawable);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            // Kind 12 mirrors kind 10 for VideoTabsFragment. It reads all submodules and posts
            // them, or null, as an app.detail.DispatchTask with kind 8.
            case 12:
                VideoTabsFragment.FragmentRef fragmentRef = (VideoTabsFragment.FragmentRef) target;
                VideoTabsFragment tabsFragment1 = (VideoTabsFragment) payload;
                try {
                    VideoTabsFragment videoTabsFragment = fragmentRef.ref.get();
                    if (videoTabsFragment != null && videoTabsFragment.isAdded() && !videoTabsFragment.isRemoving()) {
                        MyApplication myApplication = (MyApplication) videoTabsFragment.requireContext().getApplicationContext();
                        AppDataStore dataStore = myApplication.getRepository();
                        result = ((AppDatabase) dataStore.database).subModuleDao().getAll();
                    } else {
                        result = null;
                    }
                } catch (Exception ignored) {
                    result = null;
                }
                try {
                    // This uses the same guard as kind 10: nothing is posted once the fragment is
                    // detached or its activity is finishing.
                    if (tabsFragment1.isAdded() && !tabsFragment1.requireActivity().isFinishing()) {
                        tabsFragment1.requireActivity().runOnUiThread(new app.detail.DispatchTask(fragmentRef, result, 8));
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
