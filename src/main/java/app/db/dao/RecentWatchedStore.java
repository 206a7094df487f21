package app.db.dao;

import android.database.Cursor;

import com.google.common.collect.s0;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import app.dispatch.m_2;

import j1.b_2;
import j1.c_2;

import k1.e;

import model.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the recent_watched table. Single-row lookups return null when nothing matches,
 * and every read closes its cursor before returning.
 */
public final class RecentWatchedStore implements RecentWatchedDao {

    public final c0_2 database;

    public final m_2<HistoryEntry> insertAdapter;

    public RecentWatchedStore(c0_2 database) {
        this.database = database;
        insertAdapter = new m_2<HistoryEntry>(database) {

            @Override
            public String b() {
                // With OR REPLACE, an insert that clashes with a unique key deletes the old row
                // and writes this one, so saving an entry again overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `recent_watched` (`postId`,`kalbeId`,`isKalbe`,`startItemIndex`,`startPosition`,`timestamp`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void d(e statement, HistoryEntry entity) {
                // Parameter positions are 1-based and must follow the column order in the
                // statement above: postId, kalbeId, isKalbe, startItemIndex, startPosition,
                // timestamp.
                if (entity.postId == null) {
                    statement.m(1);
                } else {
                    statement.a(1, entity.postId);
                }

                if (entity.kalbeId == null) {
                    statement.m(2);
                } else {
                    statement.a(2, entity.kalbeId);
                }

                statement.g(3, entity.isKalbe);
                statement.g(4, entity.startItemIndex);
                statement.g(5, entity.startPosition);
                statement.g(6, entity.timestamp);
            }
        };
    }

