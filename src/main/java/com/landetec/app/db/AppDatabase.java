package com.landetec.app.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.ads.AppUtils;
import app.ads.BackgroundExecutors;

import app.seed.Dispatchers;

import app.promo.TaskRunnable2;

import app.repository.DatabaseTask;
import app.repository.StartupTask;

import app.dao.CategoryDao;
import app.dao.FeedEntryDao;
import app.dao.GroupDao;

import app.database.maintenance.EntryDao;
import app.database.maintenance.EntryFtsDao;

import app.db.dao.PostRelatedDao;
import app.db.dao.RecentWatchedDao;
import app.db.dao.YoutubeSearchDao;
import app.db.dao.YoutubeVideoDao;

import app.posts.ModulePostDao;
import app.posts.MubModuleDao;
import app.posts.MuvModuleDao;
import app.posts.RecentPostDao;

import app.dao2.PostDao;
import app.dao2.PostDao2;
import app.dao2.PostDao3;
import app.dao2.PostRecentDao;
import app.dao2.PostSearchDao;

import app.post.dao.PostCommentDao;
import app.post.dao.VideoFeedStore;
import app.post.dao.VideoPostDao;
import app.post.dao.VideoPostRecentDao;
import app.post.dao.VideoPostStoreDao;

import java.util.List;

