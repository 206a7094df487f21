/*
 * Exposes the textEntityD table's posts as a paged list. pagedListLiveData holds null until
 * loadPosts attaches a LivePagedListBuilder source relayed through a LiveDataForwarder.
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
import app.model4.TextEntityD;
import app.repository.AppDataStore;
import app.viewmodel2.LiveDataForwarder;


import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;


import java.util.concurrent.Executor;



public class VideoPostViewModel extends AndroidViewModel {

    public final WorkManager workManager;
    public final BackgroundExecutors loader = new BackgroundExecutors();
    public final AppDataStore appContainer;
    public final MediatorLiveData<PagedList<TextEntityD>> pagedListLiveData;

    public VideoPostViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        pagedListLiveData.setValue(null);
    }

    public void loadPosts() {
        DataSource.Factory dataSourceFactory =
                ((AppDatabase) appContainer.database).textEntityDDao().getPostsFactory();

        int numPerPage = 30;
        // Pages hold thirty items, with a prefetch distance of 10 (30 / 3), placeholders on and an
        // initial load of 90 items.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(numPerPage).setPrefetchDistance(numPerPage / 3).setEnablePlaceholders(true).setInitialLoadSizeHint(3 * numPerPage).build();
        Executor fetchExecutor = loader.serialExecutor;
        // With no boundary callback, reaching the end of the stored posts queues no fetch from
        // this class.
        LiveData livePagedList = new LivePagedListBuilder(dataSourceFactory, config).setFetchExecutor(fetchExecutor).build();

        // Each call adds one more source feeding the same MediatorLiveData.
        pagedListLiveData.addSource(livePagedList, new LiveDataForwarder(pagedListLiveData, 1));
    }
}
