package app.repository;

// Kinds of AppDataStore that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.
// The Bundle-backed half is OneSignal's key-value store (com.onesignal.h_2) merged into this class;
// the four clear...Table methods after it reach DAOs of another version of the app that the
// program's AppDatabase does not have, and nothing calls them.

import android.os.Bundle;

import com.onesignal.h_2;

import java.util.ArrayDeque;

/**
 * One class over three backing kinds. Every method casts database to the type it needs, so calling
 * a Bundle method on a database-backed store throws ClassCastException, and the reverse does too.
 */
final class AppDataStoreDroppedKinds implements h_2 {

    /**
     * Backing object: a Bundle, an ArrayDeque or the AppDatabase, depending on the constructor used.
     */
    public Object database;

    /**
     * 2 gives a Bundle. Any other value gives an ArrayDeque, which none of the methods here cast
     * to.
     */
    public AppDataStore(int i) {
        switch (i) {
            case 2: {
                this.database = new Bundle();
                break;
            }
            default:
                this.database = new ArrayDeque();
                break;
        }
    }

    /**
     * Returns the backing Bundle itself, so changes by the caller change this store.
     */
    @Override
    public Object j() {
        return (Bundle) database;
    }

    @Override
    public boolean getBoolean(String str, boolean z) {
        return ((Bundle) this.database).getBoolean(str, z);
    }

    @Override
    public boolean p(String str) {
        return ((Bundle) this.database).containsKey(str);
    }

    @Override
    public String getString(String str) {
        // Returns null when the key is missing.
        return ((Bundle) this.database).getString(str);
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so this never yields null. Use p to tell missing
     * from zero.
     */
    @Override
    public Integer l(String str) {
        return ((Bundle) this.database).getInt(str);
    }

    @Override
    public Long h(String str) {
        // Missing keys give 0L rather than null, as with l.
        return ((Bundle) this.database).getLong(str);
    }

    @Override
    public void d(String str, Long l) {
        ((Bundle) this.database).putLong(str, l);
    }

    @Override
    public void b(String str, String str2) {
        ((Bundle) this.database).putString(str, str2);
    }

    public void clearHistoryTable() {
        ((AppDatabase) database).historyDao().clear();
    }

    public void clearFavoriteTable() {
        ((AppDatabase) database).favoriteDao().clear();
    }

    public void clearScheduleTable() {
        ((AppDatabase) database).scheduleDao().clear();
    }

    public void clearEventTable() {
        ((AppDatabase) database).eventDao().clear();
    }
}
