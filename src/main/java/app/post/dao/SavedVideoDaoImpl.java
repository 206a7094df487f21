/*
 * Stores, replaces, updates, deletes and reads rows of the video_post_saved table, and maps each
 * row to a TextEntityD whose field text holds the postId column. The constructor builds three
 * reusable statement holders on one RoomDatabase. Each write method runs its statement inside its
 * own transaction. The read methods borrow a pooled query, walk a cursor and copy its 23 columns
 * into entities. Insert and update bind parameters 1 to 23 in the same column order, and the
 * readers look columns up by name, so a renamed or added column must be changed in all of these
 * places together.
 */
package app.post.dao;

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

import app.model4.TextEntityD;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SavedVideoDaoImpl implements VideoPostStoreDao {

    /**
     * Every statement, transaction and query in this class goes through this database, and it is
     * also passed to each paged data source that getPostsFactory builds.
     */
    public final RoomDatabase database;
    /**
     * Writes one entity with INSERT OR REPLACE, so a row that clashes on a unique key is deleted
     * and replaced instead of raising an error.
     */
    public final EntityInsertionAdapter<TextEntityD> insertionAdapter;
    /**
     * Used only by updatePost; it rewrites every column of the row whose postId equals the
     * entity's text.
     */
    public final EntityDeletionOrUpdateAdapter<TextEntityD> updateAdapter;
    /**
     * A single DELETE statement reused across calls; every use must pair acquire with release so
     * the next caller can reuse it.
     */
    public final SharedSQLiteStatement deleteStatement;

    /**
     * Only stores the database and creates the holders; each holder compiles its createQuery text
     * when it is first used, not here.
     */
    public SavedVideoDaoImpl(final RoomDatabase db) {
        this.database = db;

        this.insertionAdapter = new EntityInsertionAdapter<TextEntityD>(db) {
            @Override
            public String createQuery() {
                // The column list and the placeholder count must stay in step with bind below: 23
                // names and 23 question marks, filled by position.
                return "INSERT OR REPLACE INTO `video_post_saved` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement dataSource, TextEntityD entity) {
                // Nullable strings go through bindNull because bindString rejects a null value;
                // the field text fills the postId column.
                if (entity.text == null) dataSource.bindNull(1); else dataSource.bindString(1, entity.text);
                if (entity.kalbeId == null) dataSource.bindNull(2); else dataSource.bindString(2, entity.kalbeId);
                if (entity.title == null) dataSource.bindNull(3); else dataSource.bindString(3, entity.title);
                if (entity.date == null) dataSource.bindNull(4); else dataSource.bindString(4, entity.date);
                // Primitive fields are bound directly with bindLong, so these columns are never
                // written as SQL NULL.
                dataSource.bindLong(5, entity.dateMillis);
                if (entity.content == null) dataSource.bindNull(6); else dataSource.bindString(6, entity.content);
                if (entity.format == null) dataSource.bindNull(7); else dataSource.bindString(7, entity.format);
                if (entity.duration == null) dataSource.bindNull(8); else dataSource.bindString(8, entity.duration);
                if (entity.posta == null) dataSource.bindNull(9); else dataSource.bindString(9, entity.posta);
                if (entity.thumb == null) dataSource.bindNull(10); else dataSource.bindString(10, entity.thumb);
                if (entity.thumbFull == null) dataSource.bindNull(11); else dataSource.bindString(11, entity.thumbFull);
                if (entity.videoUrl == null) dataSource.bindNull(12); else dataSource.bindString(12, entity.videoUrl);
                if (entity.streamData == null) dataSource.bindNull(13); else dataSource.bindString(13, entity.streamData);
                if (entity.url == null) dataSource.bindNull(14); else dataSource.bindString(14, entity.url);
                if (entity.categories == null) dataSource.bindNull(15); else dataSource.bindString(15, entity.categories);
                if (entity.tags == null) dataSource.bindNull(16); else dataSource.bindString(16, entity.tags);
                if (entity.badge1 == null) dataSource.bindNull(17); else dataSource.bindString(17, entity.badge1);
                if (entity.badge2 == null) dataSource.bindNull(18); else dataSource.bindString(18, entity.badge2);
                if (entity.badge3 == null) dataSource.bindNull(19); else dataSource.bindString(19, entity.badge3);
                // The int fields isWeb, isIFrame and isKalbe are widened to long for parameters 20
                // to 22; timestamp at parameter 23 is the column both list readers sort on.
                dataSource.bindLong(20, entity.isWeb);
                dataSource.bindLong(21, entity.isIFrame);
                dataSource.bindLong(22, entity.isKalbe);
                dataSource.bindLong(23, entity.timestamp);
            }
        };

        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TextEntityD>(db) {
            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, a constraint clash undoes this statement and throws, and
                // that exception also ends the transaction in updatePost without a commit.
                return "UPDATE OR ABORT `video_post_saved` SET `postId` = ?,`kalbeId` = ?,`title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`badge1` = ?,`badge2` = ?,`badge3` = ?,`isWeb` = ?,`isIFrame` = ?,`isKalbe` = ?,`timestamp` = ? WHERE `postId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement dataSource, TextEntityD entity) {
                // Parameters 1 to 23 mirror the insert exactly. Because SET postId and WHERE
                // postId both take entity.text, an entity with text "a1" changes only the row
                // keyed "a1" and leaves its key as "a1", so an update can never move a row to a
                // new postId.
                if (entity.text == null) dataSource.bindNull(1); else dataSource.bindString(1, entity.text);
                if (entity.kalbeId == null) dataSource.bindNull(2); else dataSource.bindString(2, entity.kalbeId);
                if (entity.title == null) dataSource.bindNull(3); else dataSource.bindString(3, entity.title);
                if (entity.date == null) dataSource.bindNull(4); else dataSource.bindString(4, entity.date);
                dataSource.bindLong(5, entity.dateMillis);
                if (entity.content == null) dataSource.bindNull(6); else dataSource.bindString(6, entity.content);
                if (entity.format == null) dataSource.bindNull(7); else dataSource.bindString(7, entity.format);
                if (entity.duration == null) dataSource.bindNull(8); else dataSource.bindString(8, entity.duration);
                if (entity.posta == null) dataSource.bindNull(9); else dataSource.bindString(9, entity.posta);
                if (entity.thumb == null) dataSource.bindNull(10); else dataSource.bindString(10, entity.thumb);
                if (entity.thumbFull == null) dataSource.bindNull(11); else dataSource.bindString(11, entity.thumbFull);
                if (entity.videoUrl == null) dataSource.bindNull(12); else dataSource.bindString(12, entity.videoUrl);
                if (entity.streamData == null) dataSource.bindNull(13); else dataSource.bindString(13, entity.streamData);
                if (entity.url == null) dataSource.bindNull(14); else dataSource.bindString(14, entity.url);
                if (entity.categories == null) dataSource.bindNull(15); else dataSource.bindString(15, entity.categories);
                if (entity.tags == null) dataSource.bindNull(16); else dataSource.bindString(16, entity.tags);
                if (entity.badge1 == null) dataSource.bindNull(17); else dataSource.bindString(17, entity.badge1);
                if (entity.badge2 == null) dataSource.bindNull(18); else dataSource.bindString(18, entity.badge2);
                if (entity.badge3 == null) dataSource.bindNull(19); else dataSource.bindString(19, entity.badge3);
                dataSource.bindLong(20, entity.isWeb);
                dataSource.bindLong(21, entity.isIFrame);
                dataSource.bindLong(22, entity.isKalbe);
                dataSource.bindLong(23, entity.timestamp);
                // postId for the WHERE clause
                if (entity.text == null) dataSource.bindNull(24); else dataSource.bindString(24, entity.text);
            }
        };

        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Parameter 1 is filled in deleteByPostId. A null postId binds NULL, and since "=
                // NULL" is never true in SQL, nothing is deleted.
                return "DELETE FROM video_post_saved WHERE postId = ?";
            }
        };
    }

    @Override
    public long insertPost(final TextEntityD entity) {
        // Returns the row id that insertAndReturnId reports for the row just written.
        this.database.assertNotSuspendingTransaction();
        // Throws on the main thread unless the database allows main-thread queries, so callers
        // must run this off the UI thread.
        this.database.assertNotMainThread();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls back, so no partial write survives.
        this.database.beginTransaction();
        try {
            long insertId = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return insertId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updatePost(final TextEntityD entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // handle returns the number of rows changed. For example, it returns 1 when one row
            // has that postId and 0 when none does, so a 0 tells the caller nothing was saved.
            int result = this.updateAdapter.handle(entity) + 0;
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByPostId(String postId) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts; the finally
        // block hands it back even when the delete throws.
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        if (postId == null) stmt.bindNull(1); else stmt.bindString(1, postId);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting a postId that does not exist
            // passes silently.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release runs after endTransaction, so the statement stays held until the transaction
            // is closed.
            this.deleteStatement.release(stmt);
        }
    }

    @Override
    public List<TextEntityD> getAllPosts() {
        // Borrowed from Room's query pool with zero arguments and returned in finally. The whole
        // table is read at once with the newest timestamp first, so timestamps 100, 300 and 200
        // come back as 300, 200 and 100.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM video_post_saved ORDER BY timestamp DESC", 0);
        this.database.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied into memory first, and the null argument
        // means no cancellation signal is used.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws if any of the 23 columns is missing, so a schema mismatch fails here instead
            // of filling the wrong fields.
            int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
            int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
            int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
            int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge1");
            int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge2");
            int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge3");
            int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
            int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
            int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // The list is sized from the cursor's row count; an empty table yields an empty list,
            // never null.
            List<TextEntityD> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                TextEntityD _item = new TextEntityD();
                // Each string column is null-checked so SQL NULL becomes a Java null; the postId
                // column goes into the field text.
                if (_cursor.isNull(_cursorIndexOfPostId)) _item.text = null; else _item.text = _cursor.getString(_cursorIndexOfPostId);
                if (_cursor.isNull(_cursorIndexOfKalbeId)) _item.kalbeId = null; else _item.kalbeId = _cursor.getString(_cursorIndexOfKalbeId);
                if (_cursor.isNull(_cursorIndexOfTitle)) _item.title = null; else _item.title = _cursor.getString(_cursorIndexOfTitle);
                if (_cursor.isNull(_cursorIndexOfDate)) _item.date = null; else _item.date = _cursor.getString(_cursorIndexOfDate);
                // dateMillis, the three int flags and timestamp are read into primitive fields
                // with no null check.
                _item.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                if (_cursor.isNull(_cursorIndexOfContent)) _item.content = null; else _item.content = _cursor.getString(_cursorIndexOfContent);
                if (_cursor.isNull(_cursorIndexOfFormat)) _item.format = null; else _item.format = _cursor.getString(_cursorIndexOfFormat);
                if (_cursor.isNull(_cursorIndexOfDuration)) _item.duration = null; else _item.duration = _cursor.getString(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfPosta)) _item.posta = null; else _item.posta = _cursor.getString(_cursorIndexOfPosta);
                if (_cursor.isNull(_cursorIndexOfThumb)) _item.thumb = null; else _item.thumb = _cursor.getString(_cursorIndexOfThumb);
                if (_cursor.isNull(_cursorIndexOfThumbFull)) _item.thumbFull = null; else _item.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
                if (_cursor.isNull(_cursorIndexOfVideoUrl)) _item.videoUrl = null; else _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                if (_cursor.isNull(_cursorIndexOfStreamData)) _item.streamData = null; else _item.streamData = _cursor.getString(_cursorIndexOfStreamData);
                if (_cursor.isNull(_cursorIndexOfUrl)) _item.url = null; else _item.url = _cursor.getString(_cursorIndexOfUrl);
                if (_cursor.isNull(_cursorIndexOfCategories)) _item.categories = null; else _item.categories = _cursor.getString(_cursorIndexOfCategories);
                if (_cursor.isNull(_cursorIndexOfTags)) _item.tags = null; else _item.tags = _cursor.getString(_cursorIndexOfTags);
                if (_cursor.isNull(_cursorIndexOfBadge1)) _item.badge1 = null; else _item.badge1 = _cursor.getString(_cursorIndexOfBadge1);
                if (_cursor.isNull(_cursorIndexOfBadge2)) _item.badge2 = null; else _item.badge2 = _cursor.getString(_cursorIndexOfBadge2);
                if (_cursor.isNull(_cursorIndexOfBadge3)) _item.badge3 = null; else _item.badge3 = _cursor.getString(_cursorIndexOfBadge3);
                _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
                _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
                _item.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, both on success and on
            // an exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DataSource.Factory<Integer, TextEntityD> getPostsFactory() {
        // The query is acquired once, when the factory is made, and the same query is passed to
        // every data source this factory creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM video_post_saved ORDER BY timestamp DESC", 0);
        return new DataSource.Factory<Integer, TextEntityD>() {
            @Override
            public DataSource create() {
                // Each create call returns a new SavedVideoDataSource. inTransaction is false, and
                // the table name lets the paging layer invalidate loaded pages when
                // video_post_saved changes.
                return new SavedVideoDataSource(this, database, _statement, false, true, "video_post_saved");
            }
        };
    }

    @Override
    public TextEntityD getPostById(String postId) {
        // A pooled query with one argument. A null postId binds NULL, which matches no row, so the
        // method then returns null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM video_post_saved WHERE postId = ?", 1);
        if (postId == null) _statement.bindNull(1); else _statement.bindString(1, postId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
            int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
            int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
            int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge1");
            int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge2");
            int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge3");
            int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
            int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
            int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // _result stays null when the cursor is empty. moveToFirst reads only the first row,
            // so if several rows share the postId the others are ignored.
            TextEntityD _result = null;
            if (_cursor.moveToFirst()) {
                _result = new TextEntityD();
                if (_cursor.isNull(_cursorIndexOfPostId)) _result.text = null; else _result.text = _cursor.getString(_cursorIndexOfPostId);
                if (_cursor.isNull(_cursorIndexOfKalbeId)) _result.kalbeId = null; else _result.kalbeId = _cursor.getString(_cursorIndexOfKalbeId);
                if (_cursor.isNull(_cursorIndexOfTitle)) _result.title = null; else _result.title = _cursor.getString(_cursorIndexOfTitle);
                if (_cursor.isNull(_cursorIndexOfDate)) _result.date = null; else _result.date = _cursor.getString(_cursorIndexOfDate);
                _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                if (_cursor.isNull(_cursorIndexOfContent)) _result.content = null; else _result.content = _cursor.getString(_cursorIndexOfContent);
                if (_cursor.isNull(_cursorIndexOfFormat)) _result.format = null; else _result.format = _cursor.getString(_cursorIndexOfFormat);
                if (_cursor.isNull(_cursorIndexOfDuration)) _result.duration = null; else _result.duration = _cursor.getString(_cursorIndexOfDuration);
                if (_cursor.isNull(_cursorIndexOfPosta)) _result.posta = null; else _result.posta = _cursor.getString(_cursorIndexOfPosta);
                if (_cursor.isNull(_cursorIndexOfThumb)) _result.thumb = null; else _result.thumb = _cursor.getString(_cursorIndexOfThumb);
                if (_cursor.isNull(_cursorIndexOfThumbFull)) _result.thumbFull = null; else _result.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
                if (_cursor.isNull(_cursorIndexOfVideoUrl)) _result.videoUrl = null; else _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                if (_cursor.isNull(_cursorIndexOfStreamData)) _result.streamData = null; else _result.streamData = _cursor.getString(_cursorIndexOfStreamData);
                if (_cursor.isNull(_cursorIndexOfUrl)) _result.url = null; else _result.url = _cursor.getString(_cursorIndexOfUrl);
                if (_cursor.isNull(_cursorIndexOfCategories)) _result.categories = null; else _result.categories = _cursor.getString(_cursorIndexOfCategories);
                if (_cursor.isNull(_cursorIndexOfTags)) _result.tags = null; else _result.tags = _cursor.getString(_cursorIndexOfTags);
                if (_cursor.isNull(_cursorIndexOfBadge1)) _result.badge1 = null; else _result.badge1 = _cursor.getString(_cursorIndexOfBadge1);
                if (_cursor.isNull(_cursorIndexOfBadge2)) _result.badge2 = null; else _result.badge2 = _cursor.getString(_cursorIndexOfBadge2);
                if (_cursor.isNull(_cursorIndexOfBadge3)) _result.badge3 = null; else _result.badge3 = _cursor.getString(_cursorIndexOfBadge3);
                _result.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
                _result.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
                _result.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            // The caller gets either a fully filled entity or null, never a half-filled one.
            return _result;
        } finally {
            // Closed in the same order as in getAllPosts: the cursor first, then the pooled query.
            _cursor.close();
            _statement.release();
        }
    }
}
