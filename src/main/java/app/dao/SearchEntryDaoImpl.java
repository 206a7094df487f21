/*
 * Reads and writes rows of the entry_search table for the GroupDao contract, using Room's
 * RoomDatabase. The constructor builds three reusable pieces that the write methods share: an
 * insert-or-replace adapter, an update-by-id adapter and one shared DELETE statement. Each write
 * method first checks that it is off the main thread and not inside a suspending transaction, then
 * runs in one database transaction that is ended in finally. Each read method acquires a pooled
 * query, reads the cursor, and closes and releases both in finally. pagedGroups hands its query to
 * SearchEntryLiveData, which turns each page of rows into TimedEntry objects.
 */
package app.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model3.TimedEntry;

import java.util.List;

public final class SearchEntryDaoImpl implements GroupDao {
  /**
   * Every adapter, query and transaction below runs against this one database, so all of them see
   * the same data and share its transaction state.
   */
  public final RoomDatabase database;

  /**
   * Writes whole TimedEntry objects with INSERT OR REPLACE; only insertGroupRows uses it.
   */
  public final EntityInsertionAdapter<TimedEntry> insertionAdapter;

  /**
   * Rewrites every column of the row whose id equals the entry's entryId; insertGroups runs it for
   * each entry in a list.
   */
  public final EntityDeletionOrUpdateAdapter<TimedEntry> updateAdapter;

  /**
   * A single compiled DELETE that is reused across calls; it must be acquired before use and
   * released afterwards, as clearGroups does.
   */
  public final SharedSQLiteStatement deleteAdapter;

