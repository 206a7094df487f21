/*
 * ViewModel behind a feed entry list. loadFeeds picks a paged query from its Bundle and routes the
 * resulting PagedList stream into pagedFeeds, replacing any earlier source. The enqueue methods
 * start FeedSyncWorker jobs through WorkManager, and searchFeeds looks up work by tag. Each
 * refresh gets a work name and a tag that end in its id, so passing that tag to searchFeeds lets a
 * caller watch one refresh.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkInfo;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.lifecycle.LiveData;

import app.ads.BackgroundExecutors;
import app.model3.CachedEntry;
import app.repository.AppDataStore;



import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.feed.FeedSyncWorker;


import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;


public class FeedListViewModel extends AndroidViewModel {
    public final MediatorLiveData<PagedList<CachedEntry>> pagedFeeds;
    public final WorkManager repository;
    public final AppDataStore appContainer;
    public final BackgroundExecutors executors = new BackgroundExecutors();
    private LiveData currentPagedSource;

    public FeedListViewModel(Application application) {
        super(application);
        this.repository = WorkManager.getInstance(application.getApplicationContext());
        this.appContainer = ((MyApplication) application).getRepository();
        this.pagedFeeds = new MediatorLiveData<>();
        // Observers see null until loadFeeds attaches a source.
        pagedFeeds.setValue(null);
    }

    /**
     * Query choice, where the first match wins: position 2 selects the third-tab query whatever
     * the other keys hold; otherwise is_category selects the category query for cat_id, which
     * reads as 0 if absent; otherwise a feed_id above 0 selects that feed; otherwise all entries.
     * Example: position 1, is_category false and feed_id 7 give pagedFeedEntries(7), while an
     * absent feed_id reads as -1 and falls through to pagedAllEntries().
     */
    public void loadFeeds(Bundle bundleInit) {
        int type = bundleInit.getInt("position");
        DataSource.Factory factory;
        int feedId = bundleInit.getInt("feed_id", -1);
        boolean isCat = bundleInit.getBoolean("is_category");
        if (Objects.equals(type, 2)) factory = ((AppDatabase) appContainer.database).entryDao().pagedThirdTabEntries();
        else if (isCat)
            factory = ((AppDatabase) appContainer.database).entryDao().pagedCategoryEntries(bundleInit.getInt("cat_id"));
        else if (feedId > 0) factory = ((AppDatabase) appContainer.database).entryDao().pagedFeedEntries(feedId);
        else factory = ((AppDatabase) appContainer.database).entryDao().pagedAllEntries();
        // Pages of 20 with a prefetch distance of 20 items. The first load asks for 60 items,
        // which is three pages, and placeholders let the list report its full size before every
        // page has arrived.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20).setPrefetchDistance(20).setEnablePlaceholders(true).setInitialLoadSizeHint(60).build();
        // Build the paged list live data with the background executor as fetch executor
        // Page fetches share the serial executor with other tasks queued on this instance, so they
        // run one at a time.
        Executor fetchExecutor = executors.serialExecutor;
        LiveData livePagedList = new LivePagedListBuilder(factory, config).setFetchExecutor(fetchExecutor).build();
        // The previous source is dropped first so that only the latest query writes to pagedFeeds;
        // otherwise updates from an older list could overwrite the current one.
        if (currentPagedSource != null) pagedFeeds.removeSource(currentPagedSource);
        currentPagedSource = livePagedList;
        // LiveDataRelay sets each emitted PagedList as the value of pagedFeeds.
        pagedFeeds.addSource(livePagedList, new LiveDataRelay(pagedFeeds, 0));
    }

    /**
     * REPLACE cancels pending or running work under the same unique name before enqueueing.
     * Repeated calls for id 5 therefore leave one job, named cat_feeds_refresh_work_name5 and
     * tagged tag_cat_feeds_refresh_work5. Category and feed refreshes use different name prefixes,
     * so the same id does not collide across the two.
     */
    public void enqueueCategoryRefresh(int id, boolean isCat) {
        Context context = getApplication().getApplicationContext();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("cat_id", id);
        hashMap.put("is_category", isCat);
        Data inputData = new Data.Builder().putAll(hashMap).build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FeedSyncWorker.class);
        builder.setInputData(inputData);
        OneTimeWorkRequest workRequest = builder.addTag("tag_cat_feeds_refresh_work" + id).build();
        WorkManager.getInstance(context).beginUniqueWork("cat_feeds_refresh_work_name" + id, ExistingWorkPolicy.REPLACE, workRequest).enqueue();
    }

    /**
     * Uses the same unique-work scheme as enqueueCategoryRefresh, but the worker receives only
     * feed_id, and the name and tag prefixes differ.
     */
    public void enqueueFeedRefresh(int id) {
        Context context = getApplication().getApplicationContext();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("feed_id", id);
        Data inputData = new Data.Builder().putAll(hashMap).build();
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FeedSyncWorker.class);
        builder.setInputData(inputData);
        OneTimeWorkRequest workRequest = builder.addTag("tag_feed_refresh_work" + id).build();
        WorkManager.getInstance(context).beginUniqueWork("feed_refresh_work_name" + id, ExistingWorkPolicy.REPLACE, workRequest).enqueue();
    }

    /**
     * The argument is looked up as a WorkManager tag, so it must be a full tag such as
     * tag_feed_refresh_work12. The LiveData updates as the matching work changes state.
     */
    public LiveData<List<WorkInfo>> searchFeeds(String title) {
        return repository.getWorkInfosByTagLiveData(title);
    }
}
