/*
 * Implements CategoryDao on a Room database by mapping EntryState fields onto the category table:
 * type to id, title to title, position to isExpanded and count to orderNum. The constructor builds
 * the insertion adapter and the shared DELETE statement once, and insert and deleteAll reuse them,
 * each inside its own transaction. getAll reads rows back with the same mapping in reverse, so a
 * change to the columns on one side must be made on the other as well.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model3.EntryState;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CategoryDaoImpl implements CategoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EntryState> __insertionAdapterOfEntryState;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEntryState = new EntityInsertionAdapter<EntryState>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a type of 0 as NULL in id, while OR REPLACE makes an insert that
        // conflicts with an existing key overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `category` (`id`,`title`,`isExpanded`,`orderNum`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EntryState value) {
        // Bind indexes 1 to 4 follow the column order of the query above, and a null title is
        // bound as SQL NULL rather than as a string.
        statement.bindLong(1, value.type);
        if (value.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.title);
        }
        statement.bindLong(3, value.position);
        statement.bindLong(4, value.count);
      }
    };
    // Unused lock flags; they have no effect.
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM category";
        return _query;
      }
    };
  }

  @Override
  public long insert(EntryState category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the written row; if this call throws,
      // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
      long _result = __insertionAdapterOfEntryState.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EntryState> getAll() {
    final String _sql = "SELECT * FROM category";
    // The query takes no arguments, hence 0 bindings; it is released in finally only after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter, but a missing
      // column throws here.
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNum");
      // The list is sized to the row count, and an empty table yields an empty list rather than
      // null.
      final List<EntryState> _result = new ArrayList<EntryState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EntryState _item;
        _item = new EntryState();
        // id goes back into type, isExpanded into position and orderNum into count, the inverse of
        // the bind order in the insertion adapter.
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.position = _cursor.getInt(_cursorIndexOfPosition);
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
