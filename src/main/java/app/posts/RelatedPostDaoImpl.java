/*
 * Implements the related-post DAO over the mub_post_related table using Room's runtime helpers.
 * The constructor builds one insertion adapter and one shared delete statement, both tied to the
 * same database. insertAll and deleteAll wrap their writes in a transaction, getRelatedPosts reads
 * rows straight into RelatedPostEntity objects, and getRelatedPostsFactory hands the same query to
 * RelatedPostDataSource for paging. Both read paths use one SQL text that returns every row except
 * those whose postId equals the argument, sorted by timestamp and then date. Both write methods
 * check that they are off the main thread before opening their transaction.
 */
package app.posts;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.RelatedPostEntity;
import java.util.ArrayList;
import java.util.List;

public final class RelatedPostDaoImpl implements RelatedPostDao {
  /**
   * Shared by every method here and by each data source the factory creates; all reads and writes
   * go through it.
   */
  public final RoomDatabase database;

  /**
   * Built once here and used by insertAll for every entity it is given.
   */
  public final EntityInsertionAdapter<RelatedPostEntity> insertionAdapter;

  /**
   * Holds the single DELETE of the whole table; deleteAll borrows its statement with acquire and
   * hands it back with release.
   */
  public final SharedSQLiteStatement deleteStatement;

