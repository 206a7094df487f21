/*
 * Exposes a paged, live list of MuvWatchEntity rows read from the recent-post table of the app
 * database. The constructor only prepares the executors, the WorkManager handle, the repository
 * and an empty results holder. The list exists once loadPagedList runs, after which each new
 * PagedList from the database reaches results through a relay.
 */
package app.viewmodel2;

import androidx.paging.LivePagedListBuilder;
import androidx.lifecycle.LiveData;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.ads.BackgroundExecutors;
import app.entity.MuvWatchEntity;
import app.repository.AppDataStore;
import app.viewmodel.LiveDataRelay;


import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import java.util.concurrent.Executor;

public class ArticleListViewModel extends AndroidViewModel {
   public final BackgroundExecutors executors;
   public final AppDataStore repository;
   public final MediatorLiveData<PagedList<MuvWatchEntity>> results;
   public final WorkManager workManager;

   public ArticleListViewModel(Application application) {
      super(application);
      this.executors = new BackgroundExecutors();
      this.workManager = WorkManagerImpl.getInstance(application.getApplicationContext());
      this.repository = ((MyApplication)application).getRepository();
      MediatorLiveData<PagedList<MuvWatchEntity>> liveData = new MediatorLiveData<>();
      this.results = liveData;
      // results starts as null, so observers see null until the first page arrives; setValue must
      // be called on the main thread.
      liveData.setValue(null);
   }

   public void loadPagedList() {
      DataSource.Factory factory = ((AppDatabase)this.repository.database).recentPostDao().createFactory();
      // Pages of 30 with an initial hint of 90 load three pages up front; with placeholders on,
      // positions not yet loaded appear as null items.
      PagedList.Config config = new PagedList.Config.Builder().setPageSize(30).setPrefetchDistance(10).setEnablePlaceholders(true).setInitialLoadSizeHint(90).build();
      // Database page loads use the serial executor, so they run one at a time in order.
      // live paged list over the database source
      Executor fetchExecutor = this.executors.serialExecutor;
      LiveData livePagedList = new LivePagedListBuilder(factory, config).setFetchExecutor(fetchExecutor).build();
      MediatorLiveData<PagedList<MuvWatchEntity>> results = this.results;
      // Each call builds a fresh LiveData and adds it as another source, so calling this twice
      // feeds two lists into results.
      results.addSource(livePagedList, new LiveDataRelay(results, 0));
   }
}
