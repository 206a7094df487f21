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
import app.dao.ItemDao;

import app.database.maintenance.EntryDao;
import app.database.maintenance.EntryFtsDao;
import app.database.maintenance.EntryRecentDao;
import app.database.maintenance.EntryRelatedDao;
import app.database.maintenance.EntrySearchDao;

import app.db.dao.PostRelatedDao;
import app.db.dao.RecentWatchedDao;
import app.db.dao.YoutubeSearchDao;
import app.db.dao.YoutubeVideoDao;
import app.db.dao.YoutubeVideoSearchDao;

import app.posts.MuvModuleDao;
import app.posts.RecentPostDao;

import app.dao2.PostDao;
import app.dao2.PostFtsDao;
import app.dao2.PostProviderDao;
import app.dao2.PostRecentDao;
import app.dao2.PostSearchDao;

import app.post.dao.PostCommentDao;
import app.post.dao.VideoFeedStore;
import app.post.dao.VideoPostDao;
import app.post.dao.VideoPostRecentDao;
import app.post.dao.VideoPostStoreDao;

import app.youtube.data.DummyTableDao;

import java.util.List;

/**
 * Room database for all app tables; callers share one instance through getInstance.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase INSTANCE;

    public abstract PostCommentDao postCommentDao();

    public abstract VideoFeedStore videoFeedStore();

    public abstract VideoPostDao videoPostDao();

    public abstract VideoPostRecentDao videoPostRecentDao();

    public abstract VideoPostStoreDao videoPostStoreDao();

    public abstract DummyTableDao dummyTableDao();

    public abstract YoutubeVideoDao youtubeVideoDao();

    public abstract YoutubeSearchDao youtubeSearchDao();

    public abstract YoutubeVideoSearchDao youtubeVideoSearchDao();

    public abstract RecentWatchedDao recentWatchedDao();

    public abstract PostRelatedDao postRelatedDao();

    public abstract PostDao postDao();

    public abstract PostSearchDao postSearchDao();

    public abstract PostFtsDao postFtsDao();

    public abstract PostProviderDao postProviderDao();

    public abstract PostRecentDao postRecentDao();

    public abstract EntryFtsDao entryFtsDao();

    public abstract EntryDao entryDao();

    public abstract EntrySearchDao entrySearchDao();

    public abstract EntryRecentDao entryRecentDao();

    public abstract EntryRelatedDao entryRelatedDao();

    public abstract CategoryDao categoryDao();

    public abstract FeedEntryDao feedEntryDao();

    public abstract GroupDao groupDao();

    public abstract ItemDao itemDao();

    public abstract RecentPostDao recentPostDao();

    public abstract MuvModuleDao muvModuleDao();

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

    public static AppDatabase buildDatabase(Context context, final BackgroundExecutors executors) {
        // A schema version bump without a migration drops and recreates every table, losing all
        // stored rows.
        return Room.databaseBuilder(context, AppDatabase.class, "my_app_x.db").fallbackToDestructiveMigration().addCallback(new RoomDatabase.Callback() {
            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // Runs only when the database file is first created. Both callbacks queue on the
                // serial executor, so this task finishes before the onOpen task starts.
                executors.serialExecutor().execute(new TaskRunnable2(context, executors, 1));
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Runs on every open, including the first, after any onCreate task queued above.
                executors.serialExecutor().execute(new StartupTask(context, 0));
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
}
