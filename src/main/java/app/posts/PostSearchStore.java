/*
 * Reads and writes FeedRow records in the mub_post_search table through Room. Writes use two
 * statements built once in the constructor. One is an INSERT OR REPLACE adapter for bulk inserts
 * and the other is a shared DELETE that clears the whole table, and each write runs inside its own
 * transaction. Reads come either as a paging factory whose sources map rows through
 * PostSearchDataSource, or as a one-shot list of video rows capped by a limit. Both read paths
 * order rows by timestamp ascending.
 */
package app.posts;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.FeedRow;

import java.util.ArrayList;
import java.util.List;

public final class PostSearchStore implements PostDao2 {
    /**
     * Every statement and query in this class runs against this database. Its thread and
     * transaction checks guard each write.
     */
    public final RoomDatabase database;
    /**
     * Compiled once and reused across calls. Each acquire must be matched by a release, which
     * deleteAll does in its finally block.
     */
    public final SharedSQLiteStatement deleteStatement;
    /**
     * Binds one FeedRow per run of the insert statement and runs the statement once for each row
     * of a list.
     */
    public final EntityInsertionAdapter<FeedRow> insertionAdapter;

    public PostSearchStore(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<FeedRow>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness constraint replaces the
                // conflicting row instead of failing. The 23 column names here fix the order of
                // the 23 placeholders that bind() fills.
                return "INSERT OR REPLACE INTO `mub_post_search` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FeedRow feedRow) {
                if (feedRow.postId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, feedRow.postId);
                }
                if (feedRow.kalbeId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, feedRow.kalbeId);
                }
                if (feedRow.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, feedRow.title);
                }
                if (feedRow.date == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, feedRow.date);
                }
                // dateMillis has no null branch and is always bound as a long.
                statement.bindLong(5, feedRow.dateMillis);
                if (feedRow.content == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, feedRow.content);
                }
                if (feedRow.format == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, feedRow.format);
                }
                if (feedRow.duration == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, feedRow.duration);
                }
                if (feedRow.posta == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, feedRow.posta);
                }
                if (feedRow.thumb == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, feedRow.thumb);
                }
                if (feedRow.thumbFull == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, feedRow.thumbFull);
                }
                if (feedRow.videoUrl == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, feedRow.videoUrl);
                }
                if (feedRow.streamData == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, feedRow.streamData);
                }
                if (feedRow.url == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, feedRow.url);
                }
                if (feedRow.categories == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, feedRow.categories);
                }
                if (feedRow.tags == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, feedRow.tags);
                }
                if (feedRow.badge1 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, feedRow.badge1);
                }
                if (feedRow.badge2 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, feedRow.badge2);
                }
                if (feedRow.badge3 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, feedRow.badge3);
                }
                // The three flags and timestamp are bound as longs. An int flag of 1 is stored as
                // the integer 1.
                statement.bindLong(20, feedRow.isWeb);
                statement.bindLong(21, feedRow.isIFrame);
                statement.bindLong(22, feedRow.isKalbe);
                statement.bindLong(23, feedRow.timestamp);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in the table is removed.
                return "DELETE FROM mub_post_search";
            }
        };
    }

    /**
     * The statement is acquired before the try and handed back in the finally block. That happens
     * on every path, including a throw from executeUpdateDelete().
     */
    @Override
    public void deleteAll() {
        // The assert calls throw when deleteAll is called from inside a suspending transaction or
        // on the main thread.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteStatement.acquire();
        this.database.assertNotMainThread();
        // The transaction makes the delete all-or-nothing. endTransaction commits only when the
        // success mark was set, and otherwise rolls back.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // This is reached only when executeUpdateDelete() returns normally. The finally block
            // runs either way.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public DataSource.Factory<Integer, FeedRow> getPagingFactory() {
        // The query takes no arguments. It is acquired once here with zero bind slots and shared
        // by every data source the factory creates.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_search ORDER BY timestamp ASC", 0);
        return new DataSource.Factory<Integer, FeedRow>() {
            @Override
            public DataSource<Integer, FeedRow> create() {
                // Each create() call builds a new source over the same query object. Because
                // registerObserverImmediately is true, a later write to mub_post_search
                // invalidates that source.
                return new PostSearchDataSource(this, PostSearchStore.this.database, query, false, true, "mub_post_search");
            }
        };
    }

    @Override
    public List<Long> insertAll(List<FeedRow> list) {
        // All inserts share one transaction. If any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the rows already written, so none of them are
        // kept.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Returns one row id per input row, in list order. An empty list inserts nothing and
            // yields an empty list.
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    // Video posts only, oldest first; page is the row limit.
    @Override
    public List<FeedRow> getPostsByPage(int page) {
        // There is no OFFSET, so each call starts from the oldest row: page 3 returns at most
        // three rows, and a larger value returns a longer prefix of the same order. The format
        // test is an exact text match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_search WHERE format = 'video' ORDER BY timestamp ASC LIMIT ?", 1);
        // Index 1 is the only placeholder, and the int is widened to a long.
        query.bindLong(1, page);
        // Unlike the writes, this read only checks for a suspending transaction and opens no
        // transaction of its own.
        database.assertNotSuspendingTransaction();
        // The false argument takes the cursor as returned rather than copying it into memory. null
        // passes no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Columns are looked up by name, as in PostSearchDataSource.convertRows. A missing
            // column throws inside the try, so the finally block still closes the cursor and
            // releases the query.
            int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            int kalbeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int dateMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int postaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
            int thumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
            int thumbFullIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
            int videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
            int streamDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int badge1Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
            int badge2Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
            int badge3Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
            int isWebIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
            int isIFrameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
            int isKalbeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            // Sized from getCount(). With LIMIT 3 over five video rows, the list starts with room
            // for 3.
            ArrayList<FeedRow> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                FeedRow feedRow = new FeedRow();
                if (cursor.isNull(postIdIndex)) {
                    feedRow.postId = null;
                } else {
                    feedRow.postId = cursor.getString(postIdIndex);
                }
                if (cursor.isNull(kalbeIdIndex)) {
                    feedRow.kalbeId = null;
                } else {
                    feedRow.kalbeId = cursor.getString(kalbeIdIndex);
                }
                if (cursor.isNull(titleIndex)) {
                    feedRow.title = null;
                } else {
                    feedRow.title = cursor.getString(titleIndex);
                }
                if (cursor.isNull(dateIndex)) {
                    feedRow.date = null;
                } else {
                    feedRow.date = cursor.getString(dateIndex);
                }
                // Read without a null check, like the flags and timestamp further down.
                feedRow.dateMillis = cursor.getLong(dateMillisIndex);
                if (cursor.isNull(contentIndex)) {
                    feedRow.content = null;
                } else {
                    feedRow.content = cursor.getString(contentIndex);
                }
                if (cursor.isNull(formatIndex)) {
                    feedRow.format = null;
                } else {
                    feedRow.format = cursor.getString(formatIndex);
                }
                if (cursor.isNull(durationIndex)) {
                    feedRow.duration = null;
                } else {
                    feedRow.duration = cursor.getString(durationIndex);
                }
                if (cursor.isNull(postaIndex)) {
                    feedRow.posta = null;
                } else {
                    feedRow.posta = cursor.getString(postaIndex);
                }
                if (cursor.isNull(thumbIndex)) {
                    feedRow.thumb = null;
                } else {
                    feedRow.thumb = cursor.getString(thumbIndex);
                }
                if (cursor.isNull(thumbFullIndex)) {
                    feedRow.thumbFull = null;
                } else {
                    feedRow.thumbFull = cursor.getString(thumbFullIndex);
                }
                if (cursor.isNull(videoUrlIndex)) {
                    feedRow.videoUrl = null;
                } else {
                    feedRow.videoUrl = cursor.getString(videoUrlIndex);
                }
                if (cursor.isNull(streamDataIndex)) {
                    feedRow.streamData = null;
                } else {
                    feedRow.streamData = cursor.getString(streamDataIndex);
                }
                // These columns use if/else where PostSearchDataSource uses conditional
                // expressions; the result is the same.
                if (cursor.isNull(urlIndex)) {
                    feedRow.url = null;
                } else {
                    feedRow.url = cursor.getString(urlIndex);
                }
                if (cursor.isNull(categoriesIndex)) {
                    feedRow.categories = null;
                } else {
                    feedRow.categories = cursor.getString(categoriesIndex);
                }
                if (cursor.isNull(tagsIndex)) {
                    feedRow.tags = null;
                } else {
                    feedRow.tags = cursor.getString(tagsIndex);
                }
                if (cursor.isNull(badge1Index)) {
                    feedRow.badge1 = null;
                } else {
                    feedRow.badge1 = cursor.getString(badge1Index);
                }
                if (cursor.isNull(badge2Index)) {
                    feedRow.badge2 = null;
                } else {
                    feedRow.badge2 = cursor.getString(badge2Index);
                }
                if (cursor.isNull(badge3Index)) {
                    feedRow.badge3 = null;
                } else {
                    feedRow.badge3 = cursor.getString(badge3Index);
                }
                // Flags are kept as raw ints, as in the paging source.
                feedRow.isWeb = cursor.getInt(isWebIndex);
                feedRow.isIFrame = cursor.getInt(isIFrameIndex);
                feedRow.isKalbe = cursor.getInt(isKalbeIndex);
                feedRow.timestamp = cursor.getLong(timestampIndex);
                arrayList.add(feedRow);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query happen on every exit, including a throw
            // while rows are mapped. The released query object must not be used afterwards.
            cursor.close();
            query.release();
        }
    }
}
