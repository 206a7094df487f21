package app.viewmodel2;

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

import bj.m0_2;
import bj.v_2;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import java.util.concurrent.Executor;

/**
 * Pages recent posts from the database; results holds null until loadPagedList attaches a source.
 */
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
      liveData.setValue(null);
   }

   /**
    * Call once: each call adds a new source, and every source added keeps feeding results.
    */
   public void loadPagedList() {
      DataSource.Factory factory = ((AppDatabase)this.repository.store).postRecentDao().pagedPosts();
      // Pages of 30, prefetch distance 10, placeholders on, initial load 90 (three pages), no
      // maximum size.
      PagedList.Config config = new PagedList.Config(30, 10, true, 90, Integer.MAX_VALUE);
      m0_2 scope = m0_2.a;
      a3.f_2.h(m.a_2.e);
      // Database page loads use the serial executor, so they run one at a time in order.
      Executor fetchExecutor = this.executors.serialExecutor;
      v_2 fetchDispatcher = a3.f_2.h(fetchExecutor);
      d1.i0_2 sourceFactory = new d1.i0_2<>(fetchDispatcher, new d1.f_2(fetchDispatcher, factory));
      // live paged list over the database source
      d1.q livePagedList = new d1.q<>(scope, null, config, null, sourceFactory, a3.f_2.h(m.a_2.d), fetchDispatcher);
      MediatorLiveData<PagedList<MuvWatchEntity>> results = this.results;
      results.addSource(livePagedList, new LiveDataRelay(results, 0));
   }
}
