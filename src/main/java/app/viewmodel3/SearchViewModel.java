package app.viewmodel3;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.model4.TextEntity;
import app.repository.AppDataStore;
import app.viewmodel.DatabaseTaskRunnable;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.video.VideoPostSearchWorker;

import d1.y_2;

import java.util.HashMap;
import java.util.UUID;

import v1.p_2;

import w1.k_2;

public class SearchViewModel extends AndroidViewModel {

    /**
     * Read by SearchResultCallback, so set it before the results can reach their end.
     */
    public String searchQuery;
    public final p_2 workManager;
    public final BackgroundExecutors loader = new BackgroundExecutors();
    public final AppDataStore appContainer;
    public final MediatorLiveData<y_2<TextEntity>> pagedListLiveData;

    public SearchViewModel(Application application) {
        super(application);
        workManager = k_2.k(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        pagedListLiveData.k(null);
    }

    public void newSearchSession() {
        // A new random UUID for each session means the stored trigger always changes, even when
        // the query repeats.
        AppPreferences.setCancelWorkerTrigger(c.getApplicationContext(), UUID.randomUUID().toString());
        // Queued on the serial executor after the trigger has been written.
        loader.serialExecutor.execute(new DatabaseTaskRunnable(appContainer, 1));
    }

    public void loadMoreSearchResults(String query) {
        Context appContext = c.getApplicationContext();
        HashMap input = android.support.v4.media.session.b_2.k("search_query", query);

        androidx.work.b_2 data = android.support.v4.media.session.b_2.f(input, "is_load_more", Boolean.TRUE, input);

        v1.q.a_2 requestBuilder = new v1.k_2.a_2(VideoPostSearchWorker.class);
        requestBuilder.b.e = data;
        requestBuilder.c.add("post_search_load_more_work");

        v1.k_2 request = (v1.k_2) requestBuilder.b();
        // With KEEP, further calls are dropped while a load-more under this name is pending, even
        // one for a different query.
        k_2.k(appContext).b("name_post_search_load_more_work", v1.d_2.KEEP, request).c();
    }
}
