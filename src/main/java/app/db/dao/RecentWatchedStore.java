/*
 * Implements the watch-history DAO by hand on Room's low-level API against the recent_watched
 * table. Each read acquires a pooled RoomSQLiteQuery, runs it through DBUtil, maps columns by name
 * into HistoryEntry, and closes the cursor and releases the statement in finally. Writes run
 * inside a transaction: insert uses a prebuilt INSERT OR REPLACE adapter, and delete builds an IN
 * list sized to the ids it is given. Reads and the insert binds pair columns and fields the same
 * way: postId with title, kalbeId with sourceKey, isKalbe with sourceType, startItemIndex with
 * status, startPosition with timestamp, and timestamp with lastViewedAt.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

public final class RecentWatchedStore implements RecentWatchedDao {

    public final RoomDatabase database;

    /**
     * Built once per store. Room's insertion adapter reuses its compiled statement across calls,
     * so each insert only rebinds values.
     */
    public final EntityInsertionAdapter<HistoryEntry> insertAdapter;

    public RecentWatchedStore(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<HistoryEntry>(database) {

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing one on a unique or primary
                // key overwrite it instead of failing. Saving an entry again with the same key
                // therefore leaves one row rather than throwing a constraint error.
                return "INSERT OR REPLACE INTO `recent_watched` (`postId`,`kalbeId`,`isKalbe`,`startItemIndex`,`startPosition`,`timestamp`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HistoryEntry entity) {
                if (entity.title == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.title);
                }

                if (entity.sourceKey == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.sourceKey);
                }

                statement.bindLong(3, entity.sourceType);
                statement.bindLong(4, entity.status);
                statement.bindLong(5, entity.timestamp);
                statement.bindLong(6, entity.lastViewedAt);
            }
        };
    }

    @Override
    public List<HistoryEntry> getAll() {
        // The query takes zero arguments. The pooled query must go back through release, which the
        // finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_watched", 0);
        // Throws if the caller is inside a suspending transaction, where this blocking read is not
        // allowed.
        database.assertNotSuspendingTransaction();
        // false and null mean the cursor is used as returned, not copied into memory, and the
        // query cannot be cancelled.
        Cursor _cursor = DBUtil.query(
                database, _statement, false, null
        );
        try {
            int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "postId"
            );

            int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "kalbeId"
            );

            int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "isKalbe"
            );

            int _cursorIndexOfStartItemIndex = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "startItemIndex"
            );

            int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "startPosition"
            );

            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "timestamp"
            );

            List<HistoryEntry> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryEntry _item;
                _item = new HistoryEntry();

                // postId is read into title and kalbeId into sourceKey, the same pairing the
                // insert binds use, so an entry written and read back keeps its values in the same
                // fields.
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfPostId);
                }

                if (_cursor.isNull(_cursorIndexOfKalbeId)) {
                    _item.sourceKey = null;
                } else {
                    _item.sourceKey = _cursor.getString(_cursorIndexOfKalbeId);
                }

                // The numeric columns have no null checks. startPosition is read as a long into
                // timestamp, and the timestamp column into lastViewedAt.
                _item.sourceType = _cursor.getInt(_cursorIndexOfIsKalbe);
                _item.status = _cursor.getInt(_cursorIndexOfStartItemIndex);
                _item.timestamp = _cursor.getLong(_cursorIndexOfStartPosition);
                _item.lastViewedAt = _cursor.getLong(_cursorIndexOfTimestamp);

                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether mapping returns or throws, so neither the cursor nor the pooled
            // statement is left open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HistoryEntry getByPostId(String postId) {
        // LIMIT 1 means a duplicate postId yields only the first row SQLite returns. With no ORDER
        // BY, which duplicate that is is not fixed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_watched WHERE postId = ? LIMIT 1", 1);

        // A null id binds SQL NULL, and since postId = NULL is never true, the lookup then returns
        // null.
        if (postId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, postId);
        }
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(
                database, _statement, false, null
        );
        try {
            int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "postId"
            );
            int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "kalbeId"
            );
            int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "isKalbe"
            );
            int _cursorIndexOfStartItemIndex = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "startItemIndex"
            );
            int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "startPosition"
            );
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "timestamp"
            );
            final HistoryEntry _result;
            // With no matching row, moveToFirst is false and the method returns null rather than
            // an empty entry, so callers must check for null.
            if (_cursor.moveToFirst()) {
                _result = new HistoryEntry();

                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfPostId);
                }

                if (_cursor.isNull(_cursorIndexOfKalbeId)) {
                    _result.sourceKey = null;
                } else {
                    _result.sourceKey = _cursor.getString(_cursorIndexOfKalbeId);
                }

                _result.sourceType = _cursor.getInt(_cursorIndexOfIsKalbe);
                _result.status = _cursor.getInt(_cursorIndexOfStartItemIndex);
                _result.timestamp = _cursor.getLong(_cursorIndexOfStartPosition);
                _result.lastViewedAt = _cursor.getLong(_cursorIndexOfTimestamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HistoryEntry getByKalbeId(String kalbeId) {
        // Same steps as getByPostId but keyed on the kalbeId column; a null kalbeId likewise
        // matches nothing.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_watched WHERE kalbeId = ? LIMIT 1", 1);

        if (kalbeId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, kalbeId);
        }
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(
                database, _statement, false, null
        );
        try {
            int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "postId"
            );
            int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "kalbeId"
            );
            int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "isKalbe"
            );
            int _cursorIndexOfStartItemIndex = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "startItemIndex"
            );
            int _cursorIndexOfStartPosition = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "startPosition"
            );
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(
                    _cursor,
                    "timestamp"
            );
            final HistoryEntry _result;
            if (_cursor.moveToFirst()) {
                _result = new HistoryEntry();

                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfPostId);
                }

                if (_cursor.isNull(_cursorIndexOfKalbeId)) {
                    _result.sourceKey = null;
                } else {
                    _result.sourceKey = _cursor.getString(_cursorIndexOfKalbeId);
                }

                _result.sourceType = _cursor.getInt(_cursorIndexOfIsKalbe);
                _result.status = _cursor.getInt(_cursorIndexOfStartItemIndex);
                _result.timestamp = _cursor.getLong(_cursorIndexOfStartPosition);
                _result.lastViewedAt = _cursor.getLong(_cursorIndexOfTimestamp);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(HistoryEntry historyEntry) {
        database.assertNotSuspendingTransaction();
        RoomDatabase db = database;
        // Throws on the main thread unless the database allows main-thread queries. The insert
        // then runs in its own transaction, which nests inside any transaction the caller already
        // holds.
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            insertAdapter.insert(historyEntry);
            // Marked successful only after the insert returns. If insert throws, endTransaction
            // runs without this mark and the write is rolled back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByPostIds(List<String> postIds) {
        database.assertNotSuspendingTransaction();
        // A null list throws NullPointerException at size(). An empty list builds the text ending
        // in IN () with nothing bound.
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM recent_watched WHERE postId IN (");
        // one "?" placeholder per id
        StringUtil.appendPlaceholders(
                _stringBuilder,
                postIds.size()
        );
        _stringBuilder.append(")");
        // Compiled on every call because the number of placeholders changes with the list size.
        SupportSQLiteStatement _stmt = database.compileStatement(
                _stringBuilder.toString()
        );
        // Binding starts at 1 and follows list order. For three ids the SQL ends in IN (?,?,?),
        // and the ids go to indexes 1, 2 and 3.
        int _argIndex = 1;
        for (String _item : postIds) {
            // A null element binds NULL, which IN never matches, so it deletes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        RoomDatabase db = database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            // Ids with no stored row are skipped without error; only matching rows are removed.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
