package app.dao2;

import android.database.Cursor;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import app.dispatch.h0_2;
import app.dispatch.l_2;
import app.dispatch.m_2;
import j1.b_2;
import j1.c_2;
import v4.SavedPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps SavedPost objects to rows of the muv_post_saved table. Two fields are stored under
 * different column names: partnerId goes to column kalbeId, and isPartner goes to column isKalbe.
 * Every SQL string, binder and cursor read below must keep that pairing.
 */
public final class SavedPostDaoImpl implements PostDao3 {
   public final c0_2 __db;
   /**
    * Builds and binds the INSERT statement. It is used only by insert().
    */
   public final m_2<SavedPost> __insertionAdapterOfSavedPost;
   /**
    * Builds and binds the UPDATE statement. It is used only by update().
    */
   public final l_2<SavedPost> __updateAdapterOfSavedPost;
   /**
    * Holds the DELETE statement. deleteById() takes it through a() and hands it back through c().
    */
   public final h0_2 __preparedStmtOfDeleteById;

   public SavedPostDaoImpl(c0_2 __db) {
      this.__db = __db;
      this.__insertionAdapterOfSavedPost = new m_2<SavedPost>(__db) {
         @Override
         public String b() {
            // With INSERT OR REPLACE, a new row that collides with an existing one on a unique or
            // primary key replaces that row instead of failing. Saving the same post twice
            // therefore overwrites it and does not add a duplicate. The 23 column names fix the
            // parameter positions that d() binds below.
            return "INSERT OR REPLACE INTO `muv_post_saved` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds one SavedPost to the 23 placeholders in the order of the column list above. Index
         // N must stay the N-th column. Adding, removing or reordering a column means changing the
         // SQL string and this method together, or values land in the wrong columns.
         @Override
         public void d(k1.e statement, SavedPost value) {
            // Each nullable String field takes one of two branches on its null check. Both
            // branches use the same index, so a null field still occupies its position.
            if (value.postId == null) {
               statement.m(1);
            } else {
               statement.a(1, value.postId);
            }

            if (value.partnerId == null) {
               statement.m(2);
            } else {
               statement.a(2, value.partnerId);
            }

            if (value.title == null) {
               statement.m(3);
            } else {
               statement.a(3, value.title);
            }

            if (value.date == null) {
               statement.m(4);
            } else {
               statement.a(4, value.date);
            }

            // dateMillis has no null check, unlike the String fields around it. It is always bound
            // through g as a number.
            statement.g(5, value.dateMillis);
            if (value.content == null) {
               statement.m(6);
            } else {
               statement.a(6, value.content);
            }

            if (value.format == null) {
               statement.m(7);
            } else {
               statement.a(7, value.format);
            }

            if (value.duration == null) {
               statement.m(8);
            } else {
               statement.a(8, value.duration);
            }

            if (value.posta == null) {
               statement.m(9);
            } else {
               statement.a(9, value.posta);
            }

            if (value.thumb == null) {
               statement.m(10);
            } else {
               statement.a(10, value.thumb);
            }

            if (value.thumbFull == null) {
               statement.m(11);
            } else {
               statement.a(11, value.thumbFull);
            }

            if (value.videoUrl == null) {
               statement.m(12);
            } else {
               statement.a(12, value.videoUrl);
            }

            if (value.streamData == null) {
               statement.m(13);
            } else {
               statement.a(13, value.streamData);
            }

            if (value.url == null) {
               statement.m(14);
            } else {
               statement.a(14, value.url);
            }

            if (value.categories == null) {
               statement.m(15);
            } else {
               statement.a(15, value.categories);
            }

            if (value.tags == null) {
               statement.m(16);
            } else {
               statement.a(16, value.tags);
            }

            if (value.badge1 == null) {
               statement.m(17);
            } else {
               statement.a(17, value.badge1);
            }

            if (value.badge2 == null) {
               statement.m(18);
            } else {
               statement.a(18, value.badge2);
            }

            if (value.badge3 == null) {
               statement.m(19);
            } else {
               statement.a(19, value.badge3);
            }

            // The three flags and timestamp are bound through g without a null check, like
            // dateMillis. Position 22 is the isKalbe column, filled from isPartner.
            statement.g(20, value.isWeb);
            statement.g(21, value.isIFrame);
            statement.g(22, value.isPartner);
            statement.g(23, value.timestamp);
         }
      };
      this.__updateAdapterOfSavedPost = new l_2<SavedPost>(__db) {
         @Override
         public String b() {
            // UPDATE OR ABORT stops the statement if the new values break a constraint. The SET
            // list holds 23 placeholders in the same column order as the INSERT, and a 24th
            // follows in the WHERE clause.
            return "UPDATE OR ABORT `muv_post_saved` SET `postId` = ?,`kalbeId` = ?,`title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`badge1` = ?,`badge2` = ?,`badge3` = ?,`isWeb` = ?,`isIFrame` = ?,`isKalbe` = ?,`timestamp` = ? WHERE `postId` = ?";
         }

         // Positions 1 to 23 are bound exactly as in the insertion binder. Any column change has
         // to be mirrored in both binders and both SQL strings.
         @Override
         public void d(k1.e statement, SavedPost value) {
            if (value.postId == null) {
               statement.m(1);
            } else {
               statement.a(1, value.postId);
            }

            if (value.partnerId == null) {
               statement.m(2);
            } else {
               statement.a(2, value.partnerId);
            }

            if (value.title == null) {
               statement.m(3);
            } else {
               statement.a(3, value.title);
            }

            if (value.date == null) {
               statement.m(4);
            } else {
               statement.a(4, value.date);
            }

            statement.g(5, value.dateMillis);
            if (value.content == null) {
               statement.m(6);
            } else {
               statement.a(6, value.content);
            }

            if (value.format == null) {
               statement.m(7);
            } else {
               statement.a(7, value.format);
            }

            if (value.duration == null) {
               statement.m(8);
            } else {
               statement.a(8, value.duration);
            }

            if (value.posta == null) {
               statement.m(9);
            } else {
               statement.a(9, value.posta);
            }

            if (value.thumb == null) {
               statement.m(10);
            } else {
               statement.a(10, value.thumb);
            }

            if (value.thumbFull == null) {
               statement.m(11);
            } else {
               statement.a(11, value.thumbFull);
            }

            if (value.videoUrl == null) {
               statement.m(12);
            } else {
               statement.a(12, value.videoUrl);
            }

            if (value.streamData == null) {
               statement.m(13);
            } else {
               statement.a(13, value.streamData);
            }

            if (value.url == null) {
               statement.m(14);
            } else {
               statement.a(14, value.url);
            }

            if (value.categories == null) {
               statement.m(15);
            } else {
               statement.a(15, value.categories);
            }

            if (value.tags == null) {
               statement.m(16);
            } else {
               statement.a(16, value.tags);
            }

            if (value.badge1 == null) {
               statement.m(17);
            } else {
               statement.a(17, value.badge1);
            }

            if (value.badge2 == null) {
               statement.m(18);
            } else {
               statement.a(18, value.badge2);
            }

            if (value.badge3 == null) {
               statement.m(19);
            } else {
               statement.a(19, value.badge3);
            }

            statement.g(20, value.isWeb);
            statement.g(21, value.isIFrame);
            statement.g(22, value.isPartner);
            statement.g(23, value.timestamp);
            // The 24th placeholder is the WHERE key, and it is filled from the same postId as SET
            // position 1. An update can therefore never move a row to a different postId; changing
            // a post's id takes a delete plus an insert.
            if (value.postId == null) {
               statement.m(24);
            } else {
               statement.a(24, value.postId);
            }

         }
      };
      this.__preparedStmtOfDeleteById = new h0_2(__db) {
         @Override
         public String b() {
            // Deletes every row whose postId equals the bound value. When no row matches, nothing
            // is removed and no error is raised.
            return "DELETE FROM muv_post_saved WHERE postId = ?";
         }
      };
   }

   /**
    * Writes one post through the INSERT OR REPLACE adapter and returns whatever the adapter's f()
    * returned.
    */
   @Override
   public long insert(SavedPost post) {
      // The same b(), a(), j() sequence opens update() and, for a() and j(), deleteById(). The
      // try/finally around the write depends on this order.
      this.__db.b();
      this.__db.a();
      this.__db.j();

      long _result;
      try {
         // If f() throws, o() is skipped and _result is never assigned. Only k() in the finally
         // block runs, and the exception reaches the caller.
         long __insertResult = this.__insertionAdapterOfSavedPost.f(post);
         this.__db.o();
         _result = __insertResult;
      } finally {
         // k() runs on every path, whether the write succeeded or threw.
         this.__db.k();
      }

      return _result;
   }

   /**
    * Removes the saved post with the given id. The statement is bound before the a()/j() sequence,
    * so a binding failure happens before that sequence starts.
    */
   @Override
   public void deleteById(String postId) {
      this.__db.b();
      // The statement comes from the shared holder and has to be returned through c() after use.
      // The finally block below guarantees that even when N() throws.
      k1.e _stmt = this.__preparedStmtOfDeleteById.a();
      if (postId == null) {
         _stmt.m(1);
      } else {
         _stmt.a(1, postId);
      }

      this.__db.a();
      this.__db.j();

      try {
         _stmt.N();
         this.__db.o();
      } finally {
         this.__db.k();
         // c() runs after k(), so the statement is handed back only once the surrounding sequence
         // has finished.
         this.__preparedStmtOfDeleteById.c(_stmt);
      }

   }

   /**
    * Updates the row whose postId matches post.postId and returns the value reported by the
    * adapter's e().
    */
   @Override
   public int update(SavedPost post) {
      this.__db.b();
      this.__db.a();
      this.__db.j();

      int _result;
      try {
         // Only one adapter call is made, so the sum is just that call's result.
         int __result = 0 + this.__updateAdapterOfSavedPost.e(post);
         this.__db.o();
         _result = __result;
      } finally {
         this.__db.k();
      }

      return _result;
   }

   /**
    * Returns the saved post with this postId, or null when no row matches.
    */
   @Override
   public SavedPost findById(String postId) {
      e0_2 _sql = e0_2.e("SELECT * FROM muv_post_saved WHERE postId = ?", 1);
      if (postId == null) {
         _sql.m(1);
      } else {
         _sql.a(1, postId);
      }

      this.__db.b();
      // The cursor and _sql are both released in the finally block below. Neither may be used
      // after this method returns.
      Cursor _cursor = c_2.b(this.__db, _sql, false, null);

      SavedPost _result;
      try {
         // Column indexes are looked up by name once, before any row is read. Reads do not depend
         // on the column order that SELECT * returns, only on these names existing in the table.
         int _cursorIndexOfPostId = b_2.b(_cursor, "postId");
         int _cursorIndexOfPartnerId = b_2.b(_cursor, "kalbeId");
         int _cursorIndexOfTitle = b_2.b(_cursor, "title");
         int _cursorIndexOfDate = b_2.b(_cursor, "date");
         int _cursorIndexOfDateMillis = b_2.b(_cursor, "dateMillis");
         int _cursorIndexOfContent = b_2.b(_cursor, "content");
         int _cursorIndexOfFormat = b_2.b(_cursor, "format");
         int _cursorIndexOfDuration = b_2.b(_cursor, "duration");
         int _cursorIndexOfPosta = b_2.b(_cursor, "posta");
         int _cursorIndexOfThumb = b_2.b(_cursor, "thumb");
         int _cursorIndexOfThumbFull = b_2.b(_cursor, "thumbFull");
         int _cursorIndexOfVideoUrl = b_2.b(_cursor, "videoUrl");
         int _cursorIndexOfStreamData = b_2.b(_cursor, "streamData");
         int _cursorIndexOfUrl = b_2.b(_cursor, "url");
         int _cursorIndexOfCategories = b_2.b(_cursor, "categories");
         int _cursorIndexOfTags = b_2.b(_cursor, "tags");
         int _cursorIndexOfBadge1 = b_2.b(_cursor, "badge1");
         int _cursorIndexOfBadge2 = b_2.b(_cursor, "badge2");
         int _cursorIndexOfBadge3 = b_2.b(_cursor, "badge3");
         int _cursorIndexOfIsWeb = b_2.b(_cursor, "isWeb");
         int _cursorIndexOfIsIFrame = b_2.b(_cursor, "isIFrame");
         // The isKalbe column fills the isPartner field.
         int _cursorIndexOfIsPartner = b_2.b(_cursor, "isKalbe");
         int _cursorIndexOfTimestamp = b_2.b(_cursor, "timestamp");
         // Only the first row is read. If the query ever returned more than one row, the rest
         // would be ignored.
         if (_cursor.moveToFirst()) {
            _result = new SavedPost();
            if (_cursor.isNull(_cursorIndexOfPostId)) {
               _result.postId = null;
            } else {
               _result.postId = _cursor.getString(_cursorIndexOfPostId);
            }

            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
               _result.partnerId = null;
            } else {
               _result.partnerId = _cursor.getString(_cursorIndexOfPartnerId);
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

            // dateMillis, the flags and timestamp are read with getLong/getInt and no isNull
            // check, unlike the String columns.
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
            _result.isPartner = _cursor.getInt(_cursorIndexOfIsPartner);
            _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
         } else {
            // An empty result gives null, not an empty SavedPost, so callers must handle null.
            _result = null;
         }
      } finally {
         // This runs whether reading succeeded or threw, so neither the cursor nor the query
         // object outlives the call.
         _cursor.close();
         _sql.release();
      }

      return _result;
   }

   /**
    * Returns one saved post whose kalbeId column equals partnerId, or null when none does.
    */
   @Override
   public SavedPost findByPartnerId(String partnerId) {
      // Nothing in this query limits kalbeId to one row. Without an ORDER BY, which row comes
      // first when several match is not fixed, and only that first row is returned below.
      e0_2 _sql = e0_2.e("SELECT * FROM muv_post_saved WHERE kalbeId = ?", 1);
      if (partnerId == null) {
         _sql.m(1);
      } else {
         _sql.a(1, partnerId);
      }

      this.__db.b();
      Cursor _cursor = c_2.b(this.__db, _sql, false, null);

      SavedPost _result;
      try {
         int _cursorIndexOfPostId = b_2.b(_cursor, "postId");
         int _cursorIndexOfPartnerId = b_2.b(_cursor, "kalbeId");
         int _cursorIndexOfTitle = b_2.b(_cursor, "title");
         int _cursorIndexOfDate = b_2.b(_cursor, "date");
         int _cursorIndexOfDateMillis = b_2.b(_cursor, "dateMillis");
         int _cursorIndexOfContent = b_2.b(_cursor, "content");
         int _cursorIndexOfFormat = b_2.b(_cursor, "format");
         int _cursorIndexOfDuration = b_2.b(_cursor, "duration");
         int _cursorIndexOfPosta = b_2.b(_cursor, "posta");
         int _cursorIndexOfThumb = b_2.b(_cursor, "thumb");
         int _cursorIndexOfThumbFull = b_2.b(_cursor, "thumbFull");
         int _cursorIndexOfVideoUrl = b_2.b(_cursor, "videoUrl");
         int _cursorIndexOfStreamData = b_2.b(_cursor, "streamData");
         int _cursorIndexOfUrl = b_2.b(_cursor, "url");
         int _cursorIndexOfCategories = b_2.b(_cursor, "categories");
         int _cursorIndexOfTags = b_2.b(_cursor, "tags");
         int _cursorIndexOfBadge1 = b_2.b(_cursor, "badge1");
         int _cursorIndexOfBadge2 = b_2.b(_cursor, "badge2");
         int _cursorIndexOfBadge3 = b_2.b(_cursor, "badge3");
         int _cursorIndexOfIsWeb = b_2.b(_cursor, "isWeb");
         int _cursorIndexOfIsIFrame = b_2.b(_cursor, "isIFrame");
         int _cursorIndexOfIsPartner = b_2.b(_cursor, "isKalbe");
         int _cursorIndexOfTimestamp = b_2.b(_cursor, "timestamp");
         // Only the first matching row is turned into a SavedPost, and any further matches are
         // dropped.
         if (_cursor.moveToFirst()) {
            _result = new SavedPost();
            if (_cursor.isNull(_cursorIndexOfPostId)) {
               _result.postId = null;
            } else {
               _result.postId = _cursor.getString(_cursorIndexOfPostId);
            }

            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
               _result.partnerId = null;
            } else {
               _result.partnerId = _cursor.getString(_cursorIndexOfPartnerId);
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
            _result.isPartner = _cursor.getInt(_cursorIndexOfIsPartner);
            _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
         } else {
            _result = null;
         }
      } finally {
         _cursor.close();
         _sql.release();
      }

      return _result;
   }

   /**
    * Builds a factory for paged reads of all saved posts, newest timestamp first.
    */
   @Override
   public d1.e.b_2<Integer, SavedPost> pagingSource() {
      // This single query object is created once and captured by the factory. Every data source
      // made by a() shares it, so it is not released here the way the other read methods release
      // theirs.
      final e0_2 _sql = e0_2.e("SELECT * FROM muv_post_saved ORDER BY timestamp DESC", 0);
      return new d1.e.b_2<Integer, SavedPost>() {
         @Override
         public d1.e a() {
            // Each call to a() creates a new PostDataSource2 over the same _sql and table name.
            // Callers that need a fresh source after the data changes call a() again rather than
            // reusing an old one.
            return new PostDataSource2(this, SavedPostDaoImpl.this.__db, _sql, false, true, "muv_post_saved");
         }
      };
   }

   /**
    * Returns every saved post whose isKalbe column is exactly 1, newest timestamp first. Rows
    * holding any other value, including other non-zero values, are left out.
    */
   @Override
   public List<SavedPost> getPartnerPosts() {
      // Rows with equal timestamp values have no defined order among themselves, because timestamp
      // is the only sort key.
      e0_2 _sql = e0_2.e("SELECT * FROM muv_post_saved WHERE isKalbe = 1 ORDER BY timestamp DESC", 0);
      this.__db.b();
      Cursor _cursor = c_2.b(this.__db, _sql, false, null);

      ArrayList<SavedPost> _result;
      try {
         int _cursorIndexOfPostId = b_2.b(_cursor, "postId");
         int _cursorIndexOfPartnerId = b_2.b(_cursor, "kalbeId");
         int _cursorIndexOfTitle = b_2.b(_cursor, "title");
         int _cursorIndexOfDate = b_2.b(_cursor, "date");
         int _cursorIndexOfDateMillis = b_2.b(_cursor, "dateMillis");
         int _cursorIndexOfContent = b_2.b(_cursor, "content");
         int _cursorIndexOfFormat = b_2.b(_cursor, "format");
         int _cursorIndexOfDuration = b_2.b(_cursor, "duration");
         int _cursorIndexOfPosta = b_2.b(_cursor, "posta");
         int _cursorIndexOfThumb = b_2.b(_cursor, "thumb");
         int _cursorIndexOfThumbFull = b_2.b(_cursor, "thumbFull");
         int _cursorIndexOfVideoUrl = b_2.b(_cursor, "videoUrl");
         int _cursorIndexOfStreamData = b_2.b(_cursor, "streamData");
         int _cursorIndexOfUrl = b_2.b(_cursor, "url");
         int _cursorIndexOfCategories = b_2.b(_cursor, "categories");
         int _cursorIndexOfTags = b_2.b(_cursor, "tags");
         int _cursorIndexOfBadge1 = b_2.b(_cursor, "badge1");
         int _cursorIndexOfBadge2 = b_2.b(_cursor, "badge2");
         int _cursorIndexOfBadge3 = b_2.b(_cursor, "badge3");
         int _cursorIndexOfIsWeb = b_2.b(_cursor, "isWeb");
         int _cursorIndexOfIsIFrame = b_2.b(_cursor, "isIFrame");
         int _cursorIndexOfIsPartner = b_2.b(_cursor, "isKalbe");
         int _cursorIndexOfTimestamp = b_2.b(_cursor, "timestamp");
         // The list is sized from the row count before reading. An empty result gives an empty
         // list, never null.
         _result = new ArrayList<>(_cursor.getCount());

         // moveToNext() starts from before the first row, so the loop reads every row once in
         // query order. That order is preserved in the returned list.
         while(_cursor.moveToNext()) {
            SavedPost _item;
            _item = new SavedPost();
            if (_cursor.isNull(_cursorIndexOfPostId)) {
               _item.postId = null;
            } else {
               _item.postId = _cursor.getString(_cursorIndexOfPostId);
            }

            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
               _item.partnerId = null;
            } else {
               _item.partnerId = _cursor.getString(_cursorIndexOfPartnerId);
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
            // isKalbe is read into isPartner, matching the insert and update binders.
            _item.isPartner = _cursor.getInt(_cursorIndexOfIsPartner);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _sql.release();
      }

      return _result;
   }

   /**
    * Returns every saved post, newest timestamp first, as a fully loaded list. Unlike
    * pagingSource(), all rows are read into memory at once.
    */
   @Override
   public List<SavedPost> getAll() {
      e0_2 _sql = e0_2.e("SELECT * FROM muv_post_saved ORDER BY timestamp DESC", 0);
      this.__db.b();
      Cursor _cursor = c_2.b(this.__db, _sql, false, null);

      ArrayList<SavedPost> _result;
      try {
         int _cursorIndexOfPostId = b_2.b(_cursor, "postId");
         int _cursorIndexOfPartnerId = b_2.b(_cursor, "kalbeId");
         int _cursorIndexOfTitle = b_2.b(_cursor, "title");
         int _cursorIndexOfDate = b_2.b(_cursor, "date");
         int _cursorIndexOfDateMillis = b_2.b(_cursor, "dateMillis");
         int _cursorIndexOfContent = b_2.b(_cursor, "content");
         int _cursorIndexOfFormat = b_2.b(_cursor, "format");
         int _cursorIndexOfDuration = b_2.b(_cursor, "duration");
         int _cursorIndexOfPosta = b_2.b(_cursor, "posta");
         int _cursorIndexOfThumb = b_2.b(_cursor, "thumb");
         int _cursorIndexOfThumbFull = b_2.b(_cursor, "thumbFull");
         int _cursorIndexOfVideoUrl = b_2.b(_cursor, "videoUrl");
         int _cursorIndexOfStreamData = b_2.b(_cursor, "streamData");
         int _cursorIndexOfUrl = b_2.b(_cursor, "url");
         int _cursorIndexOfCategories = b_2.b(_cursor, "categories");
         int _cursorIndexOfTags = b_2.b(_cursor, "tags");
         int _cursorIndexOfBadge1 = b_2.b(_cursor, "badge1");
         int _cursorIndexOfBadge2 = b_2.b(_cursor, "badge2");
         int _cursorIndexOfBadge3 = b_2.b(_cursor, "badge3");
         int _cursorIndexOfIsWeb = b_2.b(_cursor, "isWeb");
         int _cursorIndexOfIsIFrame = b_2.b(_cursor, "isIFrame");
         int _cursorIndexOfIsPartner = b_2.b(_cursor, "isKalbe");
         int _cursorIndexOfTimestamp = b_2.b(_cursor, "timestamp");
         // As in getPartnerPosts(), an empty table yields an empty list rather than null.
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            SavedPost _item;
            _item = new SavedPost();
            if (_cursor.isNull(_cursorIndexOfPostId)) {
               _item.postId = null;
            } else {
               _item.postId = _cursor.getString(_cursorIndexOfPostId);
            }

            if (_cursor.isNull(_cursorIndexOfPartnerId)) {
               _item.partnerId = null;
            } else {
               _item.partnerId = _cursor.getString(_cursorIndexOfPartnerId);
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
            _item.isPartner = _cursor.getInt(_cursorIndexOfIsPartner);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.add(_item);
         }
      } finally {
         // Closing here releases the cursor even if building an item throws partway through the
         // loop. Items built before the failure are discarded along with the list.
         _cursor.close();
         _sql.release();
      }

      return _result;
   }
}
