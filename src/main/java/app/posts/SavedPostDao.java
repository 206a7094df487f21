/*
 * Persists CacheEntry objects in mub_post_saved and maps its rows back into new CacheEntry
 * objects. The constructor builds an insertion adapter, an update adapter and one shared delete
 * statement, all tied to the same RoomDatabase, and the write methods run their SQL through these.
 * getById and getAll instead acquire a pooled query per call and copy each cursor row field by
 * field. getDataSourceFactory hands the same newest-first SELECT as getAll to
 * SavedPostPagingSource, whose convertRows repeats the column-to-field mapping used here.
 */
package app.posts;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.CacheEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes saved posts in the mub_post_saved table through the adapters and the prepared
 * statement built in the constructor. Every write method uses the same call order: the asserts,
 * beginTransaction(), the write, setTransactionSuccessful() only after the write returns normally,
 * and endTransaction() in a finally block so it runs on
 * every path.
 */
public final class SavedPostDao implements PostDao {
  /**
   * The database that every adapter and statement in this class is built on; the write methods
   * open and close transactions on it, and the queries run against it through DBUtil.query().
   */
  public final RoomDatabase __db;

  /**
   * Used only by insertAndGetId(); its createQuery() and bind() below decide which columns an
   * insert writes and in what order.
   */
  public final EntityInsertionAdapter<CacheEntry> __insertionAdapterOfCacheEntry;

  /**
   * Used only by update(); handle() binds one entry through the adapter's bind() and returns how
   * many rows the UPDATE changed.
   */
  public final EntityDeletionOrUpdateAdapter<CacheEntry> __updateAdapterOfCacheEntry;

