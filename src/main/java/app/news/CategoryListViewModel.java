package app.news;

import android.app.Application;

import androidx.work.WorkManager;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;


import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;


import app.repository.AppDataStore;
import app.ads.BackgroundExecutors;
import app.viewmodel.LiveDataObserver;


import v4.SavedPost;


import java.util.concurrent.Executor;

/**
 * The ViewModel works with the {@link AppDataStore} to get the data.
 */
public class CategoryListViewModel extends AndroidViewModel {

    public final WorkManager workManager;
    public final AppDataStore appContainer;

    /**
     * Executor for fetching pages in the background.
     */
    public final BackgroundExecutors executors = new BackgroundExecutors();
    /**
     * Gets values only once loadPagedList has attached a source.
     */
    public final MediatorLiveData<PagedList<SavedPost>> pagedList;

    public CategoryListViewModel(Application application) {
        super(application);

        // Get the WorkManager instance
        workManager = WorkManager.getInstance(application.getApplicationContext());
        // The cast throws ClassCastException unless the Application is a MyApplication.
        appContainer = ((MyApplication) application).getRepository();
        pagedList = new MediatorLiveData<>();

        pagedList.setValue(null);
    }

    public void loadPagedList() {

        // Pages whatever getAllCategories returns; the initial hint of 90 is three pages of 30.
        DataSource.Factory postDataSourceFactory = ((AppDatabase) appContainer.database).savedPostDao().pagingSource(); // Actual working datasource
        // page size, prefetch distance, placeholders, initial load size hint, max size
        PagedList.Config pagedListConfig = new PagedList.Config.Builder().setPageSize(30).setPrefetchDistance(10).setEnablePlaceholders(true).setInitialLoadSizeHint(90).build();

        // paged list LiveData that fetches on the serial executor
        Executor fetchExecutor = executors.serialExecutor;
        // One dispatcher built from this executor serves both the paging source factory and the
        // list fetches.
        LiveData mPostsPagingLiveData = new LivePagedListBuilder(postDataSourceFactory, pagedListConfig).setFetchExecutor(fetchExecutor).build();

        MediatorLiveData<PagedList<SavedPost>> listPagedList = pagedList;
        // Each call attaches a new source, so calling loadPagedList twice leaves two sources
        // feeding pagedList.
        listPagedList.addSource(mPostsPagingLiveData, new LiveDataObserver(listPagedList, 2));
    }

}
