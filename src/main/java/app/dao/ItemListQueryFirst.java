package app.dao;

import android.database.Cursor;

import app.dispatch.RoomDatabase;
import app.dispatch.SqlQuery;
import app.model3.CachedEntry;
import app.query.CursorQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads columns by position, not by name. The SELECT must return exactly these 14 columns in this
 * order: entryId, groupId, title, name, tags, timestamp, path, url, note, flags, sortOrder, extra,
 * visible, status.
 */
public class ItemListQueryFirst extends CursorQuery<CachedEntry> {
    public ItemListQueryFirst(ItemDaoImpl.FirstQueryFactory factory,
                              RoomDatabase roomDatabase, SqlQuery sqlQuery, boolean inTransaction,
                              boolean closeStatement, String... tableNames) {
        // The factory argument is not kept. Only the query, the transaction flag and the table
        // names reach CursorQuery.
        super(roomDatabase, sqlQuery, inTransaction, closeStatement, tableNames);
    }

    @Override
    public List<CachedEntry> convertRows(Cursor cursor) {
        // Capacity is taken from the row count; an empty cursor gives an empty list.
        ArrayList<CachedEntry> list = new ArrayList<>(cursor.getCount());
        while(cursor.moveToNext()) {
            CachedEntry entry = new CachedEntry();
            entry.entryId = cursor.getInt(0);
            entry.groupId = cursor.getInt(1);
            // Text columns are checked with isNull so SQL NULL stays null. The integer columns get
            // no such check.
            if(cursor.isNull(2)) {
                entry.title = null;
            }
            else {
                entry.title = cursor.getString(2);
            }
            if(cursor.isNull(3)) {
                entry.name = null;
            }
            else {
                entry.name = cursor.getString(3);
            }
            if(cursor.isNull(4)) {
                entry.tags = null;
            }
            else {
                entry.tags = cursor.getString(4);
            }
            entry.timestamp = cursor.getLong(5);
            if(cursor.isNull(6)) {
                entry.path = null;
            }
            else {
                entry.path = cursor.getString(6);
            }
            if(cursor.isNull(7)) {
                entry.url = null;
            }
            else {
                entry.url = cursor.getString(7);
            }
            if(cursor.isNull(8)) {
                entry.note = null;
            }
            else {
                entry.note = cursor.getString(8);
            }
            entry.flags = cursor.getInt(9);
            entry.sortOrder = cursor.getInt(10);
            if(cursor.isNull(11)) {
                entry.extra = null;
            }
            else {
                entry.extra = cursor.getString(11);
            }
            entry.visible = cursor.getInt(12);
            entry.status = cursor.getInt(13);
            list.add(entry);
        }
        return list;
    }
}
