package app.post.dao;

import android.database.Cursor;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import j1.b_2;
import app.model4.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns rows of video_post_search into TextEntity lists for the source that getPagingSource
 * builds. Its column mapping repeats the one in getPage and the insert binding in
 * VideoPostSearchDao_Impl, so a schema change must reach all three.
 */
public class VideoPostPagingSource extends i1.a_2<TextEntity> {
    public VideoPostPagingSource(d1.e.b_2<Integer, TextEntity> factory, c0_2 roomDatabase, e0_2 sqliteQuery, boolean inTransaction, boolean registerImmediately, String... tables) {
        super(roomDatabase, sqliteQuery, inTransaction, registerImmediately, tables);
    }

    /**
     * Reads every row after the cursor's current position, leaving the cursor moved past the last
     * row. The cursor is not closed here. If no rows remain, the result is an empty list.
     */
    @Override
    public List<TextEntity> d(Cursor cursor) {

        // Lookups are repeated on each call to d rather than kept between calls. postId is read
        // into text, matching index 1 of the insert binding.
        final int _cursorIndexOfText = b_2.b(cursor, "postId");
        final int _cursorIndexOfKalbeId = b_2.b(cursor, "kalbeId");
        final int _cursorIndexOfTitle = b_2.b(cursor, "title");
        final int _cursorIndexOfDate = b_2.b(cursor, "date");
        final int _cursorIndexOfDateMillis = b_2.b(cursor, "dateMillis");
        final int _cursorIndexOfContent = b_2.b(cursor, "content");
        final int _cursorIndexOfFormat = b_2.b(cursor, "format");
        final int _cursorIndexOfDuration = b_2.b(cursor, "duration");
        final int _cursorIndexOfPosta = b_2.b(cursor, "posta");
        final int _cursorIndexOfThumb = b_2.b(cursor, "thumb");
        final int _cursorIndexOfThumbFull = b_2.b(cursor, "thumbFull");
        final int _cursorIndexOfVideoUrl = b_2.b(cursor, "videoUrl");
        final int _cursorIndexOfStreamData = b_2.b(cursor, "streamData");
        final int _cursorIndexOfUrl = b_2.b(cursor, "url");
        final int _cursorIndexOfCategories = b_2.b(cursor, "categories");
        final int _cursorIndexOfTags = b_2.b(cursor, "tags");
        final int _cursorIndexOfBadge1 = b_2.b(cursor, "badge1");
        final int _cursorIndexOfBadge2 = b_2.b(cursor, "badge2");
        final int _cursorIndexOfBadge3 = b_2.b(cursor, "badge3");
        final int _cursorIndexOfIsWeb = b_2.b(cursor, "isWeb");
        final int _cursorIndexOfIsIFrame = b_2.b(cursor, "isIFrame");
        final int _cursorIndexOfIsKalbe = b_2.b(cursor, "isKalbe");
        final int _cursorIndexOftimestamp = b_2.b(cursor, "timestamp");


        // getCount() is the cursor's total row count, so the capacity can exceed the rows actually
        // read when the cursor arrives already advanced.
        final List<TextEntity> _result = new ArrayList<TextEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
            final TextEntity _item;
            _item = new TextEntity();
            // Each string column goes through isNull first, so a SQL NULL stays null in the entity
            // instead of passing through getString.
            final String _tmpText;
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
            // dateMillis, isWeb, isIFrame, isKalbe and timestamp are read with no isNull test, the
            // same as in getPage.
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
            _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
            _item.timestamp = cursor.getLong(_cursorIndexOftimestamp);

            _result.add(_item);
        }
        return _result;
    }
}
