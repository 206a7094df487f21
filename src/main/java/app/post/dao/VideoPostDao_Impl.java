/*
 * Stores and reads video posts in the video_post table through Room. Writes go through one
 * insertion adapter that binds a TitledEntity to the 25 columns of an INSERT OR REPLACE, and
 * through two shared delete statements. Both reads, the paged factory and the limited list, map
 * rows with readRows, so the column-to-field mapping is written once for both. Each write first
 * checks that no suspending transaction is open, then runs inside its own transaction, so a batch
 * insert or a delete is applied in full or not at all.
 */
package app.post.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model4.TitledEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of the video_post table (the posts of each video module, loaded page by
 * page), in the form room-compiler gives app.dao2.PostDaoImpl for muv_post. TitledEntity holds the
 * row id in label, the post id in subtitle and the module id in count.
 */
public final class VideoPostDao_Impl implements VideoPostDao {
  /**
   * Every query and transaction in this DAO goes through this database.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertAndReturnIds call.
   */
  public final EntityInsertionAdapter<TitledEntity> __insertionAdapterOfTitledEntity;

  /**
   * Compiled once and handed out by acquire; each caller binds its module id and must release it
   * afterwards so the next call can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByModule;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VideoPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTitledEntity = new EntityInsertionAdapter<TitledEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new row id. For example,
        // label 0 inserts a new row, while label 42 replaces the row whose id is 42. OR REPLACE
        // applies to any conflicting key, so existing rows are overwritten instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `video_post` (`id`,`postId`,`videoModuleId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TitledEntity value) {
        // The bind indexes must follow the column order of the INSERT above. Index 1 is id, filled
        // from label.
        stmt.bindLong(1, value.label);
        // Each nullable text field is bound with bindNull when it is null, so the row stores SQL
        // NULL instead of the call failing.
        if (value.subtitle == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.subtitle);
        }
        // The module id comes from count, a primitive, so it is always bound as a number.
        stmt.bindLong(3, value.count);
        if (value.kalbeId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.kalbeId);
        }
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.date == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.date);
        }
        stmt.bindLong(7, value.dateMillis);
        if (value.content == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.content);
        }
        if (value.format == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.format);
        }
        if (value.duration == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.duration);
        }
        if (value.posta == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.posta);
        }
        if (value.thumb == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.thumb);
        }
        if (value.thumbFull == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.thumbFull);
        }
        if (value.videoUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.videoUrl);
        }
        if (value.streamData == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.streamData);
        }
        if (value.url == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.url);
        }
        if (value.categories == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.categories);
        }
        if (value.tags == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.tags);
        }
        if (value.badge1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.badge1);
        }
        if (value.badge2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.badge2);
        }
        if (value.badge3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.badge3);
        }
        // The int flags are widened to long for binding. Their 0/1 values are stored unchanged.
        stmt.bindLong(22, value.isWeb);
        stmt.bindLong(23, value.isIFrame);
        stmt.bindLong(24, value.isKalbe);
        stmt.bindLong(25, value.timestamp);
      }
    };
    this.__preparedStmtOfDeleteByModule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_post WHERE videoModuleId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_post";
        return _query;
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, TitledEntity> getPostsByModuleFactory(final int moduleId) {
    // The LEFT JOIN keeps posts whose module row is missing, and only video_post columns are
    // returned. Rows sort by timestamp ascending, with ties broken by the date text descending.
    final String _sql = "SELECT video_post.* FROM video_post LEFT JOIN video_module ON (video_post.videoModuleId = video_module.id) WHERE (video_post.videoModuleId = ?) ORDER BY video_post.timestamp ASC, video_post.date DESC";
    // This statement is bound once and shared by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, moduleId);
    return new DataSource.Factory<Integer, TitledEntity>() {
      @Override
      public DataSource<Integer, TitledEntity> create() {
        // The source lists both video_post and video_module, so a change to either table
        // invalidates it; paging then calls create() again and gets a fresh source over the same
        // statement.
        return new LimitOffsetDataSource<TitledEntity>(__db, _statement, false, true, "video_post", "video_module") {
          @Override
          protected List<TitledEntity> convertRows(Cursor cursor) {
            // Each page reuses readRows, so paged rows are mapped exactly like getVideoPosts rows.
            return readRows(cursor);
          }
        };
      }
    };
  }

  @Override
  public List<Long> insertAndReturnIds(List<TitledEntity> posts) {
    // Blocking calls are refused while a suspending transaction is open on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned row ids follow the order of the input list. An empty list inserts nothing and
      // returns an empty list.
      List<Long> _result = __insertionAdapterOfTitledEntity.insertAndReturnIdsList(posts);
      // The batch is committed only when this line is reached. If any insert throws,
      // endTransaction rolls back all earlier rows of the batch.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TitledEntity> getVideoPosts(int limit) {
    // Only rows whose format is exactly 'video' match. SQLite treats a negative LIMIT as no limit
    // and a LIMIT of 0 as no rows, so getVideoPosts(0) returns an empty list.
    final String _sql = "SELECT * FROM video_post WHERE format = 'video' ORDER BY timestamp ASC, date DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread and returns the rows at once, with no paging.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readRows(_cursor);
    } finally {
      // The cursor is closed and the statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByModule(int moduleId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound anew on every call, so a module id left over from an earlier
    // call is never used.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByModule.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, moduleId);
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded. A module with no posts is a no-op that still
      // commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement to the pool even if the delete throws.
      __preparedStmtOfDeleteByModule.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Every video_post row is removed, whatever its module.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Maps every remaining row of the cursor, looking the columns up by name.
   */
  static List<TitledEntity> readRows(Cursor cursor) {
    // Columns are found by name, so the code also works when a join changes their positions. A
    // missing column throws at this point, before any row is read.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
    final int _cursorIndexOfVideoModuleId = CursorUtil.getColumnIndexOrThrow(cursor, "videoModuleId");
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
    // The list is sized from the cursor's row count, so it does not grow while rows are added.
    final List<TitledEntity> _result = new ArrayList<TitledEntity>(cursor.getCount());
    while (cursor.moveToNext()) {
      final TitledEntity _item = new TitledEntity();
      // The row id goes into label, so the id from a read can be passed back to insert to replace
      // the same row.
      _item.label = cursor.getInt(_cursorIndexOfId);
      // A NULL column gives a null field, which keeps it separate from an empty string.
      if (cursor.isNull(_cursorIndexOfPostId)) {
        _item.subtitle = null;
      } else {
        _item.subtitle = cursor.getString(_cursorIndexOfPostId);
      }
      // The module id is stored in count, as on insert.
      _item.count = cursor.getInt(_cursorIndexOfVideoModuleId);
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
      // dateMillis and timestamp are read as long, matching how they are bound.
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
      // The flags come back as the same 0/1 ints that bind stored.
      _item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
      _item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
      _item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
      _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
      _result.add(_item);
    }
    return _result;
  }
}
