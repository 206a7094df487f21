/*
 * Saves one history row for the player activity in the app database from the constructor's values,
 * stamping lastViewedAt with the current time when run.
 */
package app.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import app.repository.AppDataStore;

import model.HistoryEntry;

import java.util.Objects;

public final class SaveHistoryTask implements Runnable {

    public final BasePlayerActivity activity;
    public final String title;
    public final int status;
    public final long timestamp;
    public final String sourceKey;
    public final boolean hasSource;

    @Override
    public final void run() {
        Activity activity = this.activity;
        // Outside the try, so a null activity throws out of run; a null title at the next check
        // throws inside it and only skips the save.
        Objects.requireNonNull(activity);
        try {
            AppDataStore dataStore = ((MyApplication) activity.getApplicationContext()).getRepository();
            HistoryEntry entry = new HistoryEntry();
            Objects.requireNonNull(this.title);
            entry.title = this.title;
            entry.status = this.status;
            entry.timestamp = this.timestamp;
            entry.lastViewedAt = System.currentTimeMillis();
            // A non-empty sourceKey and hasSource are both needed to mark the row with sourceType
            // 1; otherwise sourceKey keeps its empty default and sourceType stays 0.
            if (!TextUtils.isEmpty(this.sourceKey) && this.hasSource) {
                entry.sourceKey = this.sourceKey;
                entry.sourceType = 1;
                // Reuse the stored key of an entry that already has this source
                HistoryEntry existing = ((AppDatabase) dataStore.database).historyDao().getByKalbeId(this.sourceKey);
                if (existing != null) {
                    // An existing row for the same key supplies its title, so repeated saves for
                    // one source keep the first stored title.
                    entry.title = existing.title;
                }
            }
            ((AppDatabase) dataStore.database).historyDao().insert(entry);
        } catch (Exception ignored) {
        }
    }

    public SaveHistoryTask(BasePlayerActivity basePlayerActivity, String str, int i, long j,
                       String str2, boolean z) {
        this.activity = basePlayerActivity;
        this.title = str;
        this.status = i;
        this.timestamp = j;
        this.sourceKey = str2;
        this.hasSource = z;
    }
}
