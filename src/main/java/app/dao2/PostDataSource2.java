package app.dao2;

import android.database.Cursor;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import v4.SavedPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps result rows to SavedPost objects for paged reads. Only the database, statement, flags and
 * table names go to the superclass; the factory argument is not passed on.
 */
public class PostDataSource2 extends i1.a_2<SavedPost> {
    public PostDataSource2(d1.e.b_2<Integer, SavedPost> factory, c0_2 db, e0_2 statement, boolean inTransaction, boolean registerObserver, String... tables) {
        super(db, statement, inTransaction, registerObserver, tables);
    }

    @Override
    public List<SavedPost> d(final Cursor cursor) {
        // Column positions are looked up by name once per call, so the loop below does not depend
        // on the column order of the query.
        final int _cursorIndexOfPostId = j1.b_2.b(cursor, "postId");
        final int _cursorIndexOfKalbeId = j1.b_2.b(cursor, "kalbeId");
        final int _cursorIndexOfTitle = j1.b_2.b(cursor, "title");
        final int _cursorIndexOfDate = j1.b_2.b(cursor, "date");
        final int _cursorIndexOfDateMillis = j1.b_2.b(cursor, "dateMillis");
        final int _cursorIndexOfContent = j1.b_2.b(cursor, "content");
        final int _cursorIndexOfFormat = j1.b_2.b(cursor, "format");
        final int _cursorIndexOfDuration = j1.b_2.b(cursor, "duration");
        final int _cursorIndexOfPosta = j1.b_2.b(cursor, "posta");
        final int _cursorIndexOfThumb = j1.b_2.b(cursor, "thumb");
        final int _cursorIndexOfThumbFull = j1.b_2.b(cursor, "thumbFull");
        final int _cursorIndexOfVideoUrl = j1.b_2.b(cursor, "videoUrl");
        final int _cursorIndexOfStreamData = j1.b_2.b(cursor, "streamData");
        final int _cursorIndexOfUrl = j1.b_2.b(cursor, "url");
        final int _cursorIndexOfCategories = j1.b_2.b(cursor, "categories");
        final int _cursorIndexOfTags = j1.b_2.b(cursor, "tags");
        final int _cursorIndexOfBadge1 = j1.b_2.b(cursor, "badge1");
        final int _cursorIndexOfBadge2 = j1.b_2.b(cursor, "badge2");
        final int _cursorIndexOfBadge3 = j1.b_2.b(cursor, "badge3");
        final int _cursorIndexOfIsWeb = j1.b_2.b(cursor, "isWeb");
        final int _cursorIndexOfIsIFrame = j1.b_2.b(cursor, "isIFrame");
        final int _cursorIndexOfIsKalbe = j1.b_2.b(cursor, "isKalbe");
        final int _cursorIndexOfTimestamp = j1.b_2.b(cursor, "timestamp");
        // Capacity is the cursor's full row count. That matches the result size only when the
        // cursor starts before its first row.
        final List<SavedPost> _res = new ArrayList<SavedPost>(cursor.getCount());
        while (cursor.moveToNext()) {
            final SavedPost _item;
            _item = new SavedPost();
            // Each text column keeps SQL NULL as Java null instead of reading it through
            // getString.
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
            // dateMillis has no null branch because it is read as a primitive long.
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
            // The three flags are read as plain ints with no null branch. Any stored value is
            // carried over as is, not narrowed to 0 or 1.
            _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
            _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
            _item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
            // timestamp, like dateMillis, is a primitive long with no null branch.
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            _res.add(_item);
        }
        return _res;
    }
}
