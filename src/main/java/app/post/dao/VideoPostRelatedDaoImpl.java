/*
 * Stores and reads TextEntityC rows in the video_post_related table for the PostCommentDao
 * contract. The constructor builds two reusable statements, an INSERT OR REPLACE adapter and a
 * whole-table DELETE, which insertAll and clear run inside transactions after refusing the main
 * thread. findComments and pagedComments share one query that leaves out rows whose postId equals
 * the argument and sorts by timestamp, then date; findComments copies the result into a list at
 * once, while pagedComments binds the statement once and lets RelatedPostsDataSource read it page
 * by page. Columns map to entity fields the same way on write and read, with postId carrying the
 * text field.
 */
package app.post.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model4.TextEntityC;

import java.util.ArrayList;
import java.util.List;

public final class VideoPostRelatedDaoImpl implements PostCommentDao {
    /**
     * Every statement, query and transaction below goes through this database; the adapter and
     * delete statement are tied to it in the constructor.
     */
    public final RoomDatabase database;

    /**
     * Compiles the INSERT OR REPLACE once and reuses it for each entity; bind() fills the 23
     * placeholders for one TextEntityC at a time.
     */
    public final EntityInsertionAdapter<TextEntityC> insertionAdapter;

    /**
     * Shared DELETE without placeholders; clear() borrows it with acquire() and must hand it back
     * with release().
     */
    public final SharedSQLiteStatement deleteStatement;

    /**
     * Only builds the two reusable statements; nothing touches the database yet, since each
     * createQuery runs when its statement is first compiled on acquire.
     */
    public VideoPostRelatedDaoImpl(final RoomDatabase db) {
        this.database = db;
        this.insertionAdapter = new EntityInsertionAdapter<TextEntityC>(db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that clashes with an existing key replaces that
                // row instead of failing. The 23 placeholders are filled by position in bind(), so
                // adding, dropping or reordering a column here needs the same change to the bind
                // indexes below.
                return "INSERT OR REPLACE INTO `video_post_related` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TextEntityC value) {
                // Nullable string fields bind SQL NULL through bindNull(i) and their text through
                // bindString(i, v). Index 1 takes the text field, which lands in postId.
                if (value.text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.text);
                }
                if (value.kalbeId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.kalbeId);
                }
                if (value.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.title);
                }
                if (value.date == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.date);
                }
                // Primitive fields have no null state, so they bind directly with bindLong;
                // dateMillis fills the fifth column in the column list above.
                statement.bindLong(5, value.dateMillis);
                if (value.content == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.content);
                }
                if (value.format == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.format);
                }
                if (value.duration == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.duration);
                }
                if (value.posta == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.posta);
                }
                if (value.thumb == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.thumb);
                }
                if (value.thumbFull == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.thumbFull);
                }
                if (value.videoUrl == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.videoUrl);
                }
                if (value.streamData == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.streamData);
                }
                if (value.url == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.url);
                }
                if (value.categories == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.categories);
                }
                if (value.tags == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.tags);
                }
                if (value.badge1 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.badge1);
                }
                if (value.badge2 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.badge2);
                }
                if (value.badge3 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.badge3);
                }
                // The int flags widen to long for bindLong, and indexes 20 to 23 fill isWeb,
                // isIFrame, isKalbe and timestamp, matching the tail of the column list in
                // createQuery.
                statement.bindLong(20, value.isWeb);
                statement.bindLong(21, value.isIFrame);
                statement.bindLong(22, value.isKalbe);
                statement.bindLong(23, value.timestamp);
            }
        };
        // No WHERE clause, so executing it removes every row of video_post_related; it is built
        // once and reused by every clear() call.
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM video_post_related";
                return _query;
            }
        };
    }

    /**
     * Returns one row id per input entity, in input order, from insertAndReturnIdsList. Because of
     * INSERT OR REPLACE, an entity whose key already exists replaces the old row instead of
     * failing the batch. An empty list still opens and commits a transaction and returns an empty
     * list.
     */
    @Override
    public List<Long> insertAll(final List<TextEntityC> posts) {
        // Both checks run before beginTransaction, so a call from the main thread (unless the
        // database allows main-thread queries) or from inside a suspending transaction throws
        // before any row is written.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        // One transaction around the whole batch means all rows commit together or, if any insert
        // throws, none of them do.
        this.database.beginTransaction();
        try {
            List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(posts);
            // setTransactionSuccessful() runs only if insertAndReturnIdsList returns normally.
            // endTransaction() in the finally runs on every path, so a throw from
            // insertAndReturnIdsList skips setTransactionSuccessful() but not endTransaction().
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes all rows in a transaction. It uses catch plus rethrow instead of finally, so the
     * cleanup is written out on both paths: endTransaction before release on failure, and the same
     * order after success.
     */
    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // acquire() lends out the one cached statement when it is free and compiles a separate one
        // when another caller holds it.
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // The count of deleted rows returned here is dropped; clear() reports nothing, and an
            // empty table simply deletes zero rows.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
            throw t;
        }
        // Reached only on success, so this endTransaction commits the delete marked successful
        // above.
        this.database.endTransaction();
        // free the shared statement for reuse
        // Only the shared instance clears the flag. Any other statement returned by acquire() is
        // left as is.
        this.deleteStatement.release(_stmt);
    }

    /**
     * Returns every row whose postId differs from the argument. The subquery picks the rows equal
     * to postId and NOT IN removes them: with rows A, B and C and argument B, the result is A and
     * C in sort order. With a null argument, postId = NULL matches nothing, the subquery is empty
     * and NOT IN an empty set is true, so every row comes back. Sorting is by timestamp ascending,
     * then date descending among equal timestamps.
     */
    @Override
    public List<TextEntityC> findComments(final String postId) {
        final String _sql = "SELECT * FROM video_post_related WHERE postId NOT IN (SELECT postId FROM video_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
        // Borrows a pooled query object sized for one argument; it must be returned with
        // release(), which the finally below does after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (postId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, postId);
        }
        this.database.assertNotSuspendingTransaction();
        // The false argument asks for the cursor as is, without copying it into memory first, and
        // null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Same name-based mapping as RelatedPostsDataSource.convertRows: postId fills text,
            // nullable strings go through isNull, primitives are read directly.
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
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
            // Presized to the full result count; the loop copies every row, so the whole related
            // list is held in memory at once.
            final List<TextEntityC> _result = new ArrayList<TextEntityC>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextEntityC _item;
                _item = new TextEntityC();
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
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
            return _result;
        } finally {
            // Runs even if mapping throws, for example on a missing column: the cursor is closed
            // first, then the pooled statement goes back for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a factory instead of rows; nothing is queried until the paging library calls
     * create() and loads pages. Filtering and ordering match findComments, so a null postId again
     * pages through every row.
     */
    @Override
    public DataSource.Factory<Integer, TextEntityC> pagedComments(final String postId) {
        final String _sql = "SELECT * FROM video_post_related WHERE postId NOT IN (SELECT postId FROM video_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
        // The statement is bound once here and captured. Every source built by create() reuses it with
        // the same argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (postId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, postId);
        }
        return new DataSource.Factory<Integer, TextEntityC>() {
            @Override
            public DataSource create() {
                // Each call makes a new source over the shared bound statement. Passing
                // video_post_related as the watched table means any write there, such as insertAll
                // or clear, invalidates the current source, and paging then calls create() again
                // for a fresh one.
                return new RelatedPostsDataSource(this, VideoPostRelatedDaoImpl.this.database, _statement, false,
                        true, "video_post_related");
            }
        };
    }
}