/**
 * Room database for all app tables; callers share one instance through getInstance.
 * The abstract getters are the DAOs (AppDatabase_Impl builds them); the getters after them are the
 * other names the app's callers reach the same DAOs by. The getters of the first version for DAOs
 * the program does not have, which nothing calls, are kept in AppDatabaseDroppedKinds.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase INSTANCE;

    /** video_post_related: posts related to a video post. */
    public abstract PostCommentDao postCommentDao();

    /** video_post_search: the results of a video search. */
    public abstract VideoFeedStore videoFeedStore();

    /** video_post: the posts of each video module. */
    public abstract VideoPostDao videoPostDao();

    /** video_post_recent: video posts the user watched. */
    public abstract VideoPostRecentDao videoPostRecentDao();

    /** video_post_saved: video posts the user saved. */
    public abstract VideoPostStoreDao videoPostStoreDao();

    /** video_module: the tabs of the video module (categories and YouTube channels/playlists). */
    public abstract YoutubeVideoDao youtubeVideoDao();

    /** youtube_search: the videos a YouTube search found. */
    public abstract YoutubeSearchDao youtubeSearchDao();

    /** youtube_video: the videos of each YouTube channel or playlist tab. */
    public abstract app.youtube.data.PostRelatedDao videoDao();

    /** recent_watched: where playback of each post stopped. */
    public abstract RecentWatchedDao recentWatchedDao();

    /** post_related: posts related to the post on screen, fetched by PostRelatedWorker. */
    public abstract PostRelatedDao postRelatedDao();

    /** muv_post: the posts of each muv module. */
    public abstract PostDao postDao();

    /** muv_post_search: the results of a muv search. */
    public abstract PostSearchDao postSearchDao();

    /** muv_post_recent: muv posts the user watched. */
    public abstract PostRecentDao postRecentDao();

    /** muv_post_saved: muv posts the user saved. */
    public abstract PostDao3 savedPostDao();

    /** muv_post_related: posts related to a muv post. */
    public abstract app.dao2.RelatedPostDao postItemDao();

    /** dummy_table, emptied at every start. */
    public abstract EntryFtsDao entryFtsDao();

    /** entries (with its entries_fts index): the feed entries. */
    public abstract EntryDao entryDao();

    /** category: the categories the feeds are grouped in. */
    public abstract CategoryDao categoryDao();

    /** feed: the feeds entries are fetched from. */
    public abstract FeedEntryDao feedEntryDao();

    /** entry_search: the results of an entry search. */
    public abstract GroupDao groupDao();

    /** mub_post_recent: mub posts the user watched. */
    public abstract RecentPostDao recentPostDao();

    /** muv_module: the tabs of the muv module. */
    public abstract MuvModuleDao muvModuleDao();

    /** mub_post: the posts of each mub module. */
    public abstract ModulePostDao mubPostDao();

    /** mub_post_search: the results of a mub search. */
    public abstract app.posts.PostDao2 mubPostSearchDao();

    /** mub_post_related: posts related to a mub post. */
    public abstract app.posts.RelatedPostDao relatedPostDao();

    /** mub_post_saved: mub posts the user saved. */
    public abstract app.posts.PostDao cacheEntryDao();

    /** mub_module: the tabs of the mub module. */
    public abstract MubModuleDao mubModuleDao();

    // The names the callers use for the same DAOs.

    public EntryDao streamDao() {
        return entryDao();
    }

    public EntryDao cachedEntryDao() {
        return entryDao();
    }

    public EntryDao getEntryDao() {
        return entryDao();
    }

    public CategoryDao sourceDao() {
        return categoryDao();
    }

    public FeedEntryDao feedDao() {
        return feedEntryDao();
    }

    public FeedEntryDao feedSourceDao() {
        return feedEntryDao();
    }

    public FeedEntryDao playlistDao() {
        return feedEntryDao();
    }

    public GroupDao getRecentDao() {
        return groupDao();
    }

    public YoutubeVideoDao subModuleDao() {
        return youtubeVideoDao();
    }

    public MuvModuleDao categoryItemDao() {
        return muvModuleDao();
    }

    public MuvModuleDao muvDao() {
        return muvModuleDao();
    }

    public MubModuleDao rangedItemDao() {
        return mubModuleDao();
    }

    public MubModuleDao mubDao() {
        return mubModuleDao();
    }

    /** The mub modules' posts (mub_post), which the start-up reset empties; their tabs are rangedItemDao. */
    public ModulePostDao rangedEntryDao() {
        return mubPostDao();
    }

    /** The muv modules' posts (muv_post), which the start-up reset empties; their tabs are categoryItemDao. */
    public PostDao categoryEntryDao() {
        return postDao();
    }

    /** The YouTube search results, which YoutubeViewModel.refreshAll clears before a new search. */
    public YoutubeSearchDao youtubeDao() {
        return youtubeSearchDao();
    }

    public app.youtube.data.PostRelatedDao youtubeKindDao() {
        return videoDao();
    }

    public YoutubeSearchDao textPostDao() {
        return youtubeSearchDao();
    }

    public PostDao muvPostDao() {
        return postDao();
    }

    public PostDao2 muvPost2Dao() {
        return postRecentDao();
    }

    public PostDao2 headerDao() {
        return postRecentDao();
    }

    public PostDao3 muvFavoriteDao() {
        return savedPostDao();
    }

    public PostSearchDao muvPostSearchDao() {
        return postSearchDao();
    }

    public ModulePostDao entryRowDao() {
        return mubPostDao();
    }

    public RecentPostDao muvWatchDao() {
        return recentPostDao();
    }

    public RecentPostDao getPostRecentDao() {
        return recentPostDao();
    }

    public app.posts.PostDao2 feedRowDao() {
        return mubPostSearchDao();
    }

    public app.posts.PostDao cacheDao() {
        return cacheEntryDao();
    }

    public app.posts.PostDao mubFavoriteDao() {
        return cacheEntryDao();
    }

    public app.posts.PostDao favoriteDao() {
        return cacheEntryDao();
    }

    public VideoPostDao titledEntityDao() {
        return videoPostDao();
    }

    public VideoPostRecentDao recentVideoDao() {
        return videoPostRecentDao();
    }

    public VideoPostRecentDao textEntityBDao() {
        return videoPostRecentDao();
    }

    public VideoPostRecentDao bookmarkDao() {
        return videoPostRecentDao();
    }

    public PostCommentDao relatedVideoDao() {
        return postCommentDao();
    }

    public PostCommentDao textEntityCDao() {
        return postCommentDao();
    }

    public app.post.dao.PostDao savedVideoDao() {
        return videoPostStoreDao();
    }

    public app.post.dao.PostDao textEntityDDao() {
        return videoPostStoreDao();
    }

    public VideoFeedStore searchVideoPostDao() {
        return videoFeedStore();
    }

    public VideoFeedStore textEntityDao() {
        return videoFeedStore();
    }

    public VideoFeedStore cleanupDao() {
        return videoFeedStore();
    }

    public PostRelatedDao labeledPostDao() {
        return postRelatedDao();
    }

    public PostRelatedDao getLabeledPostDao() {
        return postRelatedDao();
    }

    public RecentWatchedDao historyDao() {
        return recentWatchedDao();
    }

    public EntryFtsDao maintenanceDao() {
        return entryFtsDao();
    }

    /**
     * Double-checked lock, so concurrent first callers build only one database. Only the
     * application context is kept, so no activity is held for the app's lifetime.
     */
    public static AppDatabase getInstance(final Context context, final BackgroundExecutors executors) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context.getApplicationContext(), executors);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The shared database, as MyApplication.getRepository asks for it; the same as getInstance.
     */
    public static AppDatabase getDatabase(Context context, BackgroundExecutors executors) {
        return getInstance(context, executors);
    }

    /**
     * The shared database, as the first-creation task asks for it before seeding; the same as
     * getInstance, so the seed writes into the database being created and not into a second one.
     */
    public static AppDatabase create(Context context, BackgroundExecutors executors) {
        return getInstance(context, executors);
    }

    /**
     * Fills a new database from the module JSON assets; see seedDatabase.
     */
    public static void initialize(Context context, AppDatabase db) {
        seedDatabase(context, db);
    }

    public static AppDatabase buildDatabase(Context context, final BackgroundExecutors executors) {
        // A schema version bump without a migration drops and recreates every table, losing all
        // stored rows.
        return Room.databaseBuilder(context, AppDatabase.class, "my_app_x.db").fallbackToDestructiveMigration().addCallback(new RoomDatabase.Callback() {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Runs only when the database file is first created. Both callbacks queue on the
                // serial executor, so this task finishes before the onOpen task starts.
                executors.serialExecutor.execute(new TaskRunnable2(context, executors, 1));
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Runs on every open, including the first, after any onCreate task queued above.
                executors.serialExecutor.execute(new StartupTask(context, 0));
            }
        }).build();
    }

    /**
     * All four asset files are read and parsed before the transaction; only DatabaseTask runs
     * inside it. Any exception, such as a missing asset, skips the transaction.
     */
    public static void seedDatabase(Context context, AppDatabase db) {
        try {
            String feedsJson = AppUtils.readAsset(context, "module_feeds.json");
            List feedSources = Dispatchers.buildFeeds(context, db, feedsJson);
            String videoJson = AppUtils.readAsset(context, "module_video.json");
            List videoSources = Dispatchers.buildVideo(context, db, videoJson);
            String mubFallbackJson = AppUtils.readAsset(context, "module_mub.json");
            List mubFallbackPosts = Dispatchers.buildMub(context, mubFallbackJson);
            String muvFallbackJson = AppUtils.readAsset(context, "module_muv.json");
            List muvFallbackPosts = Dispatchers.buildMuv(context, muvFallbackJson);
            DatabaseTask task = new DatabaseTask(db, feedSources, videoSources, mubFallbackPosts, muvFallbackPosts, 0);
            db.runInTransaction(task);
        } catch (Exception e) {
        }
    }

    /**
     * Empties the tables that hold what the modules fetched (module posts, search and related
     * results) so that each start loads them afresh; the module tabs themselves are reloaded from
     * their JSON once StartupTask has blanked the stored versions. What the user keeps (entries,
     * feeds, recents, saved posts, playback positions) stays.
     */
    public static void resetTables(Context context, AppDatabase db) {
        db.runInTransaction(new Runnable() {
            @Override
            public void run() {
                db.postDao().deleteAll();
                db.postSearchDao().clear();
                db.postItemDao().deleteAll();
                db.mubPostDao().deleteAll();
                db.mubPostSearchDao().deleteAll();
                db.relatedPostDao().deleteAll();
                db.videoPostDao().deleteAll();
                db.videoFeedStore().clear();
                db.postCommentDao().clear();
                db.videoDao().deleteAll();
                db.youtubeSearchDao().deleteAll();
                db.postRelatedDao().deleteAll();
                db.groupDao().clearGroups();
            }
        });
    }
}
