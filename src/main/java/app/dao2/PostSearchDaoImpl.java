/*
 * Implements PostSearchDao over a RoomDatabase for the muv_post_search table. Writes go through a
 * reusable insertion adapter, which binds each PostSearch's 23 fields into an INSERT OR REPLACE,
 * and through a shared DELETE statement for clearing. Reads acquire a RoomSQLiteQuery, run it
 * through DBUtil.query and copy each cursor row field by field into a new PostSearch. pagingSource
 * hands the same SELECT to PostSearchDataSource, which does that copy one page at a time. Every
 * read lists rows by ascending timestamp, so the oldest come first, and all members share the one
 * __db given to the constructor.
 */
package app.dao2;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import v4.PostSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the muv_post_search table. Every write runs the same sequence:
 * assertNotSuspendingTransaction, assertNotMainThread and beginTransaction before the work, o after
 * it succeeds, and k in a finally block so it runs on failure too.
 */
public final class PostSearchDaoImpl implements PostSearchDao {
    /**
     * The one database every method uses for its assertions, transactions and queries. The adapter
     * and the shared statement below are built against this same instance.
     */
    public final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by insert and insertAll. It compiles the INSERT
     * statement and fills it for each entity through bind.
     */
    public final EntityInsertionAdapter<PostSearch> __insertionAdapterOfPostSearch;

    /**
     * A reusable compiled DELETE. clear must pair each acquire with a release, or the statement
     * stays checked out and the next acquire has to compile a fresh one.
     */
    public final SharedSQLiteStatement __preparedStmtOfClear;

