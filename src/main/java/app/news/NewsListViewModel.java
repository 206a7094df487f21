package app.news;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import bj.m0_2;
import bj.v_2;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import d1.i0_2;
import d1.y_2;

import app.repository.AppDataStore;
import app.ads.BackgroundExecutors;
import app.viewmodel.LiveDataObserver;

import v1.p_2;

import v4.MuvPost2;

import w1.k_2;

import java.util.concurrent.Executor;

/**
 * The ViewModel works with the {@link AppDataStore} to get the data.
 */
public class NewsListViewModel extends AndroidViewModel {

    public final p_2 workManager;
    public final AppDataStore appContainer;

    /**
     * Executor for fetching pages in the background.
     */
    public final BackgroundExecutors executors = new BackgroundExecutors();
    /**
     * Gets values only once loadPagedList has attached a source.
     */
    public final MediatorLiveData<y_2<MuvPost2>> pagedList;

    public NewsListViewModel(Application application) {
        super(application);

        // Get the WorkManager instance
        workManager = k_2.k(application.getApplicationContext());
        // The cast throws ClassCastException unless the Application is a MyApplication.
        appContainer = ((MyApplication) application).getRepository();
        pagedList = new MediatorLiveData<>();

        pagedList.k(null);
    }

    public void loadPagedList() {

        // Reads the headers table; the initial load hint of 90 is three pages of 30.
        d1.e.b_2 postDataSourceFactory = ((AppDatabase) appContainer.database).headerDao().getAllHeaders(); // Actual working datasource
        // page size, prefetch distance, placeholders, initial load size hint, max size
        y_2.c_2 pagedListConfig = new y_2.c_2(30, 10, true, 90, Integer.MAX_VALUE);

        // paged list LiveData that fetches on the serial executor
        m0_2 coroutineScope = m0_2.a;
        a3.f_2.h(m.a_2.e);
        Executor fetchExecutor = executors.serialExecutor;
        // One dispatcher built from this executor serves both the paging source factory and the
        // list fetches.
        v_2 fetchDispatcher = a3.f_2.h(fetchExecutor);
        i0_2 pagingSourceFactory = new i0_2<>(fetchDispatcher, new d1.f_2(fetchDispatcher, postDataSourceFactory));
        d1.q mPostsPagingLiveData = new d1.q<>(
                coroutineScope,
                null,
                pagedListConfig,
                null,
                pagingSourceFactory,
                a3.f_2.h(m.a_2.d),
                fetchDispatcher
        );

        MediatorLiveData<y_2<MuvPost2>> listPagedList = pagedList;
        // Each call attaches a new source, so calling loadPagedList twice leaves two sources
        // feeding pagedList.
        listPagedList.addSource(mPostsPagingLiveData, new LiveDataObserver(listPagedList, 2));
    }
}
