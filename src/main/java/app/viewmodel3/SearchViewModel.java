/*
 * Keeps the current search query and schedules VideoPostSearchWorker runs that load more results
 * for it. pagedListLiveData starts as null and gets no source in this class. newSearchSession
 * stores a fresh random UUID as the cancel-worker trigger and runs a DatabaseTaskRunnable with the
 * data store on the serial executor.
 */
package app.viewmodel3;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.paging.PagedList;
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


import java.util.HashMap;
import java.util.UUID;



public class SearchViewModel extends AndroidViewModel {

    /**
     * Set from outside the class; SearchResultCallback reads it each time the list end is reached.
     */
    public String searchQuery;
    public final WorkManager workManager;
    public final BackgroundExecutors loader = new BackgroundExecutors();
    public final AppDataStore appContainer;
    public final MediatorLiveData<PagedList<TextEntity>> pagedListLiveData;

    public SearchViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        pagedListLiveData.setValue(null);
    }

    public void newSearchSession() {
        // A new UUID on each call means every session writes a trigger value different from any
        // earlier one.
        AppPreferences.setCancelWorkerTrigger(getApplication().getApplicationContext(), UUID.randomUUID().toString());
        loader.serialExecutor.execute(new DatabaseTaskRunnable(appContainer, 1));
    }

    public void loadMoreSearchResults(String query) {
        Context appContext = getApplication().getApplicationContext();
        HashMap input = android.support.v4.media.session.b_2.k("search_query", query);

        Data data = android.support.v4.media.session.b_2.f(input, "is_load_more", Boolean.TRUE, input);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(VideoPostSearchWorker.class);
        requestBuilder.setInputData(data);
        requestBuilder.addTag("post_search_load_more_work");

        OneTimeWorkRequest request = requestBuilder.build();
        // The unique name does not include the query, and KEEP drops this request while a
        // load-more of that name is pending or running, even when it is for a different query.
        WorkManager.getInstance(appContext).beginUniqueWork("name_post_search_load_more_work", ExistingWorkPolicy.KEEP, request).enqueue();
    }
}
