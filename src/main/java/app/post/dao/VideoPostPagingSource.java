/*
 * Turns each page of rows that Room's LimitOffsetDataSource reads into a list of TextEntity
 * objects, one per row. The base class runs the wrapped query with a limit and offset for each
 * load and passes the resulting cursor to convertRows. convertRows finds every needed column by
 * name, then walks the rows and copies each value into a new TextEntity. The table names given to
 * the constructor are watched, so a write to them invalidates this source.
 */
package app.post.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.model4.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one generation of paged data; after invalidation the paging library asks the
 * factory for a new one rather than reusing this one.
 */
public class VideoPostPagingSource extends LimitOffsetDataSource<TextEntity> {
    /**
     * inTransaction set to true makes each load run its count and page queries inside one
     * transaction. registerImmediately set to true adds the invalidation observer at construction
     * instead of on the first load.
     */
    public VideoPostPagingSource(DataSource.Factory<Integer, TextEntity> factory, RoomDatabase roomDatabase, RoomSQLiteQuery sqliteQuery, boolean inTransaction, boolean registerImmediately, String... tables) {
        // The tables varargs names what the invalidation tracker watches; a change to any of them
        // marks this source invalid so the paging library requests a fresh source.
        super(roomDatabase, sqliteQuery, inTransaction, registerImmediately, tables);
    }

    /**
     * Called once per page load with a freshly queried cursor; it only moves forward through the
     * rows and does not close the cursor.
     */
    @Override
    public List<TextEntity> convertRows(Cursor cursor) {

        // Column positions are resolved by name once per call, so the loop below does not depend
        // on the SELECT's column order. A column missing from the result makes
        // getColumnIndexOrThrow throw before any row is read. The postId column is stored into the
        // text field.
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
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
        final int _cursorIndexOftimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");

        // Sized to this page's row count, for example 20 for a page of 20 rows, so the list does
        // not grow while filling.
        final List<TextEntity> _result = new ArrayList<TextEntity>(cursor.getCount());
        // moveToNext returns false once past the last row, so an empty page yields an empty list
        // rather than null.
        while (cursor.moveToNext()) {
            final TextEntity _item;
            _item = new TextEntity();
            final String _tmpText;
            // Each string column is tested with isNull first and copied either as null or as its
            // text; the same pattern repeats for every string field below.
            if (cursor.isNull(_cursorIndexOfText)) {
                _tmpText = null;
            } else {
                _tmpText = cursor.getString(_cursorIndexOfText);
            }
            _item.text = _tmpText;
            final String _tmpKalbeId;
            if (cursor.isNull(_cursorIndexOfKalbeId)) {
                _tmpKalbeId = null;
            } else {
                _tmpKalbeId = cursor.getString(_cursorIndexOfKalbeId);
            }
            _item.kalbeId = _tmpKalbeId;
            final String _tmpTitle;
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
            } else {
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
            }
            _item.title = _tmpTitle;
            final String _tmpDate;
            if (cursor.isNull(_cursorIndexOfDate)) {
                _tmpDate = null;
            } else {
                _tmpDate = cursor.getString(_cursorIndexOfDate);
            }
            _item.date = _tmpDate;
            // dateMillis has no isNull test because a primitive field cannot hold null; whatever
            // getLong returns for the cell is stored.
            _item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
            final String _tmpContent;
            if (cursor.isNull(_cursorIndexOfContent)) {
                _tmpContent = null;
            } else {
                _tmpContent = cursor.getString(_cursorIndexOfContent);
            }
            _item.content = _tmpContent;
            final String _tmpFormat;
            if (cursor.isNull(_cursorIndexOfFormat)) {
                _tmpFormat = null;
            } else {
                _tmpFormat = cursor.getString(_cursorIndexOfFormat);
            }
            _item.format = _tmpFormat;
            final String _tmpDuration;
            if (cursor.isNull(_cursorIndexOfDuration)) {
                _tmpDuration = null;
            } else {
                _tmpDuration = cursor.getString(_cursorIndexOfDuration);
            }
            _item.duration = _tmpDuration;
            final String _tmpPosta;
            if (cursor.isNull(_cursorIndexOfPosta)) {
                _tmpPosta = null;
            } else {
                _tmpPosta = cursor.getString(_cursorIndexOfPosta);
            }
            _item.posta = _tmpPosta;
            final String _tmpThumb;
            if (cursor.isNull(_cursorIndexOfThumb)) {
                _tmpThumb = null;
            } else {
                _tmpThumb = cursor.getString(_cursorIndexOfThumb);
            }
            _item.thumb = _tmpThumb;
            final String _tmpThumbFull;
            if (cursor.isNull(_cursorIndexOfThumbFull)) {
                _tmpThumbFull = null;
            } else {
                _tmpThumbFull = cursor.getString(_cursorIndexOfThumbFull);
            }
            _item.thumbFull = _tmpThumbFull;
            final String _tmpVideoUrl;
            if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                _tmpVideoUrl = null;
            } else {
                _tmpVideoUrl = cursor.getString(_cursorIndexOfVideoUrl);
            }
            _item.videoUrl = _tmpVideoUrl;
            final String _tmpStreamData;
            if (cursor.isNull(_cursorIndexOfStreamData)) {
                _tmpStreamData = null;
            } else {
                _tmpStreamData = cursor.getString(_cursorIndexOfStreamData);
            }
            _item.streamData = _tmpStreamData;
            final String _tmpUrl;
            if (cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
            } else {
                _tmpUrl = cursor.getString(_cursorIndexOfUrl);
            }
            _item.url = _tmpUrl;
            final String _tmpCategories;
            if (cursor.isNull(_cursorIndexOfCategories)) {
                _tmpCategories = null;
            } else {
                _tmpCategories = cursor.getString(_cursorIndexOfCategories);
            }
            _item.categories = _tmpCategories;
            final String _tmpTags;
            if (cursor.isNull(_cursorIndexOfTags)) {
                _tmpTags = null;
            } else {
                _tmpTags = cursor.getString(_cursorIndexOfTags);
            }
            _item.tags = _tmpTags;
            final String _tmpBadge1;
            if (cursor.isNull(_cursorIndexOfBadge1)) {
                _tmpBadge1 = null;
            } else {
                _tmpBadge1 = cursor.getString(_cursorIndexOfBadge1);
            }
            _item.badge1 = _tmpBadge1;
            final String _tmpBadge2;
            if (cursor.isNull(_cursorIndexOfBadge2)) {
                _tmpBadge2 = null;
            } else {
                _tmpBadge2 = cursor.getString(_cursorIndexOfBadge2);
            }
            _item.badge2 = _tmpBadge2;
            final String _tmpBadge3;
            if (cursor.isNull(_cursorIndexOfBadge3)) {
                _tmpBadge3 = null;
            } else {
                _tmpBadge3 = cursor.getString(_cursorIndexOfBadge3);
            }
            _item.badge3 = _tmpBadge3;
            // The three flags are read as ints with no null test, in the same way as dateMillis.
            _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
            // timestamp is the column that both queries in VideoPostSearchDao_Impl sort by.
            _item.timestamp = cursor.getLong(_cursorIndexOftimestamp);

            _result.add(_item);
        }
        // Rows keep the cursor's order, which is the order the page query returned them in.
        return _result;
    }
}
