/*
 * Reads and writes TextEntityB records in the SQLite table video_post_recent through Room, mapping
 * 23 columns to the entity's public fields. The entity field text holds the postId column, which
 * is the key for lookups, deletes and updates. Writes (insert, update, deleteByPostIds) each run
 * in their own transaction and check that they are not on the main thread. Reads (findById,
 * getAll) map cursor rows by column name. getPagingFactory hands the paged, newest-first list to
 * VideoPostRecentDataSource. The constructor must run first: every write depends on the db field
 * and the two adapters it builds.
 */
package app.post.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model4.TextEntityB;

import java.util.ArrayList;
import java.util.List;

public final class VideoPostRecentDaoImpl implements VideoPostRecentDao {

    /**
     * Deletes every row whose postId is in the given list, using one statement with one
     * placeholder per id. postIds must not be null, because its size is read before anything is
     * bound.
     */
    @Override
    public void deleteByPostIds(List<String> postIds) {
        // Room's guard against running a blocking call inside a coroutine-suspending transaction.
        // It comes before any statement is compiled, so a misuse fails before any SQL is built.
        this.db.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM video_post_recent WHERE postId IN (");
        // Adds one comma-separated "?" per id, so three ids give "IN (?,?,?)". An empty list gives
        // "IN ()", which SQLite accepts as an empty set, so no rows are deleted.
        StringUtil.appendPlaceholders(builder, postIds.size());
        builder.append(")");
        // SQLite parameter indexes are 1-based, so the first id binds to slot 1 and the counter
        // advances once per list element, including null elements.
        int i = 1;
        SupportSQLiteStatement statement = this.db.compileStatement(builder.toString());
        for (String str : postIds) {
            // A null id is bound as SQL NULL. "postId IN (NULL)" is never true, so a null entry
            // deletes nothing but still uses a placeholder.
            if (str == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, str);
            }
            i++;
        }
        // The statement is compiled and bound before this check and the transaction start. The
        // thread check is the only step between building the statement and running it.
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // executeUpdateDelete runs the DELETE. Its affected-row count is discarded because the
            // method returns nothing.
            statement.executeUpdateDelete();
            // The transaction is marked successful only if the delete did not throw, so
            // endTransaction below commits. After an exception it rolls back instead.
            this.db.setTransactionSuccessful();
        } finally {
            // Runs whether or not the delete threw. Every beginTransaction is paired with exactly
            // one endTransaction.
            this.db.endTransaction();
        }
    }

    /**
     * Overwrites the row whose postId equals the entity's text field and returns how many rows
     * changed. That is 0 when no row has that postId, and at most 1 if postId is unique.
     */
    @Override
    public int update(TextEntityB textEntityB) {
        this.db.assertNotSuspendingTransaction();
        // The count starts at 0. If handle throws, no value is returned and the exception
        // propagates after the rollback.
        int i = 0;
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // handle binds the entity into the UPDATE built in the constructor and returns the
            // number of rows it changed.
            i = 0 + this.updateAdapter.handle(textEntityB);
            this.db.setTransactionSuccessful();
            return i;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Stores one entity with INSERT OR REPLACE and returns the SQLite row id of the written row.
     */
    @Override
    public long insert(TextEntityB textEntityB) {
        this.db.assertNotSuspendingTransaction();
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            // Because the statement is INSERT OR REPLACE, an entity whose key collides with an
            // existing row replaces that row instead of throwing a constraint error.
            long rowId = this.insertionAdapter.insertAndReturnId(textEntityB);
            this.db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.db.endTransaction();
        }
    }
    /**
     * The Room database that every method here queries, compiles statements against and wraps
     * transactions around. It is also the source the paged data sources observe.
     */
    public final RoomDatabase db;
    /**
     * Built once in the constructor and reused for every insert. It turns one TextEntityB into one
     * bound INSERT OR REPLACE statement.
     */
    public final EntityInsertionAdapter<TextEntityB> insertionAdapter;
    /**
     * Built once in the constructor and reused for every update. It binds the 23 column values
     * plus the key for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<TextEntityB> updateAdapter;

    /**
     * Returns the row whose postId equals str, or null when there is none. Passing null binds SQL
     * NULL, which "postId = ?" never matches, so the result is null.
     */
    @Override
    public TextEntityB findById(String str) {
        // Takes a query object from Room's pool sized for one argument. It must be released in the
        // finally block to return it to the pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_post_recent WHERE postId = ?",1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        this.db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor into memory and without a cancellation signal.
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Column indexes are looked up by name, so the mapping does not depend on the table's
            // column order. A missing column throws instead of reading the wrong data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            // The result stays null when the cursor is empty, which is how "not found" reaches the
            // caller.
            TextEntityB textEntityB = null;
            // Only the first row is read. If several rows shared a postId, the others would be
            // ignored.
            if (cursor.moveToFirst()) {
                textEntityB = new TextEntityB();
                // The postId column is stored in the entity field named text, matching slot 1 of
                // the insert and update statements.
                if (cursor.isNull(columnIndexOrThrow)) {
                    textEntityB.text = null;
                } else {
                    textEntityB.text = cursor.getString(columnIndexOrThrow);
                }
                if (cursor.isNull(columnIndexOrThrow2)) {
                    textEntityB.kalbeId = null;
                } else {
                    textEntityB.kalbeId = cursor.getString(columnIndexOrThrow2);
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    textEntityB.title = null;
                } else {
                    textEntityB.title = cursor.getString(columnIndexOrThrow3);
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    textEntityB.date = null;
                } else {
                    textEntityB.date = cursor.getString(columnIndexOrThrow4);
                }
                // dateMillis is read without a null check, unlike the string columns, because it
                // maps to a primitive field.
                textEntityB.dateMillis = cursor.getLong(columnIndexOrThrow5);
                if (cursor.isNull(columnIndexOrThrow6)) {
                    textEntityB.content = null;
                } else {
                    textEntityB.content = cursor.getString(columnIndexOrThrow6);
                }
                if (cursor.isNull(columnIndexOrThrow7)) {
                    textEntityB.format = null;
                } else {
                    textEntityB.format = cursor.getString(columnIndexOrThrow7);
                }
                if (cursor.isNull(columnIndexOrThrow8)) {
                    textEntityB.duration = null;
                } else {
                    textEntityB.duration = cursor.getString(columnIndexOrThrow8);
                }
                if (cursor.isNull(columnIndexOrThrow9)) {
                    textEntityB.posta = null;
                } else {
                    textEntityB.posta = cursor.getString(columnIndexOrThrow9);
                }
                if (cursor.isNull(columnIndexOrThrow10)) {
                    textEntityB.thumb = null;
                } else {
                    textEntityB.thumb = cursor.getString(columnIndexOrThrow10);
                }
                if (cursor.isNull(columnIndexOrThrow11)) {
                    textEntityB.thumbFull = null;
                } else {
                    textEntityB.thumbFull = cursor.getString(columnIndexOrThrow11);
                }
                if (cursor.isNull(columnIndexOrThrow12)) {
                    textEntityB.videoUrl = null;
                } else {
                    textEntityB.videoUrl = cursor.getString(columnIndexOrThrow12);
                }
                if (cursor.isNull(columnIndexOrThrow13)) {
                    textEntityB.streamData = null;
                } else {
                    textEntityB.streamData = cursor.getString(columnIndexOrThrow13);
                }
                if (cursor.isNull(columnIndexOrThrow14)) {
                    textEntityB.url = null;
                } else {
                    textEntityB.url = cursor.getString(columnIndexOrThrow14);
                }
                if (cursor.isNull(columnIndexOrThrow15)) {
                    textEntityB.categories = null;
                } else {
                    textEntityB.categories = cursor.getString(columnIndexOrThrow15);
                }
                if (cursor.isNull(columnIndexOrThrow16)) {
                    textEntityB.tags = null;
                } else {
                    textEntityB.tags = cursor.getString(columnIndexOrThrow16);
                }
                if (cursor.isNull(columnIndexOrThrow17)) {
                    textEntityB.badge1 = null;
                } else {
                    textEntityB.badge1 = cursor.getString(columnIndexOrThrow17);
                }
                if (cursor.isNull(columnIndexOrThrow18)) {
                    textEntityB.badge2 = null;
                } else {
                    textEntityB.badge2 = cursor.getString(columnIndexOrThrow18);
                }
                if (cursor.isNull(columnIndexOrThrow19)) {
                    textEntityB.badge3 = null;
                } else {
                    textEntityB.badge3 = cursor.getString(columnIndexOrThrow19);
                }
                // The three flags and timestamp are read as primitives, with no null check, just
                // as the adapters bind them with bindLong.
                textEntityB.isWeb = cursor.getInt(columnIndexOrThrow20);
                textEntityB.isIFrame = cursor.getInt(columnIndexOrThrow21);
                textEntityB.isKalbe = cursor.getInt(columnIndexOrThrow22);
                textEntityB.timestamp = cursor.getLong(columnIndexOrThrow23);
            }
            return textEntityB;
        } finally {
            // The cursor is closed before the pooled query is released. This runs on both the
            // found and the not-found path.
            cursor.close();
            query.release();
        }
    }

    /**
     * Supplies a factory of paged data sources over the whole table, newest timestamp first. The
     * paging library asks the factory for a fresh source each time the previous one is
     * invalidated.
     */
    @Override
    public DataSource.Factory<Integer, TextEntityB> getPagingFactory() {
        // One pooled query is acquired when the factory is made and shared by every data source it
        // creates. It is not released here.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_post_recent ORDER BY timestamp DESC", 0);
        return new DataSource.Factory<Integer, TextEntityB>() {

            @Override
            public DataSource<Integer, TextEntityB> create() {
                // Passes the factory itself, the shared db and query, false for inTransaction, and
                // true for registerObserver. The table name is the one whose changes invalidate
                // the source, so any write through this DAO makes the paged list reload.
                return new VideoPostRecentDataSource(this, VideoPostRecentDaoImpl.this.db, query, false, true, "video_post_recent");
            }
        };
    }

    /**
     * Returns every row ordered by timestamp descending. An empty table gives an empty list, never
     * null.
     */
    @Override
    public List<TextEntityB> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_post_recent ORDER BY timestamp DESC", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "format");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            // The list is pre-sized to the row count so that adding every row needs no regrowth.
            ArrayList<TextEntityB> arrayList = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row exactly once,
            // and zero times on an empty result.
            while (cursor.moveToNext()) {
                TextEntityB textEntityB = new TextEntityB();
                if (cursor.isNull(columnIndexOrThrow)) {
                    textEntityB.text = null;
                } else {
                    textEntityB.text = cursor.getString(columnIndexOrThrow);
                }
                if (cursor.isNull(columnIndexOrThrow2)) {
                    textEntityB.kalbeId = null;
                } else {
                    textEntityB.kalbeId = cursor.getString(columnIndexOrThrow2);
                }
                if (cursor.isNull(columnIndexOrThrow3)) {
                    textEntityB.title = null;
                } else {
                    textEntityB.title = cursor.getString(columnIndexOrThrow3);
                }
                if (cursor.isNull(columnIndexOrThrow4)) {
                    textEntityB.date = null;
                } else {
                    textEntityB.date = cursor.getString(columnIndexOrThrow4);
                }
                textEntityB.dateMillis = cursor.getLong(columnIndexOrThrow5);
                if (cursor.isNull(columnIndexOrThrow6)) {
                    textEntityB.content = null;
                } else {
                    textEntityB.content = cursor.getString(columnIndexOrThrow6);
                }
                if (cursor.isNull(columnIndexOrThrow7)) {
                    textEntityB.format = null;
                } else {
                    textEntityB.format = cursor.getString(columnIndexOrThrow7);
                }
                if (cursor.isNull(columnIndexOrThrow8)) {
                    textEntityB.duration = null;
                } else {
                    textEntityB.duration = cursor.getString(columnIndexOrThrow8);
                }
                if (cursor.isNull(columnIndexOrThrow9)) {
                    textEntityB.posta = null;
                } else {
                    textEntityB.posta = cursor.getString(columnIndexOrThrow9);
                }
                if (cursor.isNull(columnIndexOrThrow10)) {
                    textEntityB.thumb = null;
                } else {
                    textEntityB.thumb = cursor.getString(columnIndexOrThrow10);
                }
                if (cursor.isNull(columnIndexOrThrow11)) {
                    textEntityB.thumbFull = null;
                } else {
                    textEntityB.thumbFull = cursor.getString(columnIndexOrThrow11);
                }
                if (cursor.isNull(columnIndexOrThrow12)) {
                    textEntityB.videoUrl = null;
                } else {
                    textEntityB.videoUrl = cursor.getString(columnIndexOrThrow12);
                }
                if (cursor.isNull(columnIndexOrThrow13)) {
                    textEntityB.streamData = null;
                } else {
                    textEntityB.streamData = cursor.getString(columnIndexOrThrow13);
                }
                if (cursor.isNull(columnIndexOrThrow14)) {
                    textEntityB.url = null;
                } else {
                    textEntityB.url = cursor.getString(columnIndexOrThrow14);
                }
                if (cursor.isNull(columnIndexOrThrow15)) {
                    textEntityB.categories = null;
                } else {
                    textEntityB.categories = cursor.getString(columnIndexOrThrow15);
                }
                if (cursor.isNull(columnIndexOrThrow16)) {
                    textEntityB.tags = null;
                } else {
                    textEntityB.tags = cursor.getString(columnIndexOrThrow16);
                }
                if (cursor.isNull(columnIndexOrThrow17)) {
                    textEntityB.badge1 = null;
                } else {
                    textEntityB.badge1 = cursor.getString(columnIndexOrThrow17);
                }
                if (cursor.isNull(columnIndexOrThrow18)) {
                    textEntityB.badge2 = null;
                } else {
                    textEntityB.badge2 = cursor.getString(columnIndexOrThrow18);
                }
                if (cursor.isNull(columnIndexOrThrow19)) {
                    textEntityB.badge3 = null;
                } else {
                    textEntityB.badge3 = cursor.getString(columnIndexOrThrow19);
                }
                textEntityB.isWeb = cursor.getInt(columnIndexOrThrow20);
                textEntityB.isIFrame = cursor.getInt(columnIndexOrThrow21);
                textEntityB.isKalbe = cursor.getInt(columnIndexOrThrow22);
                textEntityB.timestamp = cursor.getLong(columnIndexOrThrow23);
                // Rows are appended in cursor order, so the list keeps the ORDER BY timestamp DESC
                // of the query.
                arrayList.add(textEntityB);
            }
            return arrayList;
        } finally {
            // Same cleanup order as findById: close the cursor, then return the query to the pool.
            cursor.close();
            query.release();
        }
    }

    /**
     * Wires the DAO to one database and builds both write adapters from it. The statement text and
     * the bind order inside each adapter must stay in step with the table's columns.
     */
    public VideoPostRecentDaoImpl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        // The insertion adapter compiles createQuery once and calls bind for each entity before
        // executing.
        this.insertionAdapter = new EntityInsertionAdapter<TextEntityB>(roomDatabase) {
            @Override
            public String createQuery() {
                // The column list order defines the placeholder slots 1 to 23 that bind fills.
                // Adding a column means changing this string and bind together.
                return "INSERT OR REPLACE INTO `video_post_recent` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement databaseStatement, TextEntityB textEntityB) {
                if (textEntityB.text == null) {
                    databaseStatement.bindNull(1);
                } else {
                    databaseStatement.bindString(1, textEntityB.text);
                }
                if (textEntityB.kalbeId == null) {
                    databaseStatement.bindNull(2);
                } else {
                    databaseStatement.bindString(2, textEntityB.kalbeId);
                }
                if (textEntityB.title == null) {
                    databaseStatement.bindNull(3);
                } else {
                    databaseStatement.bindString(3, textEntityB.title);
                }
                if (textEntityB.date == null) {
                    databaseStatement.bindNull(4);
                } else {
                    databaseStatement.bindString(4, textEntityB.date);
                }
                // dateMillis is bound as a number with no null branch, since it is a primitive.
                databaseStatement.bindLong(5, textEntityB.dateMillis);
                if (textEntityB.content == null) {
                    databaseStatement.bindNull(6);
                } else {
                    databaseStatement.bindString(6, textEntityB.content);
                }
                if (textEntityB.format == null) {
                    databaseStatement.bindNull(7);
                } else {
                    databaseStatement.bindString(7, textEntityB.format);
                }
                if (textEntityB.duration == null) {
                    databaseStatement.bindNull(8);
                } else {
                    databaseStatement.bindString(8, textEntityB.duration);
                }
                if (textEntityB.posta == null) {
                    databaseStatement.bindNull(9);
                } else {
                    databaseStatement.bindString(9, textEntityB.posta);
                }
                if (textEntityB.thumb == null) {
                    databaseStatement.bindNull(10);
                } else {
                    databaseStatement.bindString(10, textEntityB.thumb);
                }
                if (textEntityB.thumbFull == null) {
                    databaseStatement.bindNull(11);
                } else {
                    databaseStatement.bindString(11, textEntityB.thumbFull);
                }
                if (textEntityB.videoUrl == null) {
                    databaseStatement.bindNull(12);
                } else {
                    databaseStatement.bindString(12, textEntityB.videoUrl);
                }
                if (textEntityB.streamData == null) {
                    databaseStatement.bindNull(13);
                } else {
                    databaseStatement.bindString(13, textEntityB.streamData);
                }
                if (textEntityB.url == null) {
                    databaseStatement.bindNull(14);
                } else {
                    databaseStatement.bindString(14, textEntityB.url);
                }
                if (textEntityB.categories == null) {
                    databaseStatement.bindNull(15);
                } else {
                    databaseStatement.bindString(15, textEntityB.categories);
                }
                if (textEntityB.tags == null) {
                    databaseStatement.bindNull(16);
                } else {
                    databaseStatement.bindString(16, textEntityB.tags);
                }
                if (textEntityB.badge1 == null) {
                    databaseStatement.bindNull(17);
                } else {
                    databaseStatement.bindString(17, textEntityB.badge1);
                }
                if (textEntityB.badge2 == null) {
                    databaseStatement.bindNull(18);
                } else {
                    databaseStatement.bindString(18, textEntityB.badge2);
                }
                if (textEntityB.badge3 == null) {
                    databaseStatement.bindNull(19);
                } else {
                    databaseStatement.bindString(19, textEntityB.badge3);
                }
                // The int flags widen to long for bindLong, and timestamp is already a long. Slots
                // 20 to 23 close the column list.
                databaseStatement.bindLong(20, textEntityB.isWeb);
                databaseStatement.bindLong(21, textEntityB.isIFrame);
                databaseStatement.bindLong(22, textEntityB.isKalbe);
                databaseStatement.bindLong(23, textEntityB.timestamp);
            }
        };
        // The update adapter rewrites every column of one row, located by the entity's own postId.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TextEntityB>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement with an exception,
                // which update turns into a rolled-back transaction. The 24th placeholder is the
                // WHERE key.
                return "UPDATE OR ABORT `video_post_recent` SET `postId` = ?,`kalbeId` = ?,`title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`badge1` = ?,`badge2` = ?,`badge3` = ?,`isWeb` = ?,`isIFrame` = ?,`isKalbe` = ?,`timestamp` = ? WHERE `postId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement databaseStatement, TextEntityB textEntityB) {
                // Slots 1 to 23 are bound exactly as in the insertion adapter. Only slot 24 is
                // extra.
                if (textEntityB.text == null) {
                    databaseStatement.bindNull(1);
                } else {
                    databaseStatement.bindString(1, textEntityB.text);
                }
                if (textEntityB.kalbeId == null) {
                    databaseStatement.bindNull(2);
                } else {
                    databaseStatement.bindString(2, textEntityB.kalbeId);
                }
                if (textEntityB.title == null) {
                    databaseStatement.bindNull(3);
                } else {
                    databaseStatement.bindString(3, textEntityB.title);
                }
                if (textEntityB.date == null) {
                    databaseStatement.bindNull(4);
                } else {
                    databaseStatement.bindString(4, textEntityB.date);
                }
                databaseStatement.bindLong(5, textEntityB.dateMillis);
                if (textEntityB.content == null) {
                    databaseStatement.bindNull(6);
                } else {
                    databaseStatement.bindString(6, textEntityB.content);
                }
                if (textEntityB.format == null) {
                    databaseStatement.bindNull(7);
                } else {
                    databaseStatement.bindString(7, textEntityB.format);
                }
                if (textEntityB.duration == null) {
                    databaseStatement.bindNull(8);
                } else {
                    databaseStatement.bindString(8, textEntityB.duration);
                }
                if (textEntityB.posta == null) {
                    databaseStatement.bindNull(9);
                } else {
                    databaseStatement.bindString(9, textEntityB.posta);
                }
                if (textEntityB.thumb == null) {
                    databaseStatement.bindNull(10);
                } else {
                    databaseStatement.bindString(10, textEntityB.thumb);
                }
                if (textEntityB.thumbFull == null) {
                    databaseStatement.bindNull(11);
                } else {
                    databaseStatement.bindString(11, textEntityB.thumbFull);
                }
                if (textEntityB.videoUrl == null) {
                    databaseStatement.bindNull(12);
                } else {
                    databaseStatement.bindString(12, textEntityB.videoUrl);
                }
                if (textEntityB.streamData == null) {
                    databaseStatement.bindNull(13);
                } else {
                    databaseStatement.bindString(13, textEntityB.streamData);
                }
                if (textEntityB.url == null) {
                    databaseStatement.bindNull(14);
                } else {
                    databaseStatement.bindString(14, textEntityB.url);
                }
                if (textEntityB.categories == null) {
                    databaseStatement.bindNull(15);
                } else {
                    databaseStatement.bindString(15, textEntityB.categories);
                }
                if (textEntityB.tags == null) {
                    databaseStatement.bindNull(16);
                } else {
                    databaseStatement.bindString(16, textEntityB.tags);
                }
                if (textEntityB.badge1 == null) {
                    databaseStatement.bindNull(17);
                } else {
                    databaseStatement.bindString(17, textEntityB.badge1);
                }
                if (textEntityB.badge2 == null) {
                    databaseStatement.bindNull(18);
                } else {
                    databaseStatement.bindString(18, textEntityB.badge2);
                }
                if (textEntityB.badge3 == null) {
                    databaseStatement.bindNull(19);
                } else {
                    databaseStatement.bindString(19, textEntityB.badge3);
                }
                databaseStatement.bindLong(20, textEntityB.isWeb);
                databaseStatement.bindLong(21, textEntityB.isIFrame);
                databaseStatement.bindLong(22, textEntityB.isKalbe);
                databaseStatement.bindLong(23, textEntityB.timestamp);
                // Slot 24 reuses text as the WHERE key. Because the same value also sets postId,
                // an update can never change a row's postId. For example, text "p1" rewrites only
                // the row whose postId is "p1".
                if (textEntityB.text == null) {
                    databaseStatement.bindNull(24);
                } else {
                    databaseStatement.bindString(24, textEntityB.text);
                }
            }
        };
    }
}
