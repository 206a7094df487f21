/*
 * Reads and writes rows of the youtube_video table as VideoPost objects through Room. Each write
 * method checks its thread, opens a transaction, runs a prebuilt adapter or shared statement,
 * marks success and ends the transaction in finally, so an exception rolls the whole write back.
 * The constructor builds those adapters and statements once per database. Each one binds the same
 * ten columns in the field order that the row readers and both paged sources use. The two paged
 * methods return factories whose sources filter by kindId and watch both youtube_video and
 * video_module.
 */
package app.youtube.data;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model5.VideoPost;

import java.util.List;

public final class YoutubeVideoDaoImpl implements PostRelatedDao {
    public final RoomDatabase database;
    /**
     * The insert adapter's statement replaces a conflicting row instead of failing.
     */
    public final EntityInsertionAdapter<VideoPost> insertAdapter;
    /**
     * The update adapter picks the row to change by the entity's width, the field that is written
     * to the id column.
     */
    public final EntityDeletionOrUpdateAdapter<VideoPost> updateAdapter;
    /**
     * These are reusable compiled statements; a caller acquires one, uses it, and releases it in
     * finally.
     */
    public final SharedSQLiteStatement deleteByKindStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    @Override
    public int updateAll(List<VideoPost> items) {
        int count = 0;
        // Room refuses this blocking call inside a coroutine-based transaction, and on the main
        // thread unless the database allows main-thread queries.
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            count = updateAdapter.handleMultiple(items) + count;
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByKind(int kindId) {
        database.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens and released only after the
        // transaction ends, so it is not handed out again while it is still executing.
        SupportSQLiteStatement stmt = deleteByKindStatement.acquire();
        stmt.bindLong(1, (long) kindId);
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByKindStatement.release(stmt);
        }
    }