    public PostSearchDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means a row that clashes with an existing row on a unique or primary
        // key replaces that row instead of failing. A second insert with the same key therefore
        // leaves one row, holding the later values.
        this.__insertionAdapterOfPostSearch = new EntityInsertionAdapter<PostSearch>(__db) {
            @Override
            public String createQuery() {
                // 23 columns and 23 placeholders. This list fixes the positions that bind uses,
                // and each name must match a column of the table.
                return "INSERT OR REPLACE INTO `muv_post_search` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PostSearch entity) {
                // Parameters are numbered from 1 in the order of the column list above. A null
                // field takes the bindNull call with only its index, and a non-null one takes the bindString call
                // with its value. Moving a column in the SQL means renumbering both calls.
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
                // dateMillis is a primitive, bound with bindLong at position 5 and never as null,
                // unlike the text columns around it.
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
                // Flags and timestamp are bound with bindLong and have no null branch. Positions 20 to 23
                // must stay the last four columns of the list above.
                statement.bindLong(20, entity.isWeb);
                statement.bindLong(21, entity.isIFrame);
                statement.bindLong(22, entity.isKalbe);
                statement.bindLong(23, entity.timestamp);
            }
        };
        // A DELETE with no WHERE clause removes every row of muv_post_search. The statement is
        // compiled when acquire is called, not here.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM muv_post_search";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insertAll(final List<PostSearch> posts) {
        // Both checks run before the transaction opens. assertNotMainThread throws on the main
        // thread unless the database allows main-thread queries, and
        // assertNotSuspendingTransaction guards against calls from a context tied to a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // All inserts share one transaction. If any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every row back, so the batch is all or nothing. The
            // returned row ids follow the order of posts, and an empty list inserts nothing and
            // yields an empty list.
            final List<Long> _result = this.__insertionAdapterOfPostSearch.insertAndReturnIdsList(posts);
            // Must come after the last write and before endTransaction, because reaching
            // endTransaction without it discards the transaction's writes.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction sits in finally so that a thrown insert still closes the transaction
            // instead of leaving it open on this thread.
            this.__db.endTransaction();
        }
    }

    @Override
    public long insert(final PostSearch post) {
        // Same guard and transaction steps as insertAll, for a single post; a failure rolls back
        // only this one write.
        this.__db.assertNotSuspendingTransaction();
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // insertAndReturnId fills the statement through bind and returns the row id SQLite
            // gives the written row.
            final long _result = this.__insertionAdapterOfPostSearch.insertAndReturnId(post);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled DELETE, or a new one if the shared statement is
        // already in use.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, which clear discards. An
            // empty table simply deletes 0 rows.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // release runs after endTransaction, inside finally, so the shared statement goes back
            // for reuse whether the delete succeeded or threw.
            this.__preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public List<PostSearch> getOldestVideos(final int limit) {
        // Only rows whose format equals 'video' qualify. The smallest timestamps come first, then
        // LIMIT cuts the list: with videos at timestamps 50, 10, 40 and 20 and a limit of 2, the
        // result is the rows at 10 and 20. A limit of 0 returns an empty list, and a negative
        // limit means no bound in SQLite, so every video is returned.
        final String _sql = "SELECT * FROM muv_post_search WHERE format = 'video' ORDER BY timestamp ASC LIMIT ?";
        // acquire takes a pooled query object sized for one argument. The finally block below
        // hands it back with release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The limit is bound as the only parameter, at index 1, matching the single ? in the SQL.
        _statement.bindLong(_argIndex, limit);
        this.__db.assertNotSuspendingTransaction();
        // The read runs outside any explicit transaction. false skips copying the cursor into
        // memory, and null means there is no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Columns are found by name, so SELECT * may return them in any table order. A missing
            // column throws and aborts the read, and the finally block still closes the cursor.
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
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
            final int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            // The list is sized to the row count, which is at most limit when limit is zero or
            // more.
            final List<PostSearch> _result = new ArrayList<PostSearch>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PostSearch _item;
                _item = new PostSearch();
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _item.postId = null;
                } else {
                    _item.postId = _cursor.getString(_cursorIndexOfPostId);
                }
                if (_cursor.isNull(_cursorIndexOfKalbeId)) {
                    _item.kalbeId = null;
                } else {
                    _item.kalbeId = _cursor.getString(_cursorIndexOfKalbeId);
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
                // dateMillis has no isNull check: getLong reads it straight into its primitive
                // field, as it does for timestamp at the end of the row.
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
                } else {
                    _item.badge3 = _cursor.getString(_cursorIndexOfBadge3);
                }
                // The three flags come back through getInt, matching bindLong on write. Whatever
                // integer was stored is copied, with no mapping to true or false.
                _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
                _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
                _item.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both on success and when
            // mapping throws. The returned list holds its own objects, so it stays usable after
            // the cursor is closed.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DataSource.Factory<Integer, PostSearch> pagingSource() {
        // Same SELECT and ordering as getAll, but the data sources this factory makes read the
        // rows one page at a time.
        final String _sql = "SELECT * FROM muv_post_search ORDER BY timestamp ASC";
        // The query is acquired once, here, and the same object is passed to every data source
        // that create builds, so this method does not release it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, PostSearch>() {
            @Override
            public DataSource create() {
                // Here this is the factory itself. With registerObserver true and the table
                // muv_post_search, any write from insert, insertAll or clear invalidates the
                // current data source, and the pager asks this factory for a fresh one to reload.
                // With inTransaction false, the count and the page loads are not wrapped in one
                // transaction.
                return new PostSearchDataSource(this, __db, _statement, false, true, "muv_post_search");
            }
        };
    }

    @Override
    public List<PostSearch> getAll() {
        // An unpaged read of every row, oldest timestamp first. An empty table gives an empty
        // list, never null.
        final String _sql = "SELECT * FROM muv_post_search ORDER BY timestamp ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // Same cursor handling as getOldestVideos, but with no bound argument: the query above was
        // acquired with 0 arguments.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
            final int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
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
            final int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final List<PostSearch> _result = new ArrayList<PostSearch>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PostSearch _item;
                _item = new PostSearch();
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _item.postId = null;
                } else {
                    _item.postId = _cursor.getString(_cursorIndexOfPostId);
                }
                if (_cursor.isNull(_cursorIndexOfKalbeId)) {
                    _item.kalbeId = null;
                } else {
                    _item.kalbeId = _cursor.getString(_cursorIndexOfKalbeId);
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
                } else {
                    _item.badge3 = _cursor.getString(_cursorIndexOfBadge3);
                }
                _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
                _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
                _item.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.add(_item);
            }
            // The list is fully built before the finally block closes the cursor, so callers never
            // touch the cursor.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
