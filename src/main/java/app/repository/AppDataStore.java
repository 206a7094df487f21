package app.repository;

import com.landetec.app.db.AppDatabase;

import app.entity.CacheEntry;
import app.model3.CachedEntry;
import app.model3.EntryState;
import app.model3.FeedSource;
import app.model4.TextEntityD;
import model.HistoryEntry;
import v4.SavedPost;

import java.util.List;

/**
 * The repository every screen and worker reaches through MyApplication.getRepository(): it holds
 * the AppDatabase and answers the lookups and clean-ups the callers share. The OneSignal
 * Bundle-backed half the build merged into this class (a constructor taking an int and the
 * Bundle getters and putters) is left out: no caller of the app selects it.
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

    private AppDatabase db() {
        return (AppDatabase) database;
    }

    /**
     * The categories of the feeds, in the order they were loaded.
     */
    public List<EntryState> getAllSources() {
        return db().categoryDao().getAll();
    }

    /**
     * The categories, as the entry tabs read them; the same as getAllSources.
     */
    public List<EntryState> getSettings() {
        return getAllSources();
    }

    /**
     * Marks the entries with these urls read (0) or unread (1); a refresh uses it to keep the read
     * state of entries it fetched again.
     */
    public void insertStreams(int isUnread, List<String> urls) {
        db().entryDao().updateUnread(isUnread, urls);
    }

    /**
     * Bookmarks (1) or unbookmarks (0) the entries with these urls.
     */
    public void replaceStreams(int isBookmarked, List<String> urls) {
        db().entryDao().updateBookmarked(isBookmarked, urls);
    }

    /**
     * The feeds a full refresh fetches (isFetch = 1).
     */
    public List<FeedSource> getAllPlaylists() {
        return db().feedEntryDao().getAllPlaylists();
    }

    /**
     * The stored entry with this url, or null.
     */
    public CachedEntry getStreamByKey(String url) {
        return db().entryDao().getByUrl(url);
    }

    /** Empties mub_post_related. */
    public void clearChannelTable() {
        db().relatedPostDao().deleteAll();
    }

    /** Empties muv_post_related. */
    public void clearEpgTable() {
        db().postItemDao().deleteAll();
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

    /** Empties muv_module, the muv tabs. */
    public void clearCategories() {
        db().muvModuleDao().deleteAll();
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
     * The saved muv post with this post id, or null.
     */
    public SavedPost getHeaderByUrl(String postId) {
        return db().savedPostDao().findById(postId);
    }

    /**
     * The saved muv post with this partner ("kalbe") id, or null.
     */
    public SavedPost getHeaderByName(String kalbeId) {
        return db().savedPostDao().findByKalbeId(kalbeId);
    }

    public SavedPost getSavedPost(String postId) {
        return getHeaderByUrl(postId);
    }

    public SavedPost findMuvFavorite(String postId) {
        return getHeaderByUrl(postId);
    }

    public SavedPost findMuvFavoriteByKalveId(String kalbeId) {
        return getHeaderByName(kalbeId);
    }

    /**
     * The saved video post with this post id, or null.
     */
    public TextEntityD getSubtitleByKey(String postId) {
        return db().videoPostStoreDao().getPostById(postId);
    }

    public TextEntityD findSavedVideo(String postId) {
        return getSubtitleByKey(postId);
    }

    public TextEntityD findFavorite(String postId) {
        return getSubtitleByKey(postId);
    }

    /**
     * The saved mub post with this post id, or null.
     */
    public CacheEntry getVideoByKey(String postId) {
        return db().cacheEntryDao().getById(postId);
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
