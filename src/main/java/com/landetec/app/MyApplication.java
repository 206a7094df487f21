/*
 * Sets up the process once when it starts. It registers the foreground observer, creates the
 * background executors and queues a TaskRunner on their serial executor, then initializes the ad
 * SDKs and the push-notification SDK. It also hands out one shared AppDataStore built over
 * AppDatabase. getRepository passes the taskRunner field to the database lookup, and that field
 * stays null until onCreate assigns it.
 */
package com.landetec.app;

import android.app.Application;
import android.preference.PreferenceManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AudienceNetworkAds;
import com.landetec.app.db.AppDatabase;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.dispatch.TaskRunner;
import app.promo.AdsInitListener;
import app.repository.AppDataStore;

public class MyApplication
        extends Application {

    /**
     * Assigned in onCreate and read by getRepository for every database lookup.
     */
    public BackgroundExecutors taskRunner;
    public static final int DEFAULT_MODE = 0;

    /**
     * The database is looked up on every call, even after the repository exists. The outer null
     * test skips the lock once the instance is set. The inner test stops two threads that both saw
     * null from each building a repository.
     */
    public AppDataStore getRepository() {
        AppDatabase database = AppDatabase.getDatabase(this, taskRunner);
        // Lazily create the shared repository instance
        if (AppDataStore.instance == null) {
            synchronized (AppDataStore.class) {
                if (AppDataStore.instance == null) {
                    AppDataStore.instance = new AppDataStore(database);
                }
            }
        }
        return AppDataStore.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppLifecycleObserver appLifecycleObserver = new AppLifecycleObserver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);

        taskRunner = new BackgroundExecutors();
        // Queues a TaskRunner, given this application and the argument 1, so it runs on the
        // executor instead of the main thread.
        taskRunner.serialExecutor.execute(new TaskRunner(this, 1));
      
        // Audience Network is initialized only if it reports that it is not yet initialized, with
        // AdsInitListener receiving the result.
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(new AdsInitListener())
                    .initialize();
        }

        // AdMob is opt-in. The flag starts false and the default value is false, and an exception
        // while reading preferences is swallowed and leaves it false. So MobileAds.initialize runs
        // only when the stored value is true.
        boolean is_initialize_admob = false;
        try {
            is_initialize_admob = PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getBoolean(
                            "is_initialize_admob",
                            is_initialize_admob);
        } catch (Exception ignored) {
        }
        if (is_initialize_admob) {
            MobileAds.initialize(this);
        }

        // The app id comes from AppPreferences. With unsubscribe set to true, the device is
        // unsubscribed from pushes while notifications are turned off for the app.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(
                AppPreferences.getOneSignalAppId(this));
        OneSignal.setNotificationOpenedHandler(new OneSignalHandler());
        OneSignal.unsubscribeWhenNotificationsAreDisabled(
                true
        );
      
    }


    /**
     * The handler for a tap on a notification. Opening is left to the notification's own intent;
     * the handler does nothing more.
     */
    private class OneSignalHandler
            implements
            OneSignal.OSNotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
        }
    }

}
