/*
 * Maps MuvPost2 objects to and from rows of the muv_post_recent table using Room's runtime
 * classes. The constructor prepares an insert adapter and an update adapter over the given
 * RoomDatabase, and insert and update pass one object through them inside a transaction. The two
 * delete methods compile their own statements instead. The read methods bind arguments into a
 * pooled RoomSQLiteQuery, run it with DBUtil.query, resolve every column index by name and copy
 * each row into a new MuvPost2, closing the cursor and releasing the query in a finally block.
 * Rows are split on the isKalbe column: getAll keeps 1, getAllActive keeps 0 and getAllPaged keeps
 * all rows, each ordered by timestamp, largest first.
 */
package app.dao2;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import v4.MuvPost2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the table muv_post_recent. Two column names differ from their field names:
 * column kalbeId holds field kalbeId, and column isKalbe holds field isKalbe. Every binder and
 * query below keeps that pairing, so renaming either side means changing all of them together.
 */
public final class PostRecentDaoImpl implements PostRecentDao {
  /**
   * Passed to both adapters in the constructor, and used directly by every method for the thread
   * checks, for transactions and for compiling or running SQL.
   */
  public final RoomDatabase database;

  /**
   * Writes one MuvPost2 with INSERT OR REPLACE; insert is its only caller in this class.
   */
  public final EntityInsertionAdapter<MuvPost2> insertionAdapter;

  /**
   * Rewrites the row matched by postId; update is its only caller in this class.
   */
  public final EntityDeletionOrUpdateAdapter<MuvPost2> updateAdapter;

