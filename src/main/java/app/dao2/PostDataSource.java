/*
 * Maps each page of rows that Room's LimitOffsetDataSource loads into v4.MuvPost2 objects for a
 * paged list. The superclass runs the bound query one page at a time with a limit and offset, and
 * watches the listed tables so that writes invalidate the source. For each page it calls
 * convertRows, which looks up 23 column indexes by name and builds one object per row. Unlike the
 * v4.MuvPost mapping, no id or module column is read, so the query's result needs only these 23
 * names.
 */
package app.dao2;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public class PostDataSource extends LimitOffsetDataSource<v4.MuvPost2> {

    // The creating factory is passed in but not used.
    public PostDataSource(DataSource.Factory<Integer, v4.MuvPost2> factory, RoomDatabase database, RoomSQLiteQuery query,
                          boolean inTransaction, boolean observeImmediately, String... tables) {
        // Only the last five arguments reach the superclass. tables decides which writes
        // invalidate this source and make the paged list reload.
        super(database, query, inTransaction, observeImmediately, tables);
    }

    @Override
    public List<v4.MuvPost2> convertRows(Cursor c) {
        // The numbered locals follow the order of the names below: columnIndexOrThrow is postId,
        // columnIndexOrThrow5 is dateMillis and columnIndexOrThrow23 is timestamp. Each lookup
        // throws if the result lacks that name, so a renamed column fails when the page loads and
        // not later, when a field is read.
        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(c, "postId");
        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(c, "kalbeId");
        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(c, "title");
        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(c, "date");
        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(c, "dateMillis");
        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(c, "content");
        int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(c, "format");
        int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(c, "duration");
        int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(c, "posta");
        int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(c, "thumb");
        int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(c, "thumbFull");
        int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(c, "videoUrl");
        int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(c, "streamData");
        int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(c, "url");
        int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(c, "categories");
        int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(c, "tags");
        int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(c, "badge1");
        int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(c, "badge2");
        int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(c, "badge3");
        int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(c, "isWeb");
        int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(c, "isIFrame");
        int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(c, "isKalbe");
        int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(c, "timestamp");
        // The initial capacity is the row count. Reading starts from the cursor's current
        // position, so a cursor that has not been advanced is expected. A page of 20 rows gives 20
        // objects in cursor order, and an empty cursor gives an empty list.
        List<v4.MuvPost2> arrayList = new ArrayList<>(c.getCount());
        while (c.moveToNext()) {
            v4.MuvPost2 muvPost2 = new v4.MuvPost2();
            // Text columns test isNull before getString, so a SQL NULL is stored as a Java null.
            muvPost2.postId = c.isNull(columnIndexOrThrow) ? null : c.getString(
                columnIndexOrThrow);
            muvPost2.kalbeId = c.isNull(columnIndexOrThrow2) ? null : c.getString(
                columnIndexOrThrow2);
            muvPost2.title = c.isNull(columnIndexOrThrow3) ? null : c.getString(
                columnIndexOrThrow3);
            muvPost2.date = c.isNull(columnIndexOrThrow4) ? null : c.getString(
                columnIndexOrThrow4);
            // dateMillis is taken as a long with no isNull check. The same is true of the three
            // int flags and timestamp further down.
            muvPost2.dateMillis = c.getLong(columnIndexOrThrow5);
            muvPost2.content = c.isNull(columnIndexOrThrow6) ? null : c.getString(
                columnIndexOrThrow6);
            muvPost2.format = c.isNull(columnIndexOrThrow7) ? null : c.getString(
                columnIndexOrThrow7);
            muvPost2.duration = c.isNull(columnIndexOrThrow8) ? null : c.getString(
                columnIndexOrThrow8);
            muvPost2.posta = c.isNull(columnIndexOrThrow9) ? null : c.getString(
                columnIndexOrThrow9);
            muvPost2.thumb = c.isNull(columnIndexOrThrow10) ? null : c.getString(
                columnIndexOrThrow10);
            muvPost2.thumbFull = c.isNull(columnIndexOrThrow11) ? null : c.getString(
                columnIndexOrThrow11);
            muvPost2.videoUrl = c.isNull(columnIndexOrThrow12) ? null : c.getString(
                columnIndexOrThrow12);
            muvPost2.streamData = c.isNull(columnIndexOrThrow13) ? null : c.getString(
                columnIndexOrThrow13);
            muvPost2.url = c.isNull(columnIndexOrThrow14) ? null : c.getString(
                columnIndexOrThrow14);
            muvPost2.categories = c.isNull(columnIndexOrThrow15) ? null : c.getString(
                columnIndexOrThrow15);
            muvPost2.tags = c.isNull(columnIndexOrThrow16) ? null : c.getString(
                columnIndexOrThrow16);
            muvPost2.badge1 = c.isNull(columnIndexOrThrow17) ? null : c.getString(
                columnIndexOrThrow17);
            muvPost2.badge2 = c.isNull(columnIndexOrThrow18) ? null : c.getString(
                columnIndexOrThrow18);
            muvPost2.badge3 = c.isNull(columnIndexOrThrow19) ? null : c.getString(
                columnIndexOrThrow19);
            // The flags are copied as the stored ints, so any value, not just 0 or 1, passes
            // through unchanged.
            muvPost2.isWeb = c.getInt(columnIndexOrThrow20);
            muvPost2.isIFrame = c.getInt(columnIndexOrThrow21);
            muvPost2.isKalbe = c.getInt(columnIndexOrThrow22);
            muvPost2.timestamp = c.getLong(columnIndexOrThrow23);
            arrayList.add(muvPost2);
        }
        // The cursor is not closed here; closing it is left to the caller.
        return arrayList;
    }
}