  public RelatedPostDaoImpl(RoomDatabase database) {
    super();
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<RelatedPostEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a primary or unique key
        // replaces it instead of making the insert fail. The twenty-three placeholders are filled
        // by bind in the listed column order.
        return "INSERT OR REPLACE INTO `mub_post_related` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers are 1-based and must stay in step with the column list in createQuery:
      // postId is 1, dateMillis 5, badge3 19, timestamp 23. Adding a column in one place but not
      // the other shifts every later value into the wrong column.
      @Override
      public void bind(SupportSQLiteStatement outstmt, RelatedPostEntity entity) {
        // Each nullable String takes the bindNull branch when null and is passed with bindString
        // otherwise.
        if (entity.postId == null) {
          outstmt.bindNull(1);
        } else {
          outstmt.bindString(1, entity.postId);
        }
        if (entity.kalbeId == null) {
          outstmt.bindNull(2);
        } else {
          outstmt.bindString(2, entity.kalbeId);
        }
        if (entity.title == null) {
          outstmt.bindNull(3);
        } else {
          outstmt.bindString(3, entity.title);
        }
        if (entity.date == null) {
          outstmt.bindNull(4);
        } else {
          outstmt.bindString(4, entity.date);
        }
        // dateMillis is bound with bindLong and no null check.
        outstmt.bindLong(5, entity.dateMillis);
        if (entity.content == null) {
          outstmt.bindNull(6);
        } else {
          outstmt.bindString(6, entity.content);
        }
        if (entity.format == null) {
          outstmt.bindNull(7);
        } else {
          outstmt.bindString(7, entity.format);
        }
        if (entity.duration == null) {
          outstmt.bindNull(8);
        } else {
          outstmt.bindString(8, entity.duration);
        }
        if (entity.posta == null) {
          outstmt.bindNull(9);
        } else {
          outstmt.bindString(9, entity.posta);
        }
        if (entity.thumb == null) {
          outstmt.bindNull(10);
        } else {
          outstmt.bindString(10, entity.thumb);
        }
        if (entity.thumbFull == null) {
          outstmt.bindNull(11);
        } else {
          outstmt.bindString(11, entity.thumbFull);
        }
        if (entity.videoUrl == null) {
          outstmt.bindNull(12);
        } else {
          outstmt.bindString(12, entity.videoUrl);
        }
        if (entity.streamData == null) {
          outstmt.bindNull(13);
        } else {
          outstmt.bindString(13, entity.streamData);
        }
        if (entity.url == null) {
          outstmt.bindNull(14);
        } else {
          outstmt.bindString(14, entity.url);
        }
        if (entity.categories == null) {
          outstmt.bindNull(15);
        } else {
          outstmt.bindString(15, entity.categories);
        }
        if (entity.tags == null) {
          outstmt.bindNull(16);
        } else {
          outstmt.bindString(16, entity.tags);
        }
        if (entity.badge1 == null) {
          outstmt.bindNull(17);
        } else {
          outstmt.bindString(17, entity.badge1);
        }
        if (entity.badge2 == null) {
          outstmt.bindNull(18);
        } else {
          outstmt.bindString(18, entity.badge2);
        }
        if (entity.badge3 == null) {
          outstmt.bindNull(19);
        } else {
          outstmt.bindString(19, entity.badge3);
        }
        // The flags and timestamp go through bindLong without null checks, matching convertRows
        // and getRelatedPosts, which read them back with getInt and getLong.
        outstmt.bindLong(20, entity.isWeb);
        outstmt.bindLong(21, entity.isIFrame);
        outstmt.bindLong(22, entity.isKalbe);
        outstmt.bindLong(23, entity.timestamp);
      }
    };
    // The statement takes no arguments, so nothing has to be bound before it runs.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mub_post_related";
        return _query;
      }
    };
  }

  /**
   * Returns one row id per entity in list order. An empty list still opens and commits a
   * transaction and returns an empty list.
   */
  @Override
  public List<Long> insertAll(List<RelatedPostEntity> list) {
    // setTransactionSuccessful() is reached only if insertAndReturnIdsList returns normally.
    // endTransaction() runs in finally on both paths, so an exception from insertAndReturnIdsList
    // still passes through endTransaction() before it propagates.
    this.database.assertNotSuspendingTransaction();
    // Room throws here when the call is on the main thread, unless the database allows main-thread
    // queries; the check comes before any transaction is opened.
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on the third entity rolls back the
      // first two and no ids are returned.
      final List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(list);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Room checks that this thread is not inside a coroutine-based transaction before running the
    // blocking write.
    this.database.assertNotSuspendingTransaction();
    // The statement is taken before the calls below and handed back through release in finally.
    // That happens after endTransaction(), even when executeUpdateDelete throws.
    SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    this.database.assertNotMainThread();
    this.database.beginTransaction();
    try {
      // Removes every row regardless of postId. The count of deleted rows returned by
      // executeUpdateDelete is dropped, so callers cannot tell an empty table from a full one.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<RelatedPostEntity> getRelatedPosts(String postId) {
    // The subquery yields only rows whose postId equals the argument, so NOT IN drops exactly
    // those: with rows a, b and c and argument b, the result is a and c. An argument that matches
    // nothing leaves the subquery empty and returns every row, and so does null, for which postId
    // = NULL is never true. Rows come sorted by timestamp ascending, and equal timestamps are
    // ordered by date descending.
    final String _sql = "SELECT * FROM mub_post_related WHERE postId NOT IN (SELECT postId FROM mub_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    // Takes a pooled query object with room for one argument; it goes back to the pool in finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id is bound as SQL NULL rather than throwing.
    if (postId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, postId);
    }
    this.database.assertNotSuspendingTransaction();
    // Runs the query outside any transaction and with no cancellation signal. false means the
    // cursor is used as returned rather than copied into memory first.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Columns are found by name once, before the loop; a missing name throws before any row is
      // read.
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
      // Each row becomes one entity in the query's sorted order; no matching rows gives an empty
      // list.
      final List<RelatedPostEntity> _result = new ArrayList<RelatedPostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RelatedPostEntity _item;
        _item = new RelatedPostEntity();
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
        // dateMillis is read without a null check, and so are the flags and timestamp further
        // down, unlike the text columns.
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
      // The cursor is closed before the statement goes back to the pool, on both the return path
      // and the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, RelatedPostEntity> getRelatedPostsFactory(String postId) {
    // Same SQL as getRelatedPosts, so the exclusion and the ordering are the same.
    final String _sql = "SELECT * FROM mub_post_related WHERE postId NOT IN (SELECT postId FROM mub_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    // The argument is bound once, when the factory is made. Every data source the factory creates
    // reuses this bound statement, so a different postId needs a new factory.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (postId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, postId);
    }
    return new DataSource.Factory<Integer, RelatedPostEntity>() {
      @Override
      public DataSource<Integer, RelatedPostEntity> create() {
        // false runs page loads outside a transaction. true makes the source observe
        // mub_post_related, so an insertAll or deleteAll invalidates it and the paging library
        // asks this factory for a fresh source.
        return new RelatedPostDataSource(this, RelatedPostDaoImpl.this.database, _statement, false, true, "mub_post_related");
      }
    };
  }
}
