/*
 * Holds the current search query and results, and enqueues MubPostSearchWorker jobs to fetch more
 * matches. resetSession starts a fresh search session by storing a new random cancel trigger in
 * AppPreferences and deleting every feed row on the serial executor. loadMoreResults is what
 * SearchBoundaryCallback calls, passing query, when the list's end is reached.
 */
package app.viewmodel2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.entity.FeedRow;
import app.repository.AppDataStore;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.mub.MubPostSearchWorker;

import java.util.HashMap;
import java.util.UUID;

public class SearchViewModel extends AndroidViewModel {
   public final BackgroundExecutors executors;
   public final AppDataStore repository;
   public final MediatorLiveData<PagedList<FeedRow>> results;
   public final WorkManager workManager;
   /**
    * Read by SearchBoundaryCallback at each end-of-list event; null until a caller assigns it.
    */
   public String query;

   public SearchViewModel(Application application) {
      super(application);
      this.executors = new BackgroundExecutors();
      this.workManager = WorkManagerImpl.getInstance(application.getApplicationContext());
      this.repository = ((MyApplication)application).getRepository();
      MediatorLiveData<PagedList<FeedRow>> liveData = new MediatorLiveData<>();
      this.results = liveData;
      liveData.setValue(null);
   }

   public void resetSession() {
      Context context = this.getApplication().getApplicationContext();
      // A random UUID gives a value that differs from any earlier one, so each reset stores a new
      // trigger.
      AppPreferences.setCancelWorkerTrigger(context, UUID.randomUUID().toString());
      this.executors.serialExecutor.execute(new CacheTask(this.repository, 1));
   }

   public void loadMoreResults(String query) {
      Context context = this.getApplication().getApplicationContext();
      HashMap map = android.support.v4.media.session.b_2.k("search_query", query);
      Data data = android.support.v4.media.session.b_2.f(map, "is_load_more", Boolean.TRUE, map);
      OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MubPostSearchWorker.class).setInputData(data).addTag("mub_post_search_load_more_work").build();
      // KEEP drops this request while an earlier search load-more is pending or running, so rapid
      // end-of-list events do not stack up.
      WorkManagerImpl.getInstance(context).beginUniqueWork("name_mub_post_search_load_more_work", ExistingWorkPolicy.KEEP, request).enqueue();
   }
}
