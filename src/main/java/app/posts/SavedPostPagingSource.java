/*
 * Turns the mub_post_saved rows that LimitOffsetDataSource fetches for each page into CacheEntry
 * objects. The constructor forwards the database, query, flags and table names to the superclass,
 * and the superclass then calls convertRows with a cursor for each page. convertRows resolves
 * every column index by name once per cursor and copies each row into a new CacheEntry, leaving
 * string fields null where the column is NULL. SavedPostDao.getDataSourceFactory creates instances
 * with a SELECT ordered by timestamp descending, so pages keep that order.
 */
package app.posts;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.entity.CacheEntry;

import java.util.ArrayList;
import java.util.List;

/** Pages the rows of mub_post_saved as CacheEntry objects. */
public class SavedPostPagingSource extends LimitOffsetDataSource<CacheEntry> {

    // The factory argument is accepted but not passed on to the superclass.
    public SavedPostPagingSource(
            DataSource.Factory<Integer, CacheEntry> sourceFactory,
            RoomDatabase db,
            RoomSQLiteQuery sqLiteQuery,
            boolean inTransaction,
            boolean calcCount,
            String... tables) {
        // tables arrives as a varargs array, and SavedPostDao passes the single name
        // mub_post_saved. The database, query and both flags go to LimitOffsetDataSource
        // unchanged.
        super(db, sqLiteQuery, inTransaction, calcCount, tables);
    }

    /**
     * Turns one cursor of rows into CacheEntry objects, in cursor order. The loop starts with
     * moveToNext(), so every row is read only if the cursor sits before its first row; a cursor
     * with no rows gives an empty list.
     */
    @Override
    public List<CacheEntry> convertRows(Cursor cursor) {
        // Indices are looked up once per call by column name, so a cursor whose columns come in
        // another order still maps correctly, and a missing column throws before any row is read.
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
        // Pre-sized to the number of rows in this cursor, so the list does not grow while rows are
        // added.
        final List<CacheEntry> _result = new ArrayList<CacheEntry>(cursor.getCount());
        while (cursor.moveToNext()) {
            final CacheEntry _item;
            _item = new CacheEntry();
            // NULL string columns become null fields; other values are copied with getString().
            // The same pattern repeats for every string column below.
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
            // dateMillis, like the flags and timestamp below, is read without an isNull check, the
            // same as in SavedPostDao.getById() and getAll().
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
            // The flags use getInt() and timestamp uses getLong(), matching the reads in
            // SavedPostDao.
            _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            // Rows are appended in cursor order, so a page keeps the ORDER BY of the query it was
            // built from; for example, timestamps 300, 200, 100 stay in that order.
            _result.add(_item);
        }
        return _result;
    }
}
