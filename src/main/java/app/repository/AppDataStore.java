package app.repository;

import android.os.Bundle;

import com.landetec.app.db.AppDatabase;
import com.onesignal.h_2;

import header.SavedPost;
import app.model3.CachedEntry;
import subtitle.TextEntity;
import video.CacheEntry;

import java.util.ArrayDeque;
import java.util.List;

/**
 * One class over three backing kinds. Every method casts database to the type it needs, so calling
 * a Bundle method on a database-backed store throws ClassCastException, and the reverse does too.
 */
public class AppDataStore implements h_2 {

    public static AppDataStore instance;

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

    public AppDataStore(AppDatabase appDatabase) {

        this.database=appDatabase;
    }

    /**
     * Returns the backing Bundle itself, so changes by the caller change this store.
     */
    @Override
    public Object j() {
        return (Bundle) database;
    }

    public List getAllSources() {
        return ((AppDatabase) database).sourceDao().getAll();
    }

    /**
     * Insert and replace go to the same stream table, keyed by i.
     */
    public void insertStreams(int i, List list) {
        ((AppDatabase) database).streamDao().insertAll(i, list);
    }

    public void replaceStreams(int i, List list) {
        ((AppDatabase) database).streamDao().replaceAll(i, list);
    }

    @Override
    public boolean getBoolean(String str, boolean z) {
        return ((Bundle) this.database).getBoolean(str, z);
    }

    public List getAllPlaylists() {
        return ((AppDatabase) database).playlistDao().getAll();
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

    public CachedEntry getStreamByKey(String str) {
        return ((AppDatabase) database).streamDao().getByKey(str);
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

    public void clearChannelTable() {
        ((AppDatabase) database).channelDao().clear();
    }

    public void clearEpgTable() {
        ((AppDatabase) this.database).epgDao().clear();
    }

    @Override
    public void d(String str, Long l) {
        ((Bundle) this.database).putLong(str, l);
    }

    /**
     * Returns one SavedPost looked up by key, not a list.
     */
    public SavedPost getAllHeaders(String str) {
        return ((AppDatabase) database).headerDao().getByKey(str);
    }

    public SavedPost getHeaderByName(String str) {
        return ((AppDatabase) database).headerDao().getByName(str);
    }

    public TextEntity getSubtitleByKey(String str) {
        return ((AppDatabase) database).subtitleDao().getByKey(str);
    }

    public CacheEntry getVideoByKey(String str) {
        return ((AppDatabase) database).videoDao().getByKey(str);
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
