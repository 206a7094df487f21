package app.dao;

import android.database.Cursor;

import com.google.common.collect.s0;

import app.model3.TimedEntry;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import app.dispatch.h0_2;

import java.util.List;

/**
 * The SQL, not the method name, says what each method does here: insertGroups runs the UPDATE,
 * updateGroup and updateGroupName only count rows, and findGroupByName matches on url.
 */
public final class SearchEntryDaoImpl implements GroupDao {
  public final c0_2 database;

  public final g1.m_2<TimedEntry> insertionAdapter;

  public final g1.l_2<TimedEntry> updateAdapter;

  public final h0_2 deleteAdapter;

  public SearchEntryDaoImpl(c0_2 database) {
    this.database = database;
    insertionAdapter = new g1.m_2<TimedEntry>(database) {
      @Override
      public String b() {
        // INSERT OR REPLACE makes a row that clashes on a unique or primary key replace the stored
        // one instead of failing. nullif(?, 0) turns an entryId of 0 into NULL, so an entry whose
        // id is still 0 is inserted with a NULL id rather than id 0.
        return "INSERT OR REPLACE INTO `entry_search` (`id`,`timeStamp`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isVisitWebsite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(k1.e statement, TimedEntry value) {
        statement.g(1, value.entryId);
        statement.g(2, value.timestamp);
        statement.g(3, value.feedId);
        if (value.postId == null) {
          statement.m(4);
        } else {
          statement.a(4, value.postId);
        }
        if (value.title == null) {
          statement.m(5);
        } else {
          statement.a(5, value.title);
        }
        if (value.author == null) {
          statement.m(6);
        } else {
          statement.a(6, value.author);
        }
        if (value.date == null) {
          statement.m(7);
        } else {
          statement.a(7, value.date);
        }
        statement.g(8, value.dateMillis);
        if (value.url == null) {
          statement.m(9);
        } else {
          statement.a(9, value.url);
        }
        if (value.thumbUrl == null) {
          statement.m(10);
        } else {
          statement.a(10, value.thumbUrl);
        }
        if (value.content == null) {
          statement.m(11);
        } else {
          statement.a(11, value.content);
        }
        if (value.excerpt == null) {
          statement.m(12);
        } else {
          statement.a(12, value.excerpt);
        }
        statement.g(13, value.isUnread);
        statement.g(14, value.isBookmarked);
        if (value.feedTitle == null) {
          statement.m(15);
        } else {
          statement.a(15, value.feedTitle);
        }
        statement.g(16, value.isShowInHome);
        statement.g(17, value.isVisitWebsite);
      }
    };
    updateAdapter = new g1.l_2<TimedEntry>(database) {
      @Override
      public String b() {
        // OR ABORT stops this statement on a constraint violation. id is set to the same entryId
        // that the WHERE clause matches, so the key never changes. An entry with no row of that id
        // changes nothing.
        return "UPDATE OR ABORT `entry_search` SET `id` = ?,`timeStamp` = ?,`feedId` = ?,`postId` = ?,`title` = ?,`author` = ?,`date` = ?,`dateMillis` = ?,`url` = ?,`thumbUrl` = ?,`content` = ?,`excerpt` = ?,`isUnread` = ?,`isBookmarked` = ?,`feedTitle` = ?,`isShowInHome` = ?,`isVisitWebsite` = ? WHERE `id` = ?";
      }

      @Override
      public void d(k1.e statement, TimedEntry value) {
        statement.g(1, value.entryId);
        statement.g(2, value.timestamp);
        statement.g(3, value.feedId);
        if (value.postId == null) {
          statement.m(4);
        } else {
          statement.a(4, value.postId);
        }
        if (value.title == null) {
          statement.m(5);
        } else {
          statement.a(5, value.title);
        }
        if (value.author == null) {
          statement.m(6);
        } else {
          statement.a(6, value.author);
        }
        if (value.date == null) {
          statement.m(7);
        } else {
          statement.a(7, value.date);
        }
        statement.g(8, value.dateMillis);
        if (value.url == null) {
          statement.m(9);
        } else {
          statement.a(9, value.url);
        }
        if (value.thumbUrl == null) {
          statement.m(10);
        } else {
          statement.a(10, value.thumbUrl);
        }
        if (value.content == null) {
          statement.m(11);
        } else {
          statement.a(11, value.content);
        }
        if (value.excerpt == null) {
          statement.m(12);
        } else {
          statement.a(12, value.excerpt);
        }
        statement.g(13, value.isUnread);
        statement.g(14, value.isBookmarked);
        if (value.feedTitle == null) {
          statement.m(15);
        } else {
          statement.a(15, value.feedTitle);
        }
        statement.g(16, value.isShowInHome);
        statement.g(17, value.isVisitWebsite);
        statement.g(18, value.entryId);
      }
    };
    deleteAdapter = new h0_2(database) {
      @Override
      public String b() {
        // No filter: every row of entry_search is removed.
        return "DELETE FROM entry_search";
      }
    };
  }

