/*
 * Implements RelatedPostDao against the muv_post_related table through Room's runtime helpers.
 * insert writes a list of v4.PostItem through a shared INSERT OR REPLACE statement whose 23
 * placeholders are filled by bind. deleteAll runs one shared DELETE. Both refuse the main thread
 * and run inside a transaction. pagedByPostId and getByPostId run the same SELECT: the first
 * returns a factory of RelatedPostDataSource pages, and the second reads a one-shot list itself.
 * Both writes touch the table that the paged sources watch, so open paged lists reload after them.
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

import java.util.ArrayList;
import java.util.List;

public final class RelatedPostDao_Impl implements RelatedPostDao {

    /**
     * Used by every method here, and also handed to each paged source that the factory creates.
     */
    public final RoomDatabase database;
    /**
     * Reused by every insert call. It runs the INSERT from createQuery and calls bind once for
     * each item.
     */
    public final EntityInsertionAdapter<v4.PostItem> insertionAdapter;
    /**
     * Holds the DELETE statement. Each acquire must be matched by a release so that the statement
     * can be reused by the next call.
     */
    public final SharedSQLiteStatement deleteAdapter;

    @Override
    public void deleteAll() {
        // Everything up to beginTransaction() runs outside the try. A throw from any of these calls
        // skips the finally block, including deleteAdapter.release(acquire).
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the DELETE statement, which release gives back in the finally block.
        SupportSQLiteStatement acquire = deleteAdapter.acquire();
        // Throws when called on the main thread, unless the database is set up to allow
        // main-thread queries.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Removes every row of muv_post_related. There is no WHERE clause, so nothing is kept.
            acquire.executeUpdateDelete();
            // Reached only when executeUpdateDelete() returns normally. On a throw, the finally
            // block still calls endTransaction() and then deleteAdapter.release(acquire).
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. Otherwise the delete is
            // rolled back.
            database.endTransaction();
            deleteAdapter.release(acquire);
        }
    }

    @Override
    public List<Long> insert(List<v4.PostItem> list) {
        // The checks run in the same order as in deleteAll: no suspending transaction, not the
        // main thread, then the transaction begins.
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // The result is returned only after setTransactionSuccessful() has run. If
            // insertAndReturnIdsList throws, setTransactionSuccessful() is skipped and
            // endTransaction() still runs in finally.
            List<Long> result = this.insertionAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return result;
        } finally {
            // The inserts are committed only when setTransactionSuccessful ran, so the list is all
            // or nothing. If the fourth item of five fails, none of the five rows is kept.
            database.endTransaction();
        }
    }

    /**
     * Builds the insertion adapter and the DELETE statement once per instance, and every later
     * call reuses them.
     */
    public RelatedPostDao_Impl(RoomDatabase database) {
        this.database = database;
        // Fields are bound by position. Positions 1 to 23 must follow the column list in the
        // INSERT returned by createQuery(), postId first and timestamp last. Adding or moving a column means
        // changing both places.
        this.insertionAdapter = new EntityInsertionAdapter<v4.PostItem>(database) {
            @Override
            public void bind(SupportSQLiteStatement dataSource, v4.PostItem item) {
                // Each text field binds NULL when the field is null, because bindString cannot
                // take null. A null postId is therefore stored as NULL.
                if (item.postId == null) dataSource.bindNull(1);
                else dataSource.bindString(1, item.postId);

                if (item.kalbeId == null) dataSource.bindNull(2);
                else dataSource.bindString(2, item.kalbeId);

                if (item.title == null) dataSource.bindNull(3);
                else dataSource.bindString(3, item.title);

                if (item.date == null) dataSource.bindNull(4);
                else dataSource.bindString(4, item.date);

                // dateMillis is bound as a long, with no null branch.
                dataSource.bindLong(5, item.dateMillis);

                if (item.content == null) dataSource.bindNull(6);
                else dataSource.bindString(6, item.content);

                if (item.format == null) dataSource.bindNull(7);
                else dataSource.bindString(7, item.format);

                if (item.duration == null) dataSource.bindNull(8);
                else dataSource.bindString(8, item.duration);

                if (item.posta == null) dataSource.bindNull(9);
                else dataSource.bindString(9, item.posta);

                if (item.thumb == null) dataSource.bindNull(10);
                else dataSource.bindString(10, item.thumb);

                if (item.thumbFull == null) dataSource.bindNull(11);
                else dataSource.bindString(11, item.thumbFull);

                if (item.videoUrl == null) dataSource.bindNull(12);
                else dataSource.bindString(12, item.videoUrl);

                if (item.streamData == null) dataSource.bindNull(13);
                else dataSource.bindString(13, item.streamData);

                if (item.url == null) dataSource.bindNull(14);
                else dataSource.bindString(14, item.url);

                if (item.categories == null) dataSource.bindNull(15);
                else dataSource.bindString(15, item.categories);

                if (item.tags == null) dataSource.bindNull(16);
                else dataSource.bindString(16, item.tags);

                if (item.badge1 == null) dataSource.bindNull(17);
                else dataSource.bindString(17, item.badge1);

                if (item.badge2 == null) dataSource.bindNull(18);
                else dataSource.bindString(18, item.badge2);

                if (item.badge3 == null) dataSource.bindNull(19);
                else dataSource.bindString(19, item.badge3);

                // The three flags bind through bindLong, so an int such as 1 is stored as the
                // integer 1.
                dataSource.bindLong(20, item.isWeb);
                dataSource.bindLong(21, item.isIFrame);
                dataSource.bindLong(22, item.isKalbe);
                // timestamp is the first sort key of both SELECTs in this class.
                dataSource.bindLong(23, item.timestamp);
            }

            @Override
            public String createQuery() {
                // Because of OR REPLACE, a new row that collides with an existing row on the
                // table's primary or unique key replaces that row instead of failing. The
                // placeholders are filled in the column order written here.
                return "INSERT OR REPLACE INTO `muv_post_related` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Shared, so that deleteAll can reuse one compiled statement across calls.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row of the table goes.
                return "DELETE FROM muv_post_related";
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, v4.PostItem> pagedByPostId(String s) {
        // This returns every row except those whose postId equals the bound id. For example, with
        // rows A, B and C and the id "B", rows A and C come back. Rows are ordered by timestamp
        // ascending, and rows with the same timestamp are ordered by date descending, compared as
        // stored.
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_related WHERE postId NOT IN (SELECT postId FROM muv_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC", 1);
        // A null id binds NULL. postId = NULL is never true, so the subquery is empty and every
        // row is returned.
        if (s == null) sqlQuery.bindNull(1);
        else sqlQuery.bindString(1, s);

        // Each create() call builds a new RelatedPostDataSource over the same bound sqlQuery. The
        // id is therefore fixed when pagedByPostId is called, not when the pages load.
        return new DataSource.Factory<Integer, v4.PostItem>() {
            @Override
            public DataSource create() {
                // false runs page loads outside a transaction, and true registers the table
                // observer at once. muv_post_related is the table whose writes invalidate the
                // source.
                return new RelatedPostDataSource(this, RelatedPostDao_Impl.this.database, sqlQuery, false,
                    true, "muv_post_related");
            }
        };
    }

    @Override
    public List<v4.PostItem> getByPostId(String postId) {
        // The SQL is the same as in pagedByPostId, so keep the two in step.
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_related WHERE postId NOT IN (SELECT postId FROM muv_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC", 1);
        if (postId == null) sqlQuery.bindNull(1);
        else sqlQuery.bindString(1, postId);

        // Unlike insert and deleteAll, this method runs only the suspending-transaction check; it
        // makes no main-thread assertion.
        this.database.assertNotSuspendingTransaction();
        // false asks for the cursor not to be copied, and null passes no cancellation signal.
        Cursor query = DBUtil.query(this.database, sqlQuery, false, null);
        try {
            // This lookup and the row mapping below repeat RelatedPostDataSource.convertRows. A
            // schema change must update both, and also the INSERT column list in createQuery.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "postId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "kalbeId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "date");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "dateMillis");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "content");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "format");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "duration");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "posta");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "thumb");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "thumbFull");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "videoUrl");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "streamData");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "categories");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "tags");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "badge1");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "badge2");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "badge3");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "isWeb");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "isIFrame");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "isKalbe");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
            // The initial capacity is the row count. If no row matches, the result is an empty
            // list, not null.
            List<v4.PostItem> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                v4.PostItem post = new v4.PostItem();
                // Each text column maps SQL NULL to a Java null through isNull.
                if (query.isNull(columnIndexOrThrow)) post.postId = null;
                else post.postId = query.getString(columnIndexOrThrow);

                if (query.isNull(columnIndexOrThrow2)) post.kalbeId = null;
                else post.kalbeId = query.getString(columnIndexOrThrow2);

                if (query.isNull(columnIndexOrThrow3)) post.title = null;
                else post.title = query.getString(columnIndexOrThrow3);

                if (query.isNull(columnIndexOrThrow4)) post.date = null;
                else post.date = query.getString(columnIndexOrThrow4);

                // dateMillis, the flags and timestamp are read with no isNull check.
                post.dateMillis = query.getLong(columnIndexOrThrow5);

                if (query.isNull(columnIndexOrThrow6)) post.content = null;
                else post.content = query.getString(columnIndexOrThrow6);

                if (query.isNull(columnIndexOrThrow7)) post.format = null;
                else post.format = query.getString(columnIndexOrThrow7);

                if (query.isNull(columnIndexOrThrow8)) post.duration = null;
                else post.duration = query.getString(columnIndexOrThrow8);

                if (query.isNull(columnIndexOrThrow9)) post.posta = null;
                else post.posta = query.getString(columnIndexOrThrow9);

                if (query.isNull(columnIndexOrThrow10)) post.thumb = null;
                else post.thumb = query.getString(columnIndexOrThrow10);

                if (query.isNull(columnIndexOrThrow11)) post.thumbFull = null;
                else post.thumbFull = query.getString(columnIndexOrThrow11);

                if (query.isNull(columnIndexOrThrow12)) post.videoUrl = null;
                else post.videoUrl = query.getString(columnIndexOrThrow12);

                if (query.isNull(columnIndexOrThrow13)) post.streamData = null;
                else post.streamData = query.getString(columnIndexOrThrow13);

                if (query.isNull(columnIndexOrThrow14)) post.url = null;
                else post.url = query.getString(columnIndexOrThrow14);

                if (query.isNull(columnIndexOrThrow15)) post.categories = null;
                else post.categories = query.getString(columnIndexOrThrow15);

                if (query.isNull(columnIndexOrThrow16)) post.tags = null;
                else post.tags = query.getString(columnIndexOrThrow16);

                if (query.isNull(columnIndexOrThrow17)) post.badge1 = null;
                else post.badge1 = query.getString(columnIndexOrThrow17);

                if (query.isNull(columnIndexOrThrow18)) post.badge2 = null;
                else post.badge2 = query.getString(columnIndexOrThrow18);

                if (query.isNull(columnIndexOrThrow19)) post.badge3 = null;
                else post.badge3 = query.getString(columnIndexOrThrow19);

                post.isWeb = query.getInt(columnIndexOrThrow20);
                post.isIFrame = query.getInt(columnIndexOrThrow21);
                post.isKalbe = query.getInt(columnIndexOrThrow22);
                post.timestamp = query.getLong(columnIndexOrThrow23);
                arrayList.add(post);
            }
            // The list is returned after the finally block has run, so callers hold only the built
            // objects and never the cursor.
            return arrayList;
        } finally {
            // The cursor is closed and sqlQuery is released on both the normal and the throwing
            // path. sqlQuery must not be used after it is released.
            query.close();
            sqlQuery.release();
        }
    }
}
