/*
 * Stores and reads LabeledPost rows in the post_related table through Room. The constructor builds
 * one insertion adapter and one shared DELETE statement over the given database; insertAll and
 * deleteAll reuse them, while pagedExcluding and getEarliest acquire a fresh query on each call.
 * Both reads sort by timestamp ascending, then date descending, so getEarliest returns the row the
 * paged order puts first when nothing is excluded. insertAll, deleteAll and getEarliest block the
 * calling thread and first check that they are not inside a suspending transaction.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.LabeledPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access object for the post_related table. Field kalbeId maps to column kalbeId, and field
 * isKalbe maps to isKalbe. The insert binds them and getEarliest reads them under those names.
 * Both writes run in their own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostRelatedDaoImpl implements PostRelatedDao {
    // Database every statement here runs on; its transaction methods wrap both writes and DBUtil
    // runs the read against it.
    public final RoomDatabase database;

    // Built in the constructor with the 23-column INSERT OR REPLACE; its bind method fills the
    // placeholders from one LabeledPost at a time.
    public final EntityInsertionAdapter<LabeledPost> insertionAdapter;

    // Cached DELETE of the whole table; deleteAll acquires it and hands it back with release after
    // each use.
    public final SharedSQLiteStatement deleteAdapter;

    // Inserts each post in list order inside one transaction and returns the rowid SQLite reports
    // for each, one entry per input post. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole batch, so no partial list is written. Under
    // OR REPLACE a post that clashes with an existing row on a unique key replaces that row
    // instead of failing.
    @Override
    public List<Long> insertAll(List<LabeledPost> posts) {
        // Room rejects this blocking call when it is made inside a suspending transaction; the
        // check runs before any work.
        this.database.assertNotSuspendingTransaction();
        List<Long> _resultIdsList;
        RoomDatabase db = this.database;
        // Throws on the main thread unless the database was built to allow main-thread queries.
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            _resultIdsList = this.insertionAdapter.insertAndReturnIdsList(posts);
            // Marks the batch for commit; reached only after every insert has returned.
            this.database.setTransactionSuccessful();
        } finally {
            // Commits when marked successful, otherwise rolls back; runs even when the insert
            // throws.
            db.endTransaction();
        }
        return _resultIdsList;
    }

    // Removes every row of post_related in one transaction through the shared statement. The
    // statement is acquired before the transaction and released in finally after endTransaction,
    // so it is handed back even when the delete throws.
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAdapter.acquire();
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            // The affected-row count is not used; the method returns nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            this.deleteAdapter.release(_stmt);
        }
    }

    // Builds the insert adapter and the shared delete statement once for this database; every
    // later insertAll and deleteAll call reuses them.
    public PostRelatedDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<LabeledPost>(__db) {
            @java.lang.Override
            public String createQuery() {
                // The column order here fixes the placeholder numbers in bind: postId is 1,
                // kalbeId 2 and so on up to timestamp at 23. OR REPLACE deletes any row that
                // clashes on a unique key before the new one is written.
                return "INSERT OR REPLACE INTO `post_related` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @java.lang.Override
            public void bind(SupportSQLiteStatement statement, LabeledPost entity) {
                if (entity.postId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.postId);
                }
                if (entity.kalbeId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.kalbeId);
                }
                if (entity.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.title);
                }
                if (entity.date == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.date);
                }
                // No null branch: dateMillis always goes in as an integer.
                statement.bindLong(5, entity.dateMillis);
                if (entity.content == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.content);
                }
                if (entity.format == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.format);
                }
                if (entity.duration == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.duration);
                }
                if (entity.posta == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.posta);
                }
                if (entity.thumb == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.thumb);
                }
                if (entity.thumbFull == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.thumbFull);
                }
                if (entity.videoUrl == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.videoUrl);
                }
                if (entity.streamData == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.streamData);
                }
                if (entity.url == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.url);
                }
                if (entity.categories == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.categories);
                }
                if (entity.tags == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.tags);
                }
                if (entity.badge1 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.badge1);
                }
                if (entity.badge2 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.badge2);
                }
                if (entity.badge3 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.badge3);
                }
                // isWeb, isIFrame and isKalbe are written as integers and read back with getInt in
                // getEarliest.
                statement.bindLong(20, entity.isWeb);
                statement.bindLong(21, entity.isIFrame);
                statement.bindLong(22, entity.isKalbe);
                // timestamp is the first sort key of both reads.
                statement.bindLong(23, entity.timestamp);
            }
        };
        // Has no placeholders, so deleteAll binds nothing before executing it.
        this.deleteAdapter = new SharedSQLiteStatement(__db) {
            @java.lang.Override
            public String createQuery() {
                String _query = "DELETE FROM post_related";
                return _query;
            }
        };
    }

    // Returns a factory for a paged list of every row except those whose postId equals the
    // argument, ordered by timestamp ascending and then date descending. The inner SELECT yields
    // the excluded id, or no rows when nothing matches; NOT IN an empty set is true, so then every
    // row is kept. A null argument never equals anything, leaves the subquery empty and excludes
    // nothing. When the subquery does match, rows whose own postId is NULL drop out too, because
    // NULL NOT IN a non-empty list is unknown.
    @Override
    public DataSource.Factory<Integer, LabeledPost> pagedExcluding(String postId) {
        final String _sql = "SELECT * FROM post_related WHERE postId NOT IN (SELECT postId FROM post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
        // The argument is bound once here and the statement is captured by the factory, so every
        // DataSource it creates gets the same query and argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (postId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, postId);
        }
        // Nothing reads the table in this method; the factory only carries the prepared statement
        // forward.
        return new DataSource.Factory<Integer, LabeledPost>() {
            @java.lang.Override
            public DataSource<Integer, LabeledPost> create() {
                // Each create() call builds a new PostListQuery over the one captured statement,
                // this database and the table name post_related.
                return new PostListQuery(this, PostRelatedDaoImpl.this.database, _statement, false, true, "post_related");
            }
        };
    }

    // Returns a list holding at most one row: the lowest timestamp, ties broken by the larger date
    // first; the list is empty when the table is empty. For rows with timestamps 5, 5 and 9, one
    // of the two with 5 is returned, the one whose date sorts higher. Column indexes are resolved
    // by name once before the loop.
    @Override
    public List<LabeledPost> getEarliest() {
        final String _sql = "SELECT * FROM post_related ORDER BY timestamp ASC, date DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Lookups are by name. The kalbeId and isKalbe columns fill kalbeId and isKalbe.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
            final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            final int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
            final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge1");
            final int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge2");
            final int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge3");
            final int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
            final int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
            final int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // Sized from the row count, which LIMIT 1 keeps at 0 or 1.
            final List<LabeledPost> _result = new ArrayList<LabeledPost>(_cursor.getCount());
            // With LIMIT 1 the loop body runs at most once.
            while (_cursor.moveToNext()) {
                final LabeledPost _item;
                _item = new LabeledPost();
                // Each text column is checked for NULL before getString, so a stored NULL stays
                // null on the item.
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _item.postId = null;
                } else {
                    _item.postId = _cursor.getString(_cursorIndexOfPostId);
                }
                if (_cursor.isNull(_cursorIndexOfPartnerId)) {
                    _item.kalbeId = null;
                } else {
                    _item.kalbeId = _cursor.getString(_cursorIndexOfPartnerId);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _item.date = null;
                } else {
                    _item.date = _cursor.getString(_cursorIndexOfDate);
                }
                // dateMillis has no NULL branch and is read straight as a long.
                _item.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _item.content = null;
                } else {
                    _item.content = _cursor.getString(_cursorIndexOfContent);
                }
                if (_cursor.isNull(_cursorIndexOfFormat)) {
                    _item.format = null;
                } else {
                    _item.format = _cursor.getString(_cursorIndexOfFormat);
                }
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _item.duration = null;
                } else {
                    _item.duration = _cursor.getString(_cursorIndexOfDuration);
                }
                if (_cursor.isNull(_cursorIndexOfPosta)) {
                    _item.posta = null;
                } else {
                    _item.posta = _cursor.getString(_cursorIndexOfPosta);
                }
                if (_cursor.isNull(_cursorIndexOfThumb)) {
                    _item.thumb = null;
                } else {
                    _item.thumb = _cursor.getString(_cursorIndexOfThumb);
                }
                if (_cursor.isNull(_cursorIndexOfThumbFull)) {
                    _item.thumbFull = null;
                } else {
                    _item.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
                }
                if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _item.videoUrl = null;
                } else {
                    _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
                }
                if (_cursor.isNull(_cursorIndexOfStreamData)) {
                    _item.streamData = null;
                } else {
                    _item.streamData = _cursor.getString(_cursorIndexOfStreamData);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfCategories)) {
                    _item.categories = null;
                } else {
                    _item.categories = _cursor.getString(_cursorIndexOfCategories);
                }
                if (_cursor.isNull(_cursorIndexOfTags)) {
                    _item.tags = null;
                } else {
                    _item.tags = _cursor.getString(_cursorIndexOfTags);
                }
                if (_cursor.isNull(_cursorIndexOfBadge1)) {
                    _item.badge1 = null;
                } else {
                    _item.badge1 = _cursor.getString(_cursorIndexOfBadge1);
                }
                if (_cursor.isNull(_cursorIndexOfBadge2)) {
                    _item.badge2 = null;
                } else {
                    _item.badge2 = _cursor.getString(_cursorIndexOfBadge2);
                }
                if (_cursor.isNull(_cursorIndexOfBadge3)) {
                    _item.badge3 = null;
                }
                else
                {
                    _item.badge3 = _cursor.getString(_cursorIndexOfBadge3);
                }
                // The flags come back through getInt, matching the integers bindLong wrote.
                _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
                _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
                _item.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
                // timestamp is read as a long, like dateMillis.
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on every exit, including a failed getColumnIndexOrThrow, so the cursor is
            // closed and the query goes back to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }
}
