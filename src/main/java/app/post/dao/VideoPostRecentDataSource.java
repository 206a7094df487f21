/*
 * Pages through the video_post_recent query on behalf of VideoPostRecentDaoImpl.getPagingFactory
 * by extending Room's limit/offset data source. The base class runs the query with LIMIT and
 * OFFSET for each requested range, watches the table for changes, and calls convertRows to turn
 * each page's cursor into TextEntityB objects. convertRows maps the same 23 columns to the same
 * fields as the DAO's own read methods, so a change to the table or entity must be made in all
 * three places.
 */
package app.post.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.model4.TextEntityB;

import java.util.ArrayList;
import java.util.List;

public class VideoPostRecentDataSource extends LimitOffsetDataSource<TextEntityB> {
    // the creating factory is passed in but not kept
    public VideoPostRecentDataSource(DataSource.Factory<Integer, TextEntityB> factory, RoomDatabase db, RoomSQLiteQuery sqLiteQuery, boolean inTransaction, boolean registerObserver, String... tables) {
        // inTransaction false and registerObserver true come from the DAO. The tables varargs name
        // the table whose changes invalidate this source.
        super(db, sqLiteQuery, inTransaction, registerObserver, tables);
    }

    /**
     * Converts the rows of one page into entities in cursor order. It is called once per loaded
     * range, so the returned list's size equals the number of rows in that page.
     */
    @Override
    public List<TextEntityB> convertRows(Cursor cursor) {
        // Indexes are resolved by column name on each call, so each page's cursor is mapped
        // independently of column order. A missing column throws instead of mapping the wrong
        // data.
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
        // Pre-sized to the page's row count, so filling it needs no regrowth. An empty page yields
        // an empty list.
        ArrayList<TextEntityB> arrayList = new ArrayList<>(cursor.getCount());
        // Reading starts before the first row of the page cursor, so each row is visited once. The
        // cursor is not closed here; the base class that ran the query owns it.
        while (cursor.moveToNext()) {
            TextEntityB textEntityB = new TextEntityB();
            // As in the DAO, the postId column fills the entity field named text.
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
            // dateMillis is read as a primitive with no null check, like the numeric columns at
            // the end of the row.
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
            // These conditional expressions do the same null check as the if/else blocks above: a
            // NULL column gives a null field, anything else is read as a string.
            textEntityB.url = cursor.isNull(columnIndexOrThrow14) ? null : cursor.getString(columnIndexOrThrow14);
            textEntityB.categories = cursor.isNull(columnIndexOrThrow15) ? null : cursor.getString(columnIndexOrThrow15);
            textEntityB.tags = cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16);
            textEntityB.badge1 = cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17);
            textEntityB.badge2 = cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18);
            textEntityB.badge3 = cursor.isNull(columnIndexOrThrow19) ? null : cursor.getString(columnIndexOrThrow19);
            // The flags and timestamp are read as primitives, matching the bindLong calls in the
            // DAO's adapters.
            textEntityB.isWeb = cursor.getInt(columnIndexOrThrow20);
            textEntityB.isIFrame = cursor.getInt(columnIndexOrThrow21);
            textEntityB.isKalbe = cursor.getInt(columnIndexOrThrow22);
            textEntityB.timestamp = cursor.getLong(columnIndexOrThrow23);
            arrayList.add(textEntityB);
        }
        // The list keeps the query's timestamp-descending order within the page, so pages join up
        // newest first.
        return arrayList;
    }
}
