package app.posts;

import android.database.Cursor;

import entities.RelatedPostEntity;
import app.dispatch.c0_2;
import app.dispatch.e0_2;
import app.dispatch.h0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every statement here names mub_post_related directly. Renaming the table means changing each SQL
 * string and the table name passed to the data source.
 */
public final class RelatedPostDaoImpl implements RelatedPostDao {
  public final c0_2 database;

  public final g1.m_2<RelatedPostEntity> insertionAdapter;

  public final h0_2 deleteStatement;

  public RelatedPostDaoImpl(c0_2 database) {
    super();
    this.database = database;
    // The column list and the binding indexes below must stay in step. postId binds at 1,
    // dateMillis at 5 and timestamp at 23, matching the 23 placeholders.
    this.insertionAdapter = new g1.m_2<RelatedPostEntity>(database) {
      @Override
      public String b() {
        // OR REPLACE makes a row that clashes with an existing one on a unique or primary key
        // replace it, instead of failing the insert.
        return "INSERT OR REPLACE INTO `mub_post_related` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(k1.e outstmt, RelatedPostEntity entity) {
        // Each nullable String takes the m branch when null and is passed with a otherwise.
        if (entity.postId == null) {
          outstmt.m(1);
        } else {
          outstmt.a(1, entity.postId);
        }
        if (entity.kalbeId == null) {
          outstmt.m(2);
        } else {
          outstmt.a(2, entity.kalbeId);
        }
        if (entity.title == null) {
          outstmt.m(3);
        } else {
          outstmt.a(3, entity.title);
        }
        if (entity.date == null) {
          outstmt.m(4);
        } else {
          outstmt.a(4, entity.date);
        }
        outstmt.g(5, entity.dateMillis);
        if (entity.content == null) {
          outstmt.m(6);
        } else {
          outstmt.a(6, entity.content);
        }
        if (entity.format == null) {
          outstmt.m(7);
        } else {
          outstmt.a(7, entity.format);
        }
        if (entity.duration == null) {
          outstmt.m(8);
        } else {
          outstmt.a(8, entity.duration);
        }
        if (entity.posta == null) {
          outstmt.m(9);
        } else {
          outstmt.a(9, entity.posta);
        }
        if (entity.thumb == null) {
          outstmt.m(10);
        } else {
          outstmt.a(10, entity.thumb);
        }
        if (entity.thumbFull == null) {
          outstmt.m(11);
        } else {
          outstmt.a(11, entity.thumbFull);
        }
        if (entity.videoUrl == null) {
          outstmt.m(12);
        } else {
          outstmt.a(12, entity.videoUrl);
        }
        if (entity.streamData == null) {
          outstmt.m(13);
        } else {
          outstmt.a(13, entity.streamData);
        }
        if (entity.url == null) {
          outstmt.m(14);
        } else {
          outstmt.a(14, entity.url);
        }
        if (entity.categories == null) {
          outstmt.m(15);
        } else {
          outstmt.a(15, entity.categories);
        }
        if (entity.tags == null) {
          outstmt.m(16);
        } else {
          outstmt.a(16, entity.tags);
        }
        if (entity.badge1 == null) {
          outstmt.m(17);
        } else {
          outstmt.a(17, entity.badge1);
        }
        if (entity.badge2 == null) {
          outstmt.m(18);
        } else {
          outstmt.a(18, entity.badge2);
        }
        if (entity.badge3 == null) {
          outstmt.m(19);
        } else {
          outstmt.a(19, entity.badge3);
        }
        // The flags and timestamp are primitives, so they never need a null branch.
        outstmt.g(20, entity.isWeb);
        outstmt.g(21, entity.isIFrame);
        outstmt.g(22, entity.isKalbe);
        outstmt.g(23, entity.timestamp);
      }
    };
    this.deleteStatement = new h0_2(database) {
      @Override
      public String b() {
        final String _query = "DELETE FROM mub_post_related";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertAll(List<RelatedPostEntity> list) {
    // o() is reached only if h returns normally. k() runs in finally on both paths, so an
    // exception from h still passes through k() before it propagates.
    this.database.b();
    this.database.a();
    this.database.j();
    try {
      final List<Long> _result = this.insertionAdapter.h(list);
      this.database.o();
      return _result;
    } finally {
      this.database.k();
    }
  }

  @Override
  public void deleteAll() {
    this.database.b();
    // The statement is taken before the calls below and handed back through c in finally. That
    // happens after k(), even when N throws.
    k1.e _stmt = this.deleteStatement.a();
    this.database.a();
    this.database.j();
    try {
      _stmt.N();
      this.database.o();
    } finally {
      this.database.k();
      this.deleteStatement.c(_stmt);
    }
  }

  @Override
  public List<RelatedPostEntity> getRelatedPosts(String postId) {
    // The subquery returns only rows whose postId equals the argument, so exactly those rows are
    // dropped. With a null argument, postId = NULL matches nothing, the subquery is empty and
    // every row comes back. Rows with equal timestamp are ordered by date descending, and
    // dateMillis plays no part in the order.
    final String _sql = "SELECT * FROM mub_post_related WHERE postId NOT IN (SELECT postId FROM mub_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    final e0_2 _statement = e0_2.e(_sql, 1);
    if (postId == null) {
      _statement.m(1);
    } else {
      _statement.a(1, postId);
    }
    this.database.b();
    final Cursor _cursor = j1.c_2.b(this.database, _statement, false, null);
    // The cursor is closed and the statement released in finally, so an error while mapping still
    // frees both.
    try {
      final int _cursorIndexOfPostId = j1.b_2.b(_cursor, "postId");
      final int _cursorIndexOfKalbeId = j1.b_2.b(_cursor, "kalbeId");
      final int _cursorIndexOfTitle = j1.b_2.b(_cursor, "title");
      final int _cursorIndexOfDate = j1.b_2.b(_cursor, "date");
      final int _cursorIndexOfDateMillis = j1.b_2.b(_cursor, "dateMillis");
      final int _cursorIndexOfContent = j1.b_2.b(_cursor, "content");
      final int _cursorIndexOfFormat = j1.b_2.b(_cursor, "format");
      final int _cursorIndexOfDuration = j1.b_2.b(_cursor, "duration");
      final int _cursorIndexOfPosta = j1.b_2.b(_cursor, "posta");
      final int _cursorIndexOfThumb = j1.b_2.b(_cursor, "thumb");
      final int _cursorIndexOfThumbFull = j1.b_2.b(_cursor, "thumbFull");
      final int _cursorIndexOfVideoUrl = j1.b_2.b(_cursor, "videoUrl");
      final int _cursorIndexOfStreamData = j1.b_2.b(_cursor, "streamData");
      final int _cursorIndexOfUrl = j1.b_2.b(_cursor, "url");
      final int _cursorIndexOfCategories = j1.b_2.b(_cursor, "categories");
      final int _cursorIndexOfTags = j1.b_2.b(_cursor, "tags");
      final int _cursorIndexOfBadge1 = j1.b_2.b(_cursor, "badge1");
      final int _cursorIndexOfBadge2 = j1.b_2.b(_cursor, "badge2");
      final int _cursorIndexOfBadge3 = j1.b_2.b(_cursor, "badge3");
      final int _cursorIndexOfIsWeb = j1.b_2.b(_cursor, "isWeb");
      final int _cursorIndexOfIsIFrame = j1.b_2.b(_cursor, "isIFrame");
      final int _cursorIndexOfIsKalbe = j1.b_2.b(_cursor, "isKalbe");
      final int _cursorIndexOfTimestamp = j1.b_2.b(_cursor, "timestamp");
      // This mapping mirrors RelatedPostDataSource.d, so a column added to one must be added to
      // the other.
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public d1.e.b_2<Integer, RelatedPostEntity> getRelatedPostsFactory(String postId) {
    // Same SQL as getRelatedPosts. Change the two strings together, or paged and one-shot results
    // will differ.
    final String _sql = "SELECT * FROM mub_post_related WHERE postId NOT IN (SELECT postId FROM mub_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
    // Bound once here and shared by every data source this factory creates.
    final e0_2 _statement = e0_2.e(_sql, 1);
    if (postId == null) {
      _statement.m(1);
    } else {
      _statement.a(1, postId);
    }
    return new d1.e.b_2<Integer, RelatedPostEntity>() {
      @Override
      public d1.e<Integer, RelatedPostEntity> a() {
        // Each call builds a new data source over that shared statement, with inTransaction false,
        // registerObserver true and mub_post_related as the only table.
        return new RelatedPostDataSource(this, RelatedPostDaoImpl.this.database, _statement, false, true, "mub_post_related");
      }
    };
  }
}
