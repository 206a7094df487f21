/*
 * Turns the rows of a CachedEntry query into CachedEntry objects, reading columns by position and
 * not by name. The constructor forwards the database, query, transaction flag and table names to
 * CursorQuery, and convertRows maps the cursor it is given into a list in the same row order.
 */
package app.dao;

import android.database.Cursor;

import app.dispatch.RoomDatabase;
import app.dispatch.SqlQuery;
import app.model3.CachedEntry;
import app.query.CursorQuery;

import java.util.ArrayList;
import java.util.List;

public class ItemListQueryThird extends CursorQuery<CachedEntry> {
  public ItemListQueryThird(ItemDaoImpl.ThirdQueryFactory factory, RoomDatabase __db, SqlQuery _query,
                     boolean _inTransaction, boolean closeStatement,
                     String... _tableNames) {
      super(__db, _query, _inTransaction, closeStatement, _tableNames);
  }

  @Override
  public List<CachedEntry> convertRows(Cursor cursor) {
    // Column positions 0 to 13 fill entryId, groupId, title, name, tags, timestamp, path, url,
    // note, flags, sortOrder, extra, visible and status in turn, so the SELECT must list exactly
    // these columns in this order.
    final List<CachedEntry> _result = new ArrayList<CachedEntry>(cursor.getCount());
    // If the cursor has no rows, the loop never runs and an empty list is returned.
    while(cursor.moveToNext()) {
      final CachedEntry _item;
      _item = new CachedEntry();
      _item.entryId = cursor.getInt(0);
      _item.groupId = cursor.getInt(1);
      // String columns are checked with isNull so that NULL maps to a null field; the numeric
      // columns skip that check.
      if (cursor.isNull(2)) {
        _item.title = null;
      } else {
        _item.title = cursor.getString(2);
      }
      if (cursor.isNull(3)) {
        _item.name = null;
      } else {
        _item.name = cursor.getString(3);
      }
      if (cursor.isNull(4)) {
        _item.tags = null;
      } else {
        _item.tags = cursor.getString(4);
      }
      // timestamp alone is read as a long, so values beyond int range survive.
      _item.timestamp = cursor.getLong(5);
      if (cursor.isNull(6)) {
        _item.path = null;
      } else {
        _item.path = cursor.getString(6);
      }
      if (cursor.isNull(7)) {
        _item.url = null;
      } else {
        _item.url = cursor.getString(7);
      }
      if (cursor.isNull(8)) {
        _item.note = null;
      } else {
        _item.note = cursor.getString(8);
      }
      _item.flags = cursor.getInt(9);
      _item.sortOrder = cursor.getInt(10);
      if (cursor.isNull(11)) {
        _item.extra = null;
      } else {
        _item.extra = cursor.getString(11);
      }
      _item.visible = cursor.getInt(12);
      _item.status = cursor.getInt(13);
      _result.add(_item);
    }
    return _result;
  }
}