  @Override
  public int insertGroups(final List<TimedEntry> groups) {
    database.b();
    database.a();
    database.j();
    // database.o() is reached only when the call above returns without throwing; database.k() runs
    // on every path through finally.
    try {
      final int result = updateAdapter.f(groups);
      database.o();
      return result;
    } finally {
      database.k();
    }
  }

  @Override
  public List<Long> insertGroupRows(final List<TimedEntry> groups) {
    database.b();
    database.a();
    database.j();
    try {
      List<Long> _result = insertionAdapter.h(groups);
      database.o();
      return _result;
    } finally {
      database.k();
    }
  }

  @Override
  public void clearGroups() {
    database.b();
    // The statement comes from deleteAdapter and goes back to it in finally, even when execution
    // throws.
    final k1.e _stmt = deleteAdapter.a();
    database.a();
    database.j();
    try {
      _stmt.N();
      database.o();
    } finally {
      database.k();
      deleteAdapter.c(_stmt);
    }
  }

  @Override
  public void updateGroups(final int state, final List<String> name) {
    database.b();
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE entry_search SET isUnread = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE url IN (");
    final int _inputSize = name.size();
    // one placeholder per url
    s0.d(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final k1.e _stmt = database.c(_sql);
    // state takes position 1 and the urls follow from 2. For example, 3 urls take positions 2, 3
    // and 4.
    int _argIndex = 1;
    _stmt.g(_argIndex, state);
    _argIndex = 2;
    for (String _item : name) {
      // A null url takes this branch, and url IN (NULL) matches no row in SQL.
      if (_item == null) {
        _stmt.m(_argIndex);
      } else {
        _stmt.a(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.a();
    database.j();
    try {
      _stmt.N();
      database.o();
    } finally {
      database.k();
    }
  }

  @Override
  public int updateGroup(final int feedId, final String title, final String date) {
    // Counts without updating: rows with this feedId, title and date. A null title or date never
    // matches, since = NULL is never true in SQL, so the result is 0.
    final String _sql = "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND title = ? AND date = ?";
    final e0_2 _statement = e0_2.e(_sql, 3);
    int _argIndex = 1;
    _statement.g(_argIndex, feedId);
    _argIndex = 2;
    if (title == null) {
      _statement.m(_argIndex);
    } else {
      _statement.a(_argIndex, title);
    }
    _argIndex = 3;
    if (date == null) {
      _statement.m(_argIndex);
    } else {
      _statement.a(_argIndex, date);
    }
    database.b();
    final Cursor _cursor = j1.c_2.b(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) gives one row even when nothing matches; the 0 fallback only covers an empty
      // cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cursor and statement are released on every path, including a read that throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateGroupName(final int feedId, final String url) {
    // Counts rows with this feedId and url; a null url never matches, giving 0.
    final String _sql = "SELECT COUNT(*) FROM entry_search WHERE feedId = ? AND url = ?";
    final e0_2 _statement = e0_2.e(_sql, 2);
    int _argIndex = 1;
    _statement.g(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.m(_argIndex);
    } else {
      _statement.a(_argIndex, url);
    }
    database.b();
    final Cursor _cursor = j1.c_2.b(database, _statement, false, null);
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

  @Override
  public TimedEntry findGroupByName(final String groupName) {
    final String _sql = "SELECT * FROM entry_search WHERE url = ? LIMIT 1";
    final e0_2 _statement = e0_2.e(_sql, 1);
    int _argIndex = 1;
    if (groupName == null) {
      _statement.m(_argIndex);
    } else {
      _statement.a(_argIndex, groupName);
    }
    database.b();
    final Cursor _cursor = j1.c_2.b(database, _statement, false, null);
    try {
      // Columns are looked up by name, so the SELECT * column order does not matter.
      final int _cursorIndexOfId = j1.b_2.b(_cursor, "id");
      final int _cursorIndexOfTimestamp = j1.b_2.b(_cursor, "timeStamp");
      final int _cursorIndexOfFeedId = j1.b_2.b(_cursor, "feedId");
      final int _cursorIndexOfPostId = j1.b_2.b(_cursor, "postId");
      final int _cursorIndexOfTitle = j1.b_2.b(_cursor, "title");
      final int _cursorIndexOfAuthor = j1.b_2.b(_cursor, "author");
      final int _cursorIndexOfDate = j1.b_2.b(_cursor, "date");
      final int _cursorIndexOfDateMillis = j1.b_2.b(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = j1.b_2.b(_cursor, "url");
      final int _cursorIndexOfThumbUrl = j1.b_2.b(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = j1.b_2.b(_cursor, "content");
      final int _cursorIndexOfExcerpt = j1.b_2.b(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = j1.b_2.b(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = j1.b_2.b(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = j1.b_2.b(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = j1.b_2.b(_cursor, "isShowInHome");
      final int _cursorIndexOfIsVisitWebsite = j1.b_2.b(_cursor, "isVisitWebsite");
      final TimedEntry _result;
      if(_cursor.moveToFirst()) {
        _result = new TimedEntry();
        _result.entryId = _cursor.getInt(_cursorIndexOfId);
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.feedId = _cursor.getInt(_cursorIndexOfFeedId);
        // String columns are checked with isNull first so SQL NULL stays null; numeric columns are
        // read directly.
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

  @Override
  public TimedEntry getGroupByKey(final int feedId, final String url) {
    final String _sql = "SELECT * FROM entry_search WHERE feedId = ? AND url = ? LIMIT 1";
    final e0_2 _statement = e0_2.e(_sql, 2);
    int _argIndex = 1;
    _statement.g(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.m(_argIndex);
    } else {
      _statement.a(_argIndex, url);
    }
    database.b();
    final Cursor _cursor = j1.c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = j1.b_2.b(_cursor, "id");
      final int _cursorIndexOfTimestamp = j1.b_2.b(_cursor, "timeStamp");
      final int _cursorIndexOfFeedId = j1.b_2.b(_cursor, "feedId");
      final int _cursorIndexOfPostId = j1.b_2.b(_cursor, "postId");
      final int _cursorIndexOfTitle = j1.b_2.b(_cursor, "title");
      final int _cursorIndexOfAuthor = j1.b_2.b(_cursor, "author");
      final int _cursorIndexOfDate = j1.b_2.b(_cursor, "date");
      final int _cursorIndexOfDateMillis = j1.b_2.b(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = j1.b_2.b(_cursor, "url");
      final int _cursorIndexOfThumbUrl = j1.b_2.b(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = j1.b_2.b(_cursor, "content");
      final int _cursorIndexOfExcerpt = j1.b_2.b(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = j1.b_2.b(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = j1.b_2.b(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = j1.b_2.b(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = j1.b_2.b(_cursor, "isShowInHome");
      final int _cursorIndexOfIsVisitWebsite = j1.b_2.b(_cursor, "isVisitWebsite");
      final TimedEntry _result;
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

  @Override
  public d1.e.b_2<Integer, TimedEntry> pagedGroups() {
    // GROUP BY url yields one row per url. In SQLite the other columns come from some row of that
    // group, not a chosen one. Rows with a NULL url form a single group. Results are sorted by
    // timeStamp ascending.
    final String _sql = "SELECT * FROM entry_search GROUP BY url ORDER BY timeStamp";
    final e0_2 _statement = e0_2.e(_sql, 0);
    return new d1.e.b_2<Integer, TimedEntry>() {
      @Override
      public d1.e a() {
        // Each call builds a new data source that shares the same query statement; entry_search is
        // passed as the table name.
        return new SearchEntryLiveData(this, SearchEntryDaoImpl.this.database, _statement, false, true, "entry_search");
      }
    };
  }
}
