/*
 * Pages one module's posts out of the database and starts background MubPostWorker jobs when the
 * list runs dry. loadPagedList wires a ModuleBoundaryCallback into the paged list, which calls
 * enqueueLoadMore when the last stored row is shown and refreshIfNeeded when the module has no
 * rows. Both enqueue methods share a per-module loading flag in AppPreferences: they set it before
 * enqueueing and do nothing while it is set. Each method reads module_id from the caller's Bundle,
 * and the enqueue methods also send its cat_id.
 */
package app.viewmodel2;

import androidx.paging.LivePagedListBuilder;
import androidx.lifecycle.LiveData;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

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
import app.entity.EntryRow;
import app.model.AppConfig;
import app.repository.AppDataStore;
import app.viewmodel.LiveDataObserver;


import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.mub.MubPostWorker;
import com.google.common.collect.s0;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class ModuleViewModel extends AndroidViewModel {
   public final BackgroundExecutors executors;
   public final AppDataStore repository;
   public final MediatorLiveData<PagedList<EntryRow>> results;
   public final WorkManager workManager;

   public ModuleViewModel(Application application) {
      super(application);
      this.executors = new BackgroundExecutors();
      this.workManager = WorkManagerImpl.getInstance(application.getApplicationContext());
      this.repository = ((MyApplication)application).getRepository();
      MediatorLiveData<PagedList<EntryRow>> liveData = new MediatorLiveData<>();
      this.results = liveData;
      // Observers see null until loadPagedList has been called and the first page is posted.
      liveData.setValue(null);
   }

   public void enqueueLoadMore(Bundle arguments) {
      Context context = this.getApplication().getApplicationContext();
      int moduleId = arguments.getInt("module_id");
      // The flag is set before the request is built, so a second end-of-list event for this module
      // enqueues nothing until the flag is cleared.
      if(!AppPreferences.isMubPageLoading(context, moduleId)) {
         AppPreferences.setMubPageLoading(context, moduleId, true);
         int workModuleId = arguments.getInt("module_id");
         HashMap map = new HashMap();
         map.put("module_id", workModuleId);
         map.put("cat_id", arguments.getString("cat_id"));
         Data data = android.support.v4.media.session.b_2.f(map, "is_load_more", Boolean.TRUE, map);
         // The tag carries the module id, so module 7 gives mub_load_more_work7 and one module's
         // work can be found by tag.
         OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MubPostWorker.class).setInputData(data).addTag("mub_load_more_work" + workModuleId).build();
         // With KEEP, a request is dropped if work under the same unique name is still pending or
         // running.
         WorkManagerImpl.getInstance(context).beginUniqueWork(android.support.v4.media.c_2.k("name_mub_load_more_work", workModuleId), ExistingWorkPolicy.KEEP, request).enqueue();
      }

   }

   public void loadPagedList(Bundle arguments) {
      // Page size example: no config gives 15, a postPerPage of 8 is raised to 15, and a
      // postPerPage of 20 stays 20 with an initial load hint of 60.
      AppConfig appConfig = s0.j(this.getApplication().getApplicationContext());
      int pageSize;
      if(appConfig == null) {
         pageSize = 15;
      } else {
         pageSize = appConfig.postPerPage;
         if(pageSize < 15) {
            pageSize = 15;
         }
      }

      if(pageSize >= 1) {
         int moduleId = arguments.getInt("module_id");
         DataSource.Factory factory = ((AppDatabase)this.repository.database).mubPostDao().getPostsByModuleFactory(moduleId);
         PagedList.Config pagedConfig = new PagedList.Config.Builder().setPageSize(pageSize).setPrefetchDistance(10).setEnablePlaceholders(true).setInitialLoadSizeHint(pageSize * 3).build();
         ModuleBoundaryCallback boundaryCallback = new ModuleBoundaryCallback(this, arguments);
         // live paged list over the database source
         Executor fetchExecutor = this.executors.serialExecutor;
         // The boundary callback holds this view model and these arguments, so both ends of the
         // list act on the same module.
         LiveData livePagedList = new LivePagedListBuilder(factory, pagedConfig).setBoundaryCallback(boundaryCallback).setFetchExecutor(fetchExecutor).build();
         MediatorLiveData<PagedList<EntryRow>> results = this.results;
         results.addSource(livePagedList, new LiveDataObserver(results, 1));
      } else {
         throw new IllegalArgumentException("Page size must be a positive number");
      }
   }

   public void refreshIfNeeded(Bundle arguments) {
      Context context = this.getApplication().getApplicationContext();
      int moduleId = arguments.getInt("module_id");
      AppConfig appConfig = s0.j(context);
      boolean shouldRefresh = false;
      boolean isBlogger;
      if(appConfig != null) {
         String url = appConfig.url;
         String blogId = appConfig.blogId;
         // Blogger mode needs both url and blogId non-blank after trimming; anything else counts
         // as page-number mode.
         if(!TextUtils.isEmpty(url.trim()) && !TextUtils.isEmpty(blogId.trim())) {
            isBlogger = true;
         } else {
            isBlogger = false;
         }
      } else {
         isBlogger = false;
      }

      String nextPageToken = AppPreferences.getBloggerMubNextPageToken(context, moduleId);
      int pageNumber = AppPreferences.getWpMubPageNumber(context, moduleId);
      // refresh only when paging is still at its first page
      if(isBlogger) {
         // Example: in Blogger mode any stored next-page token blocks the refresh; in page-number
         // mode, a page number of 2 or more does.
         shouldRefresh = TextUtils.isEmpty(nextPageToken);
      } else if(pageNumber == 1) {
         shouldRefresh = true;
      }

      // Both the loading flag and the first-page check must pass; the flag is shared with
      // enqueueLoadMore, so a load-more that has set it also holds back a refresh.
      if(!AppPreferences.isMubPageLoading(context, moduleId) && shouldRefresh) {
         AppPreferences.setMubPageLoading(context, moduleId, true);
         int workModuleId = arguments.getInt("module_id");
         HashMap map = new HashMap();
         map.put("module_id", workModuleId);
         map.put("cat_id", arguments.getString("cat_id"));
         Data data = android.support.v4.media.session.b_2.f(map, "is_load_more", Boolean.FALSE, map);
         OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MubPostWorker.class).setInputData(data).addTag("mub_post_refresh_work" + workModuleId).build();
         // This work is tagged separately from load-more work, and KEEP drops it if work under the
         // same unique name is still pending or running.
         WorkManagerImpl.getInstance(context).beginUniqueWork(android.support.v4.media.c_2.k("name_mub_refresh_work", workModuleId), ExistingWorkPolicy.KEEP, request).enqueue();
      }

   }
}
