package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.q;
import androidx.work.b_2;

import app.ads.BackgroundExecutors;
import app.model3.CachedEntry;
import app.repository.AppDataStore;

import bj.m0_2;
import bj.v_2;

import a3.f_2;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.feed.FeedSyncWorker;

import d1.i0_2;
import d1.y_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import v1.o_2;
import v1.p_2;

import w1.k_2;

public class FeedListViewModel extends androidx.lifecycle.a_2 {
    public final q<y_2<CachedEntry>> pagedFeeds;
    public final p_2 repository;
    public final AppDataStore appContainer;
    public final BackgroundExecutors executors = new BackgroundExecutors();

    public FeedListViewModel(Application application) {
        super(application);
        this.repository = k_2.k(application.getApplicationContext());
        this.appContainer = ((MyApplication) application).getRepository();
        this.pagedFeeds = new q<>();
        pagedFeeds.k(null);
    }

    /**
     * Source priority is position 2 first, then is_category, then feed_id > 0, else all entries. A
     * missing feed_id reads as -1 and a missing cat_id reads as 0.
     */
    public void loadFeeds(Bundle bundleInit) {
        int type = bundleInit.getInt("position");
        d1.e.b_2 factory;
        int feedId = bundleInit.getInt("feed_id", -1);
        boolean isCat = bundleInit.getBoolean("is_category");
        if (Objects.equals(type, 2)) factory = ((AppDatabase) appContainer.store).entryDao().pagedThirdTabEntries();
        else if (isCat)
            factory = ((AppDatabase) appContainer.store).entryDao().pagedCategoryEntries(bundleInit.getInt("cat_id"));
        else if (feedId > 0) factory = ((AppDatabase) appContainer.store).entryDao().pagedFeedEntries(feedId);
        else factory = ((AppDatabase) appContainer.store).entryDao().pagedAllEntries();
        y_2.c_2 config = new y_2.c_2(20, 20, true, 60, Integer.MAX_VALUE);
        // Build the paged list live data with the background executor as fetch dispatcher
        m0_2 scope = m0_2.a;
        f_2.h(m.a_2.e);
        // Page fetches share the serial executor with other tasks queued on this instance, so they
        // run one at a time.
        Executor fetchExecutor = executors.serialExecutor;
        v_2 fetchDispatcher = f_2.h(fetchExecutor);
        i0_2 pagingSourceFactory = new i0_2<>(fetchDispatcher, new d1.f_2(fetchDispatcher, factory));
        d1.q livePagedList = new d1.q<>(scope, null, config, null, pagingSourceFactory, f_2.h(m.a_2.d),
                fetchDispatcher);
        // Each call adds livePagedList as a source, and the relay copies every list it emits into
        // pagedFeeds.
        pagedFeeds.l(livePagedList, new LiveDataRelay(pagedFeeds, 0));
    }

    /**
     * The tag and unique work name both include the id, so each category or feed queues
     * separately. A repeat for the same id uses REPLACE. The category and feed prefixes differ, so
     * equal ids of the two kinds never collide.
     */
    public void enqueueCategoryRefresh(int id, boolean isCat) {
        Context context = c.getApplicationContext();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("cat_id", id);
        hashMap.put("is_category", isCat);
        b_2 inputData = new b_2(hashMap);
        b_2.e(inputData);
        v1.q.a_2 builder = new v1.k_2.a_2(FeedSyncWorker.class);
        builder.b.e = inputData;
        v1.k_2 workRequest = (v1.k_2) ((v1.k_2.a_2) builder.a("tag_cat_feeds_refresh_work" + id)).b();
        k_2.k(context).b("cat_feeds_refresh_work_name" + id, v1.d_2.REPLACE, workRequest).c();
    }

    /**
     * Same scheme as enqueueCategoryRefresh, but keyed only by feed_id, with feed-specific tag and
     * name prefixes.
     */
    public void enqueueFeedRefresh(int id) {
        Context context = c.getApplicationContext();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("feed_id", id);
        b_2 inputData = new b_2(hashMap);
        b_2.e(inputData);
        v1.q.a_2 builder = new v1.k_2.a_2(FeedSyncWorker.class);
        builder.b.e = inputData;
        v1.k_2 workRequest = (v1.k_2) ((v1.k_2.a_2) builder.a("tag_feed_refresh_work" + id)).b();
        k_2.k(context).b("feed_refresh_work_name" + id, v1.d_2.REPLACE, workRequest).c();
    }

    public LiveData<List<o_2>> searchFeeds(String title) {
        return repository.h(title);
    }
}