    @Override
    public List<HistoryEntry> getAll() {
        // There is no ORDER BY, so row order is not guaranteed. An empty table gives an empty
        // list.
        e0_2 _statement = e0_2.e("SELECT * FROM recent_watched", 0);
        database.b();
        Cursor _cursor = c_2.b(
                database, _statement, false, null
        );
        try {
            int _cursorIndexOfPostId = b_2.b(
                    _cursor,
                    "postId"
            );

            int _cursorIndexOfKalbeId = b_2.b(
                    _cursor,
                    "kalbeId"
            );

            int _cursorIndexOfIsKalbe = b_2.b(
                    _cursor,
                    "isKalbe"
            );

            int _cursorIndexOfStartItemIndex = b_2.b(
                    _cursor,
                    "startItemIndex"
            );

            int _cursorIndexOfStartPosition = b_2.b(
                    _cursor,
                    "startPosition"
            );

            int _cursorIndexOfTimestamp = b_2.b(
                    _cursor,
                    "timestamp"
            );

            List<HistoryEntry> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryEntry _item;
                _item = new HistoryEntry();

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

                _item.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
                _item.startItemIndex = _cursor.getInt(_cursorIndexOfStartItemIndex);
                _item.startPosition = _cursor.getLong(_cursorIndexOfStartPosition);
                _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);

                _result.add(_item);
            }
            return _result;
        } finally {
            // This runs on every exit, including a throw while reading, so the cursor and
            // statement are always released.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public HistoryEntry getByPostId(String postId) {
        // With LIMIT 1, if several rows share the id only one is returned, and which one is not
        // specified.
        e0_2 _statement = e0_2.e("SELECT * FROM recent_watched WHERE postId = ? LIMIT 1", 1);

        // A null id gets its own branch, but in SQL postId = NULL is never true, so a null
        // argument always gives a null result.
        if (postId == null) {
            _statement.m(1);
        } else {
            _statement.a(1, postId);
        }
        database.b();
        Cursor _cursor = c_2.b(
                database, _statement, false, null
        );
        try {
            int _cursorIndexOfPostId = b_2.b(
                    _cursor,
                    "postId"
            );
            int _cursorIndexOfKalbeId = b_2.b(
                    _cursor,
                    "kalbeId"
            );
            int _cursorIndexOfIsKalbe = b_2.b(
                    _cursor,
                    "isKalbe"
            );
            int _cursorIndexOfStartItemIndex = b_2.b(
                    _cursor,
                    "startItemIndex"
            );
            int _cursorIndexOfStartPosition = b_2.b(
                    _cursor,
                    "startPosition"
            );
            int _cursorIndexOfTimestamp = b_2.b(
                    _cursor,
                    "timestamp"
            );
            final HistoryEntry _result;
            // No row means null is returned rather than an empty entry.
            if (_cursor.moveToFirst()) {
                _result = new HistoryEntry();

                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _result.postId = null;
                } else {
                    _result.postId = _cursor.getString(_cursorIndexOfPostId);
                }

                if (_cursor.isNull(_cursorIndexOfKalbeId)) {
                    _result.kalbeId = null;
                } else {
                    _result.kalbeId = _cursor.getString(_cursorIndexOfKalbeId);
                }

                _result.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
                _result.startItemIndex = _cursor.getInt(_cursorIndexOfStartItemIndex);
                _result.startPosition = _cursor.getLong(_cursorIndexOfStartPosition);
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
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
        e0_2 _statement = e0_2.e("SELECT * FROM recent_watched WHERE kalbeId = ? LIMIT 1", 1);

        // As in getByPostId, a null kalbeId can never match, so the lookup returns null.
        if (kalbeId == null) {
            _statement.m(1);
        } else {
            _statement.a(1, kalbeId);
        }
        database.b();
        Cursor _cursor = c_2.b(
                database, _statement, false, null
        );
        try {
            int _cursorIndexOfPostId = b_2.b(
                    _cursor,
                    "postId"
            );
            int _cursorIndexOfKalbeId = b_2.b(
                    _cursor,
                    "kalbeId"
            );
            int _cursorIndexOfIsKalbe = b_2.b(
                    _cursor,
                    "isKalbe"
            );
            int _cursorIndexOfStartItemIndex = b_2.b(
                    _cursor,
                    "startItemIndex"
            );
            int _cursorIndexOfStartPosition = b_2.b(
                    _cursor,
                    "startPosition"
            );
            int _cursorIndexOfTimestamp = b_2.b(
                    _cursor,
                    "timestamp"
            );
            final HistoryEntry _result;
            if (_cursor.moveToFirst()) {
                _result = new HistoryEntry();

                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _result.postId = null;
                } else {
                    _result.postId = _cursor.getString(_cursorIndexOfPostId);
                }

                if (_cursor.isNull(_cursorIndexOfKalbeId)) {
                    _result.kalbeId = null;
                } else {
                    _result.kalbeId = _cursor.getString(_cursorIndexOfKalbeId);
                }

                _result.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
                _result.startItemIndex = _cursor.getInt(_cursorIndexOfStartItemIndex);
                _result.startPosition = _cursor.getLong(_cursorIndexOfStartPosition);
                _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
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
        database.b();
        c0_2 db = database;
        db.a();
        db.j();
        // The call in finally runs whether or not the insert throws, while the call after the
        // insert is reached only when it succeeds.
        try {
            insertAdapter.e(historyEntry);
            database.o();
        } finally {
            database.k();
        }
    }

    @Override
    public void deleteByPostIds(List<String> postIds) {
        database.b();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM recent_watched WHERE postId IN (");
        // one "?" placeholder per id
        s0.d(
                _stringBuilder,
                postIds.size()
        );
        _stringBuilder.append(")");
        // The placeholder count and the values bound below must stay equal. Both come from
        // postIds, one from its size and one from a single pass over it.
        e _stmt = database.c(
                _stringBuilder.toString()
        );
        // Parameters are 1-based. A null id goes into the IN list as NULL, which matches no row,
        // so it deletes nothing. Each id uses one parameter, so a very large list can exceed
        // SQLite's per-statement parameter limit.
        int _argIndex = 1;
        for (String _item : postIds) {
            if (_item == null) {
                _stmt.m(_argIndex);
            } else {
                _stmt.a(_argIndex, _item);
            }
            _argIndex++;
        }
        c0_2 db = database;
        db.a();
        db.j();
        // This has the same structure as insert: the finally call runs on every path, and the one
        // after executing runs only on success.
        try {
            _stmt.N();
            database.o();
        } finally {
            database.k();
        }
    }
}
