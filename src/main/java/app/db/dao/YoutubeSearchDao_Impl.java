/*
 * Runs the youtube_search table's operations on one Room database: inserts bind each TextPost
 * field to a numbered placeholder, the delete runs a reused shared statement, and both reads map
 * rows through readRows, so the list and paged forms yield identical objects. Each write runs
 * inside a transaction that commits only once setTransactionSuccessful is reached; a throw before
 * that ends the transaction without committing, so a failed batch leaves the table as it was. The
 * field-to-column pairing in bind and in readRows must stay mirrored, or values come back in the
 * wrong fields.
 */
package app.db.dao;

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

import app.model5.TextPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation of the youtube_search table (the videos a YouTube search found, in the
 * order they came), in the form room-compiler gives the youtube_video one. TextPost holds the
 * columns as YoutubeSearchWorker fills it: subtitle = videoId, id = title, content = channel,
 * dateText = date, timestamp = dateMillis, title = duration, type = views, duration = thumbUrl.
 */
public final class YoutubeSearchDao_Impl implements YoutubeSearchDao {
  /**
   * Shared by the insertion adapter, the delete statement and every query below.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TextPost> __insertionAdapterOfTextPost;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public YoutubeSearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row that conflicts with a stored one replace it instead of failing
    // the whole batch.
    this.__insertionAdapterOfTextPost = new EntityInsertionAdapter<TextPost>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `youtube_search` (`videoId`,`title`,`channel`,`date`,`dateMillis`,`duration`,`views`,`thumbUrl`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextPost value) {
        // Placeholders are 1-based and follow the column list, so subtitle goes to 1 (videoId) and
        // id to 2 (title), the same pairs readRows reads back.
        if (value.subtitle == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.subtitle);
        }
        if (value.id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.id);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.content);
        }
        if (value.dateText == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.dateText);
        }
        // Bound without the null branch the text columns get.
        stmt.bindLong(5, value.timestamp);
        if (value.title == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.title);
        }
        if (value.type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.type);
        }
        if (value.duration == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.duration);
        }
      }
    };
    // Compiled once and lent out by acquire/release, so repeated deleteAll calls reuse one
    // statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM youtube_search";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(List<TextPost> items) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One row id per item, in the list's order, all inside the one transaction.
      long[] _result = __insertionAdapterOfTextPost.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally after endTransaction, so it goes
    // back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TextPost> getAll() {
    // Sorting by rowid returns rows in the order the inserts stored them.
    final String _sql = "SELECT * FROM youtube_search ORDER BY rowid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readRows(_cursor);
    } finally {
      // Closed and released in finally, so a throw while mapping still frees the cursor and the
      // pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, TextPost> getAllPaged() {
    final String _sql = "SELECT * FROM youtube_search ORDER BY rowid";
    // Acquired once for the factory; each create() wraps this same query in a fresh data source.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, TextPost>() {
      @Override
      public DataSource<Integer, TextPost> create() {
        // Naming youtube_search lets the source invalidate when that table changes, so a new
        // search's inserts or deleteAll make the pager build a fresh source through create().
        return new LimitOffsetDataSource<TextPost>(__db, _statement, false, true, "youtube_search") {
          @Override
          protected List<TextPost> convertRows(Cursor cursor) {
            return readRows(cursor);
          }
        };
      }
    };
  }

  /**
   * Maps every remaining row of the cursor, looking the columns up by name.
   */
  static List<TextPost> readRows(Cursor cursor) {
    // Looked up by name once per cursor; a missing column throws here, before any row is read.
    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
    final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
    final int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(cursor, "views");
    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
    // getCount only sizes the list; the loop reads from the cursor's current position.
    final List<TextPost> _result = new ArrayList<TextPost>(cursor.getCount());
    while (cursor.moveToNext()) {
      final TextPost _item = new TextPost();
      // Mirrors bind: the videoId column fills subtitle and the title column fills id.
      if (cursor.isNull(_cursorIndexOfVideoId)) {
        _item.subtitle = null;
      } else {
        _item.subtitle = cursor.getString(_cursorIndexOfVideoId);
      }
      if (cursor.isNull(_cursorIndexOfTitle)) {
        _item.id = null;
      } else {
        _item.id = cursor.getString(_cursorIndexOfTitle);
      }
      if (cursor.isNull(_cursorIndexOfChannel)) {
        _item.content = null;
      } else {
        _item.content = cursor.getString(_cursorIndexOfChannel);
      }
      if (cursor.isNull(_cursorIndexOfDate)) {
        _item.dateText = null;
      } else {
        _item.dateText = cursor.getString(_cursorIndexOfDate);
      }
      // Read without an isNull check, matching the unconditional bind of this column.
      _item.timestamp = cursor.getLong(_cursorIndexOfDateMillis);
      if (cursor.isNull(_cursorIndexOfDuration)) {
        _item.title = null;
      } else {
        _item.title = cursor.getString(_cursorIndexOfDuration);
      }
      if (cursor.isNull(_cursorIndexOfViews)) {
        _item.type = null;
      } else {
        _item.type = cursor.getString(_cursorIndexOfViews);
      }
      // The last mirrored pair: the thumbUrl column fills duration.
      if (cursor.isNull(_cursorIndexOfThumbUrl)) {
        _item.duration = null;
      } else {
        _item.duration = cursor.getString(_cursorIndexOfThumbUrl);
      }
      _result.add(_item);
    }
    return _result;
  }
}
