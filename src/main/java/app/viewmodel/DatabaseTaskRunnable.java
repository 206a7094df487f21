/*
 * Runs one of two database actions chosen by kind. Kind 0 calls clearVideoTable on the
 * AppDataStore, and any other value calls clear() on the cleanupDao of the store's database, cast
 * to AppDatabase.
 */
package app.viewmodel;

import app.repository.AppDataStore;

import com.landetec.app.db.AppDatabase;

public final class DatabaseTaskRunnable implements Runnable {
    public final int kind;
    public final AppDataStore container;

    public DatabaseTaskRunnable(AppDataStore container, int kind) {

        this.kind = kind;
        this.container = container;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0: {
                this.container.clearVideoTable();
                return;
            }
            default: {
                ((AppDatabase) this.container.database).cleanupDao().clear();
                return;
            }
        }
    }}
