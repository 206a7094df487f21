/*
 * Manages background post search. refreshSearch stores a new cancel trigger in preferences and
 * clears the headers table on the serial executor. loadMoreSearch enqueues MuvPostSearchWorker as
 * unique KEEP work for the next batch of a query, which SearchCallback supplies from the query
 * field.
 */
package app.news;

import android.app.Application;
import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.paging.PagedList;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.muv.MuvPostSearchWorker;


import app.repository.AppDataStore;
import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;


import v4.PostSearch;


import java.util.HashMap;
import java.util.UUID;

/**
 * The ViewModel works with the {@link AppDataStore} to get the data.
 */
public class SearchViewModel extends AndroidViewModel {

    public final AppDataStore appContainer;
    public final WorkManager workManager;
    /**
     * Current search text; SearchCallback passes it to loadMoreSearch, so it must be set before
     * the list reaches its end.
     */
    public String query;

    /**
     * Executor for background work.
     */
    public final BackgroundExecutors executors = new BackgroundExecutors();
    public final MediatorLiveData<PagedList<PostSearch>> pagedList;

    public SearchViewModel(Application application) {
        super(application);

        // Get the WorkManager instance
        workManager = WorkManager.getInstance(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedList = new MediatorLiveData<>();

        pagedList.setValue(null);
    }

    public void refreshSearch() {

        Context context = getApplication().getApplicationContext();

        /* Store a new cancel trigger, then clear the table in the background */
        AppPreferences.setCancelWorkerTrigger(context, UUID.randomUUID().toString());
        // ActionRunnable with id 0 clears the headers table. A new random UUID on each call means
        // the stored trigger always differs from the previous one.
        executors.serialExecutor.execute(
                new ActionRunnable(appContainer, 0));
    }

    public void loadMoreSearch(String searchQuery) {

        Context context = getApplication().getApplicationContext();
        Data inputData;

        // Add the input data to the worker request
        HashMap<String, Object> data = android.support.v4.media.session.b_2.k("search_query", searchQuery);
        // TRUE for "is_load_more" is passed together with the search query entry built on the line
        // above.
        inputData = android.support.v4.media.session.b_2.f(data, "is_load_more", Boolean.TRUE, data);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(MuvPostSearchWorker.class);
        requestBuilder.setInputData(inputData);
        requestBuilder.addTag("muv_post_search_load_more_work");
        OneTimeWorkRequest loadMoreRequest = requestBuilder.build();

        // KEEP with one fixed name means that while a search load-more is pending or running,
        // further calls are dropped, even for a different query.
        WorkManager
                .getInstance(context)
                .beginUniqueWork(
                        "name_muv_post_search_load_more_work",
                        ExistingWorkPolicy.KEEP,
                        loadMoreRequest
                )
                .enqueue();
    }

}
