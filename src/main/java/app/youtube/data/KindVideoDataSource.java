/*
 * Turns each page of a Room limit/offset query over youtube_video into VideoPost objects. Room's
 * LimitOffsetDataSource fetches one page at a time and passes its cursor to convertRows, which
 * fills one new VideoPost per row. The column-to-field pairing matches the one YoutubeVideoDaoImpl
 * binds on insert and update, so a stored post reads back with the same field values.
 */
package app.youtube.data;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import app.model5.VideoPost;

import java.util.ArrayList;
import java.util.List;

public class KindVideoDataSource extends LimitOffsetDataSource<VideoPost> {
    /**
     * With registerObserver true, Room watches the listed tables and invalidates this source when
     * either one changes, so paging must then build a fresh source.
     */
    public KindVideoDataSource(DataSource.Factory<Integer, VideoPost> factory, RoomDatabase database, RoomSQLiteQuery sqlQuery, boolean forArrayList, boolean registerObserver, String... tables) {
        super(database, sqlQuery, forArrayList, registerObserver, tables);
    }

    @Override
    public List<VideoPost> convertRows(Cursor cursor) {
        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int _cursorIndexOfKindId = CursorUtil.getColumnIndexOrThrow(cursor, "kindId");
        int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
        int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
        int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(cursor, "views");
        int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
        ArrayList<VideoPost> result = new ArrayList<>(cursor.getCount());
        // A new query cursor starts before the first row, so this loop visits every row of the
        // page in query order.
        while (cursor.moveToNext()) {
            VideoPost _item = new VideoPost();
            // Fields do not follow the column names: id fills width and kindId fills height, both
            // read as ints without a null check.
            _item.width = cursor.getInt(_cursorIndexOfId);
            _item.height = cursor.getInt(_cursorIndexOfKindId);
            // Each text column is null-checked so SQL NULL stays a Java null; videoId fills url,
            // title fills id, channel fills content and date fills dateText.
            if (cursor.isNull(_cursorIndexOfVideoId)) {
                _item.url = null;
            } else {
                _item.url = cursor.getString(_cursorIndexOfVideoId);
            }
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _item.id = null;
            } else {
                _item.id = cursor.getString(_cursorIndexOfTitle);
            }
            if (cursor.isNull(_cursorIndexOfChannel)) {
                _item.content = null;
            } else {
                _item.content = cursor.getString(_cursorIndexOfChannel);
            }
            if (cursor.isNull(_cursorIndexOfDate)) {
                _item.dateText = null;
            } else {
                _item.dateText = cursor.getString(_cursorIndexOfDate);
            }
            // dateMillis is read straight into timestamp as a long; duration, views and thumbUrl
            // then fill title, type and duration.
            _item.timestamp = cursor.getLong(_cursorIndexOfDateMillis);
            if (cursor.isNull(_cursorIndexOfDuration)) {
                _item.title = null;
            } else {
                _item.title = cursor.getString(_cursorIndexOfDuration);
            }
            if (cursor.isNull(_cursorIndexOfViews)) {
                _item.type = null;
            } else {
                _item.type = cursor.getString(_cursorIndexOfViews);
            }
            if (cursor.isNull(_cursorIndexOfThumbUrl)) {
                _item.duration = null;
            } else {
                _item.duration = cursor.getString(_cursorIndexOfThumbUrl);
            }
            result.add(_item);
        }
        return result;
    }
}
