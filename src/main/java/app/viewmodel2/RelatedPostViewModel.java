/*
 * Pages the related posts of one post out of the database and enqueues MubPostRelatedWorker jobs
 * to fetch more of them or refresh them. The arguments field must be set before loadPagedList,
 * enqueueLoadMore or enqueueRefresh run, since each reads post_id from it and the enqueue methods
 * also read b_categories and b_tags. resetAndRefresh rewinds the related paging state in
 * AppPreferences and clears the channel table on the serial executor.
 */
package app.viewmodel2;

import androidx.paging.LivePagedListBuilder;
import androidx.lifecycle.LiveData;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.entity.RelatedPostEntity;
import app.model.AppConfig;
import app.repository.AppDataStore;


import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.mub.MubPostRelatedWorker;
import com.google.common.collect.s0;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class RelatedPostViewModel extends AndroidViewModel {
   /**
    * Caller-supplied Bundle that stays null until assigned; every method that reads it fails while
    * it is null.
    */
   public Bundle arguments;
   public final BackgroundExecutors executors;
   public final AppDataStore repository;
   public final MediatorLiveData<PagedList<RelatedPostEntity>> results;
   public final WorkManager workManager;

   public RelatedPostViewModel(Application application) {
      super(application);
      this.workManager = WorkManagerImpl.getInstance(application.getApplicationContext());
      this.executors = new BackgroundExecutors();
      this.repository = ((MyApplication)application).getRepository();
      MediatorLiveData<PagedList<RelatedPostEntity>> liveData = new MediatorLiveData<>();
      this.results = liveData;
      liveData.setValue(null);
   }

   /**
    * synchronized keeps two resets from interleaving their preference writes; the table clearing
    * is handed to the serial executor and may still be running after this returns.
    */
   public synchronized void resetAndRefresh() {
      Context context = this.getApplication().getApplicationContext();
      AppPreferences.setBloggerMubNextPageTokenRelated(context, "");
      AppPreferences.setWpMubPageNumberRelated(context, 1);
      this.executors.serialExecutor.execute(new CacheTask(this.repository, 0));
   }

   public void enqueueLoadMore() {
      Context context = this.getApplication().getApplicationContext();
      Bundle arguments = this.arguments;
      HashMap map = new HashMap();
      map.put("post_id", arguments.getString("post_id"));
      // Missing categories or tags are sent as empty strings rather than left out.
      map.put("is_post_categories", arguments.getString("b_categories", ""));
      map.put("is_post_tags", arguments.getString("b_tags", ""));
      Data data = android.support.v4.media.session.b_2.f(map, "is_load_more", Boolean.TRUE, map);
      OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MubPostRelatedWorker.class).setInputData(data).addTag("related_mub_post_load_more_work").build();
      // REPLACE cancels any pending or running work under this name and queues the new request, so
      // only the latest load-more survives.
      WorkManagerImpl.getInstance(context).beginUniqueWork("name_related_mub_post_load_more_work", ExistingWorkPolicy.REPLACE, request).enqueue();
   }

   public void loadPagedList() {
      AppConfig appConfig = s0.j(this.getApplication().getApplicationContext());
      int pageSize;
      if(appConfig == null) {
         pageSize = 10;
      } else {
         // Example: a relatedPerPage of 4 is raised to 10, and 12 stays 12, prefetching 12 ahead
         // with an initial load hint of 36.
         pageSize = appConfig.relatedPerPage;
         if(pageSize < 10) {
            pageSize = 10;
         }
      }

      if(pageSize >= 1) {
         String postId = this.arguments.getString("post_id");
         DataSource.Factory factory = ((AppDatabase)this.repository.database).relatedPostDao().getRelatedPostsFactory(postId);
         PagedList.Config pagedConfig = new PagedList.Config.Builder().setPageSize(pageSize).setPrefetchDistance(pageSize).setEnablePlaceholders(true).setInitialLoadSizeHint(pageSize * 3).build();
         // This callback ignores boundary events, so the list never enqueues work by itself;
         // fetching is left to the enqueue methods.
         ArticleBoundaryCallback boundaryCallback = new ArticleBoundaryCallback(this);
         // live paged list over the database source
         Executor fetchExecutor = this.executors.serialExecutor;
         LiveData livePagedList = new LivePagedListBuilder(factory, pagedConfig).setBoundaryCallback(boundaryCallback).setFetchExecutor(fetchExecutor).build();
         MediatorLiveData<PagedList<RelatedPostEntity>> results = this.results;
         // Kind 0 forwards each PagedList with postValue; each call adds one more source to
         // results.
         results.addSource(livePagedList, new LiveDataForwarder(results, 0));
      } else {
         throw new IllegalArgumentException("Page size must be a positive number");
      }
   }

   public void enqueueRefresh() {
      Context context = this.getApplication().getApplicationContext();
      Bundle arguments = this.arguments;
      HashMap map = new HashMap();
      map.put("post_id", arguments.getString("post_id"));
      map.put("is_post_categories", arguments.getString("b_categories", ""));
      map.put("is_post_tags", arguments.getString("b_tags", ""));
      Data data = android.support.v4.media.session.b_2.f(map, "is_load_more", Boolean.FALSE, map);
      OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MubPostRelatedWorker.class).setInputData(data).addTag("related_mub_post_refresh_work").build();
      // Refresh work has its own unique name, so replacing it never cancels a pending load-more,
      // and the reverse holds too.
      WorkManagerImpl.getInstance(context).beginUniqueWork("name_related_mub_post_refresh_work", ExistingWorkPolicy.REPLACE, request).enqueue();
   }
}
