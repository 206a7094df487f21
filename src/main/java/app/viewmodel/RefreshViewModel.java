/*
 * Holds a MediatorLiveData of paged TimedEntry results that starts at null. It also offers
 * refresh(), which writes a fresh random UUID string through
 * AppPreferences.setCancelWorkerTrigger. refresh() then queues a DatabaseTaskRunnable of kind 0,
 * which calls clearVideoTable, on the serialExecutor of this instance's own BackgroundExecutors.
 */
package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.PagedList;
import androidx.work.WorkManager;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.model3.TimedEntry;
import app.repository.AppDataStore;

import com.landetec.app.MyApplication;

import java.util.UUID;

public class RefreshViewModel extends AndroidViewModel {
    public final MediatorLiveData<PagedList<TimedEntry>> pagedResults;
    public final WorkManager repository;
    public final AppDataStore appContainer;
    public final BackgroundExecutors executors = new BackgroundExecutors();

    public RefreshViewModel(Application application) {
        super(application);
        this.repository = WorkManager.getInstance(application.getApplicationContext());
        this.appContainer = ((MyApplication) application).getRepository();
        this.pagedResults = new MediatorLiveData<>();
        pagedResults.setValue(null);
    }

    public void refresh() {
        // A random UUID makes the stored value differ on every call, so anything comparing it with
        // an earlier value sees a change each time.
        AppPreferences.setCancelWorkerTrigger(getApplication().getApplicationContext(), UUID.randomUUID().toString());
        executors.serialExecutor.execute(new DatabaseTaskRunnable(appContainer, 0));
    }
}
