/*
 * Shows a loading layout, writes default preference values on first run, and hands a StartupTask
 * with the activity to TaskRunnable2 on a one-shot background executor. StartupTask resets
 * per-launch state: the premium flag, the selected navigation item, two popup flags, banner
 * hiding, and the refreshed flag and list position of every stored feed and category. It then
 * queues a DispatchTask with the repository. The task holds the activity through a weak reference
 * and returns early when the activity is gone or finishing.
 */
package com.landetec.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.fragments.DispatchTask;
import app.model3.EntryState;
import app.model3.FeedSource;
import app.promo.TaskRunnable2;
import app.repository.AppDataStore;

import com.landetec.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartActivity
        extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Holds the activity weakly, so a pending background run does not stop a closed activity from
     * being collected.
     */
    public static class StartupTask {

        public final WeakReference<StartActivity> activityRef;

        public StartupTask(StartActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Any exception in the sequence is swallowed, which silently skips every step after it.
         * For example, if getRepository throws, no feed or category is reset and DispatchTask is
         * never queued.
         */
        public final void runStartupTasks() {
            try {
                StartActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing())
                    return;
                Context context = activity.getApplicationContext();
                // The cast needs the application object to be a MyApplication. Otherwise it throws
                // ClassCastException, which the catch below swallows.
                MyApplication app = (MyApplication) context;
                AppDataStore repository = app.getRepository();

                RemoteConfigs.fetchRemoteConfig(context);

                // Premium is forced back to false on every launch.
                AppPreferences.setHasPremium(
                        context,
                        false);

                AppPreferences.setNavigationSelectedItem(
                        context,
                        R.id.navigation_home);

                // Re-arms the app-rater and update popups on each launch. apply writes to disk
                // asynchronously.
                PreferenceManager.
                        getDefaultSharedPreferences(context)
                        .edit()
                        .putBoolean(
                                "is_popup_app_rater",
                                true)
                        .apply();

                PreferenceManager
                        .getDefaultSharedPreferences(context)
                        .edit()
                        .putBoolean(
                                "is_popup_app_new_update_dialog",
                                true)
                        .apply();

                AppPreferences
                        .getEntryLayoutType(context);

                AppPreferences.setTemporaryHideBanner(
                        context,
                        false);
              
                // A null or empty list skips the loop. For each feed, keyed by its id, the
                // refreshed flag is cleared and the saved list position is reset to 0, so feeds 3
                // and 7 each start unrefreshed at the top.
                List<FeedSource> feeds =
                        repository.getAllPlaylists();
                if (feeds != null &&
                        !feeds.isEmpty()) {
                    for (FeedSource feed : feeds) {
                        int feed_id = feed.id;
                        AppPreferences.setFeedRefreshed(
                                context,
                                feed_id,
                                false);

                        AppPreferences.setCurrentListPositionFeed(
                                context,
                                feed_id,
                                0);
                    }
                }

                List<EntryState> category =
                        repository.getAllSources();
                if (category != null &&
                        !category.isEmpty()) {
                    // Applies the same reset to categories, keyed by each entry's type. Entries
                    // that share a type write the same keys, so duplicates only repeat the write.
                    for (EntryState element : category) {
                        int type = element.type;

                        AppPreferences.setCategoryRefreshed(
                                context,
                                type,
                                false);

                        AppPreferences.setCurrentListPositionCat(
                                context,
                                type,
                                0);
                    }
                }

                Executor executor = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                // One DispatchTask with argument 1 is submitted. shutdown then lets it finish but
                // refuses new tasks, and the thread ends when the task is done.
                executor.execute(new DispatchTask(context, repository, 1));
                ((ExecutorService) executor).shutdown();

            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);

        // Apply the default preference values only once
        // The same name PreferenceManager.getDefaultSharedPreferences uses (its getter is private).
        String sharedPrefsName = getPackageName() + "_preferences";
        // The marker lives in its own preferences file, named like the key and separate from the
        // defaults file. It is written only after inflation returns, so defaults are applied once
        // per install.
        SharedPreferences sharedPrefs = getSharedPreferences(
                "_has_set_default_values",
                Context.MODE_PRIVATE);
        String key = "_has_set_default_values";
        if (!sharedPrefs.getBoolean(key, false)) {
            // Inflating the preference XML through a manager pointed at the default name and
            // private mode makes each preference write its default value into the file that
            // getDefaultSharedPreferences reads.
            androidx.preference.PreferenceManager manager =
                    new androidx.preference.PreferenceManager(this);
            manager.setSharedPreferencesName(sharedPrefsName);
            manager.setSharedPreferencesMode(Context.MODE_PRIVATE);
            int resId = R.xml.root_preferences;
            manager.inflateFromResource(this, resId, null);
            sharedPrefs
                    .edit()
                    .putBoolean(
                            key,
                            true)
                    .apply();
        }
      

        // The task is queued only when the weak reference still resolves to a live activity that
        // is not finishing. Any exception while queuing is swallowed.
        StartupTask startupTask = new StartupTask(this);
        try {
            StartActivity activity = startupTask.activityRef.get();
            if (activity != null &&
                    !activity.isFinishing()) {
                Executor executor = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                // TaskRunnable2 receives the task, the activity and 0. The shutdown right after
                // lets this single job run and then ends the thread.
                executor.execute(new TaskRunnable2(
                        startupTask,
                        activity,
                        0));
                ((ExecutorService) executor).shutdown();
            }
        } catch (Exception ignored) {
        }
    }

}
