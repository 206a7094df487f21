package app.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import app.model3.CachedEntry;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads columns by position, not by name. The SELECT must return exactly these 14 columns in this
 * order: id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread,
 * isBookmarked, feedTitle, isShowInHome, isVisitWebsite (author and content are not read). All four
 * paged entry lists of EntryDaoImpl use it.
 */
public class ItemListQueryFirst extends LimitOffsetDataSource<CachedEntry> {
    public ItemListQueryFirst(DataSource.Factory<Integer, CachedEntry> factory,
                              RoomDatabase roomDatabase, RoomSQLiteQuery sqlQuery, boolean inTransaction,
                              boolean closeStatement, String... tableNames) {
        // The factory argument is not kept. Only the query, the transaction flag and the table
        // names reach LimitOffsetDataSource.
        super(roomDatabase, sqlQuery, inTransaction, closeStatement, tableNames);
    }

    @Override
    public List<CachedEntry> convertRows(Cursor cursor) {
        // Capacity is taken from the row count; an empty cursor gives an empty list.
        ArrayList<CachedEntry> list = new ArrayList<>(cursor.getCount());
        while(cursor.moveToNext()) {
            CachedEntry entry = new CachedEntry();
            entry.entryId = cursor.getInt(0);
            entry.feedId = cursor.getInt(1);
            // Text columns are checked with isNull so SQL NULL stays null. The integer columns get
            // no such check.
            if(cursor.isNull(2)) {
                entry.postId = null;
            }
            else {
                entry.postId = cursor.getString(2);
            }
            if(cursor.isNull(3)) {
                entry.title = null;
            }
            else {
                entry.title = cursor.getString(3);
            }
            if(cursor.isNull(4)) {
                entry.date = null;
            }
            else {
                entry.date = cursor.getString(4);
            }
            entry.dateMillis = cursor.getLong(5);
            if(cursor.isNull(6)) {
                entry.url = null;
            }
            else {
                entry.url = cursor.getString(6);
            }
            if(cursor.isNull(7)) {
                entry.thumbUrl = null;
            }
            else {
                entry.thumbUrl = cursor.getString(7);
            }
            if(cursor.isNull(8)) {
                entry.excerpt = null;
            }
            else {
                entry.excerpt = cursor.getString(8);
            }
            entry.isUnread = cursor.getInt(9);
            entry.isBookmarked = cursor.getInt(10);
            if(cursor.isNull(11)) {
                entry.feedTitle = null;
            }
            else {
                entry.feedTitle = cursor.getString(11);
            }
            entry.isShowInHome = cursor.getInt(12);
            entry.isVisitWebsite = cursor.getInt(13);
            list.add(entry);
        }
        return list;
    }
}
