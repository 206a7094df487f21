package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.q;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.model3.TimedEntry;
import app.repository.AppDataStore;

import com.landetec.app.MyApplication;

import d1.y_2;

import java.util.UUID;

import v1.p_2;

import w1.k_2;

public class RefreshViewModel extends androidx.lifecycle.a_2 {
    public final q<y_2<TimedEntry>> pagedResults;
    public final p_2 repository;
    public final AppDataStore appContainer;
    public final BackgroundExecutors executors = new BackgroundExecutors();

    public RefreshViewModel(Application application) {
        super(application);
        this.repository = k_2.k(application.getApplicationContext());
        this.appContainer = ((MyApplication) application).getRepository();
        this.pagedResults = new q<>();
        // pagedResults holds null until a list is supplied, so observers must handle null.
        pagedResults.k(null);
    }

    /**
     * Each call stores a new random UUID as the cancel-worker trigger, so the stored value always
     * changes. The video table is then cleared on the serial executor, not on the caller's thread.
     */
    public void refresh() {
        AppPreferences.setCancelWorkerTrigger(c.getApplicationContext(), UUID.randomUUID().toString());
        executors.serialExecutor.execute(new DatabaseTaskRunnable(appContainer, 0));
    }
}
