/*
 * Writes, deletes and reads rows of video_post_search as TextEntity objects through one
 * RoomDatabase held for the object's life. The constructor builds an insertion adapter and a
 * shared delete statement once; insertAll and clear reuse them, each inside its own transaction.
 * getPage runs a fresh bounded query and maps the rows itself. getPagingSource hands row mapping
 * to VideoPostPagingSource and relies on Room's invalidation tracking to rebuild sources after
 * writes.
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

import app.model4.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the video_post_search table. The insert binding, getPage and
 * VideoPostPagingSource each list the same 23 columns in their own code, so adding, renaming or
 * reordering a column means changing all three along with the SQL in createQuery().
 */
public final class VideoPostSearchDao_Impl implements VideoPostSearchDao {
    /**
     * The database that every method runs against; its transaction calls and thread checks frame
     * each write.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor and reused by every insertAll call; it binds each TextEntity
     * into the INSERT from createQuery().
     */
    public final EntityInsertionAdapter<TextEntity> insertionAdapter;
    /**
     * Holds one compiled DELETE that clear() borrows with acquire() and hands back with release().
     * While it is borrowed, a second acquire builds a separate statement instead of sharing it.
     */
    public final SharedSQLiteStatement clearStatement;

    @Override
    public List<Long> insertAll(List<TextEntity> items) {
        // These three calls must come before insertAndReturnIdsList(items). endTransaction() sits
        // in finally so it runs whether insertAndReturnIdsList throws or not, while
        // setTransactionSuccessful() is reached only when insertAndReturnIdsList returns normally.
        database.assertNotSuspendingTransaction();
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries, so callers must dispatch this work to a background thread.
        database.assertNotMainThread();
        // One transaction covers the whole list, so if any item fails to bind or insert, none of
        // the rows written earlier in this call are kept.
        database.beginTransaction();
        List<Long> ids;
        try {
            // Returns the row id of each inserted item in the same order as items.
            ids = insertionAdapter.insertAndReturnIdsList(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // ids is assigned only inside the try. If insertAndReturnIdsList throws, the exception leaves through finally
        // and this return never runs.
        return ids;
    }

    /**
     * Empties the table with one statement in one transaction. The number of deleted rows is
     * dropped, so a call on an already empty table returns normally.
     */
    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // acquire compiles the DELETE on first use and afterwards returns the same compiled
        // statement while no other caller holds it.
        SupportSQLiteStatement statement = clearStatement.acquire();
        database.assertNotMainThread();
        database.beginTransaction();
        // On failure, endTransaction() runs and the statement goes back through release(statement)
        // before the same exception is rethrown. On success, endTransaction() runs first and the
        // handback below follows.
        try {
            // executeUpdateDelete returns how many rows were removed; the count is not used.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            database.endTransaction();
            clearStatement.release(statement);
            // throw e needs no throws clause because the try block throws only unchecked
            // exceptions, so Java rethrows e as the same RuntimeException or Error it caught.
            throw e;
        }
        // Reached only when the try block finished, so this endTransaction commits the delete that
        // setTransactionSuccessful marked.
        database.endTransaction();
        // Hand the shared statement back so it can be acquired again
        clearStatement.release(statement);
    }

    /**
     * Neither statement is compiled here; each createQuery() string is compiled on the first
     * acquire against the given database.
     */
    public VideoPostSearchDao_Impl(RoomDatabase database) {
        this.database = database;
        // Binds one TextEntity into the 23 placeholders of createQuery(). Indices are 1-based and follow the
        // column list, so index n fills the nth named column.
        insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                TextEntity item = (TextEntity) value;
                String text = item.text;
                // Every string field is tested for null first, so a null value takes
                // bindNull(index) and never reaches bindString(index, value).
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }
                String kalbeId = item.kalbeId;
                if (kalbeId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, kalbeId);
                }
                String title = item.title;
                if (title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, title);
                }
                String date = item.date;
                if (date == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, date);
                }
                // dateMillis is a primitive, so it is bound with bindLong and no null test; the
                // same holds for placeholders 20 to 23.
                statement.bindLong(5, item.dateMillis);
                String content = item.content;
                if (content == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, content);
                }
                String format = item.format;
                if (format == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, format);
                }
                String duration = item.duration;
                if (duration == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, duration);
                }
                String posta = item.posta;
                if (posta == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, posta);
                }
                String thumb = item.thumb;
                if (thumb == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, thumb);
                }
                String thumbFull = item.thumbFull;
                if (thumbFull == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, thumbFull);
                }
                String videoUrl = item.videoUrl;
                if (videoUrl == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, videoUrl);
                }
                String streamData = item.streamData;
                if (streamData == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, streamData);
                }
                String url = item.url;
                if (url == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, url);
                }
                String categories = item.categories;
                if (categories == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, categories);
                }
                String tags = item.tags;
                if (tags == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, tags);
                }
                String badge1 = item.badge1;
                if (badge1 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, badge1);
                }
                String badge2 = item.badge2;
                if (badge2 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, badge2);
                }
                String badge3 = item.badge3;
                if (badge3 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, badge3);
                }
                // isWeb, isIFrame and isKalbe go in as longs and are read back with getInt in
                // getPage and VideoPostPagingSource.
                statement.bindLong(20, item.isWeb);
                statement.bindLong(21, item.isIFrame);
                statement.bindLong(22, item.isKalbe);
                // timestamp fills the column that getPage and getPagingSource both sort by, oldest
                // first.
                statement.bindLong(23, item.timestamp);
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that breaks a primary-key or unique constraint first
                // removes the stored row it clashes with and is then inserted. A repeated key
                // therefore leaves one row holding the newer values instead of raising a
                // constraint error.
                return "INSERT OR REPLACE INTO `video_post_search` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row is removed whatever its format.
                return "DELETE FROM video_post_search";
            }
        };
    }

    /**
     * number is a row cap, not a page index. getPage(20) returns at most the 20 oldest rows whose
     * format is exactly 'video', and getPage(0) returns an empty list. A negative number lifts the
     * cap, because SQLite treats a negative LIMIT as no limit.
     */
    @Override
    public List<TextEntity> getPage(int number) {
        // The second argument, 1, is the count of ? placeholders. acquire may hand back a pooled
        // query object, which is why the query is released in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_post_search WHERE format = 'video' ORDER BY timestamp ASC LIMIT ?", 1);
        query.bindLong(1, number);
        database.assertNotSuspendingTransaction();
        // false skips copying the cursor and null passes no cancellation signal, so the cursor
        // stays live until it is closed below.
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<TextEntity> list;
        try {
            // Columns are found by name once before the loop, as in
            // VideoPostPagingSource.convertRows; postId is read into item.text.
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            final int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
            final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
            final int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
            final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
            final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
            final int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
            final int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
            final int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
            final int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
            final int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
            final int _cursorIndexOftimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            // The capacity equals the number of matched rows, which is never more than number when
            // number is zero or positive.
            list = new ArrayList<>(cursor.getCount());
            // An empty result leaves the loop at once and returns an empty list, never null.
            while (cursor.moveToNext()) {
                TextEntity item = new TextEntity();
                if (cursor.isNull(_cursorIndexOfText)) {
                    item.text = null;
                } else {
                    item.text = cursor.getString(_cursorIndexOfText);
                }
                if (cursor.isNull(_cursorIndexOfKalbeId)) {
                    item.kalbeId = null;
                } else {
                    item.kalbeId = cursor.getString(_cursorIndexOfKalbeId);
                }
                if (cursor.isNull(_cursorIndexOfTitle)) {
                    item.title = null;
                } else {
                    item.title = cursor.getString(_cursorIndexOfTitle);
                }
                if (cursor.isNull(_cursorIndexOfDate)) {
                    item.date = null;
                } else {
                    item.date = cursor.getString(_cursorIndexOfDate);
                }
                // Primitive fields such as dateMillis and the flags below are read without an
                // isNull test.
                item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
                if (cursor.isNull(_cursorIndexOfContent)) {
                    item.content = null;
                } else {
                    item.content = cursor.getString(_cursorIndexOfContent);
                }
                if (cursor.isNull(_cursorIndexOfFormat)) {
                    item.format = null;
                } else {
                    item.format = cursor.getString(_cursorIndexOfFormat);
                }
                if (cursor.isNull(_cursorIndexOfDuration)) {
                    item.duration = null;
                } else {
                    item.duration = cursor.getString(_cursorIndexOfDuration);
                }
                if (cursor.isNull(_cursorIndexOfPosta)) {
                    item.posta = null;
                } else {
                    item.posta = cursor.getString(_cursorIndexOfPosta);
                }
                if (cursor.isNull(_cursorIndexOfThumb)) {
                    item.thumb = null;
                } else {
                    item.thumb = cursor.getString(_cursorIndexOfThumb);
                }
                if (cursor.isNull(_cursorIndexOfThumbFull)) {
                    item.thumbFull = null;
                } else {
                    item.thumbFull = cursor.getString(_cursorIndexOfThumbFull);
                }
                if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                    item.videoUrl = null;
                } else {
                    item.videoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                }
                if (cursor.isNull(_cursorIndexOfStreamData)) {
                    item.streamData = null;
                } else {
                    item.streamData = cursor.getString(_cursorIndexOfStreamData);
                }
                if (cursor.isNull(_cursorIndexOfUrl)) {
                    item.url = null;
                } else {
                    item.url = cursor.getString(_cursorIndexOfUrl);
                }
                if (cursor.isNull(_cursorIndexOfCategories)) {
                    item.categories = null;
                } else {
                    item.categories = cursor.getString(_cursorIndexOfCategories);
                }
                if (cursor.isNull(_cursorIndexOfTags)) {
                    item.tags = null;
                } else {
                    item.tags = cursor.getString(_cursorIndexOfTags);
                }
                if (cursor.isNull(_cursorIndexOfBadge1)) {
                    item.badge1 = null;
                } else {
                    item.badge1 = cursor.getString(_cursorIndexOfBadge1);
                }
                if (cursor.isNull(_cursorIndexOfBadge2)) {
                    item.badge2 = null;
                } else {
                    item.badge2 = cursor.getString(_cursorIndexOfBadge2);
                }
                if (cursor.isNull(_cursorIndexOfBadge3)) {
                    item.badge3 = null;
                } else {
                    item.badge3 = cursor.getString(_cursorIndexOfBadge3);
                }
                item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
                item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
                item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
                item.timestamp = cursor.getLong(_cursorIndexOftimestamp);
                list.add(item);
            }
        } finally {
            // The cursor is closed and the query released even when mapping throws. After release
            // the query object must not be reused.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public DataSource.Factory<Integer, TextEntity> getPagingSource() {
        // Unlike getPage, there is no format filter and no LIMIT here: every row is returned,
        // oldest timestamp first. The query takes no arguments, and the same query object is
        // handed to every source that create() builds.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_post_search ORDER BY timestamp ASC", 0);
        // Each call to getPagingSource acquires its own query, so two factories never share one
        // query object.
        return new DataSource.Factory<Integer, TextEntity>() {
            // false keeps each page load out of a transaction. true registers the table observer
            // as soon as the source exists, so a write through insertAll or clear invalidates it
            // and the paging library calls create() again.
            @Override
            public DataSource create() {
                // A new source is built on each call to create(). The table name passed is the one the
                // SQL reads.
                return new VideoPostPagingSource(this, database, query, false, true, "video_post_search");
            }
        };
    }
}
