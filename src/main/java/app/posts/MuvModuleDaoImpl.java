/*
 * Stores and reads the muv module's tabs in the muv_module table through Room. The constructor
 * builds one insert adapter and one shared delete statement, and the methods below reuse them.
 * insertAll replaces rows in a single transaction and deleteAll empties the table. getAll and
 * getById run SELECT * queries and map the rows through readRows. CategoryItem fields map to
 * columns as moduleId to id, catId to uniqueId, sortOrder to orderNum and channelFlag to
 * isChannel.
 */
package app.posts;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of the muv_module table (the tabs of the muv module, one per category
 * of its site), in the form room-compiler gives the video_module one.
 */
public final class MuvModuleDaoImpl implements MuvModuleDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CategoryItem> __insertionAdapterOfCategoryItem;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MuvModuleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryItem = new EntityInsertionAdapter<CategoryItem>(__db) {
      @Override
      public String createQuery() {
        // The nullif(?, 0) turns a moduleId of 0 into NULL before it reaches the id column, and OR
        // REPLACE overwrites a row that conflicts on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `muv_module` (`id`,`uniqueId`,`title`,`url`,`orderBy`,`orderNum`,`isChannel`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryItem value) {
        // The bind positions 1 to 7 follow the column order of the INSERT above, so a column added
        // there must be bound at the same position here.
        stmt.bindLong(1, value.moduleId);
        if (value.catId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.catId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        if (value.orderBy == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.orderBy);
        }
        stmt.bindLong(6, value.sortOrder);
        stmt.bindLong(7, value.channelFlag);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM muv_module";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(List<CategoryItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result holds one row id per item, in list order. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
      long[] _result = __insertionAdapterOfCategoryItem.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it goes back to the shared pool even when the delete fails.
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
  public List<CategoryItem> getAll() {
    final String _sql = "SELECT * FROM muv_module ORDER BY orderNum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readRows(_cursor);
    } finally {
      // The cursor is closed and the query released even if readRows throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CategoryItem getById(final int id) {
    final String _sql = "SELECT * FROM muv_module WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CategoryItem> _rows = readRows(_cursor);
      // LIMIT 1 allows at most one row, and an id with no match returns null instead of an empty
      // list.
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps every remaining row of the cursor, looking the columns up by name.
   */
  static List<CategoryItem> readRows(Cursor cursor) {
    // Each index is looked up once by name before the loop. A missing column throws, and SELECT *
    // returns every column this needs.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(cursor, "uniqueId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
    final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(cursor, "orderBy");
    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(cursor, "orderNum");
    final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndexOrThrow(cursor, "isChannel");
    final List<CategoryItem> _result = new ArrayList<CategoryItem>(cursor.getCount());
    // moveToNext starts from the cursor's current position. A fresh cursor sits before the first
    // row, so every row is read, and an empty result gives an empty list.
    while (cursor.moveToNext()) {
      final CategoryItem _item = new CategoryItem();
      _item.moduleId = cursor.getInt(_cursorIndexOfId);
      // The isNull checks keep a SQL NULL as a Java null in each string field.
      if (cursor.isNull(_cursorIndexOfUniqueId)) {
        _item.catId = null;
      } else {
        _item.catId = cursor.getString(_cursorIndexOfUniqueId);
      }
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _item.title = null;
      } else {
        _item.title = cursor.getString(_cursorIndexOfTitle);
      }
      if (cursor.isNull(_cursorIndexOfUrl)) {
        _item.url = null;
      } else {
        _item.url = cursor.getString(_cursorIndexOfUrl);
      }
      if (cursor.isNull(_cursorIndexOfOrderBy)) {
        _item.orderBy = null;
      } else {
        _item.orderBy = cursor.getString(_cursorIndexOfOrderBy);
      }
      // orderNum and isChannel are read with getInt into the int fields sortOrder and channelFlag.
      _item.sortOrder = cursor.getInt(_cursorIndexOfOrderNum);
      _item.channelFlag = cursor.getInt(_cursorIndexOfIsChannel);
      _result.add(_item);
    }
    return _result;
  }
}

