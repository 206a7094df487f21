/*
 * Exposes the rows of the textEntityB table as a paged list through pagedListLiveData, which holds
 * null until loadPosts attaches a LivePagedListBuilder source.
 */
package app.viewmodel3;

import androidx.work.WorkManager;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import app.ads.BackgroundExecutors;
import app.model4.TextEntityB;
import app.repository.AppDataStore;
import app.viewmodel.LiveDataObserver;


import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;


import java.util.concurrent.Executor;



public class PostListViewModel extends AndroidViewModel {

    public final WorkManager workManager;
    public final BackgroundExecutors loader = new BackgroundExecutors();
    public final AppDataStore appContainer;
    public final MediatorLiveData<PagedList<TextEntityB>> pagedListLiveData;

    public PostListViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        pagedListLiveData.setValue(null);
    }

    public void loadPosts() {
        DataSource.Factory dataSourceFactory =
                ((AppDatabase) appContainer.database).textEntityBDao().getPagingFactory();
        int numPerPage = 30;
        // Pages hold 30 items and are prefetched 10 items (30 / 3) before the end, with
        // placeholders on and a first load of 90 items.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(numPerPage).setPrefetchDistance(numPerPage / 3).setEnablePlaceholders(true).setInitialLoadSizeHint(3 * numPerPage).build();
        Executor fetchExecutor = loader.serialExecutor;
        // No boundary callback is set, so reaching the end of the table starts no fetch from this
        // class.
        LiveData livePagedList = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(fetchExecutor).build();

        // Each call builds a new paged LiveData and adds it as one more source feeding the same
        // MediatorLiveData.
        pagedListLiveData.addSource(livePagedList, new LiveDataObserver(pagedListLiveData, 3));
    }
}
