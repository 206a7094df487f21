/*
 * Saves, updates, deletes and reads SavedPost rows in the muv_post_saved table through one
 * RoomDatabase. The constructor builds three reusable statement holders: an INSERT OR REPLACE
 * adapter, an UPDATE OR ABORT adapter matched on postId, and a shared DELETE by postId. insert,
 * update and deleteById run these holders inside a begin, mark-successful, end transaction. The
 * four cursor readers acquire a pooled RoomSQLiteQuery, bind it, run it through DBUtil.query and
 * copy all 23 columns by name into a new SavedPost, then close the cursor and release the query.
 * Single-row lookups return null on no match, list reads order rows by timestamp descending, and
 * pagingSource hands that same ordered query to data sources made on demand.
 */
package app.dao2;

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

import v4.SavedPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps SavedPost objects to rows of the muv_post_saved table. Two fields are stored under
 * different column names: kalbeId goes to column kalbeId, and isKalbe goes to column isKalbe.
 * Every SQL string, binder and cursor read below must keep that pairing.
 */
public final class SavedPostDaoImpl implements PostDao3 {
   /**
    * The database that every statement, query and transaction in this class goes through. Each
    * holder built in the constructor is tied to this same instance, so reads and writes share its
    * connection handling and transaction state.
    */
   public final RoomDatabase __db;
   /**
    * Built once in the constructor and reused by every insert() call. It takes its SQL text from
    * createQuery() and fills the parameters for each post through bind().
    */
   public final EntityInsertionAdapter<SavedPost> __insertionAdapterOfSavedPost;
   /**
    * Used only by update(). Its handle() binds the post through bind(), runs the UPDATE text and
    * reports how many rows changed.
    */
   public final EntityDeletionOrUpdateAdapter<SavedPost> __updateAdapterOfSavedPost;
   /**
    * Holds the DELETE statement. deleteById() takes it through acquire() and hands it back through
    * release().
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteById;

   /**
    * Only stores the database and creates the three statement holders. No SQL runs here. The
    * holders compile the createQuery() text themselves when a method first acquires them.
    */
   public SavedPostDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfSavedPost = new EntityInsertionAdapter<SavedPost>(__db) {
         @Override
         public String createQuery() {
            // With INSERT OR REPLACE, a new row that collides with an existing one on a unique or
            // primary key replaces that row instead of failing. Saving the same post twice
            // therefore overwrites it and does not add a duplicate. The 23 column names fix the
            // parameter positions that bind() binds below.
            return "INSERT OR REPLACE INTO `muv_post_saved` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Parameter positions 1 to 23 follow the column list in createQuery() one to one. Each
         // String field that is null is bound with bindNull instead of bindString. For example, a
         // post whose title is null stores SQL NULL in the title column, and the readers below
         // turn that NULL back into a null title through their isNull check.
         @Override
         public void bind(SupportSQLiteStatement statement, SavedPost value) {
            // postId at position 1 is the same value that update() matches in its WHERE clause and
            // that deleteById() and findById() look up. A row saved with a null postId can't be
            // reached by any of those three.
            if (value.postId == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.postId);
            }

            // kalbeId at position 2 is the column that findByPartnerId() matches against.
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

            // dateMillis has no null check, unlike the String fields around it. It is always bound
            // through bindLong as a number.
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

            // The three flags and timestamp are bound through bindLong without a null check, like
            // dateMillis. Position 22 is the isKalbe column, filled from isKalbe.
            statement.bindLong(20, value.isWeb);
            statement.bindLong(21, value.isIFrame);
            statement.bindLong(22, value.isKalbe);
            // timestamp at position 23 is the sort key for getAll(), getPartnerPosts() and
            // pagingSource(), which all use ORDER BY timestamp DESC.
            statement.bindLong(23, value.timestamp);
         }
      };
      // The update holder binds 24 parameters. The first 23 are the SET values in the same order
      // as the insert column list, and the 24th is postId again for the WHERE clause.
      this.__updateAdapterOfSavedPost = new EntityDeletionOrUpdateAdapter<SavedPost>(__db) {
         @Override
         public String createQuery() {
            // UPDATE OR ABORT changes only rows that already exist. If a constraint fails, the
            // statement is aborted, its changes are undone and an exception reaches update(),
            // which then skips setTransactionSuccessful(). For example, a post with postId "a"
            // when no row has "a" changes nothing and creates no row, unlike the REPLACE in
            // insert().
            return "UPDATE OR ABORT `muv_post_saved` SET `postId` = ?,`kalbeId` = ?,`title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`badge1` = ?,`badge2` = ?,`badge3` = ?,`isWeb` = ?,`isIFrame` = ?,`isKalbe` = ?,`timestamp` = ? WHERE `postId` = ?";
         }

         // Positions 1 to 23 here mirror the insert binder exactly. Renaming or adding a column
         // means changing both createQuery strings, both binders and the column-index lookups in
         // all four cursor readers together, or values land in the wrong columns.
         @Override
         public void bind(SupportSQLiteStatement statement, SavedPost value) {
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
            // Position 24 fills WHERE postId = ?. Position 1 writes the same postId back, so a
            // matched row keeps its id. With a null postId the comparison postId = NULL is never
            // true in SQL, so no row is updated and handle() yields 0.
            if (value.postId == null) {
               statement.bindNull(24);
            } else {
               statement.bindString(24, value.postId);
            }

         }
      };
      // A single compiled DELETE that deleteById() borrows for each call through acquire() and
      // returns through release().
      this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Removes every row whose postId equals the bound value. When no row matches, nothing
            // is deleted and no error is raised.
            return "DELETE FROM muv_post_saved WHERE postId = ?";
         }
      };
   }

   /**
    * Writes one post through the INSERT OR REPLACE adapter and returns whatever the adapter's insertAndReturnId()
    * returned.
    */
   @Override
   public long insert(SavedPost post) {
      // The same assert and beginTransaction() sequence opens update() and deleteById(). The
      // try/finally around the write depends on this order.
      this.__db.assertNotSuspendingTransaction();
      // assertNotMainThread() throws when called on the main thread unless the database was built
      // to allow main-thread queries. A caller must therefore run insert() on a background thread.
      this.__db.assertNotMainThread();
      // Opening the transaction before the write means the row is committed only if
      // setTransactionSuccessful() is reached. An exception from the adapter leaves the table as
      // it was.
      this.__db.beginTransaction();

      // _result is declared outside the try so it can be returned after the finally block. Java's
      // definite-assignment rule is met because the only path that skips the assignment leaves by
      // an exception.
      long _result;
      try {
         // If insertAndReturnId() throws, setTransactionSuccessful() is skipped and _result is never
         // assigned. Only endTransaction() in the finally
         // block runs, and the exception reaches the caller.
         long __insertResult = this.__insertionAdapterOfSavedPost.insertAndReturnId(post);
         // Marks the transaction so that endTransaction() commits it. Without this call
         // endTransaction() rolls back, and the post would never be stored even though no
         // exception occurred.
         this.__db.setTransactionSuccessful();
         _result = __insertResult;
      } finally {
         // endTransaction() runs on every path, whether the write succeeded or threw.
         this.__db.endTransaction();
      }

      return _result;
   }

   /**
    * Removes the saved post with the given id. The statement is bound before the beginTransaction() sequence,
    * so a binding failure happens before that sequence starts.
    */
   @Override
   public void deleteById(String postId) {
      this.__db.assertNotSuspendingTransaction();
      // The statement comes from the shared holder and has to be returned through release() after
      // use. The finally block below guarantees that even when executeUpdateDelete() throws.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
      // A null id binds SQL NULL, and postId = NULL matches no row, so deleteById(null) deletes
      // nothing.
      if (postId == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, postId);
      }

      this.__db.assertNotMainThread();
      this.__db.beginTransaction();

      try {
         // executeUpdateDelete() returns how many rows were removed, but the count is dropped
         // here. The caller cannot tell whether a row with that id existed.
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // release() runs after endTransaction(), so the statement is handed back only once the surrounding sequence
         // has finished.
         this.__preparedStmtOfDeleteById.release(_stmt);
      }

   }

   /**
    * Updates the row whose postId matches post.postId and returns the value reported by the
    * adapter's handle().
    */
   @Override
   public int update(SavedPost post) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.assertNotMainThread();
      // The same three-step opening as insert(). The UPDATE then runs inside its own transaction,
      // so a constraint abort rolls back cleanly.
      this.__db.beginTransaction();

      int _result;
      try {
         // handle() binds the post, runs the UPDATE and returns the number of rows it changed, and
         // adding it to 0 gives that total. For example, one row matching post.postId gives 1, and
         // no match gives 0.
         int __result = 0 + this.__updateAdapterOfSavedPost.handle(post);
         this.__db.setTransactionSuccessful();
         _result = __result;
      } finally {
         this.__db.endTransaction();
      }

      // A result of 0 still comes after a committed transaction. It only means no row had that
      // postId. Callers that need the row to exist must check for 0 themselves, for instance by
      // falling back to insert().
      return _result;
   }

   /**
    * Returns the one SavedPost whose postId equals the argument, or null when no row matches. It
    * binds the id into a pooled query, runs it, looks up the 23 column indexes by name, fills a
    * new object from the first row, and then closes the cursor and returns the query to the pool
    * on every path.
    */
   @Override
   public SavedPost findById(String postId) {
      // acquire() takes a query object from Room's shared pool, sized here for one argument. It
      // must go back through release(), which the finally block below does even when reading
      // throws.
      RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_saved WHERE postId = ?", 1);
      // Binding NULL makes the WHERE clause postId = NULL, which is never true in SQL, so
      // findById(null) always ends in the no-row branch and returns null.
      if (postId == null) {
         _sql.bindNull(1);
      } else {
         _sql.bindString(1, postId);
      }

      // The context check runs before any query is issued, so a call from a disallowed context
      // fails without touching the database.
      this.__db.assertNotSuspendingTransaction();
      // Passing false means the cursor is not copied into memory first, so it stays open over the
      // query and must be closed in the finally block. The null means no cancellation signal is
      // attached.
      Cursor _cursor = DBUtil.query(this.__db, _sql, false, null);

      SavedPost _result;
      try {
         // Column positions are looked up by name once, before any row is read, so the mapping
         // doesn't depend on the order in which SELECT * returns columns. A missing column throws
         // here, and the finally block still closes the cursor and releases the query.
         int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
         int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
         int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
         int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
         int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
         int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
         int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
         int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
         int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
         int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
         int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
         int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
         int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge1");
         int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge2");
         int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge3");
         int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
         int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
         // The isKalbe column fills the isKalbe field.
         int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         // moveToFirst() returns false for an empty result, which leads to the null branch. Only
         // the first row is read. Any further rows with the same postId would be ignored.
         if (_cursor.moveToFirst()) {
            _result = new SavedPost();
            // Each String column is checked with isNull first, so SQL NULL becomes a Java null
            // field rather than whatever getString would give.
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

            // dateMillis is read with getLong and no isNull check, matching the unconditional
            // bindLong in both binders. The three flags and timestamp below follow the same
            // pattern.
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

            // The flag columns are read with getInt into int fields. They mirror the bindLong
            // calls at positions 20 to 22, so a stored 1 comes back as 1.
            _result.isWeb = _cursor.getInt(_cursorIndexOfIsWeb);
            _result.isIFrame = _cursor.getInt(_cursorIndexOfIsIFrame);
            _result.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
            _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
         } else {
            _result = null;
         }
      } finally {
         // The cursor is closed before the query object is released. The query goes back to the
         // shared pool only once nothing still reads through the cursor built from it.
         _cursor.close();
         _sql.release();
      }

      // Either a fully filled SavedPost from the first matching row, or null when the query
      // returned no rows.
      return _result;
   }

   /**
    * Works like findById() but matches the kalbeId column instead of postId. It returns the first
    * matching row as a new SavedPost, or null when none matches.
    */
   @Override
   public SavedPost findByPartnerId(String partnerId) {
      // The query has no ORDER BY. If several rows share a kalbeId, moveToFirst() lands on
      // whichever row SQLite returns first, and only that one is returned.
      RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_saved WHERE kalbeId = ?", 1);
      // A null partnerId binds SQL NULL, and kalbeId = NULL matches nothing, so the result is
      // null.
      if (partnerId == null) {
         _sql.bindNull(1);
      } else {
         _sql.bindString(1, partnerId);
      }

      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _sql, false, null);

      SavedPost _result;
      try {
         int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
         int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
         int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
         int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
         int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
         int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
         int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
         int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
         int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
         int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
         int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
         int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
         int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge1");
         int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge2");
         int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge3");
         int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
         int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
         int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         // An empty result leaves moveToFirst() false, and the method returns null rather than an
         // empty object.
         if (_cursor.moveToFirst()) {
            _result = new SavedPost();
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
            _result.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
            _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
         } else {
            _result = null;
         }
      } finally {
         // The same close-then-release order as in findById(), run on both the normal path and the
         // exception path.
         _cursor.close();
         _sql.release();
      }

      return _result;
   }

   /**
    * Returns a factory instead of loaded rows. Rows come from the data sources it creates, keyed
    * by Integer, over the query ordered by timestamp descending. The arguments handed to
    * PostDataSource2 are the factory itself, the database, the shared query, false, true and the
    * table name.
    */
   @Override
   public DataSource.Factory<Integer, SavedPost> pagingSource() {
      // This single query object is created once and captured by the factory. Every data source
      // made by create() shares it, so it is not released here the way the other read methods release
      // theirs.
      final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_saved ORDER BY timestamp DESC", 0);
      // The anonymous factory captures _sql and the enclosing DAO through SavedPostDaoImpl.this.
      // Each data source it makes therefore reads from the same database and query text.
      return new DataSource.Factory<Integer, SavedPost>() {
         @Override
         public DataSource create() {
            // Each call to create() creates a new PostDataSource2 over the same _sql and table name.
            // Callers that need a fresh source after the data changes call create() again rather than
            // reusing an old one.
            return new PostDataSource2(this, SavedPostDaoImpl.this.__db, _sql, false, true, "muv_post_saved");
         }
      };
   }

   /**
    * Returns every row whose isKalbe column equals exactly 1, with larger timestamp values first.
    * For example, matching rows with timestamps 100, 300 and 200 come back as 300, 200, 100. Rows
    * with isKalbe 0 or 2 are left out. With no match the result is an empty list, never null.
    */
   @Override
   public List<SavedPost> getPartnerPosts() {
      // The argument count is 0 because the 1 is written into the SQL text, so nothing needs
      // binding before the query runs.
      RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_saved WHERE isKalbe = 1 ORDER BY timestamp DESC", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _sql, false, null);

      ArrayList<SavedPost> _result;
      try {
         int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
         int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
         int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
         int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
         int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
         int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
         int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
         int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
         int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
         int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
         int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
         int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
         int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge1");
         int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge2");
         int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge3");
         int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
         int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
         int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         // The list is pre-sized to the cursor's row count, so adding every row never makes the
         // ArrayList grow.
         _result = new ArrayList<>(_cursor.getCount());

         // The cursor starts before the first row, so moveToNext() visits each row once in query
         // order. On an empty result the loop body never runs and the empty list is returned.
         while(_cursor.moveToNext()) {
            SavedPost _item;
            _item = new SavedPost();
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
            // isKalbe is read into isKalbe, matching the insert and update binders.
            _item.isKalbe = _cursor.getInt(_cursorIndexOfIsPartner);
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // Each row gets its own new SavedPost, so list elements share no state and changing
            // one doesn't affect another.
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         _sql.release();
      }

      // The list is built and filled inside the try, so after the finally block it holds every
      // matched row in ORDER BY order.
      return _result;
   }

   /**
    * Reads every row of muv_post_saved into a list, with larger timestamp values first. It uses
    * the same query text as pagingSource() but loads all rows eagerly and returns an empty list
    * for an empty table.
    */
   @Override
   public List<SavedPost> getAll() {
      // No WHERE clause, so the argument count is 0 and nothing is bound.
      RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM muv_post_saved ORDER BY timestamp DESC", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _sql, false, null);

      ArrayList<SavedPost> _result;
      try {
         int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
         int _cursorIndexOfPartnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "kalbeId");
         int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
         int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
         int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
         int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
         int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
         int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
         int _cursorIndexOfPosta = CursorUtil.getColumnIndexOrThrow(_cursor, "posta");
         int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
         int _cursorIndexOfThumbFull = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFull");
         int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
         int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
         int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
         int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
         int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
         int _cursorIndexOfBadge1 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge1");
         int _cursorIndexOfBadge2 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge2");
         int _cursorIndexOfBadge3 = CursorUtil.getColumnIndexOrThrow(_cursor, "badge3");
         int _cursorIndexOfIsWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeb");
         int _cursorIndexOfIsIFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "isIFrame");
         int _cursorIndexOfIsPartner = CursorUtil.getColumnIndexOrThrow(_cursor, "isKalbe");
         int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
         // Pre-sized to the row count, as in getPartnerPosts().
         _result = new ArrayList<>(_cursor.getCount());

         // Walks every row once, from highest timestamp to lowest as ordered by the query. Rows
         // with equal timestamps keep whatever relative order SQLite returns.
         while(_cursor.moveToNext()) {
            SavedPost _item;
            _item = new SavedPost();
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
            // Each mapped row is appended in cursor order, so the list keeps the descending
            // timestamp order.
            _result.add(_item);
         }
      } finally {
         _cursor.close();
         // The pooled query goes back only after the cursor is closed, on both the normal and the
         // exception path.
         _sql.release();
      }

      return _result;
   }

   /**
    * Deletes every row of muv_post_saved.
    */
   @Override
   public void deleteAll() {
      __db.assertNotSuspendingTransaction();
      // compileStatement() compiles a new statement on each call, while deleteById() reuses its
      // shared holder.
      final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM muv_post_saved");
      // Opening the transaction before the delete means the table is emptied only if
      // setTransactionSuccessful() runs.
      __db.beginTransaction();
      try {
         // Removes all rows in one statement. On an already empty table it changes nothing and
         // raises no error.
         _stmt.executeUpdateDelete();
         __db.setTransactionSuccessful();
      } finally {
         // endTransaction() commits only when setTransactionSuccessful() ran. If
         // executeUpdateDelete() throws, the delete is rolled back and every row stays.
         __db.endTransaction();
      }
   }

   /**
    * PostDao3's name for findByPartnerId: the lookup by the partner ("kalbe") id.
    */
   @Override
   public SavedPost findByUrl(String url) {
      // The url argument is passed on unchanged as the value to match in the kalbeId column. A row
      // is found only when its kalbeId equals that exact string, and a null url returns null.
      return findByPartnerId(url);
   }

   /**
    * PostDao3's name for getPartnerPosts.
    */
   @Override
   public List<SavedPost> getPending() {
      // The result is the same list getPartnerPosts() builds: rows with isKalbe equal to 1, larger
      // timestamp first, and an empty list when none match.
      return getPartnerPosts();
   }
}
