package app.repository;

import android.content.Context;
import android.preference.PreferenceManager;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

/**
 * Type 0, the one the app runs, clears stored module versions and resets the database. The other
 * types reached only a library internal; they are kept in StartupTaskDroppedKinds.
 */
public final class StartupTask implements Runnable {

    public final int taskType;

    public final Context context;

    public StartupTask(Context context, int taskType) {
        this.taskType = taskType;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // The context must be the MyApplication instance. If the cast fails, the versions
                // are already cleared but the tables are not reset, and the exception is
                // swallowed.
                Context context = this.context;
                // Clears the stored module versions and resets the database
                try {
                    // Each line opens its own editor; apply writes asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("module_feeds_json_version", "").apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("module_video_json_version", "").apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("module_mub_json_version", "").apply();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("module_muv_json_version", "").apply();
                    AppDatabase.resetTables(context, (AppDatabase) ((MyApplication) context).getRepository().database);
                } catch (Exception ignored) {

                }
                break;
        }
    }
}
