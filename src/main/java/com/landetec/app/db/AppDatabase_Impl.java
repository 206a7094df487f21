/*
 * Builds the SQLite file AppDatabase runs on and hands out its DAOs. createOpenHelper wraps a
 * RoomOpenHelper.Delegate whose hooks Room calls according to the file's state: createAllTables on
 * a new file, dropAllTables and then createAllTables when a version change falls back to
 * destruction, and onOpen on every open. Listeners in mCallbacks are told after each of these
 * steps. createAllTables, dropAllTables, createInvalidationTracker and clearAllTables each list
 * the tables by name, and these lists have to name the same tables; clearAllTables is the
 * exception for entries_fts, whose rows go with entries. Each DAO getter builds its implementation
 * on the first call and caches it in a volatile field, so every caller of one database instance
 * shares one DAO object.
 */
package com.landetec.app.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CategoryDao;
import app.database.maintenance.EntryDao;
import app.dao.FeedEntryDao;
import app.dao.GroupDao;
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
import app.dao2.PostDao3;
import app.dao2.PostSearchDao;
import app.post.dao.PostCommentDao;
import app.post.dao.VideoFeedStore;
import app.post.dao.VideoPostDao;
import app.post.dao.VideoPostRecentDao;

import java.util.HashMap;

/**
 * What room-compiler 2.4.2 would generate for AppDatabase (Room loads it by name): the schema of
 * every table the DAOs' SQL and cursors use, with the entries_fts index of entries kept in step by
 * Room's sync triggers, the invalidation tracker over those tables, clearAllTables and the DAO
 * getters. onValidateSchema accepts the stored schema: a schema change comes with a new identity
 * hash, and AppDatabase builds with fallbackToDestructiveMigration.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Handed to the delegate. Room compares it with the file's stored user_version to decide
     * whether to create the file, open it or run an upgrade.
     */
    private static final int VERSION = 1;
    /**
     * createAllTables writes this into room_master_table, and RoomOpenHelper compares the stored
     * value with it on each open.
     */
    private static final String IDENTITY_HASH = "landetec-app-db-1";

    /**
     * There is one slot per DAO getter, and each stays null until its getter first runs. The
     * fields are volatile, so a thread that reads a non-null value without taking the lock sees a
     * fully built DAO.
     */
    private volatile PostCommentDao _postCommentDao;
    private volatile VideoFeedStore _videoFeedStore;
    private volatile VideoPostDao _videoPostDao;
    private volatile VideoPostRecentDao _videoPostRecentDao;
    private volatile app.post.dao.VideoPostStoreDao _videoPostStoreDao;
    private volatile YoutubeVideoDao _youtubeVideoDao;
    private volatile YoutubeSearchDao _youtubeSearchDao;
    /**
     * The two PostRelatedDao types are different. This field holds app.youtube.data's, and
     * _postRelatedDao holds the imported app.db.dao one.
     */
    private volatile app.youtube.data.PostRelatedDao _videoDao;
    private volatile RecentWatchedDao _recentWatchedDao;
    private volatile PostRelatedDao _postRelatedDao;
    private volatile PostDao _postDao;
    private volatile PostSearchDao _postSearchDao;
    private volatile app.dao2.PostRecentDao _postRecentDao;
    private volatile PostDao3 _savedPostDao;
    private volatile app.dao2.RelatedPostDao _postItemDao;
    private volatile MuvModuleDao _muvModuleDao;
    private volatile ModulePostDao _mubPostDao;
    private volatile RecentPostDao _recentPostDao;
    private volatile app.posts.PostDao2 _mubPostSearchDao;
    private volatile app.posts.RelatedPostDao _relatedPostDao;
    private volatile app.posts.PostDao _cacheEntryDao;
    private volatile MubModuleDao _mubModuleDao;
    private volatile EntryFtsDao _entryFtsDao;
    private volatile EntryDao _entryDao;
    private volatile GroupDao _groupDao;
    private volatile CategoryDao _categoryDao;
    private volatile FeedEntryDao _feedEntryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Room calls these hooks on the connection it opens, in the order the file's state
        // requires. None of them is meant to be called directly.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(VERSION) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // feed.categoryId refers to a category row by value only. No foreign key is
                // declared, so deleting a category does not touch the feeds that point at it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `isExpanded` INTEGER NOT NULL, `orderNum` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL, `title` TEXT, `feedUrl` TEXT, `siteUrl` TEXT, `googleBlogId` TEXT, `orderBy` TEXT, `iconUrl` TEXT, `maxResults` INTEGER NOT NULL, `hasIcon` INTEGER NOT NULL, `isJson` INTEGER NOT NULL, `isFetch` INTEGER NOT NULL, `isNotify` INTEGER NOT NULL, `isSearch` INTEGER NOT NULL, `isShowInHome` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL)");
                // id is declared INTEGER PRIMARY KEY, so it is the rowid itself, and that rowid is
                // what the entries_fts triggers below use as docid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `feedTitle` TEXT, `isShowInHome` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL)");
                // Holds the same columns as entries plus timeStamp, under its own ids. No FTS
                // table or trigger is attached to it, so its text is not indexed.
                db.execSQL("CREATE TABLE IF NOT EXISTS `entry_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `feedTitle` TEXT, `isShowInHome` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL)");
                // muv_post, mub_post and video_post are identical except for the name of the
                // module id column (muvModuleId, mubModuleId, videoModuleId). Each row refers to a
                // module row by value, and the same postId may appear many times.
                db.execSQL("CREATE TABLE IF NOT EXISTS `muv_post` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT, `muvModuleId` INTEGER NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `mub_post` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT, `mubModuleId` INTEGER NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_post` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `postId` TEXT, `videoModuleId` INTEGER NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                // This and the next eleven tables all share one column set keyed on postId, so
                // each table holds at most one row per post. Inserting a postId that is already
                // present conflicts, and the calling DAO's conflict strategy decides the outcome.
                db.execSQL("CREATE TABLE IF NOT EXISTS `muv_post_recent` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `muv_post_search` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `muv_post_related` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `muv_post_saved` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `mub_post_recent` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `mub_post_search` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `mub_post_related` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `mub_post_saved` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_post_recent` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_post_search` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_post_related` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_post_saved` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                // Same column set as the postId-keyed tables above, but with no module prefix in
                // its name.
                db.execSQL("CREATE TABLE IF NOT EXISTS `post_related` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `title` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `content` TEXT, `format` TEXT, `duration` TEXT, `posta` TEXT, `thumb` TEXT, `thumbFull` TEXT, `videoUrl` TEXT, `streamData` TEXT, `url` TEXT, `categories` TEXT, `tags` TEXT, `badge1` TEXT, `badge2` TEXT, `badge3` TEXT, `isWeb` INTEGER NOT NULL, `isIFrame` INTEGER NOT NULL, `isKalbe` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                // The module tables have no uniqueness on uniqueId or url, so only the DAOs can
                // keep those from repeating. video_module also carries subModuleId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subModuleId` TEXT, `uniqueId` TEXT, `title` TEXT, `url` TEXT, `orderBy` TEXT, `orderNum` INTEGER NOT NULL, `isChannel` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `muv_module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uniqueId` TEXT, `title` TEXT, `url` TEXT, `orderBy` TEXT, `orderNum` INTEGER NOT NULL, `isChannel` INTEGER NOT NULL)");
                // mub_module adds the minValue and maxValue columns, which are NOT NULL, so every
                // insert has to supply numbers for both.
                db.execSQL("CREATE TABLE IF NOT EXISTS `mub_module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uniqueId` TEXT, `title` TEXT, `url` TEXT, `orderBy` TEXT, `orderNum` INTEGER NOT NULL, `isChannel` INTEGER NOT NULL, `minValue` INTEGER NOT NULL, `maxValue` INTEGER NOT NULL)");
                // kindId refers to a video_module row by value. Nothing in the table stops a
                // videoId from repeating within one kindId; only the DAO's own lookups can prevent
                // that.
                db.execSQL("CREATE TABLE IF NOT EXISTS `youtube_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kindId` INTEGER NOT NULL, `videoId` TEXT, `title` TEXT, `channel` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumbUrl` TEXT)");
                // Keyed on videoId, unlike youtube_video, so any one video has at most one search
                // row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `youtube_search` (`videoId` TEXT NOT NULL, `title` TEXT, `channel` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `duration` TEXT, `views` TEXT, `thumbUrl` TEXT, PRIMARY KEY(`videoId`))");
                // Holds one row per postId, with startItemIndex and startPosition stored as NOT
                // NULL integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_watched` (`postId` TEXT NOT NULL, `kalbeId` TEXT, `isKalbe` INTEGER NOT NULL, `startItemIndex` INTEGER NOT NULL, `startPosition` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`postId`))");
                // Has only an id column, so its rows carry nothing beyond their count.
                db.execSQL("CREATE TABLE IF NOT EXISTS `dummy_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The content=`entries` option makes this an external-content FTS4 table. It
                // stores only the index; a match's title and content are read back from the
                // entries row whose rowid equals the docid.
                db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)");
                // The four triggers keep the index in step with entries. For example, updating
                // entry 5's title first deletes docid 5 (BEFORE UPDATE) and then inserts docid 5
                // again with the new title and content (AFTER UPDATE).
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
                // The old index row has to be removed before the entries row is gone, while OLD
                // values can still identify it. A delete runs this trigger only; nothing is
                // re-added afterwards.
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END");
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
                // A new entry is indexed only after its row exists, so NEW.rowid already holds its
                // assigned id.
                db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END");
                // This is Room's own bookkeeping table. It is not part of the app's schema and is
                // left out of dropAllTables, clearAllTables and the invalidation tracker.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads its identity row under the fixed id 42. INSERT OR REPLACE keeps
                // exactly one such row even if this statement runs a second time.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            // Runs on a destructive version change, just before createAllTables rebuilds
            // everything. All of the app's data is lost.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `category`");
                db.execSQL("DROP TABLE IF EXISTS `feed`");
                db.execSQL("DROP TABLE IF EXISTS `entries`");
                db.execSQL("DROP TABLE IF EXISTS `entry_search`");
                db.execSQL("DROP TABLE IF EXISTS `muv_post`");
                db.execSQL("DROP TABLE IF EXISTS `mub_post`");
                db.execSQL("DROP TABLE IF EXISTS `video_post`");
                db.execSQL("DROP TABLE IF EXISTS `muv_post_recent`");
                db.execSQL("DROP TABLE IF EXISTS `muv_post_search`");
                db.execSQL("DROP TABLE IF EXISTS `muv_post_related`");
                db.execSQL("DROP TABLE IF EXISTS `muv_post_saved`");
                db.execSQL("DROP TABLE IF EXISTS `mub_post_recent`");
                db.execSQL("DROP TABLE IF EXISTS `mub_post_search`");
                db.execSQL("DROP TABLE IF EXISTS `mub_post_related`");
                db.execSQL("DROP TABLE IF EXISTS `mub_post_saved`");
                db.execSQL("DROP TABLE IF EXISTS `video_post_recent`");
                db.execSQL("DROP TABLE IF EXISTS `video_post_search`");
                db.execSQL("DROP TABLE IF EXISTS `video_post_related`");
                db.execSQL("DROP TABLE IF EXISTS `video_post_saved`");
                db.execSQL("DROP TABLE IF EXISTS `post_related`");
                db.execSQL("DROP TABLE IF EXISTS `video_module`");
                db.execSQL("DROP TABLE IF EXISTS `muv_module`");
                db.execSQL("DROP TABLE IF EXISTS `mub_module`");
                db.execSQL("DROP TABLE IF EXISTS `youtube_video`");
                db.execSQL("DROP TABLE IF EXISTS `youtube_search`");
                db.execSQL("DROP TABLE IF EXISTS `recent_watched`");
                db.execSQL("DROP TABLE IF EXISTS `dummy_table`");
                // When entries is dropped, SQLite also drops the four sync triggers defined on it,
                // so by this point only the FTS table itself is left to remove.
                db.execSQL("DROP TABLE IF EXISTS `entries_fts`");
                // mCallbacks is null when the Room builder was given no callbacks. Each listener
                // is told after the drops and before the tables are created again.
                if (mCallbacks != null) {
                    for (Callback cb : mCallbacks) {
                        cb.onDestructiveMigration(db);
                    }
                }
            }

            // Runs only for a brand-new file, after createAllTables and the identity row have been
            // written, so listeners can already insert seed rows.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (Callback cb : mCallbacks) {
                        cb.onCreate(db);
                    }
                }
            }

            // Runs on every open, whether the file is new, upgraded or unchanged.
            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored before the tracker is initialised. This lets the
                // tracker, and any listener running below, use the base class's database access on
                // this connection.
                mDatabase = db;
                // This prepares the invalidation tracker's bookkeeping on the connection before
                // any listener can write, so changes made in onOpen callbacks are seen as well.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback cb : mCallbacks) {
                        cb.onOpen(db);
                    }
                }
            }

            // Runs before any version change. Removing the entries_fts sync triggers first keeps
            // them from firing while a migration rewrites or drops entries.
            @Override
            protected void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // No table or column is read here, so a file with any set of tables passes validation
            // and is kept as it is.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // A null config.name gives an in-memory database, as SupportSQLiteOpenHelper defines. The
        // same hash is passed twice, as both the identity hash and the legacy hash Room also
        // accepts.
        SupportSQLiteOpenHelper.Configuration c = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH))
                .build();
        // config.sqliteOpenHelperFactory is whatever factory the Room builder was given. The
        // framework SQLite helper is Room's default.
        return config.sqliteOpenHelperFactory.create(c);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // entries_fts shadows entries: a change of either is reported for both.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(1);
        // Maps the FTS table to the table whose content it indexes. An observer that asks for
        // entries_fts is therefore tracked through entries, which is the table the DAOs actually
        // write.
        shadowTablesMap.put("entries_fts", "entries");
        final HashMap<String, java.util.Set<String>> viewTables = new HashMap<>(0);
        // Lists all 28 tables, entries_fts included. A table that is missing here produces no
        // change events, so LiveData and paging sources over it would never refresh.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "category", "feed", "entries", "entry_search", "muv_post", "mub_post", "video_post", "muv_post_recent", "muv_post_search", "muv_post_related", "muv_post_saved", "mub_post_recent", "mub_post_search", "mub_post_related", "mub_post_saved", "video_post_recent", "video_post_search", "video_post_related", "video_post_saved", "post_related", "video_module", "muv_module", "mub_module", "youtube_video", "youtube_search", "recent_watched", "dummy_table", "entries_fts");
    }

    /**
     * Empties all 27 app tables inside one transaction, so either all of them are cleared or, on
     * failure, none are.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `category`");
            db.execSQL("DELETE FROM `feed`");
            // Each deleted entries row fires the BEFORE DELETE trigger, which is why entries_fts
            // needs no DELETE of its own and is absent from this list.
            db.execSQL("DELETE FROM `entries`");
            db.execSQL("DELETE FROM `entry_search`");
            db.execSQL("DELETE FROM `muv_post`");
            db.execSQL("DELETE FROM `mub_post`");
            db.execSQL("DELETE FROM `video_post`");
            db.execSQL("DELETE FROM `muv_post_recent`");
            db.execSQL("DELETE FROM `muv_post_search`");
            db.execSQL("DELETE FROM `muv_post_related`");
            db.execSQL("DELETE FROM `muv_post_saved`");
            db.execSQL("DELETE FROM `mub_post_recent`");
            db.execSQL("DELETE FROM `mub_post_search`");
            db.execSQL("DELETE FROM `mub_post_related`");
            db.execSQL("DELETE FROM `mub_post_saved`");
            db.execSQL("DELETE FROM `video_post_recent`");
            db.execSQL("DELETE FROM `video_post_search`");
            db.execSQL("DELETE FROM `video_post_related`");
            db.execSQL("DELETE FROM `video_post_saved`");
            db.execSQL("DELETE FROM `post_related`");
            db.execSQL("DELETE FROM `video_module`");
            db.execSQL("DELETE FROM `muv_module`");
            db.execSQL("DELETE FROM `mub_module`");
            db.execSQL("DELETE FROM `youtube_video`");
            db.execSQL("DELETE FROM `youtube_search`");
            db.execSQL("DELETE FROM `recent_watched`");
            db.execSQL("DELETE FROM `dummy_table`");
            // Without this mark, endTransaction rolls back every DELETE above, for example when
            // one of them throws.
            super.setTransactionSuccessful();
        } finally {
            // Runs even after a failure, so the transaction is always closed before the file
            // maintenance below.
            super.endTransaction();
            // A FULL checkpoint writes the write-ahead log back into the main file, so the VACUUM
            // that follows can shrink a file that holds all the freed pages.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. When a caller's own outer transaction is
            // still open, the file is therefore left unshrunk rather than failing.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Every getter follows this pattern. The unlocked check serves every call after the first
     * without locking, and the second check inside the lock stops two racing threads from each
     * building a DAO.
     */
    @Override
    public PostCommentDao postCommentDao() {
        if (_postCommentDao != null) {
            return _postCommentDao;
        }
        synchronized (this) {
            if (_postCommentDao == null) {
                // Builds VideoPostRelatedDaoImpl for the PostCommentDao type and hands it this
                // database, which the DAO uses for its queries and transactions.
                _postCommentDao = new app.post.dao.VideoPostRelatedDaoImpl(this);
            }
            return _postCommentDao;
        }
    }

    @Override
    public VideoFeedStore videoFeedStore() {
        if (_videoFeedStore != null) {
            return _videoFeedStore;
        }
        synchronized (this) {
            if (_videoFeedStore == null) {
                _videoFeedStore = new app.post.dao.VideoPostSearchDao_Impl(this);
            }
            return _videoFeedStore;
        }
    }

    @Override
    public VideoPostDao videoPostDao() {
        if (_videoPostDao != null) {
            return _videoPostDao;
        }
        synchronized (this) {
            if (_videoPostDao == null) {
                _videoPostDao = new app.post.dao.VideoPostDao_Impl(this);
            }
            return _videoPostDao;
        }
    }

    @Override
    public VideoPostRecentDao videoPostRecentDao() {
        if (_videoPostRecentDao != null) {
            return _videoPostRecentDao;
        }
        synchronized (this) {
            if (_videoPostRecentDao == null) {
                _videoPostRecentDao = new app.post.dao.VideoPostRecentDaoImpl(this);
            }
            return _videoPostRecentDao;
        }
    }

    @Override
    public app.post.dao.VideoPostStoreDao videoPostStoreDao() {
        if (_videoPostStoreDao != null) {
            return _videoPostStoreDao;
        }
        synchronized (this) {
            if (_videoPostStoreDao == null) {
                _videoPostStoreDao = new app.post.dao.SavedVideoDaoImpl(this);
            }
            return _videoPostStoreDao;
        }
    }

    @Override
    public YoutubeVideoDao youtubeVideoDao() {
        if (_youtubeVideoDao != null) {
            return _youtubeVideoDao;
        }
        synchronized (this) {
            if (_youtubeVideoDao == null) {
                _youtubeVideoDao = new app.db.dao.VideoModuleDaoImpl(this);
            }
            return _youtubeVideoDao;
        }
    }

    @Override
    public YoutubeSearchDao youtubeSearchDao() {
        if (_youtubeSearchDao != null) {
            return _youtubeSearchDao;
        }
        synchronized (this) {
            if (_youtubeSearchDao == null) {
                _youtubeSearchDao = new app.db.dao.YoutubeSearchDao_Impl(this);
            }
            return _youtubeSearchDao;
        }
    }

    /**
     * Builds YoutubeVideoDaoImpl for app.youtube.data.PostRelatedDao, the DAO over youtube_video.
     * This is a different object from the one postRelatedDao returns.
     */
    @Override
    public app.youtube.data.PostRelatedDao videoDao() {
        if (_videoDao != null) {
            return _videoDao;
        }
        synchronized (this) {
            if (_videoDao == null) {
                _videoDao = new app.youtube.data.YoutubeVideoDaoImpl(this);
            }
            return _videoDao;
        }
    }

    @Override
    public RecentWatchedDao recentWatchedDao() {
        if (_recentWatchedDao != null) {
            return _recentWatchedDao;
        }
        synchronized (this) {
            if (_recentWatchedDao == null) {
                _recentWatchedDao = new app.db.dao.RecentWatchedStore(this);
            }
            return _recentWatchedDao;
        }
    }

    /**
     * Builds app.db.dao's PostRelatedDaoImpl. Its cache slot is kept apart from _videoDao because
     * the two interfaces differ.
     */
    @Override
    public PostRelatedDao postRelatedDao() {
        if (_postRelatedDao != null) {
            return _postRelatedDao;
        }
        synchronized (this) {
            if (_postRelatedDao == null) {
                _postRelatedDao = new app.db.dao.PostRelatedDaoImpl(this);
            }
            return _postRelatedDao;
        }
    }

    @Override
    public PostDao postDao() {
        if (_postDao != null) {
            return _postDao;
        }
        synchronized (this) {
            if (_postDao == null) {
                _postDao = new app.dao2.PostDaoImpl(this);
            }
            return _postDao;
        }
    }

    @Override
    public PostSearchDao postSearchDao() {
        if (_postSearchDao != null) {
            return _postSearchDao;
        }
        synchronized (this) {
            if (_postSearchDao == null) {
                _postSearchDao = new app.dao2.PostSearchDaoImpl(this);
            }
            return _postSearchDao;
        }
    }

    @Override
    public app.dao2.PostRecentDao postRecentDao() {
        if (_postRecentDao != null) {
            return _postRecentDao;
        }
        synchronized (this) {
            if (_postRecentDao == null) {
                _postRecentDao = new app.dao2.PostRecentDaoImpl(this);
            }
            return _postRecentDao;
        }
    }

    /**
     * Builds SavedPostDaoImpl for the PostDao3 type. The caller sees only PostDao3's methods,
     * whatever else the class offers.
     */
    @Override
    public PostDao3 savedPostDao() {
        if (_savedPostDao != null) {
            return _savedPostDao;
        }
        synchronized (this) {
            if (_savedPostDao == null) {
                _savedPostDao = new app.dao2.SavedPostDaoImpl(this);
            }
            return _savedPostDao;
        }
    }

    @Override
    public app.dao2.RelatedPostDao postItemDao() {
        if (_postItemDao != null) {
            return _postItemDao;
        }
        synchronized (this) {
            if (_postItemDao == null) {
                _postItemDao = new app.dao2.RelatedPostDao_Impl(this);
            }
            return _postItemDao;
        }
    }

    @Override
    public MuvModuleDao muvModuleDao() {
        if (_muvModuleDao != null) {
            return _muvModuleDao;
        }
        synchronized (this) {
            if (_muvModuleDao == null) {
                _muvModuleDao = new app.posts.MuvModuleDaoImpl(this);
            }
            return _muvModuleDao;
        }
    }

    @Override
    public ModulePostDao mubPostDao() {
        if (_mubPostDao != null) {
            return _mubPostDao;
        }
        synchronized (this) {
            if (_mubPostDao == null) {
                _mubPostDao = new app.posts.ModulePostDaoImpl(this);
            }
            return _mubPostDao;
        }
    }

    @Override
    public RecentPostDao recentPostDao() {
        if (_recentPostDao != null) {
            return _recentPostDao;
        }
        synchronized (this) {
            if (_recentPostDao == null) {
                _recentPostDao = new app.posts.RecentPostDaoImpl(this);
            }
            return _recentPostDao;
        }
    }

    /**
     * Builds PostSearchStore for app.posts.PostDao2. This caches an object separate from
     * postSearchDao's, which belongs to app.dao2.
     */
    @Override
    public app.posts.PostDao2 mubPostSearchDao() {
        if (_mubPostSearchDao != null) {
            return _mubPostSearchDao;
        }
        synchronized (this) {
            if (_mubPostSearchDao == null) {
                _mubPostSearchDao = new app.posts.PostSearchStore(this);
            }
            return _mubPostSearchDao;
        }
    }

    @Override
    public app.posts.RelatedPostDao relatedPostDao() {
        if (_relatedPostDao != null) {
            return _relatedPostDao;
        }
        synchronized (this) {
            if (_relatedPostDao == null) {
                _relatedPostDao = new app.posts.RelatedPostDaoImpl(this);
            }
            return _relatedPostDao;
        }
    }

    /**
     * Builds app.posts.SavedPostDao for app.posts.PostDao. This is not the same type as the
     * app.dao2.PostDao returned by postDao.
     */
    @Override
    public app.posts.PostDao cacheEntryDao() {
        if (_cacheEntryDao != null) {
            return _cacheEntryDao;
        }
        synchronized (this) {
            if (_cacheEntryDao == null) {
                _cacheEntryDao = new app.posts.SavedPostDao(this);
            }
            return _cacheEntryDao;
        }
    }

    @Override
    public MubModuleDao mubModuleDao() {
        if (_mubModuleDao != null) {
            return _mubModuleDao;
        }
        synchronized (this) {
            if (_mubModuleDao == null) {
                _mubModuleDao = new app.posts.MubModuleDaoImpl(this);
            }
            return _mubModuleDao;
        }
    }

    /**
     * Builds DummyTableCleaner for the EntryFtsDao type. As with every getter here, that object is
     * shared until this database instance is discarded.
     */
    @Override
    public EntryFtsDao entryFtsDao() {
        if (_entryFtsDao != null) {
            return _entryFtsDao;
        }
        synchronized (this) {
            if (_entryFtsDao == null) {
                _entryFtsDao = new app.database.maintenance.DummyTableCleaner(this);
            }
            return _entryFtsDao;
        }
    }

    @Override
    public EntryDao entryDao() {
        if (_entryDao != null) {
            return _entryDao;
        }
        synchronized (this) {
            if (_entryDao == null) {
                _entryDao = new app.dao.EntryDaoImpl(this);
            }
            return _entryDao;
        }
    }

    /**
     * Builds SearchEntryDaoImpl for the GroupDao type. Calls made through GroupDao reach that
     * class's methods.
     */
    @Override
    public GroupDao groupDao() {
        if (_groupDao != null) {
            return _groupDao;
        }
        synchronized (this) {
            if (_groupDao == null) {
                _groupDao = new app.dao.SearchEntryDaoImpl(this);
            }
            return _groupDao;
        }
    }

    @Override
    public CategoryDao categoryDao() {
        if (_categoryDao != null) {
            return _categoryDao;
        }
        synchronized (this) {
            if (_categoryDao == null) {
                _categoryDao = new app.dao.CategoryDaoImpl(this);
            }
            return _categoryDao;
        }
    }

    /**
     * Builds FeedDaoImpl for the FeedEntryDao type, with the same double-checked caching as
     * postCommentDao, so every caller gets one shared instance.
     */
    @Override
    public FeedEntryDao feedEntryDao() {
        if (_feedEntryDao != null) {
            return _feedEntryDao;
        }
        synchronized (this) {
            if (_feedEntryDao == null) {
                _feedEntryDao = new app.dao.FeedDaoImpl(this);
            }
            return _feedEntryDao;
        }
    }
}
