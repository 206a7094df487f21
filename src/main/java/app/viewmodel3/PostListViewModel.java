package app.viewmodel3;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import app.ads.BackgroundExecutors;
import app.model4.TextEntityB;
import app.repository.AppDataStore;
import app.viewmodel.LiveDataObserver;

import bj.m0_2;
import bj.v_2;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import d1.i0_2;
import d1.y_2;

import java.util.concurrent.Executor;

import v1.p_2;

import w1.k_2;

/**
 * Exposes paged TextEntityB rows. pagedListLiveData holds null until loadPosts attaches a source.
 */
public class PostListViewModel extends AndroidViewModel {

    public final p_2 workManager;
    public final BackgroundExecutors loader = new BackgroundExecutors();
    public final AppDataStore appContainer;
    public final MediatorLiveData<y_2<TextEntityB>> pagedListLiveData;

    public PostListViewModel(Application application) {
        super(application);
        workManager = k_2.k(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        pagedListLiveData.k(null);
    }

    public void loadPosts() {
        d1.e.b_2 dataSourceFactory =
                ((AppDatabase) appContainer.store).textEntityBDao().getAllPaged();
        int numPerPage = 30;
        // With 30 per page, the derived arguments are 30 / 3 = 10 and 3 * 30 = 90.
        y_2.c_2 config = new y_2.c_2(
                numPerPage,
                numPerPage / 3,
                true,
                3 * numPerPage,
                Integer.MAX_VALUE);
        ra.e.f(dataSourceFactory, "dataSourceFactory");
        m0_2 scope = m0_2.a;
        a3.f_2.h(m.a_2.e);
        Executor fetchExecutor = loader.serialExecutor;
        ra.e.f(fetchExecutor, "fetchExecutor");
        v_2 fetchDispatcher = a3.f_2.h(fetchExecutor);
        ra.e.f(fetchDispatcher, "fetchDispatcher");
        i0_2 pagingSourceFactory = new i0_2<>(fetchDispatcher, new d1.f_2(fetchDispatcher, dataSourceFactory));
        d1.q livePagedList = new d1.q<>(scope, null, config, null, pagingSourceFactory, a3.f_2.h(m.a_2.d), fetchDispatcher);

        // Call this once. Each call builds a new paged source and adds it alongside any earlier
        // one, so both feed the same LiveData.
        pagedListLiveData.addSource(livePagedList, new LiveDataObserver(pagedListLiveData, 3));
    }
}