  public SearchEntryDaoImpl(RoomDatabase database) {
    this.database = database;
    insertionAdapter = new EntityInsertionAdapter<TimedEntry>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an entryId of 0 into NULL, so a new entry is inserted without an
        // explicit id. OR REPLACE makes a row that conflicts with an existing row on a unique
        // constraint overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `entry_search` (`id`,`timeStamp`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isVisitWebsite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TimedEntry value) {
        // Parameter positions follow the column list of the INSERT exactly (id is 1, timeStamp is
        // 2 and so on up to isVisitWebsite at 17). Adding or reordering a column means changing
        // both the SQL and these indexes.
        statement.bindLong(1, value.entryId);
        statement.bindLong(2, value.timestamp);
        statement.bindLong(3, value.feedId);
        // bindString does not accept null, so each nullable text field is checked first and bound
        // as SQL NULL when empty of a value.
        if (value.postId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.postId);
        }
        if (value.title == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.title);
        }
        if (value.author == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.author);
        }
        if (value.date == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.date);
        }
        statement.bindLong(8, value.dateMillis);
        if (value.url == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.url);
        }
        if (value.thumbUrl == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.thumbUrl);
        }
        if (value.content == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.content);
        }
        if (value.excerpt == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.excerpt);
        }
        // The flag fields are ints and are stored as integer columns through bindLong, with no
        // conversion.
        statement.bindLong(13, value.isUnread);
        statement.bindLong(14, value.isBookmarked);
        if (value.feedTitle == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.feedTitle);
        }
        statement.bindLong(16, value.isShowInHome);
        statement.bindLong(17, value.isVisitWebsite);
      }
    };
    updateAdapter = new EntityDeletionOrUpdateAdapter<TimedEntry>(database) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement with an error on a constraint conflict. The trailing WHERE
        // id = ? is an eighteenth parameter, so an entry whose id matches no row changes nothing.
        return "UPDATE OR ABORT `entry_search` SET `id` = ?,`timeStamp` = ?,`feedId` = ?,`postId` = ?,`title` = ?,`author` = ?,`date` = ?,`dateMillis` = ?,`url` = ?,`thumbUrl` = ?,`content` = ?,`excerpt` = ?,`isUnread` = ?,`isBookmarked` = ?,`feedTitle` = ?,`isShowInHome` = ?,`isVisitWebsite` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TimedEntry value) {
        // Parameters 1 to 17 are bound exactly as in the insert adapter. The two bind methods must
        // stay in step with each other and with the column order.
        statement.bindLong(1, value.entryId);
        statement.bindLong(2, value.timestamp);
        statement.bindLong(3, value.feedId);
        if (value.postId == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.postId);
        }
        if (value.title == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.title);
        }
        if (value.author == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.author);
        }
        if (value.date == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.date);
        }
        statement.bindLong(8, value.dateMillis);
        if (value.url == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.url);
        }
        if (value.thumbUrl == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.thumbUrl);
        }
        if (value.content == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.content);
        }
        if (value.excerpt == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.excerpt);
        }
        statement.bindLong(13, value.isUnread);
        statement.bindLong(14, value.isBookmarked);
        if (value.feedTitle == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.feedTitle);
        }
        statement.bindLong(16, value.isShowInHome);
        statement.bindLong(17, value.isVisitWebsite);
        // Parameter 18 feeds the WHERE clause, so the row is found by its current id and its id is
        // then written back to the same value.
        statement.bindLong(18, value.entryId);
      }
    };
    deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row of entry_search is removed.
        return "DELETE FROM entry_search";
      }
    };
  }

  /**
   * Despite its name, this runs the UPDATE-by-id statement for each entry in the list and returns
   * the total number of rows it changed. For example, three entries of which two have ids present
   * in the table return 2. It never inserts rows.
   */
  @Override
  public int insertGroups(final List<TimedEntry> groups) {
    // Room throws here when the call comes from the main thread, unless the database was built to
    // allow main-thread queries.
    database.assertNotSuspendingTransaction();
    database.assertNotMainThread();
    // One transaction around the whole list makes all of the updates take effect together, or none
    // of them if any update throws.
    database.beginTransaction();
    // database.setTransactionSuccessful() is reached only when the call above returns without
    // throwing; database.endTransaction() runs on every path through finally.
    try {
      final int result = updateAdapter.handleMultiple(groups);
      database.setTransactionSuccessful();
      return result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Inserts or replaces every entry inside one transaction and returns the row ids in the same
   * order as the input list. An entry with entryId 0 gets an id chosen by the database.
   */
  @Override
  public List<Long> insertGroupRows(final List<TimedEntry> groups) {
    database.assertNotSuspendingTransaction();
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(groups);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes all rows of entry_search in one transaction.
   */
  @Override
  public void clearGroups() {
    database.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts and is given back in finally
    // after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is discarded.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAdapter.release(_stmt);
    }
  }

  /**
   * Sets isUnread to state on every row whose url is in the list, using a single UPDATE run in one
   * transaction.
   */
  @Override
  public void updateGroups(final int state, final List<String> name) {
    database.assertNotSuspendingTransaction();
    // The SQL is built at run time because the IN list needs one placeholder per url, which a
    // fixed query string cannot provide.
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE entry_search SET isUnread = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE url IN (");
    // Example: three urls produce "UPDATE entry_search SET isUnread = ? WHERE url IN (?,?,?)".
    final int _inputSize = name.size();
    // one placeholder per url
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled for each call, because its text changes with the list size; it
    // is not taken from the shared pool.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // The state is bound at position 1, and the urls follow from position 2 in list order.
    _stmt.bindLong(_argIndex, state);
    _argIndex = 2;
    for (String _item : name) {
      // A null url is bound as NULL. Under SQL comparison rules, url = NULL is never true, so that
      // item matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * GroupDao's name for updateGroups.
   */
  @Override
  public void updateGroupTags(final int groupId, final List<String> tags) {
    // groupId is passed on as the isUnread value that is written, and tags are the urls to match.
    updateGroups(groupId, tags);
  }

  /**
   * Returns how many rows have this feedId, title and date. A null title or date matches nothing,
   * because = NULL is never true, so the count is 0.
   */
  @Override
  public int updateGroup(final int feedId, final String title, final String date) {
    final String _sql = "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND title = ? AND date = ?";
    // Room keeps a pool of query objects and this one is sized for three arguments; it must be
    // released, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 3;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row. The else branch is a fallback that reports 0 if no row
      // comes back.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to Room's pool, and both steps run
      // even when reading the count throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns how many rows have this feedId and url, following the same steps as updateGroup but
   * with two arguments.
   */
  @Override
  public int updateGroupName(final int feedId, final String url) {
    final String _sql = "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose url equals groupName, mapped to a TimedEntry, or null when no row
   * matches.
   */
  @Override
  public TimedEntry findGroupByName(final String groupName) {
    // LIMIT 1 without ORDER BY means that when several rows share the url, SQLite may return any
    // one of them.
    final String _sql = "SELECT * FROM entry_search WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the mapping does not depend on column
      // order; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
      final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
      final TimedEntry _result;
      // An empty result gives null rather than an empty entry, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new TimedEntry();
        _result.entryId = _cursor.getInt(_cursorIndexOfId);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        // Text columns may hold NULL, so each is checked with isNull before it is read.
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _result.postId = null;
        } else {
          _result.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        // Numeric columns are read directly, with no null check.
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _result.feedTitle = null;
        } else {
          _result.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        _result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row matching both feedId and url, mapped to a TimedEntry, or null when no
   * row matches. A null url matches nothing.
   */
  @Override
  public TimedEntry getGroupByKey(final int feedId, final String url) {
    final String _sql = "SELECT * FROM entry_search WHERE feedId = ? AND url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
      final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
      final TimedEntry _result;
      // The row is mapped field by field exactly as in findGroupByName.
      if(_cursor.moveToFirst()) {
        _result = new TimedEntry();
        _result.entryId = _cursor.getInt(_cursorIndexOfId);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _result.postId = null;
        } else {
          _result.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.dateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _result.feedTitle = null;
        } else {
          _result.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        _result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a factory for paged lists of entries with one entry per url, oldest timeStamp first.
   * Each data source it creates reads pages through SearchEntryLiveData.
   */
  @Override
  public DataSource.Factory<Integer, TimedEntry> pagedGroups() {
    // GROUP BY url collapses rows that share a url into one. Because SELECT * has no aggregate,
    // SQLite takes the other columns from one row of each group and does not specify which. ORDER
    // BY timeStamp then sorts the groups in ascending order.
    final String _sql = "SELECT * FROM entry_search GROUP BY url ORDER BY timeStamp";
    // The query is acquired once, when the factory is built, and every data source that the
    // factory creates uses that same query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, TimedEntry>() {
      @Override
      public DataSource create() {
        // The arguments ask for no wrapping transaction, a computed total row count, and
        // invalidation whenever entry_search changes, which makes the factory produce a fresh data
        // source.
        return new SearchEntryLiveData(this, SearchEntryDaoImpl.this.database, _statement, false, true, "entry_search");
      }
    };
  }
}