    @Override
    public long[] insertAndReturnIds(List<VideoPost> items) {
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            long[] ids = insertAdapter.insertAndReturnIdsArray(items);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Removes every row of youtube_video, whatever its kindId, using the same acquire,
        // transaction and release steps as deleteByKind.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    public YoutubeVideoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<VideoPost>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, VideoPost entity) {
                stmt.bindLong(1, (long) entity.width);
                stmt.bindLong(2, (long) entity.height);
                if (entity.url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.url);
                }
                if (entity.id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.id);
                }
                if (entity.content == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.content);
                }
                if (entity.dateText == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.dateText);
                }
                stmt.bindLong(7, entity.timestamp);
                if (entity.title == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.title);
                }
                if (entity.type == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.type);
                }
                if (entity.duration == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.duration);
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in id when width is 0, while a width of 7 stores 7;
                // under OR REPLACE, any row that conflicts is replaced.
                return "INSERT OR REPLACE INTO `youtube_video` (`id`,`kindId`,`videoId`,`title`,`channel`,`date`,`dateMillis`,`duration`,`views`,`thumbUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VideoPost>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, VideoPost entity) {
                stmt.bindLong(1, (long) entity.width);
                stmt.bindLong(2, (long) entity.height);
                if (entity.url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.url);
                }
                if (entity.id == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.id);
                }
                if (entity.content == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.content);
                }
                if (entity.dateText == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.dateText);
                }
                stmt.bindLong(7, entity.timestamp);
                if (entity.title == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.title);
                }
                if (entity.type == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.type);
                }
                if (entity.duration == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.duration);
                }
                stmt.bindLong(11, entity.width);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw, which updateAll turns into a
                // rollback; a width that matches no row changes nothing and adds 0 to the count.
                return "UPDATE OR ABORT `youtube_video` SET `id` = ?,`kindId` = ?,`videoId` = ?,`title` = ?,`channel` = ?,`date` = ?,`dateMillis` = ?,`duration` = ?,`views` = ?,`thumbUrl` = ? WHERE `id` = ?";
            }
        };
        // These statements are compiled from createQuery and reused across calls; deleteByKind
        // binds its kindId at position 1.
        this.deleteByKindStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM youtube_video WHERE kindId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM youtube_video";
            }
        };
    }

    @Override
    public int countByKindAndVideoId(int kindId, String videoId) {
        Cursor _cursor;
        int result_ = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM youtube_video WHERE kindId = ? AND videoId = ?", 2);
        _statement.bindLong(1, (long) kindId);
        if (videoId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, videoId);
        }
        // Unlike the writes, this read checks only the suspending-transaction guard and opens no
        // transaction.
        database.assertNotSuspendingTransaction();
        _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int i = _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
            result_ = i;
            return result_;
        } finally {
            // The cursor is closed and the query is released back to Room's pool even when reading
            // throws; the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DataSource.Factory<Integer, VideoPost> pagedVideosByKind(int kindId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT youtube_video.* FROM youtube_video LEFT JOIN video_module ON (youtube_video.kindId = video_module.id) WHERE (youtube_video.kindId = ?) ORDER BY youtube_video.id ASC", 1);
        _statement.bindLong(1, (long) kindId);
        final RoomSQLiteQuery sqlQuery = _statement;
        return new DataSource.Factory<Integer, VideoPost>() {
            @Override
            public DataSource<Integer, VideoPost> create() {
                // Each call builds a fresh KindVideoDataSource, which paging needs after the
                // previous one has been invalidated.
                return new KindVideoDataSource(this, database, sqlQuery, false, true, "youtube_video", "video_module");
            }
        };
    }

    @Override
    public VideoPost findByKindAndVideoId(int kindId, String videoId) {
        Cursor _cursor;
        VideoPost _result = null;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video WHERE kindId = ? AND videoId = ? LIMIT 1", 2);
        _statement.bindLong(1, (long) kindId);
        if (videoId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, videoId);
        }
        database.assertNotSuspendingTransaction();
        _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved even when no row comes back, so a schema missing any of
            // these columns throws at once.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(_cursor, "kindId");
            int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "views");
            int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
            if (_cursor.moveToFirst()) {
                // Uses the same column-to-field pairing as the paged sources' convertRows.
                _result = new VideoPost();
                _result.width = _cursor.getInt(_cursorIndexOfId);
                _result.height = _cursor.getInt(_cursorIndexOfKindId);
                if (_cursor.isNull(_cursorIndexOfVideoId)) {
                    _result.url = null;
                } else {
                    _result.url = _cursor.getString(_cursorIndexOfVideoId);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfChannel)) {
                    _result.content = null;
                } else {
                    _result.content = _cursor.getString(_cursorIndexOfChannel);
                }
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _result.dateText = null;
                } else {
                    _result.dateText = _cursor.getString(_cursorIndexOfDate);
                }
                _result.timestamp = _cursor.getLong(_cursorIndexOfDateMillis);
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfDuration);
                }
                if (_cursor.isNull(_cursorIndexOfViews)) {
                    _result.type = null;
                } else {
                    _result.type = _cursor.getString(_cursorIndexOfViews);
                }
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _result.duration = null;
                } else {
                    _result.duration = _cursor.getString(_cursorIndexOfThumbUrl);
                }
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public DataSource.Factory<Integer, VideoPost> pagedVideosByKindAlt(int kindId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT youtube_video.* FROM youtube_video LEFT JOIN video_module ON (youtube_video.kindId = video_module.id) WHERE (youtube_video.kindId = ?) ORDER BY youtube_video.id ASC", 1);
        _statement.bindLong(1, (long) kindId);
        final RoomSQLiteQuery sqlQuery = _statement;
        return new DataSource.Factory<Integer, VideoPost>() {
            @Override
            public DataSource<Integer, VideoPost> create() {
                return new KindVideoPagingSource(this, database, sqlQuery, false, true, "youtube_video", "video_module");
            }
        };
    }
}
