package app.posts;

import android.database.Cursor;

import entities.RelatedPostEntity;
import app.dispatch.c0_2;
import app.dispatch.e0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps cursor rows of mub_post_related to RelatedPostEntity objects. Everything except the mapping
 * is left to the superclass.
 */
public class RelatedPostDataSource extends i1.a_2<RelatedPostEntity> {
  // The creating factory is handed over but not used here.
  public RelatedPostDataSource(d1.e.b_2<Integer, RelatedPostEntity> factory, c0_2 database, e0_2 query,
      boolean inTransaction, boolean registerObserver, String... tables) {
    super(database, query, inTransaction, registerObserver, tables);
  }
  @Override
  public List<RelatedPostEntity> d(Cursor cursor) {
    // Column indexes are resolved once per call and reused for every row. This block mirrors
    // getRelatedPosts in RelatedPostDaoImpl and must change with it.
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
    // Capacity comes from getCount, so 25 rows fill a list presized to 25.
    final List<RelatedPostEntity> _result = new ArrayList<RelatedPostEntity>(cursor.getCount());
    // A cursor not yet on its first row is read from that first row.
    while(cursor.moveToNext()) {
      final RelatedPostEntity _item;
      _item = new RelatedPostEntity();
      // SQL NULL in a text column stays a Java null.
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
      // dateMillis, the flags and timestamp are primitives and are read without a null check.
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
      // Flags stay ints, so values other than 0 and 1 survive unchanged.
      _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
      _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
      _item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
      _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
      // Appending keeps the ORDER BY of the query: timestamp ascending, then date descending.
      _result.add(_item);
    }
    return _result;
  }
}
