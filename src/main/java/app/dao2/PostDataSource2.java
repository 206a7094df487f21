/*
 * Turns the rows of a paged Room query into SavedPost objects. The LimitOffsetDataSource base runs
 * the statement given to the constructor one page at a time and passes each page's cursor to
 * convertRows. convertRows looks up the 23 column indices by name once per page, then copies every
 * row, field by field, into a new SavedPost. When registerObserver is set, the base watches the
 * named tables and invalidates itself when they change, so a new instance is needed to see fresh
 * data.
 */
package app.dao2;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import v4.SavedPost;

import java.util.ArrayList;
import java.util.List;

public class PostDataSource2 extends LimitOffsetDataSource<SavedPost> {
    /**
     * Hands the database, the query, the two flags and the table names to LimitOffsetDataSource.
     * When registerObserver is true, a write to any of the tables invalidates this source.
     * inTransaction makes the base load the row count and a page within one transaction.
     */
    public PostDataSource2(DataSource.Factory<Integer, SavedPost> factory, RoomDatabase db, RoomSQLiteQuery statement, boolean inTransaction, boolean registerObserver, String... tables) {
        super(db, statement, inTransaction, registerObserver, tables);
    }

    @Override
    public List<SavedPost> convertRows(final Cursor cursor) {
        // Indices are resolved by column name rather than position, so the SELECT may list columns
        // in any order. getColumnIndexOrThrow throws if any of these 23 names is missing from the
        // cursor, which fails the whole page rather than leaving a field unset.
        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
        final int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(cursor, "format");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
        final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
        final int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
        final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
        final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        final int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
        final int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
        final int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
        final int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
        final int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
        final int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        // getCount sizes the list up front, so for a page of 20 rows the list never has to grow
        // while the 20 items are added.
        final List<SavedPost> _res = new ArrayList<SavedPost>(cursor.getCount());
        // The loop relies on the cursor starting before its first row, as a fresh query cursor
        // does. An empty page skips the loop and yields an empty list, not null.
        while (cursor.moveToNext()) {
            final SavedPost _item;
            _item = new SavedPost();
            // Each text column is checked with isNull first, so a SQL NULL becomes a Java null. A
            // non-null value, even an empty string, is copied as read.
            if (cursor.isNull(_cursorIndexOfPostId)) {
                _item.postId = null;
            } else {
                _item.postId = cursor.getString(_cursorIndexOfPostId);
            }
            if (cursor.isNull(_cursorIndexOfKalbeId)) {
                _item.kalbeId = null;
            } else {
                _item.kalbeId = cursor.getString(_cursorIndexOfKalbeId);
            }
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _item.title = null;
            } else {
                _item.title = cursor.getString(_cursorIndexOfTitle);
            }
            if (cursor.isNull(_cursorIndexOfDate)) {
                _item.date = null;
            } else {
                _item.date = cursor.getString(_cursorIndexOfDate);
            }
            // dateMillis is read with getLong and has no null branch, so it always gets a
            // primitive value.
            _item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
            if (cursor.isNull(_cursorIndexOfContent)) {
                _item.content = null;
            } else {
                _item.content = cursor.getString(_cursorIndexOfContent);
            }
            if (cursor.isNull(_cursorIndexOfFormat)) {
                _item.format = null;
            } else {
                _item.format = cursor.getString(_cursorIndexOfFormat);
            }
            if (cursor.isNull(_cursorIndexOfDuration)) {
                _item.duration = null;
            } else {
                _item.duration = cursor.getString(_cursorIndexOfDuration);
            }
            if (cursor.isNull(_cursorIndexOfPosta)) {
                _item.posta = null;
            } else {
                _item.posta = cursor.getString(_cursorIndexOfPosta);
            }
            if (cursor.isNull(_cursorIndexOfThumb)) {
                _item.thumb = null;
            } else {
                _item.thumb = cursor.getString(_cursorIndexOfThumb);
            }
            if (cursor.isNull(_cursorIndexOfThumbFull)) {
                _item.thumbFull = null;
            } else {
                _item.thumbFull = cursor.getString(_cursorIndexOfThumbFull);
            }
            if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                _item.videoUrl = null;
            } else {
                _item.videoUrl = cursor.getString(_cursorIndexOfVideoUrl);
            }
            if (cursor.isNull(_cursorIndexOfStreamData)) {
                _item.streamData = null;
            } else {
                _item.streamData = cursor.getString(_cursorIndexOfStreamData);
            }
            if (cursor.isNull(_cursorIndexOfUrl)) {
                _item.url = null;
            } else {
                _item.url = cursor.getString(_cursorIndexOfUrl);
            }
            if (cursor.isNull(_cursorIndexOfCategories)) {
                _item.categories = null;
            } else {
                _item.categories = cursor.getString(_cursorIndexOfCategories);
            }
            if (cursor.isNull(_cursorIndexOfTags)) {
                _item.tags = null;
            } else {
                _item.tags = cursor.getString(_cursorIndexOfTags);
            }
            if (cursor.isNull(_cursorIndexOfBadge1)) {
                _item.badge1 = null;
            } else {
                _item.badge1 = cursor.getString(_cursorIndexOfBadge1);
            }
            if (cursor.isNull(_cursorIndexOfBadge2)) {
                _item.badge2 = null;
            } else {
                _item.badge2 = cursor.getString(_cursorIndexOfBadge2);
            }
            if (cursor.isNull(_cursorIndexOfBadge3)) {
                _item.badge3 = null;
            } else {
                _item.badge3 = cursor.getString(_cursorIndexOfBadge3);
            }
            // The three flags are read back as integers with getInt. Nothing maps them to true or
            // false here, so whatever integer was stored reaches the item.
            _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
            // timestamp also has no null branch; its position among the columns does not matter,
            // since its index was found by name above.
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            _res.add(_item);
        }
        // The cursor is left open: this method only reads it, and the base class that opened it
        // for the page closes it afterward.
        return _res;
    }
}