  /**
   * Stores the database and builds the two adapters from it; the adapters only run SQL once insert
   * or update calls them.
   */
  public PostRecentDaoImpl(RoomDatabase database) {
    this.database = database;
    // Room asks createQuery for the SQL of the statement and calls bind to fill its placeholders
    // from each entity that is written.
    this.insertionAdapter = new EntityInsertionAdapter<MuvPost2>(database) {
      @Override
      public String createQuery() {
        // The column list and the 23 placeholders are positional: placeholder n takes column n of
        // the list, so bind must put postId at index 1, kalbeId at 2 and so on up to timestamp at
        // 23. OR REPLACE makes SQLite delete a row that clashes with a uniqueness constraint and
        // store the new one, instead of failing the insert.
        return "INSERT OR REPLACE INTO `muv_post_recent` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MuvPost2 value) {
        // Each nullable text field is bound as SQL NULL when it is null and with bindString
        // otherwise, so bindString never receives null; indexes 1 to 4 and 6 to 19 all follow this
        // pattern.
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
        // dateMillis is bound with bindLong and has no null branch, the same as indexes 20 to 23
        // below.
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
        // isWeb, isIFrame and isKalbe go to the columns isWeb, isIFrame and isKalbe. getAll and
        // getAllActive filter on isKalbe being exactly 1 or 0.
        statement.bindLong(20, value.isWeb);
        statement.bindLong(21, value.isIFrame);
        statement.bindLong(22, value.isKalbe);
        // Index 23 stores timestamp, the value getAll, getAllActive and getAllPaged sort by,
        // largest first.
        statement.bindLong(23, value.timestamp);
      }
    };
    // Same anonymous-adapter pattern as the insertion adapter, but its statement updates an
    // existing row instead of adding one.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<MuvPost2>(database) {
      @Override
      public String createQuery() {
        // Twenty-three SET placeholders in the same order as the insert's column list, plus a 24th
        // for the WHERE clause. With OR ABORT, a constraint violation undoes this statement's
        // changes and raises an error, which then propagates out of update before
        // setTransactionSuccessful is reached.
        return "UPDATE OR ABORT `muv_post_recent` SET `postId` = ?,`kalbeId` = ?,`title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`badge1` = ?,`badge2` = ?,`badge3` = ?,`isWeb` = ?,`isIFrame` = ?,`isKalbe` = ?,`timestamp` = ? WHERE `postId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MuvPost2 value) {
        // Indexes 1 to 23 are bound exactly as in the insertion adapter's bind; only index 24
        // differs.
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
        // Index 24 feeds WHERE postId = ?, so the row changed is the one whose postId equals the
        // object's, and SET postId writes that same value back. A null postId binds NULL, which
        // equals nothing, so no row changes and handle reports 0.
        if (value.postId == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.postId);
        }
      }
    };
  }

  @Override
  public long insert(final MuvPost2 post) {
    // Both checks run before beginTransaction, so a call from a suspending transaction or from the
    // main thread throws without opening a transaction.
    database.assertNotSuspendingTransaction();
    database.assertNotMainThread();
    database.beginTransaction();
    // endTransaction() in the finally runs whether or not the insert throws.
    // setTransactionSuccessful() is reached only after insertAndReturnId(post)
    // returns normally.
    try {
      // insertAndReturnId fills the statement through the insertion adapter's bind and returns the
      // row ID that SQLite reports for the insert.
      final long _result = insertionAdapter.insertAndReturnId(post);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(final MuvPost2 post) {
    // Same guard order as insert: the thread checks come first, then the transaction.
    database.assertNotSuspendingTransaction();
    database.assertNotMainThread();
    database.beginTransaction();
    // setTransactionSuccessful() runs only if handle(post) returns without throwing, and
    // endTransaction() runs on every path. The total
    // counts a single call.
    try {
      int _total = 0;
      // handle binds the post through the update adapter and returns the number of rows the UPDATE
      // changed, which is 0 when no stored row has this postId.
      _total += updateAdapter.handle(post);
      database.setTransactionSuccessful();
      // A return of 0 means nothing was written, for example when post.postId is null.
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteByPostIds(final List<String> postIds) {
    database.assertNotSuspendingTransaction();
    // The SQL is built on each call because the placeholder count depends on the list size. For
    // example, ids a, b and c give DELETE FROM muv_post_recent WHERE postId IN (?,?,?). An empty
    // list appends no placeholder and leaves IN ().
    StringBuilder _sb = new StringBuilder();
    _sb.append("DELETE FROM muv_post_recent WHERE postId IN (");
    // postIds must not be null, since size() is called on it directly.
    final int _inputSize = postIds.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(")");
    final String _sql = _sb.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // Statement indexes are 1-based, so the counter starts at 1 and rises once per element,
    // keeping the n-th id on the n-th placeholder: a at 1, b at 2, c at 3.
    int _argIndex = 1;
    for (String _item : postIds) {
      // A null id binds NULL, and IN never matches NULL, so that entry deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Building and binding happen before beginTransaction() and outside the try. A failure there
    // leaves the method without reaching endTransaction().
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // A duplicate id only repeats a value in the list, so each matching row is still deleted
      // once. The count that executeUpdateDelete returns is not used.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // Runs on every path through the try, ending the transaction whether or not the delete
      // succeeded.
      database.endTransaction();
    }
  }

  @Override
  public MuvPost2 findByPostId(final String id) {
    // postId is compared with =, so at most the rows holding exactly that text match.
    final String _sql = "SELECT * FROM muv_post_recent WHERE postId = ?";
    // acquire takes the SQL and its argument count, 1 here. The query object comes from Room's
    // pool and goes back to it through release in the finally block, so it must not be used after
    // that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and postId = NULL is never true, so a null id always yields null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    database.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the table's column order does not matter; a
      // column missing from the result makes the lookup throw instead of returning -1.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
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
      // The isKalbe column fills the isKalbe field.
      final int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final MuvPost2 _result;
      // moveToFirst is false on an empty result, which gives null. If several rows match, only the
      // first is copied.
      if (_cursor.moveToFirst()) {
        _result = new MuvPost2();
        // Every text column uses the same two branches: isNull picks Java null for a stored NULL
        // and getString is used otherwise.
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _result.postId = null;
        } else {
          _result.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _result.kalbeId = null;
        } else {
          _result.kalbeId = _cursor.getString(_cursorIndexOfPartnerId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        // dateMillis, isWeb, isIFrame, isKalbe and timestamp are read without an isNull check,
        // unlike the text columns.
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _result.format = null;
        } else {
          _result.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _result.duration = null;
        } else {
          _result.duration = _cursor.getString(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfPosta)) {
          _result.posta = null;
        } else {
          _result.posta = _cursor.getString(_cursorIndexOfPosta);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _result.thumb = null;
        } else {
          _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfThumbFull)) {
          _result.thumbFull = null;
        } else {
          _result.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _result.videoUrl = null;
        } else {
          _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _result.streamData = null;
        } else {
          _result.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _result.categories = null;
        } else {
          _result.categories = _cursor.getString(_cursorIndexOfCategories);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _result.tags = null;
        } else {
          _result.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfBadge1)) {
          _result.badge1 = null;
        } else {
          _result.badge1 = _cursor.getString(_cursorIndexOfBadge1);
        }
        if (_cursor.isNull(_cursorIndexOfBadge2)) {
          _result.badge2 = null;
        } else {
          _result.badge2 = _cursor.getString(_cursorIndexOfBadge2);
        }
        if (_cursor.isNull(_cursorIndexOfBadge3)) {
          _result.badge3 = null;
        } else {
          _result.badge3 = _cursor.getString(_cursorIndexOfBadge3);
        }
        // The flags are read with getInt and timestamp with getLong, the reverse of the bindLong
        // calls in the adapters' bind.
        _result.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _result.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _result.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
      } else {
        _result = null;
      }
      // Either a fully filled MuvPost2 or null; a partly filled object is never returned.
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MuvPost2> getAll() {
    // Only rows whose isKalbe is exactly 1 are kept, largest timestamp first. For example, rows
    // with isKalbe 1, 0, 1 and timestamps 5, 9, 7 give the timestamp-7 row, then the timestamp-5
    // row. The query has no arguments, hence the 0 passed to acquire.
    final String _sql = "SELECT * FROM muv_post_recent WHERE isKalbe = 1 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // Same cursor options as findByPostId: no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // All 23 indexes are resolved once, before the loop, and reused for every row.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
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
      // The list is sized to the row count up front; an empty result gives an empty list, never
      // null.
      final List<MuvPost2> _result = new ArrayList<MuvPost2>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        final MuvPost2 _item;
        // Each row gets its own new MuvPost2, so no two list entries share an object.
        _item = new MuvPost2();
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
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
        // dateMillis is read with getLong and has no isNull branch, as in findByPostId.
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
        // The flags and timestamp are copied directly, as in findByPostId.
        _item.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _item.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        _item.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // Rows are appended in cursor order, so the list keeps the query's timestamp DESC order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool even when a column lookup or read
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Covers every row with no isKalbe filter, largest timestamp first. The one statement built here
   * is handed to every source that create() creates, so all of them share that single object.
   */
  @Override
  public DataSource.Factory<Integer, MuvPost2> getAllPaged() {
    // No WHERE clause, so rows with any isKalbe value appear, including values that neither getAll
    // nor getAllActive returns.
    final String _sql = "SELECT * FROM muv_post_recent ORDER BY timestamp DESC";
    // Acquired once, when getAllPaged is called, and never bound, because the query has no
    // arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, MuvPost2>() {
      @Override
      public DataSource create() {
        // Each create() builds a new PostDataSource from this factory, the database, the shared
        // statement, the boolean values false and true, and the table name muv_post_recent.
        return new PostDataSource(this, database, _statement, false, true, "muv_post_recent");
      }
    };
  }

  @Override
  public List<MuvPost2> getAllActive() {
    // Only rows whose isKalbe is exactly 0 are kept, largest timestamp first. For example, a row
    // with isKalbe 2 matches neither this query nor getAll; only getAllPaged returns it.
    final String _sql = "SELECT * FROM muv_post_recent WHERE isKalbe = 0 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    // The query runs outside any transaction opened here, like the other reads.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Resolved by name before the loop, so a schema without one of these columns fails here
      // instead of while reading a row.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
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
      // Sized to the row count; when no row has isKalbe 0, the result is an empty list.
      final List<MuvPost2> _result = new ArrayList<MuvPost2>(_cursor.getCount());
      // Walks the rows in the query's order, copying each one into a new MuvPost2.
      while (_cursor.moveToNext()) {
        final MuvPost2 _item;
        _item = new MuvPost2();
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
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
        // Read with getLong, matching how dateMillis was bound with bindLong.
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
        _item.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // Appending in cursor order keeps the largest timestamp first.
        _result.add(_item);
      }
      // The list holds one entry for each row the query returned.
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query on every exit.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by kalbeId, which is stored from the kalbeId field, not by postId. A null kId binds
   * NULL, which never matches, so it yields null. If several rows share the kalbeId, only the
   * first returned is read, and the query has no ORDER BY to decide which.
   */
  @Override
  public MuvPost2 findOne(final String kId) {
    // Matches the kalbeId column, which the adapters fill from the kalbeId field.
    final String _sql = "SELECT * FROM muv_post_recent WHERE kalbeId = ?";
    // One argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null kId binds NULL, and kalbeId = NULL is never true, so the result is null.
    if (kId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, kId);
    }
    database.assertNotSuspendingTransaction();
    // Runs without a transaction and with the same cursor options as the other reads.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      // The index variable named _cursorIndexOfPartnerId holds the position of the kalbeId column.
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
      final MuvPost2 _result;
      // An empty result gives null. With several matches, the first row the cursor returns is
      // copied and the rest are ignored.
      if (_cursor.moveToFirst()) {
        _result = new MuvPost2();
        // The text columns use the same isNull-or-getString pattern as the other read methods.
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _result.postId = null;
        } else {
          _result.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfPartnerId)) {
          _result.kalbeId = null;
        } else {
          _result.kalbeId = _cursor.getString(_cursorIndexOfPartnerId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfFormat)) {
          _result.format = null;
        } else {
          _result.format = _cursor.getString(_cursorIndexOfFormat);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _result.duration = null;
        } else {
          _result.duration = _cursor.getString(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfPosta)) {
          _result.posta = null;
        } else {
          _result.posta = _cursor.getString(_cursorIndexOfPosta);
        }
        if (_cursor.isNull(_cursorIndexOfThumb)) {
          _result.thumb = null;
        } else {
          _result.thumb = _cursor.getString(_cursorIndexOfThumb);
        }
        if (_cursor.isNull(_cursorIndexOfThumbFull)) {
          _result.thumbFull = null;
        } else {
          _result.thumbFull = _cursor.getString(_cursorIndexOfThumbFull);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _result.videoUrl = null;
        } else {
          _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _result.streamData = null;
        } else {
          _result.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _result.categories = null;
        } else {
          _result.categories = _cursor.getString(_cursorIndexOfCategories);
        }
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _result.tags = null;
        } else {
          _result.tags = _cursor.getString(_cursorIndexOfTags);
        }
        if (_cursor.isNull(_cursorIndexOfBadge1)) {
          _result.badge1 = null;
        } else {
          _result.badge1 = _cursor.getString(_cursorIndexOfBadge1);
        }
        if (_cursor.isNull(_cursorIndexOfBadge2)) {
          _result.badge2 = null;
        } else {
          _result.badge2 = _cursor.getString(_cursorIndexOfBadge2);
        }
        if (_cursor.isNull(_cursorIndexOfBadge3)) {
          _result.badge3 = null;
        } else {
          _result.badge3 = _cursor.getString(_cursorIndexOfBadge3);
        }
        _result.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
        _result.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
        // isKalbe is copied as stored, so a caller can tell which of getAll or getAllActive would
        // include this row.
        _result.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
      } else {
        _result = null;
      }
      // Null when no row has this kalbeId.
      return _result;
    } finally {
      // Runs after either return path and after any exception, so no cursor or pooled query is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row of muv_post_recent.
   */
  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // Compiles a new statement on each call; with no WHERE clause it removes every row.
    final SupportSQLiteStatement _stmt = database.compileStatement("DELETE FROM muv_post_recent");
    // The transaction begins after compiling, so a failure to compile leaves no transaction open.
    database.beginTransaction();
    try {
      // An empty table is not an error; nothing is deleted, and the returned count is not used.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path, committing only if setTransactionSuccessful was
      // reached.
      database.endTransaction();
    }
  }
}
