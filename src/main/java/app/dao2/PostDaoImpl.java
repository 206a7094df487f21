/*
 * Implements PostDao over a RoomDatabase for the muv_post table: writes go through one insert
 * adapter and two reusable delete statements built in the constructor, and reads either map a
 * cursor into MuvPost objects or hand a bound query to MuvPostDataSource for paging. Each write
 * asserts it is off the main thread and outside a suspending transaction, then runs inside
 * beginTransaction/endTransaction so it commits only when its statement finishes. All four
 * statement fields are set in the constructor, so every method depends on it having run with a
 * live database.
 */
package app.dao2;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import v4.MuvPost;

import java.util.ArrayList;
import java.util.List;

public final class PostDaoImpl implements PostDao {
  /**
   * The database that every query, statement and transaction in this class runs against.
   */
  public final RoomDatabase __db;

  /**
   * Turns each MuvPost into one row with INSERT OR REPLACE, so a row that clashes with an existing
   * key is replaced rather than making the insert fail.
   */
  public final EntityInsertionAdapter<MuvPost> __insertionAdapterOfMuvPost;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByModule;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PostDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMuvPost = new EntityInsertionAdapter<MuvPost>(__db) {
      @Override
      public String createQuery() {
        // The 25 columns listed here line up one to one with bind indexes 1 to 25 below, so adding
        // or reordering a column means changing both places. nullif(?, 0) turns an id of 0 into
        // NULL before it reaches the table, while id 7 stays 7.
        return "INSERT OR REPLACE INTO `muv_post` (`id`,`postId`,`muvModuleId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MuvPost value) {
        // The id is always bound, even when it is 0; the nullif in the SQL handles that case.
        stmt.bindLong(1, value.id);
        // Every nullable String field follows this pattern: null goes through bindNull and only
        // non-null values reach bindString.
        if (value.postId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.postId);
        }
        stmt.bindLong(3, value.moduleId);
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
        // dateMillis is bound directly with no null check, so a post whose millis were never set
        // stores 0.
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
        // The four flag and timestamp fields are bound as integers without null checks.
        stmt.bindLong(22, value.isWeb);
        stmt.bindLong(23, value.isIFrame);
        stmt.bindLong(24, value.isKalbe);
        stmt.bindLong(25, value.timestamp);
      }
    };
    // A SharedSQLiteStatement compiles its SQL once and hands it out through acquire(); each user
    // must call release() afterwards so the statement can be handed out again.
    this.__preparedStmtOfDeleteByModule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM muv_post WHERE muvModuleId = ?";
        return _query;
      }
    };
    // Has no placeholders, so callers acquire and run it without binding anything.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM muv_post";
        return _query;
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, MuvPost> getPostsByModuleFactory(final int moduleId) {
    // The LEFT JOIN keeps posts whose muvModuleId matches no muv_module row, and only muv_post.*
    // is selected, so every row maps onto MuvPost alone. Rows are sorted by timestamp ascending;
    // two posts with the same timestamp are ordered by date compared as text, the larger value
    // first.
    final String _sql = "SELECT muv_post.* FROM muv_post LEFT JOIN muv_module ON (muv_post.muvModuleId = muv_module.id) WHERE (muv_post.muvModuleId = ?) ORDER BY muv_post.timestamp ASC, muv_post.date DESC";
    // The statement is acquired and bound once, when the factory is built, not each time a data
    // source is created.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, moduleId);
    return new DataSource.Factory<Integer, MuvPost>() {
      @Override
      public DataSource create() {
        // Each create() call builds a new data source on the same bound _statement and passes both
        // table names the query reads.
        return new MuvPostDataSource(this, __db, _statement, false, true, "muv_post","muv_module");
      }
    };
  }

  @Override
  public List<Long> insertAndReturnIds(List<MuvPost> posts) {
    // Both checks run before the transaction opens, so a call from the wrong thread fails without
    // touching the table.
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    // setTransactionSuccessful() runs only after insertAndReturnIdsList() returns and
    // endTransaction() sits in finally, so an exception skips setTransactionSuccessful() but still
    // reaches endTransaction().
    try {
      // Returns one row id per input post, in input order; an empty list gives an empty result and
      // commits an empty transaction.
      List<Long> _result = __insertionAdapterOfMuvPost.insertAndReturnIdsList(posts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MuvPost> getVideoPosts(int limit) {
    // The limit is bound as a number, so limit 3 returns at most the first three video posts in
    // timestamp order, and limit 0 returns an empty list. The query runs without a transaction or
    // a main-thread check, unlike the write methods.
    final String _sql = "SELECT * FROM muv_post WHERE format = 'video' ORDER BY timestamp ASC, date DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The cursor must be closed and the statement released whatever happens, which the finally
    // block below does.
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. kalbeId fills kalbeId and
      // isKalbe fills isKalbe, matching the insert mapping.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfMuvModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "muvModuleId");
      final int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge1");
      final int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge2");
      final int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge3");
      final int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
      final int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
      final int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The list is sized from the row count up front; with no matching rows the loop never runs
      // and an empty list is returned.
      final List<MuvPost> _result = new ArrayList<MuvPost>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MuvPost _item;
        _item = new MuvPost();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each String column is checked with isNull first so SQL NULL becomes Java null, mirroring
        // bindNull on insert.
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        _item.moduleId = _cursor.getInt(_cursorIndexOfMuvModuleId);
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _item.kalbeId = null;
        } else {
          _item.kalbeId = _cursor.getString(_cursorIndexOfPartnerId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        // Long columns are read without a null check; a NULL stored here would come back as 0.
        _item.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _item.format = null;
        } else {
          _item.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _item.duration = null;
        } else {
          _item.duration = _cursor.getString(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfPosta)) {
          _item.posta = null;
        } else {
          _item.posta = _cursor.getString(_cursorIndexOfPosta);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _item.thumb = null;
        } else {
          _item.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfThumbFull)) {
          _item.thumbFull = null;
        } else {
          _item.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _item.streamData = null;
        } else {
          _item.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _item.categories = null;
        } else {
          _item.categories = _cursor.getString(_cursorIndexOfCategories);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _item.tags = null;
        } else {
          _item.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfBadge1)) {
          _item.badge1 = null;
        } else {
          _item.badge1 = _cursor.getString(_cursorIndexOfBadge1);
        }
        if (_cursor.isNull(_cursorIndexOfBadge2)) {
          _item.badge2 = null;
        } else {
          _item.badge2 = _cursor.getString(_cursorIndexOfBadge2);
        }
        if (_cursor.isNull(_cursorIndexOfBadge3)) {
          _item.badge3 = null;
        } else {
          _item.badge3 = _cursor.getString(_cursorIndexOfBadge3);
        }
        // The flag columns come back as plain ints, so whatever number was bound is returned
        // unchanged.
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      // The list is returned only after the loop has read every row, and the finally below still
      // runs before the caller receives it.
      return _result;
    } finally {
      // Closing the cursor before releasing the statement means the statement is not handed back
      // while rows are still being read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByModule(int moduleId) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and given back in the finally block, so every exit
    // path, including a failed delete, returns it.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByModule.acquire();
    int _argIndex = 1;
    // A module id that no post uses deletes nothing, and the empty change still commits.
    _stmt.bindLong(_argIndex, moduleId);
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful() follows executeUpdateDelete() inside try, so a failed delete
      // never reaches setTransactionSuccessful(), while endTransaction() still runs.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release, so the shared statement is given back only after the
      // transaction is closed.
      __db.endTransaction();
      __preparedStmtOfDeleteByModule.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded; calling this on an empty table
      // succeeds and commits nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Like deleteByModule, the transaction closes before the statement is released, whether or
      // not the delete threw.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
