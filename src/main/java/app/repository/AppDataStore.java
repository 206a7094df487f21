package app.repository;

import com.landetec.app.db.AppDatabase;

import v4.SavedPost;
import app.model3.CachedEntry;
import app.model4.TextEntityD;
import app.entity.CacheEntry;

import app.model3.EntryState;
import model.HistoryEntry;

import java.util.List;

/**
 * The repository every screen and worker reaches through MyApplication.getRepository(): it holds
 * the AppDatabase and answers the lookups and clean-ups the callers share. The Bundle-backed half
 * the build merged into this class (OneSignal's key-value store) is kept in
 * AppDataStoreDroppedKinds: no caller of the app selects it.
 */
public class AppDataStore {

    public static AppDataStore instance;

    /**
     * The AppDatabase; callers cast it to reach the DAOs.
     */
    public Object database;

    public AppDataStore(AppDatabase appDatabase) {

        this.database=appDatabase;
    }

    public List<EntryState> getAllSources() {
        return ((AppDatabase) database).sourceDao().getAll();
    }

    /**
     * Insert and replace go to the same stream table, keyed by i.
     */
    public void insertStreams(int i, List list) {
        ((AppDatabase) database).streamDao().updateTags(i, list);
    }

    public void replaceStreams(int i, List list) {
        ((AppDatabase) database).streamDao().setTags(i, list);
    }

    public List getAllPlaylists() {
        return ((AppDatabase) database).playlistDao().getAllPlaylists();
    }

    public CachedEntry getStreamByKey(String str) {
        return ((AppDatabase) database).streamDao().getByKey(str);
    }

    public void clearChannelTable() {
        ((AppDatabase) database).relatedPostDao().deleteAll();
    }

    public void clearEpgTable() {
        ((AppDatabase) this.database).postItemDao().deleteAll();
    }

    /**
     * Returns one SavedPost looked up by key, not a list.
     */
    public SavedPost getAllHeaders(String str) {
        return ((AppDatabase) database).savedPostDao().findById(str);
    }

    public SavedPost getHeaderByName(String str) {
        return ((AppDatabase) database).savedPostDao().findByPartnerId(str);
    }

    public TextEntityD getSubtitleByKey(String str) {
        return ((AppDatabase) database).videoPostStoreDao().getPostById(str);
    }

    public CacheEntry getVideoByKey(String str) {
        return ((AppDatabase) database).cacheEntryDao().getById(str);
    }

    // What the callers of the app ask for besides, under the names they use.

    private AppDatabase db() {
        return (AppDatabase) database;
    }

    /**
     * The categories, as the entry tabs read them; the same as getAllSources.
     */
    public List<EntryState> getSettings() {
        return getAllSources();
    }

    /** Empties muv_post_search. */
    public void clearHeadersTable() {
        db().postSearchDao().clear();
    }

    /** Empties video_post_related. */
    public void clearPlaylistTable() {
        db().postCommentDao().clear();
    }

    /** Empties post_related. */
    public void clearSourceTable() {
        db().postRelatedDao().deleteAll();
    }

    /** Empties entry_search. */
    public void clearVideoTable() {
        db().groupDao().clearGroups();
    }

    /** Empties mub_post, the posts of the mub modules. */
    public void clearPosts() {
        db().mubPostDao().deleteAll();
    }

    /** Empties video_post, the posts of the video modules. */
    public void clearVideos() {
        db().videoPostDao().deleteAll();
    }

    /** Empties youtube_search. */
    public void clearYoutube() {
        db().youtubeSearchDao().deleteAll();
    }

    /** Empties muv_post, the posts of the muv modules (categoryItemDao's tabs stay). */
    public void clearCategories() {
        db().postDao().deleteAll();
    }

    /** Empties muv_post_recent. */
    public void clearMuvHistory() {
        db().postRecentDao().deleteAll();
    }

    /** Empties muv_post_saved. */
    public void clearMuvSaved() {
        db().savedPostDao().deleteAll();
    }

    /**
     * The saved muv post with this post id, or null; the same as getAllHeaders.
     */
    public SavedPost getHeaderByUrl(String postId) {
        return getAllHeaders(postId);
    }

    public SavedPost getSavedPost(String postId) {
        return getAllHeaders(postId);
    }

    public SavedPost findMuvFavorite(String postId) {
        return getAllHeaders(postId);
    }

    public SavedPost findMuvFavoriteByKalveId(String kalbeId) {
        return getHeaderByName(kalbeId);
    }

    public TextEntityD findSavedVideo(String postId) {
        return getSubtitleByKey(postId);
    }

    public TextEntityD findFavorite(String postId) {
        return getSubtitleByKey(postId);
    }

    public CacheEntry findMubFavorite(String postId) {
        return getVideoByKey(postId);
    }

    public CacheEntry findPost(String postId) {
        return getVideoByKey(postId);
    }

    /**
     * Where playback of this post stopped, or null.
     */
    public HistoryEntry findMuvSummary(String postId) {
        return db().recentWatchedDao().getByPostId(postId);
    }

    /**
     * Where playback of the partner ("kalbe") post with this id stopped, or null.
     */
    public HistoryEntry findMuvSummaryByKalveId(String kalbeId) {
        return db().recentWatchedDao().getByKalbeId(kalbeId);
    }
}