  /**
   * One reusable DELETE statement for deleteById(); each acquire() of it is paired with a
   * release() in that method's finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Builds the two adapters and the shared statement once per instance; creating them runs no SQL,
   * which happens only when a method below uses them.
   */
  public SavedPostDao(final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous insertion adapter: createQuery() supplies the INSERT text and bind() fills its 23
    // placeholders from one CacheEntry.
    this.__insertionAdapterOfCacheEntry = new EntityInsertionAdapter<CacheEntry>(__db) {
      @Override
      public String createQuery() {
        // The column list and its 23 placeholders must stay in the same order as the indices bound
        // in bind() below, so adding or moving a column means changing both. OR REPLACE makes a row
        // that collides on a unique or primary key replace the stored row instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `mub_post_saved` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the entity's columns in table order; bindNull() binds NULL, bindString() a string,
      // bindLong() a number.
      @Override
      public void bind(final SupportSQLiteStatement statement, final CacheEntry value) {
        // Each nullable string column follows this pattern: for example, an entry with postId "42"
        // and a null kalbeId binds the string at index 1 and NULL at index 2.
        if (value.postId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.postId);
        }
        if (value.kalbeId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.kalbeId);
        }
        if (value.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.title);
        }
        if (value.date == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.date);
        }
        // dateMillis here, and isWeb, isIFrame, isKalbe and timestamp below, have no null branch
        // and always go through bindLong().
        statement.bindLong(5, value.dateMillis);
        if (value.content == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.content);
        }
        if (value.format == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.format);
        }
        if (value.duration == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.duration);
        }
        if (value.posta == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.posta);
        }
        if (value.thumb == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.thumb);
        }
        if (value.thumbFull == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.thumbFull);
        }
        if (value.videoUrl == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.videoUrl);
        }
        if (value.streamData == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.streamData);
        }
        if (value.url == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.url);
        }
        if (value.categories == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.categories);
        }
        if (value.tags == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.tags);
        }
        if (value.badge1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.badge1);
        }
        if (value.badge2 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.badge2);
        }
        if (value.badge3 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.badge3);
        }
        // getById() and getAll() read isWeb, isIFrame and isKalbe back with getInt() and timestamp
        // with getLong(); timestamp is also the sort key of both SELECTs in this class.
        statement.bindLong(20, value.isWeb);
        statement.bindLong(21, value.isIFrame);
        statement.bindLong(22, value.isKalbe);
        statement.bindLong(23, value.timestamp);
      }
    };
    // Update adapter: its statement sets all 23 columns and finds the target row by postId, so
    // each update rewrites a whole row rather than chosen fields.
    this.__updateAdapterOfCacheEntry = new EntityDeletionOrUpdateAdapter<CacheEntry>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation stops this statement, undoes its changes and
        // throws, so update() then never reaches setTransactionSuccessful().
        return "UPDATE OR ABORT `mub_post_saved` SET `postId` = ?,`kalbeId` = ?,`title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`badge1` = ?,`badge2` = ?,`badge3` = ?,`isWeb` = ?,`isIFrame` = ?,`isKalbe` = ?,`timestamp` = ? WHERE `postId` = ?";
      }

      // Same column binding as the insert, plus the postId for the WHERE clause.
      @Override
      public void bind(final SupportSQLiteStatement statement, final CacheEntry value) {
        if (value.postId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.postId);
        }
        if (value.kalbeId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.kalbeId);
        }
        if (value.title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.title);
        }
        if (value.date == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.date);
        }
        statement.bindLong(5, value.dateMillis);
        if (value.content == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.content);
        }
        if (value.format == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.format);
        }
        if (value.duration == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.duration);
        }
        if (value.posta == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.posta);
        }
        if (value.thumb == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.thumb);
        }
        if (value.thumbFull == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.thumbFull);
        }
        if (value.videoUrl == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.videoUrl);
        }
        if (value.streamData == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.streamData);
        }
        if (value.url == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.url);
        }
        if (value.categories == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.categories);
        }
        if (value.tags == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.tags);
        }
        if (value.badge1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.badge1);
        }
        if (value.badge2 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.badge2);
        }
        if (value.badge3 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.badge3);
        }
        statement.bindLong(20, value.isWeb);
        statement.bindLong(21, value.isIFrame);
        statement.bindLong(22, value.isKalbe);
        statement.bindLong(23, value.timestamp);
        // Placeholder 24 is the WHERE value and comes from the same postId as placeholder 1, so an
        // update never moves a row to a new key. With a null postId the clause reads postId =
        // NULL, which SQL never treats as true.
        if (value.postId == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.postId);
        }
      }
    };
    // Shared statement for deleteById(); its one placeholder is bound on each call.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mub_post_saved WHERE postId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one entry and returns the long produced by insertAndReturnId(). If
   * insertAndReturnId() throws, setTransactionSuccessful() is skipped, endTransaction() still runs
   * and the exception reaches the caller.
   */
  @Override
  public long insertAndGetId(final CacheEntry cacheEntry) {
    // Both asserts run before beginTransaction(), so a call they reject throws without opening a
    // transaction and without entering the try block.
    __db.assertNotSuspendingTransaction();
    // Insert inside a database transaction.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The returned long is the rowid SQLite reports for the inserted row.
      final long _result = __insertionAdapterOfCacheEntry.insertAndReturnId(cacheEntry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
  /**
   * PostDao's name for insertAndGetId.
   */
  @Override
  public long insert(final CacheEntry cacheEntry) {
    // Delegates with no extra work, so both names share the same transaction handling and the same
    // replace-on-collision behaviour.
    return insertAndGetId(cacheEntry);
  }

  /**
   * Updates the row whose postId equals cacheEntry.postId and returns the count from handle(), added to
   * a total that starts at 0. An entry whose postId is null or absent from the table matches no
   * row.
   */
  @Override
  public int update(final CacheEntry cacheEntry) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Example: an entry whose postId is stored once gives handle() = 1 and a result of 1; an
      // unknown postId gives 0 and the transaction still commits.
      _total +=__updateAdapterOfCacheEntry.handle(cacheEntry);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the given postId. The id is bound before assertNotMainThread() and
   * beginTransaction() are called.
   */
  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire() hands out the statement built in the constructor, which is returned later with
    // release().
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The DELETE has one placeholder, so the id always goes to index 1. A null id binds NULL, and
    // because postId = NULL is never true, nothing is deleted.
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful() is reached only if executeUpdateDelete() returns normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction() runs before the statement is handed back, on both the normal and the
      // exception path.
      __db.endTransaction();
      // Hands the shared statement back for reuse.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Looks up one saved post by postId and returns a new CacheEntry filled from the first matching
   * row, or null when no row matches or id is null. Unlike the write methods, it opens no
   * transaction.
   */
  @Override
  public CacheEntry getById(final String id) {
    final String _sql = "SELECT * FROM mub_post_saved WHERE postId = ?";
    // Takes a pooled query object sized for one argument; release() in the finally block returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is opened before the try, so the finally block that closes it runs only once
    // query() has returned a cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, so the row copy below does not depend on the
      // table's column order; a missing column throws here before any field is set.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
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
      final int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final CacheEntry _result;
      // moveToFirst() is false on an empty result, which gives null; when it is true, only the
      // first row is copied and any later rows are ignored.
      if (_cursor.moveToFirst()) {
        final CacheEntry _tmpCacheEntry;
        _tmpCacheEntry = new CacheEntry();
        // Each string column maps NULL to a null field and any other value through getString().
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _tmpCacheEntry.postId = null;
        } else {
          _tmpCacheEntry.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfKalbeId)) {
          _tmpCacheEntry.kalbeId = null;
        } else {
          _tmpCacheEntry.kalbeId = _cursor.getString(_cursorIndexOfKalbeId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpCacheEntry.title = null;
        } else {
          _tmpCacheEntry.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpCacheEntry.date = null;
        } else {
          _tmpCacheEntry.date = _cursor.getString(_cursorIndexOfDate);
        }
        // Read with getLong() and no isNull check, mirroring bind(), which always writes
        // dateMillis with bindLong().
        _tmpCacheEntry.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpCacheEntry.content = null;
        } else {
          _tmpCacheEntry.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _tmpCacheEntry.format = null;
        } else {
          _tmpCacheEntry.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpCacheEntry.duration = null;
        } else {
          _tmpCacheEntry.duration = _cursor.getString(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfPosta)) {
          _tmpCacheEntry.posta = null;
        } else {
          _tmpCacheEntry.posta = _cursor.getString(_cursorIndexOfPosta);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _tmpCacheEntry.thumb = null;
        } else {
          _tmpCacheEntry.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfThumbFull)) {
          _tmpCacheEntry.thumbFull = null;
        } else {
          _tmpCacheEntry.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpCacheEntry.videoUrl = null;
        } else {
          _tmpCacheEntry.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _tmpCacheEntry.streamData = null;
        } else {
          _tmpCacheEntry.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpCacheEntry.url = null;
        } else {
          _tmpCacheEntry.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmpCacheEntry.categories = null;
        } else {
          _tmpCacheEntry.categories = _cursor.getString(_cursorIndexOfCategories);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmpCacheEntry.tags = null;
        } else {
          _tmpCacheEntry.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfBadge1)) {
          _tmpCacheEntry.badge1 = null;
        } else {
          _tmpCacheEntry.badge1 = _cursor.getString(_cursorIndexOfBadge1);
        }
        if (_cursor.isNull(_cursorIndexOfBadge2)) {
          _tmpCacheEntry.badge2 = null;
        } else {
          _tmpCacheEntry.badge2 = _cursor.getString(_cursorIndexOfBadge2);
        }
        if (_cursor.isNull(_cursorIndexOfBadge3)) {
          _tmpCacheEntry.badge3 = null;
        } else {
          _tmpCacheEntry.badge3 = _cursor.getString(_cursorIndexOfBadge3);
        }
        // The three flags are read with getInt() and timestamp with getLong(), with no isNull
        // check, like dateMillis above.
        _tmpCacheEntry.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _tmpCacheEntry.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _tmpCacheEntry.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
        _tmpCacheEntry.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result = _tmpCacheEntry;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before the query goes back to the pool, on both normal return and
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every saved post as new CacheEntry objects, newest timestamp first; an empty table
   * gives an empty list, never null.
   */
  @Override
  public List<CacheEntry> getAll() {
    final String _sql = "SELECT * FROM mub_post_saved ORDER BY timestamp DESC";
    // An argument count of 0, because this SELECT has no placeholder to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfKalbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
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
      final int _cursorIndexOfIsKalbe = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // Sized from getCount() so the list does not have to grow while rows are added.
      final List<CacheEntry> _result = new ArrayList<CacheEntry>(_cursor.getCount());
      // The new cursor starts before its first row, so moveToNext() visits each row once in
      // timestamp DESC order. For example, timestamps 300, 100 and 200 come out as 300, 200, 100.
      while (_cursor.moveToNext()) {
        final CacheEntry _item;
        _item = new CacheEntry();
        // This field mapping is the same as in getById() and in
        // SavedPostPagingSource.convertRows(). A new column has to be added to all three and to
        // both bind() methods.
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfKalbeId)) {
          _item.kalbeId = null;
        } else {
          _item.kalbeId = _cursor.getString(_cursorIndexOfKalbeId);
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
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.isKalbe = _cursor.getInt(_cursorIndexOfIsKalbe);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as getById(): cursor first, then the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a factory whose create() builds a new SavedPostPagingSource on each call, all sharing the
   * one statement created here. The query has no placeholders, hence the argument count of 0.
   */
  @Override
  public DataSource.Factory<Integer, CacheEntry> getDataSourceFactory() {
    // Same SQL as getAll(), so paged results follow the same newest-first order.
    final String _sql = "SELECT * FROM mub_post_saved ORDER BY timestamp DESC";
    // Acquired once here and not released in this method; every source the factory creates
    // receives this same query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, CacheEntry>() {
      @Override
      public DataSource create() {
        // this is the factory itself. false is passed as inTransaction, true as calcCount, and the
        // table name as the single tables entry, all handed through to LimitOffsetDataSource.
        return new SavedPostPagingSource(this, __db, _statement, false, true, "mub_post_saved");
      }
    };
  }
}
