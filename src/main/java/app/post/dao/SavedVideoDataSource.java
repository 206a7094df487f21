/*
 * Turns pages of video_post_saved rows into TextEntityD objects for a paged list. For each page,
 * LimitOffsetDataSource runs the query with a limit and an offset and passes the resulting cursor
 * to convertRows. convertRows copies each row's 23 columns by name into a new entity and puts
 * postId into the field text. Rows are mapped the same way as in the DAO's own list and lookup
 * methods, so any column change must be made in both places.
 */
package app.post.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.model4.TextEntityD;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging data source for saved video posts.
 */
public class SavedVideoDataSource extends LimitOffsetDataSource<TextEntityD> {

    /**
     * Forwards the database, query, both flags and the trailing names to LimitOffsetDataSource. The DAO
     * passes the table name as the last argument.
     */
    public SavedVideoDataSource(
            DataSource.Factory<Integer, TextEntityD> factory,
            RoomDatabase database,
            RoomSQLiteQuery sqlQuery,
            boolean inTransaction, boolean n, String... comments
    ) { super(database, sqlQuery, inTransaction, n, comments); }

    /**
     * Called by the superclass for each page's cursor. The loop starts with moveToNext, so it
     * reads from the first row of the page through its last row.
     */
    @Override
    public List<TextEntityD> convertRows(Cursor cursor) {
        // Column indexes are looked up by name once per page; a missing column throws
        // IllegalArgumentException before any row is read.
        int postIdColumn     = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
        int kalbeIdColumn    = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
        int titleColumn      = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int postDateColumn   = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        int dateMillisColumn = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
        int contentColumn    = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        int formatColumn     = CursorUtil.getColumnIndexOrThrow(cursor, "format");
        int durationColumn   = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        int postaColumn      = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
        int thumbColumn      = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
        int thumbFullColumn  = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
        int videoUrlColumn   = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
        int streamDataColumn = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
        int urlColumn        = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        int categoriesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
        int tagsColumn       = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        int badge1Column     = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
        int badge2Column     = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
        int badge3Column     = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
        int isWebColumn      = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
        int isIFrameColumn   = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
        int isKalbeColumn    = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
        int timestampColumn  = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");

        // Capacity comes from the page's row count. A page that starts past the last row gives an
        // empty list, not null.
        List<TextEntityD> news = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            TextEntityD n = new TextEntityD();
            // String columns turn SQL NULL into null. postId goes into text, which matches how the
            // DAO binds text to postId on insert and update.
            n.text      = cursor.isNull(postIdColumn)     ? null : cursor.getString(postIdColumn);
            n.kalbeId   = cursor.isNull(kalbeIdColumn)    ? null : cursor.getString(kalbeIdColumn);
            n.title     = cursor.isNull(titleColumn)      ? null : cursor.getString(titleColumn);
            n.date      = cursor.isNull(postDateColumn)   ? null : cursor.getString(postDateColumn);
            // dateMillis and timestamp are read as longs with no null check, because their fields
            // are primitives.
            n.dateMillis= cursor.getLong(dateMillisColumn);
            n.content   = cursor.isNull(contentColumn)    ? null : cursor.getString(contentColumn);
            n.format    = cursor.isNull(formatColumn)     ? null : cursor.getString(formatColumn);
            n.duration  = cursor.isNull(durationColumn)   ? null : cursor.getString(durationColumn);
            n.posta     = cursor.isNull(postaColumn)      ? null : cursor.getString(postaColumn);
            n.thumb     = cursor.isNull(thumbColumn)      ? null : cursor.getString(thumbColumn);
            n.thumbFull = cursor.isNull(thumbFullColumn)  ? null : cursor.getString(thumbFullColumn);
            n.videoUrl  = cursor.isNull(videoUrlColumn)   ? null : cursor.getString(videoUrlColumn);
            n.streamData= cursor.isNull(streamDataColumn) ? null : cursor.getString(streamDataColumn);
            n.url       = cursor.isNull(urlColumn)        ? null : cursor.getString(urlColumn);
            n.categories= cursor.isNull(categoriesColumn) ? null : cursor.getString(categoriesColumn);
            n.tags      = cursor.isNull(tagsColumn)       ? null : cursor.getString(tagsColumn);
            n.badge1    = cursor.isNull(badge1Column)     ? null : cursor.getString(badge1Column);
            n.badge2    = cursor.isNull(badge2Column)     ? null : cursor.getString(badge2Column);
            n.badge3    = cursor.isNull(badge3Column)     ? null : cursor.getString(badge3Column);
            // The three flags are read as ints, the same fields the DAO widens to long when it
            // binds them.
            n.isWeb     = cursor.getInt(isWebColumn);
            n.isIFrame  = cursor.getInt(isIFrameColumn);
            n.isKalbe   = cursor.getInt(isKalbeColumn);
            n.timestamp = cursor.getLong(timestampColumn);
            news.add(n);
        }
        // The list keeps the cursor's row order, which the DAO's query sets to timestamp
        // descending.
        return news;
    }
}
