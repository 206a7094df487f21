package app.news;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.muv.MuvPostSearchWorker;

import d1.y_2;

import app.repository.AppDataStore;
import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;

import v1.p_2;

import v4.PostSearch;

import w1.k_2;

import java.util.HashMap;
import java.util.UUID;

/**
 * The ViewModel works with the {@link AppDataStore} to get the data.
 */
public class SearchViewModel extends AndroidViewModel {

    public final AppDataStore appContainer;
    public final p_2 workManager;
    /**
     * Read by SearchCallback for load-more; nothing in this class assigns it.
     */
    public String query;

    /**
     * Executor for background work.
     */
    public final BackgroundExecutors executors = new BackgroundExecutors();
    public final MediatorLiveData<y_2<PostSearch>> pagedList;

    public SearchViewModel(Application application) {
        super(application);

        // Get the WorkManager instance
        workManager = k_2.k(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedList = new MediatorLiveData<>();

        pagedList.k(null);
    }

    public void refreshSearch() {

        Context context = c.getApplicationContext();

        /* Store a new cancel trigger, then clear the table in the background */
        AppPreferences.setCancelWorkerTrigger(context, UUID.randomUUID().toString());
        // The new trigger is stored before the clear is queued; id 0 makes the runnable clear the
        // headers table.
        executors.serialExecutor.execute(
                new ActionRunnable(appContainer, 0));
    }

    public void loadMoreSearch(String searchQuery) {

        Context context = c.getApplicationContext();
        Data inputData;

        // Add the input data to the worker request
        HashMap<String, Object> data = android.support.v4.media.session.b_2.k("search_query", searchQuery);
        inputData = android.support.v4.media.session.b_2.f(data, "is_load_more", Boolean.TRUE, data);

        v1.q.a_2 requestBuilder = new v1.k_2.a_2(MuvPostSearchWorker.class);
        requestBuilder.b.e = inputData;
        requestBuilder.c.add("muv_post_search_load_more_work");
        v1.k_2 loadMoreRequest = (v1.k_2) requestBuilder.b();

        // KEEP: while a load-more under this name is pending, further calls add nothing, so rapid
        // callbacks queue one request.
        k_2
                .k(context)
                .b(
                        "name_muv_post_search_load_more_work",
                        v1.d_2.KEEP,
                        loadMoreRequest
                )
                .c();
    }

}
