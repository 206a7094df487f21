/*
 * Runnable that clears one table in the app data store when run: id 0 clears the headers table,
 * and any other id clears the playlist table.
 */
package app.news;

import app.repository.AppDataStore;

public final class ActionRunnable implements Runnable {
    public final int id;
    public final AppDataStore dataStore;

    public ActionRunnable(AppDataStore appDataStore, int i) {
        this.id = i;
        this.dataStore = appDataStore;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                this.dataStore.clearHeadersTable();
                return;
            default:
                this.dataStore.clearPlaylistTable();
                return;
        }
    }
}
