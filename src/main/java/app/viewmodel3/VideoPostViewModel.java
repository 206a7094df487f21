package app.viewmodel3;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import app.ads.BackgroundExecutors;
import app.model4.TextEntityD;
import app.repository.AppDataStore;
import app.viewmodel2.LiveDataForwarder;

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
 * Uses the same paging setup as PostListViewModel, but for TextEntityD rows relayed through
 * LiveDataForwarder.
 */
public class VideoPostViewModel extends AndroidViewModel {

    public final p_2 workManager;
    public final BackgroundExecutors loader = new BackgroundExecutors();
    public final AppDataStore appContainer;
    public final MediatorLiveData<y_2<TextEntityD>> pagedListLiveData;

    public VideoPostViewModel(Application application) {
        super(application);
        workManager = k_2.k(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        pagedListLiveData.k(null);
    }

    public void loadPosts() {
        d1.e.b_2 dataSourceFactory =
                ((AppDatabase) appContainer.store).textEntityDDao().getAllPaged();

        int numPerPage = 30;
        // With 30 per page, the derived arguments are 30 / 3 = 10 and 3 * 30 = 90.
        y_2.c_2 config = new y_2.c_2(
                numPerPage,
                numPerPage / 3,
                true,
                3 * numPerPage,
                Integer.MAX_VALUE
        );
        ra.e.f(dataSourceFactory, "dataSourceFactory");
        m0_2 scope = m0_2.a;
        a3.f_2.h(m.a_2.e);
        Executor fetchExecutor = loader.serialExecutor;
        ra.e.f(fetchExecutor, "fetchExecutor");
        v_2 fetchDispatcher = a3.f_2.h(fetchExecutor);
        ra.e.f(fetchDispatcher, "fetchDispatcher");
        i0_2 pagingSourceFactory = new i0_2<>(fetchDispatcher, new d1.f_2(fetchDispatcher, dataSourceFactory));
        // No callback is passed, so reaching the end of the list queues no work.
        d1.q livePagedList = new d1.q<>(scope, null, config, null, pagingSourceFactory, a3.f_2.h(m.a_2.d), fetchDispatcher);

        // Call this once. Each call adds another paged source to the same LiveData.
        pagedListLiveData.addSource(livePagedList, new LiveDataForwarder(pagedListLiveData, 1));
    }
}
