/*
 * Turns each page of a Room paging query into MuvWatchEntity objects. The LimitOffsetDataSource
 * superclass runs the given query one page at a time with LIMIT and OFFSET and hands each page's
 * cursor to convertRows. convertRows reads the same twenty-three column names that
 * RelatedPostDaoImpl writes into mub_post_related. When registerObserver is true, the superclass
 * also watches the named tables and invalidates itself when they change, after which a new
 * instance has to come from the factory.
 */
package app.posts;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.entity.MuvWatchEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps cursor rows to MuvWatchEntity objects. The query, tables and flags go to the superclass
 * unchanged; this class only turns rows into objects.
 */
public class PostDataSource extends LimitOffsetDataSource<MuvWatchEntity> {
  // The creating factory is handed over but not used here.
  public PostDataSource(DataSource.Factory<Integer, MuvWatchEntity> factory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction,
      boolean registerObserver, String... tables) {
    super(database, query, inTransaction, registerObserver, tables);
  }
  @Override
  public List<MuvWatchEntity> convertRows(Cursor cursor) {
    // Column positions are looked up by name once per page rather than by fixed index, so the
    // mapping holds whatever column order the query returns. getColumnIndexOrThrow throws if any
    // name is missing from the cursor, so the whole page fails before any half-filled object is
    // built.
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
    // The list is sized to the page's row count, and moveToNext starts from before the first row,
    // so each row of the page yields one entity in cursor order. An empty page gives an empty
    // list.
    final List<MuvWatchEntity> _result = new ArrayList<MuvWatchEntity>(cursor.getCount());
    while(cursor.moveToNext()) {
      final MuvWatchEntity _item;
      _item = new MuvWatchEntity();
      // Every text column follows the same pattern: isNull is checked first and a SQL NULL becomes
      // a Java null, otherwise getString supplies the text.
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
      // dateMillis is read with getLong and no null check, unlike the text columns around it.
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
      // The three flag columns and timestamp are also read without null checks, as int and long
      // values, the same columns RelatedPostDaoImpl binds with bindLong.
      _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
      _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
      _item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
      _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
      // The returned order is the cursor order, so any sorting has to come from the query itself.
      _result.add(_item);
    }
    // This method does not close the cursor it was given.
    return _result;
  }
}
