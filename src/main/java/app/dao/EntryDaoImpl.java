/*
 * Maps the entries table to CachedEntry objects on top of Room, with every method working through
 * the one RoomDatabase given to the constructor. Writes follow one pattern: they bind their
 * values, open a transaction on that database, and commit only when the statement returned. Reads
 * follow another: they bind into a pooled RoomSQLiteQuery and copy each cursor row column by
 * column into a new CachedEntry, then close the cursor and release the query in finally. Most list
 * queries keep one row per url with GROUP BY url, and most sort newest dateMillis first with ties
 * broken by id. Paged reads return DataSource.Factory objects that pass one prebuilt query to
 * ItemListQueryFirst.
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

import app.model3.CachedEntry;
import java.util.ArrayList;
import java.util.List;

/**
 * Each create() below returns the raw DataSource type where the factory's parameterized type is
 * expected, which is an unchecked conversion this annotation silences.
 */
@SuppressWarnings("unchecked")
public final class EntryDaoImpl implements EntryDao {
    /**
     * All adapters and shared statements below are built on this database. A transaction begun on
     * it therefore covers the writes they make.
     */
    public final RoomDatabase __db;

    /**
     * Runs the INSERT OR REPLACE text from createQuery for one entity or a list. insertItem and
     * getRowIds are its only users here.
     */
    public final EntityInsertionAdapter<CachedEntry> __insertionAdapterOfCachedEntry;

    /**
     * Rewrites the row whose id equals an entity's entryId. updateAll is the only user.
     */
    public final EntityDeletionOrUpdateAdapter<CachedEntry> __updateAdapterOfCachedEntry;

    /**
     * Compiled DELETE keyed by feedId, used by deleteById. Every acquire must be matched by a
     * release so the statement can be handed out again.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByFeedId;

    /**
     * Compiled DELETE keyed by url, used by deleteByName.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUrl;

    /**
     * Compiled DELETE with no WHERE clause, used by deleteAll.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * The constructor only stores the database and creates the adapter and statement objects. The
     * SQL each createQuery returns is compiled later, when a statement is first acquired.
     */
    public EntryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCachedEntry = new EntityInsertionAdapter<CachedEntry>(__db) {
            @Override
            public String createQuery() {
                // The sixteen columns are listed in the order bind fills them. nullif(?, 0) turns
                // an entryId of 0 into NULL and passes any other value through, so an entity with
                // entryId 0 is not written with id 0. OR REPLACE means a row that clashes on a
                // unique or primary key is removed and this one is written in its place. Inserting
                // an entity whose id already exists therefore overwrites that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `entries` (`id`,`feedId`,`postId`,`title`,`author`,`date`,`dateMillis`,`url`,`thumbUrl`,`content`,`excerpt`,`isUnread`,`isBookmarked`,`feedTitle`,`isShowInHome`,`isVisitWebsite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CachedEntry value) {
                // Parameter numbers are 1-based and follow the column list of createQuery, from 1
                // for id to 16 for isVisitWebsite. Adding or moving a column means changing the
                // SQL text and these indexes together.
                stmt.bindLong(1, value.entryId);
                stmt.bindLong(2, value.feedId);
                // Each nullable string field takes the bindNull branch when null and the bindString branch
                // otherwise. The int and long fields always go through bindLong, so this path never hands
                // them over as null.
                if (value.postId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.postId);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.author == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.author);
                }
                if (value.date == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.date);
                }
                // dateMillis is stored as a long and is the value the list queries sort on,
                // largest first.
                stmt.bindLong(7, value.dateMillis);
                if (value.url == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.url);
                }
                if (value.thumbUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.thumbUrl);
                }
                if (value.content == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.content);
                }
                if (value.excerpt == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.excerpt);
                }
                // The four flags are bound as plain integers. Queries in this class compare them
                // with 1 or 0, for example isShowInHome = 1, isBookmarked = 1, isUnread = 1 and
                // isUnread = 0.
                stmt.bindLong(12, value.isUnread);
                stmt.bindLong(13, value.isBookmarked);
                if (value.feedTitle == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.feedTitle);
                }
                stmt.bindLong(15, value.isShowInHome);
                stmt.bindLong(16, value.isVisitWebsite);
            }
        };
        this.__updateAdapterOfCachedEntry = new EntityDeletionOrUpdateAdapter<CachedEntry>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation abort this statement and undo its
                // own change. The seventeenth parameter feeds the WHERE clause, so id is also
                // written back with the value it is matched on.
                return "UPDATE OR ABORT `entries` SET `id` = ?,`feedId` = ?,`postId` = ?,`title` = ?,`author` = ?,`date` = ?,`dateMillis` = ?,`url` = ?,`thumbUrl` = ?,`content` = ?,`excerpt` = ?,`isUnread` = ?,`isBookmarked` = ?,`feedTitle` = ?,`isShowInHome` = ?,`isVisitWebsite` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CachedEntry value) {
                // Slots 1 to 16 are bound exactly as in the insertion adapter, so the SET list and
                // the insert column list must keep the same order.
                stmt.bindLong(1, value.entryId);
                stmt.bindLong(2, value.feedId);
                if (value.postId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.postId);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.author == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.author);
                }
                if (value.date == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.date);
                }
                stmt.bindLong(7, value.dateMillis);
                if (value.url == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.url);
                }
                if (value.thumbUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.thumbUrl);
                }
                if (value.content == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.content);
                }
                if (value.excerpt == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.excerpt);
                }
                stmt.bindLong(12, value.isUnread);
                stmt.bindLong(13, value.isBookmarked);
                if (value.feedTitle == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.feedTitle);
                }
                stmt.bindLong(15, value.isShowInHome);
                stmt.bindLong(16, value.isVisitWebsite);
                // Slot 17 is the row selector. With entryId 42, row 42 is rewritten; if no row has
                // id 42, nothing changes and the adapter counts 0 for that entity.
                stmt.bindLong(17, value.entryId);
            }
        };
        this.__preparedStmtOfDeleteByFeedId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every entry of one feed. deleteById binds the single placeholder.
                final String _query = "DELETE FROM entries WHERE feedId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // If url is bound to NULL, url = NULL is never true in SQL, so the statement
                // deletes nothing.
                final String _query = "DELETE FROM entries WHERE url = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Without a WHERE clause every row of entries is removed.
                final String _query = "DELETE FROM entries";
                return _query;
            }
        };
    }

    /**
     * Returns the row id that insertAndReturnId reports for the written row. With an entryId of 0,
     * that is the id the database chose.
     */
    @Override
    public long insertItem(final CachedEntry item) {
        // Every write here follows one order: the two asserts, then beginTransaction before the try,
        // setTransactionSuccessful only after the write returned without throwing, and endTransaction
        // in finally on every path. Moving setTransactionSuccessful before the
        // write or into finally would change what happens when the write throws.
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        // If the insert throws, setTransactionSuccessful is skipped. endTransaction then rolls the
        // insert back and the exception reaches the caller.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfCachedEntry.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Applies the update adapter to every entity in items within one transaction and returns the
     * summed count of changed rows. Example: three entities, of which two ids exist, return 2. An
     * empty list returns 0 without touching a row.
     */
    @Override
    public int updateAll(final List<CachedEntry> items) {
        __db.assertNotSuspendingTransaction();
        // The total starts at 0 and receives a single addition, the count handleMultiple returns
        // for the whole list.
        int _total = 0;
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // If one update in the list throws, the commit mark is never set, so the updates
            // already done in this call roll back with it.
            _total +=__updateAdapterOfCachedEntry.handleMultiple(items);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts every entity in items in one transaction and returns their row ids in list order.
     * Example: two entities with entryId 0 give two database-chosen ids, first entity first.
     */
    @Override
    public List<Long> getRowIds(final List<CachedEntry> items) {
        __db.assertNotSuspendingTransaction();
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // If any insert fails partway, the earlier inserts of the same call are rolled back,
            // because endTransaction runs without the success mark.
            List<Long> _result = __insertionAdapterOfCachedEntry.insertAndReturnIdsList(items);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes all rows whose feedId equals the argument, using the shared compiled statement
     * instead of compiling new SQL each time.
     */
    @Override
    public void deleteById(final int feedId) {
        __db.assertNotSuspendingTransaction();
        // The statement taken here is handed back with release in finally, after k, on every path,
        // including when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFeedId.acquire();
        int _argIndex = 1;
        // Binding before the transaction starts only stores the value in the statement. The SQL
        // runs at executeUpdateDelete inside the transaction.
        _stmt.bindLong(_argIndex, feedId);
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByFeedId.release(_stmt);
        }
    }

    /**
     * Deletes rows whose url is in names. The SQL is built per call because the number of
     * placeholders follows the list size. Example: names [a, b, c] give DELETE FROM entries WHERE
     * url IN (?,?,?) with a, b and c bound at 1, 2 and 3.
     */
    @Override
    public void deleteTags(final List<String> names) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM entries WHERE url IN (");
        // names must not be null, since size() is called on it before anything else.
        final int _inputSize = names.size();
        // An empty list yields IN (). SQLite accepts that form, and it matches no row, so nothing
        // is deleted. SQLite limits how many host parameters one statement may hold, which bounds
        // the list length.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled fresh for this call alone and is not one of the shared ones,
        // so there is no acquire or release pair.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : names) {
            // A null element binds NULL. url IN (..., NULL) never matches by way of that element,
            // so a null deletes nothing, but it still takes up its own index.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // On the main thread this check throws unless the database allows main-thread queries. It
        // runs after binding and before any row is touched.
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets isBookmarked to the given value on every row whose url is in urls. Example: setTags(1,
     * [a, b]) builds UPDATE entries SET isBookmarked = ? WHERE url IN (?,?) and binds 1, a and b
     * at indexes 1, 2 and 3.
     */
    @Override
    public void setTags(final int isBookmarked, final List<String> urls) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE entries SET isBookmarked = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE url IN (");
        final int _inputSize = urls.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // The flag always takes parameter 1, so the list elements start at index 2. The assignment
        // that follows sets that start explicitly.
        _stmt.bindLong(_argIndex, isBookmarked);
        _argIndex = 2;
        for (String _item : urls) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows changed, but the count is dropped and the
            // method returns nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets isUnread on every row whose url is in urls. Example: updateTags(0, [u]) writes isUnread
     * 0 on each row with url u, after which getTagNames lists u.
     */
    @Override
    public void updateTags(final int isUnread, final List<String> urls) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE entries SET isUnread = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE url IN (");
        final int _inputSize = urls.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // The flag goes into parameter 1 and the urls follow from index 2, the same numbering as
        // in setTags.
        _stmt.bindLong(_argIndex, isUnread);
        _argIndex = 2;
        for (String _item : urls) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes every entry; RemoteConfigs.reloadFeeds calls it before the feeds are replaced.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The SQL has no placeholder, so nothing is bound before the statement executes.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // endTransaction and then release run in finally whether or not the delete throws, so the
        // shared statement is never left checked out.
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
    public void deleteByName(final String url) {
        // A null url binds NULL. url = NULL is never true, so that call deletes no row.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrl.acquire();
        int _argIndex = 1;
        if (url == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, url);
        }
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByUrl.release(_stmt);
        }
    }

    /**
     * Deletes rows whose id is in ids. Example: [3, 8] removes rows 3 and 8, and an id with no row
     * is skipped without error. An empty list yields IN (), which deletes nothing.
     */
    @Override
    public void deleteByIds(final List<Integer> ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM entries WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Like the other list-driven writes, the statement is compiled per call because the
        // placeholder count depends on ids.size().
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // A null element takes the bindNull branch and still advances the index. Other elements are
        // unboxed and bound with bindLong.
        for (Integer _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Builds the query once and returns a factory. Each create() call passes that same
     * RoomSQLiteQuery instance to a new ItemListQueryFirst, together with the factory, the
     * database and the table name entries. The rows are those with isShowInHome = 1, one per url,
     * newest first.
     */
    @Override
    public DataSource.Factory<Integer, CachedEntry> pagedItems() {
        // The column list leaves out author and content, so entries built from this query get
        // nothing for those fields from it. For columns other than url, GROUP BY url takes the
        // values from one row of each group without saying which, and all rows with a NULL url
        // form a single group. Order example: (id 4, dateMillis 100), (id 2, dateMillis 100) and
        // (id 7, dateMillis 200) come back as 7, 2, 4.
        final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id";
        // The argument count is zero because the SQL has no placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, CachedEntry>() {
            @Override
            public DataSource create() {
                // The two boolean flags and the table names go to ItemListQueryFirst unchanged;
                // this class does not read them itself.
                return new ItemListQueryFirst(this, __db, _statement, false, true, "entries");
            }
        };
    }

    /**
     * Same shape as pagedItems, but it filters on isBookmarked = 1 instead of isShowInHome. A
     * bookmarked entry that is not shown on home still appears here.
     */
    @Override
    public DataSource.Factory<Integer, CachedEntry> pagedAllItems() {
        final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE isBookmarked = 1 GROUP BY url ORDER BY dateMillis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, CachedEntry>() {
            @Override
            public DataSource create() {
                return new ItemListQueryFirst(this, __db, _statement, false, true, "entries");
            }
        };
    }

    /**
     * Lists the entries of every feed whose categoryId equals groupId. The subquery reads the feed
     * table, which is why create() passes feed along with entries.
     */
    @Override
    public DataSource.Factory<Integer, CachedEntry> pagedItemsForGroup(final int groupId) {
        final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = ?) GROUP BY url ORDER BY dateMillis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // groupId is bound into the shared statement once, here, not in create(). Every DataSource
        // made by this factory reuses that binding.
        _statement.bindLong(_argIndex, groupId);
        return new DataSource.Factory<Integer, CachedEntry>() {
            @Override
            public DataSource create() {
                return new ItemListQueryFirst(this, __db, _statement, false, true, "entries", "feed");
            }
        };
    }

    /**
     * Filters on a single feedId equal to groupId, whereas pagedItemsForGroup goes through the
     * feed table's categoryId. create() names only entries because the query reads no other table.
     */
    @Override
    public DataSource.Factory<Integer, CachedEntry> pagedItemsByGroup(final int groupId) {
        final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE feedId = ? GROUP BY url ORDER BY dateMillis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        return new DataSource.Factory<Integer, CachedEntry>() {
            @Override
            public DataSource create() {
                return new ItemListQueryFirst(this, __db, _statement, false, true, "entries");
            }
        };
    }

    /**
     * Looks up one entry by id and returns null when no row matches. SELECT * ties column
     * positions to the table layout, so each index is looked up by name, and getColumnIndexOrThrow
     * throws if a column is missing.
     */
    @Override
    public CachedEntry getItemById(final int itemId) {
        final String _sql = "SELECT * FROM entries WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, itemId);
        __db.assertNotSuspendingTransaction();
        // false asks for no copy of the cursor and null passes no cancellation signal. The cursor
        // stays open on the database until the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
            final CachedEntry _result;
            // moveToFirst returns false on an empty result, which leads to the null branch. LIMIT
            // 1 means the cursor never holds more than one row.
            if(_cursor.moveToFirst()) {
                _result = new CachedEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.entryId = _tmpId;
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _result.feedId = _tmpFeedId;
                final String _tmpPostId;
                // Text columns are checked with isNull first, so a NULL in the table becomes a
                // null field instead of going through getString.
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _tmpPostId = null;
                } else {
                    _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                }
                _result.postId = _tmpPostId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.title = _tmpTitle;
                final String _tmpAuthor;
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null;
                } else {
                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                }
                _result.author = _tmpAuthor;
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _result.date = _tmpDate;
                final long _tmpDateMillis;
                _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _result.dateMillis = _tmpDateMillis;
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.url = _tmpUrl;
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _result.thumbUrl = _tmpThumbUrl;
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _result.content = _tmpContent;
                final String _tmpExcerpt;
                if (_cursor.isNull(_cursorIndexOfExcerpt)) {
                    _tmpExcerpt = null;
                } else {
                    _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
                }
                _result.excerpt = _tmpExcerpt;
                final int _tmpIsUnread;
                _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _result.isUnread = _tmpIsUnread;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _result.isBookmarked = _tmpIsBookmarked;
                final String _tmpFeedTitle;
                if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
                    _tmpFeedTitle = null;
                } else {
                    _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                }
                _result.feedTitle = _tmpFeedTitle;
                final int _tmpIsShowInHome;
                _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.isShowInHome = _tmpIsShowInHome;
                final int _tmpIsVisitWebsite;
                _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.isVisitWebsite = _tmpIsVisitWebsite;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The finally block closes the cursor and returns the query to RoomSQLiteQuery's pool
            // on every path, including when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the url column of the row with the given id. It gives null both when no row has that
     * id and when the row's url is NULL, so the caller cannot tell the two cases apart.
     */
    @Override
    public String getTitle(final int itemId) {
        final String _sql = "SELECT url FROM entries WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, itemId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                // Index 0 is the url because the SELECT names exactly one column.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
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
     * Loads full rows for a list of ids, one per distinct url, newest dateMillis first. Ids with
     * no row are skipped, so the result can be shorter than ids and does not follow the order of
     * ids.
     */
    @Override
    public List<CachedEntry> getItemsByRowIds(final List<Long> ids) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM entries WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Grouping and ordering are appended after the closing parenthesis. Two ids, for example,
        // give SELECT * FROM entries WHERE id IN (?,?) GROUP BY url ORDER BY dateMillis DESC, id.
        _stringBuilder.append(") GROUP BY url ORDER BY dateMillis DESC, id");
        final String _sql = _stringBuilder.toString();
        // One parameter per element. For example, ids [5, 9, null] give _argCount 3, bound at 1, 2
        // and 3, with the null at 3 taking the bindNull branch.
        final int _argCount = 0 + _inputSize;
        // acquire takes a pooled query sized for _argCount arguments. That count must equal the
        // number of placeholders appended above, or the bound values and the SQL would disagree.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
            // The list is presized to the row count, and the loop adds exactly one CachedEntry per
            // row.
            final List<CachedEntry> _result = new ArrayList<CachedEntry>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0. An
            // empty cursor gives an empty list, never null.
            while(_cursor.moveToNext()) {
                final CachedEntry _item_1;
                _item_1 = new CachedEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item_1.entryId = _tmpId;
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _item_1.feedId = _tmpFeedId;
                final String _tmpPostId;
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _tmpPostId = null;
                } else {
                    _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                }
                _item_1.postId = _tmpPostId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item_1.title = _tmpTitle;
                final String _tmpAuthor;
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null;
                } else {
                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                }
                _item_1.author = _tmpAuthor;
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _item_1.date = _tmpDate;
                final long _tmpDateMillis;
                _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _item_1.dateMillis = _tmpDateMillis;
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item_1.url = _tmpUrl;
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _item_1.thumbUrl = _tmpThumbUrl;
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item_1.content = _tmpContent;
                final String _tmpExcerpt;
                if (_cursor.isNull(_cursorIndexOfExcerpt)) {
                    _tmpExcerpt = null;
                } else {
                    _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
                }
                _item_1.excerpt = _tmpExcerpt;
                final int _tmpIsUnread;
                _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _item_1.isUnread = _tmpIsUnread;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _item_1.isBookmarked = _tmpIsBookmarked;
                final String _tmpFeedTitle;
                if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
                    _tmpFeedTitle = null;
                } else {
                    _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                }
                _item_1.feedTitle = _tmpFeedTitle;
                final int _tmpIsShowInHome;
                _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item_1.isShowInHome = _tmpIsShowInHome;
                final int _tmpIsVisitWebsite;
                _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item_1.isVisitWebsite = _tmpIsVisitWebsite;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to count home entries whose url differs from title, one per url, newest first.
     * Example: title a and count 2, with home urls a, b and c at dateMillis 1, 3 and 2, gives b
     * then c. A null title makes NOT IN (NULL) never true, so the list is empty, and rows whose
     * url is NULL are always excluded.
     */
    @Override
    public List<CachedEntry> findItemsByName(final String title, final int count) {
        final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE isShowInHome = 1 AND url NOT IN (?) GROUP BY url ORDER BY dateMillis DESC, id LIMIT ?";
        // There are two arguments: 1 is the excluded url and 2 is the LIMIT.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        _argIndex = 2;
        // A count of 0 returns no rows. SQLite treats a negative LIMIT as no limit, so -1 returns
        // every matching row.
        _statement.bindLong(_argIndex, count);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The indexes are fixed positions because the SELECT lists its columns explicitly,
            // from 0 for id to 12 for isVisitWebsite. Reordering that list requires renumbering
            // these. author, content and excerpt are not selected, so those fields are never set
            // here.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfFeedId = 1;
            final int _cursorIndexOfPostId = 2;
            final int _cursorIndexOfTitle = 3;
            final int _cursorIndexOfDate = 4;
            final int _cursorIndexOfDateMillis = 5;
            final int _cursorIndexOfUrl = 6;
            final int _cursorIndexOfThumbUrl = 7;
            final int _cursorIndexOfIsUnread = 8;
            final int _cursorIndexOfIsBookmarked = 9;
            final int _cursorIndexOfFeedTitle = 10;
            final int _cursorIndexOfIsShowInHome = 11;
            final int _cursorIndexOfIsVisitWebsite = 12;
            final List<CachedEntry> _result = new ArrayList<CachedEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CachedEntry _item;
                _item = new CachedEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.entryId = _tmpId;
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _item.feedId = _tmpFeedId;
                final String _tmpPostId;
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _tmpPostId = null;
                } else {
                    _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                }
                _item.postId = _tmpPostId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.title = _tmpTitle;
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _item.date = _tmpDate;
                final long _tmpDateMillis;
                _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _item.dateMillis = _tmpDateMillis;
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.url = _tmpUrl;
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _item.thumbUrl = _tmpThumbUrl;
                final int _tmpIsUnread;
                _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _item.isUnread = _tmpIsUnread;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _item.isBookmarked = _tmpIsBookmarked;
                final String _tmpFeedTitle;
                if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
                    _tmpFeedTitle = null;
                } else {
                    _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                }
                _item.feedTitle = _tmpFeedTitle;
                final int _tmpIsShowInHome;
                _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isShowInHome = _tmpIsShowInHome;
                final int _tmpIsVisitWebsite;
                _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.isVisitWebsite = _tmpIsVisitWebsite;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as findItemsByName with an extra isUnread = 1 condition. Example: url u and count 5
     * give at most five unread home entries other than u, one per url, newest first.
     */
    @Override
    public List<CachedEntry> findUnreadItems(final String url, final int count) {
        final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE isUnread = 1 AND isShowInHome = 1 AND url NOT IN (?) GROUP BY url ORDER BY dateMillis DESC, id LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        _argIndex = 2;
        // The LIMIT parameter behaves as in findItemsByName: 0 returns nothing and a negative
        // value removes the bound.
        _statement.bindLong(_argIndex, count);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The SELECT list matches findItemsByName's column for column, so the same fixed
            // positions apply.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfFeedId = 1;
            final int _cursorIndexOfPostId = 2;
            final int _cursorIndexOfTitle = 3;
            final int _cursorIndexOfDate = 4;
            final int _cursorIndexOfDateMillis = 5;
            final int _cursorIndexOfUrl = 6;
            final int _cursorIndexOfThumbUrl = 7;
            final int _cursorIndexOfIsUnread = 8;
            final int _cursorIndexOfIsBookmarked = 9;
            final int _cursorIndexOfFeedTitle = 10;
            final int _cursorIndexOfIsShowInHome = 11;
            final int _cursorIndexOfIsVisitWebsite = 12;
            final List<CachedEntry> _result = new ArrayList<CachedEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CachedEntry _item;
                _item = new CachedEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.entryId = _tmpId;
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _item.feedId = _tmpFeedId;
                final String _tmpPostId;
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _tmpPostId = null;
                } else {
                    _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                }
                _item.postId = _tmpPostId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.title = _tmpTitle;
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _item.date = _tmpDate;
                final long _tmpDateMillis;
                _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _item.dateMillis = _tmpDateMillis;
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.url = _tmpUrl;
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _item.thumbUrl = _tmpThumbUrl;
                final int _tmpIsUnread;
                _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _item.isUnread = _tmpIsUnread;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _item.isBookmarked = _tmpIsBookmarked;
                final String _tmpFeedTitle;
                if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
                    _tmpFeedTitle = null;
                } else {
                    _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                }
                _item.feedTitle = _tmpFeedTitle;
                final int _tmpIsShowInHome;
                _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isShowInHome = _tmpIsShowInHome;
                final int _tmpIsVisitWebsite;
                _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.isVisitWebsite = _tmpIsVisitWebsite;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows of this feedId whose title equals the url parameter and whose date equals date;
     * nothing is written. A null for either string gives 0, because = NULL is never true.
     */
    @Override
    public int updateItem(final int feedId, final String url, final String date) {
        final String _sql = "SELECT COUNT(*) FROM entries WHERE feedId = ? AND title = ? AND date = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feedId);
        _argIndex = 2;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        _argIndex = 3;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) without GROUP BY always yields exactly one row, so moveToFirst succeeds and
            // the count is read from column 0.
            if(_cursor.moveToFirst()) {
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
     * Returns the id of one entry whose url equals name. It returns 0 when no row matches or name
     * is null.
     */
    @Override
    public int getGroupIdByName(final String name) {
        final String _sql = "SELECT id FROM entries WHERE url = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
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
     * Counts entries of feedId whose url equals name, so a result above 0 means that url is
     * already stored for the feed. Example: feed 5 holding url u twice returns 2.
     */
    @Override
    public int updateName(final int feedId, final String name) {
        final String _sql = "SELECT COUNT(*) FROM entries WHERE feedId = ? AND url = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feedId);
        _argIndex = 2;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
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
     * Returns the full row of the first entry that matches both feedId and a url equal to itemId,
     * or null when none does.
     */
    @Override
    public CachedEntry getItemByKey(final int feedId, final String itemId) {
        final String _sql = "SELECT * FROM entries WHERE feedId = ? AND url = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, feedId);
        _argIndex = 2;
        if (itemId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, itemId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
            final CachedEntry _result;
            if(_cursor.moveToFirst()) {
                _result = new CachedEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.entryId = _tmpId;
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _result.feedId = _tmpFeedId;
                final String _tmpPostId;
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _tmpPostId = null;
                } else {
                    _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                }
                _result.postId = _tmpPostId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.title = _tmpTitle;
                final String _tmpAuthor;
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null;
                } else {
                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                }
                _result.author = _tmpAuthor;
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _result.date = _tmpDate;
                final long _tmpDateMillis;
                _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _result.dateMillis = _tmpDateMillis;
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.url = _tmpUrl;
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _result.thumbUrl = _tmpThumbUrl;
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _result.content = _tmpContent;
                final String _tmpExcerpt;
                if (_cursor.isNull(_cursorIndexOfExcerpt)) {
                    _tmpExcerpt = null;
                } else {
                    _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
                }
                _result.excerpt = _tmpExcerpt;
                final int _tmpIsUnread;
                _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _result.isUnread = _tmpIsUnread;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _result.isBookmarked = _tmpIsBookmarked;
                final String _tmpFeedTitle;
                if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
                    _tmpFeedTitle = null;
                } else {
                    _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                }
                _result.feedTitle = _tmpFeedTitle;
                final int _tmpIsShowInHome;
                _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.isShowInHome = _tmpIsShowInHome;
                final int _tmpIsVisitWebsite;
                _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.isVisitWebsite = _tmpIsVisitWebsite;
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
     * Returns the first entry with this url across all feeds, or null. Unlike getItemByKey, it
     * does not look at feedId.
     */
    @Override
    public CachedEntry findItemByName(final String name) {
        final String _sql = "SELECT * FROM entries WHERE url = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
            final CachedEntry _result;
            if(_cursor.moveToFirst()) {
                _result = new CachedEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.entryId = _tmpId;
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _result.feedId = _tmpFeedId;
                final String _tmpPostId;
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _tmpPostId = null;
                } else {
                    _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                }
                _result.postId = _tmpPostId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.title = _tmpTitle;
                final String _tmpAuthor;
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null;
                } else {
                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                }
                _result.author = _tmpAuthor;
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _result.date = _tmpDate;
                final long _tmpDateMillis;
                _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _result.dateMillis = _tmpDateMillis;
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.url = _tmpUrl;
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _result.thumbUrl = _tmpThumbUrl;
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _result.content = _tmpContent;
                final String _tmpExcerpt;
                if (_cursor.isNull(_cursorIndexOfExcerpt)) {
                    _tmpExcerpt = null;
                } else {
                    _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
                }
                _result.excerpt = _tmpExcerpt;
                final int _tmpIsUnread;
                _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _result.isUnread = _tmpIsUnread;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _result.isBookmarked = _tmpIsBookmarked;
                final String _tmpFeedTitle;
                if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
                    _tmpFeedTitle = null;
                } else {
                    _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                }
                _result.feedTitle = _tmpFeedTitle;
                final int _tmpIsShowInHome;
                _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.isShowInHome = _tmpIsShowInHome;
                final int _tmpIsVisitWebsite;
                _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.isVisitWebsite = _tmpIsVisitWebsite;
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
     * Full-text search: each entries row is joined with the entries_fts row whose docid equals its
     * id. Rows are kept where the FTS table matches title under the FTS MATCH syntax, one per url,
     * ordered by ascending id rather than by date.
     */
    @Override
    public List<CachedEntry> findItemsByTitle(final String title) {
        // SELECT * over the join returns the columns of both tables, and each field is filled from
        // the index its name resolves to in that combined cursor.
        final String _sql = "SELECT * FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? GROUP BY entries.url ORDER BY entries.id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
            final int _cursorIndexOfTitle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContent_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            // As in the other list reads, an empty match gives an empty list, not null.
            final List<CachedEntry> _result = new ArrayList<CachedEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CachedEntry _item;
                _item = new CachedEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.entryId = _tmpId;
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _item.feedId = _tmpFeedId;
                final String _tmpPostId;
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _tmpPostId = null;
                } else {
                    _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                }
                _item.postId = _tmpPostId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.title = _tmpTitle;
                final String _tmpAuthor;
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null;
                } else {
                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                }
                _item.author = _tmpAuthor;
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _item.date = _tmpDate;
                final long _tmpDateMillis;
                _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _item.dateMillis = _tmpDateMillis;
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _item.url = _tmpUrl;
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _item.thumbUrl = _tmpThumbUrl;
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _item.content = _tmpContent;
                final String _tmpExcerpt;
                if (_cursor.isNull(_cursorIndexOfExcerpt)) {
                    _tmpExcerpt = null;
                } else {
                    _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
                }
                _item.excerpt = _tmpExcerpt;
                final int _tmpIsUnread;
                _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _item.isUnread = _tmpIsUnread;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _item.isBookmarked = _tmpIsBookmarked;
                final String _tmpFeedTitle;
                if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
                    _tmpFeedTitle = null;
                } else {
                    _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                }
                _item.feedTitle = _tmpFeedTitle;
                final int _tmpIsShowInHome;
                _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isShowInHome = _tmpIsShowInHome;
                final int _tmpIsVisitWebsite;
                _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.isVisitWebsite = _tmpIsVisitWebsite;
                final String _tmpTitle_1;
                if (_cursor.isNull(_cursorIndexOfTitle_1)) {
                    _tmpTitle_1 = null;
                } else {
                    _tmpTitle_1 = _cursor.getString(_cursorIndexOfTitle_1);
                }
                _item.title = _tmpTitle_1;
                final String _tmpContent_1;
                if (_cursor.isNull(_cursorIndexOfContent_1)) {
                    _tmpContent_1 = null;
                } else {
                    _tmpContent_1 = _cursor.getString(_cursorIndexOfContent_1);
                }
                _item.content = _tmpContent_1;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns only the ids of entries in feeds whose categoryId equals groupId, with the same
     * filter, grouping and order as pagedItemsForGroup.
     */
    @Override
    public int[] getIdsByGroup(final int groupId) {
        final String _sql = "SELECT id FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = ?) GROUP BY url ORDER BY dateMillis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The array length is the row count, taken before the loop. Each row fills slot _index
            // and then moves it on, so every slot is written once by the time the loop ends.
            final int[] _tmpResult = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                _tmpResult[_index] = _cursor.getInt(0);
                _index ++;
            }
            return _tmpResult;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the ids of home entries with the filter, grouping and order of pagedItems.
     */
    @Override
    public int[] getAllGroupIds() {
        final String _sql = "SELECT id FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int[] _tmpResult = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                _tmpResult[_index] = _cursor.getInt(0);
                _index ++;
            }
            return _tmpResult;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Uses the full column list of pagedItemsByGroup but reads only column 0, the id. The result
     * is one id per distinct url for that feedId, in that method's order.
     */
    @Override
    public int[] getIdsOfGroup(final int groupId) {
        final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isVisitWebsite FROM entries WHERE feedId = ? GROUP BY url ORDER BY dateMillis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int[] _tmpResult = new int[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                _tmpResult[_index] = _cursor.getInt(0);
                _index ++;
            }
            return _tmpResult;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the ids of all entries, one per url, newest first, as boxed Integers. A NULL id
     * would become a null element.
     */
    @Override
    public List<Integer> getAllIds() {
        final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY dateMillis DESC, id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the url of every entry with isUnread = 0. With no GROUP BY or ORDER BY, a url stored
     * twice appears twice and the order is whatever SQLite returns.
     */
    @Override
    public List<String> getTagNames() {
        final String _sql = "SELECT url FROM entries WHERE isUnread = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the url of every entry with isBookmarked = 1. Duplicates and order behave as in
     * getTagNames. setTags is the method in this class that changes this flag by url.
     */
    @Override
    public List<String> getAllTags() {
        final String _sql = "SELECT url FROM entries WHERE isBookmarked = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Maps the result the same way getItemById does, but the SQL has no LIMIT 1. Only the row
     * moveToFirst lands on is read, so at most one entry comes back.
     */
    @Override
    public CachedEntry getItem(final int entryId) {
        final String _sql = "SELECT * FROM entries WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, entryId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
            final CachedEntry _result;
            if(_cursor.moveToFirst()) {
                _result = new CachedEntry();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.entryId = _tmpId;
                final int _tmpFeedId;
                _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
                _result.feedId = _tmpFeedId;
                final String _tmpPostId;
                if (_cursor.isNull(_cursorIndexOfPostId)) {
                    _tmpPostId = null;
                } else {
                    _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
                }
                _result.postId = _tmpPostId;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.title = _tmpTitle;
                final String _tmpAuthor;
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null;
                } else {
                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                }
                _result.author = _tmpAuthor;
                final String _tmpDate;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null;
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate);
                }
                _result.date = _tmpDate;
                final long _tmpDateMillis;
                _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
                _result.dateMillis = _tmpDateMillis;
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.url = _tmpUrl;
                final String _tmpThumbUrl;
                if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                }
                _result.thumbUrl = _tmpThumbUrl;
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _result.content = _tmpContent;
                final String _tmpExcerpt;
                if (_cursor.isNull(_cursorIndexOfExcerpt)) {
                    _tmpExcerpt = null;
                } else {
                    _tmpExcerpt = _cursor.getString(_cursorIndexOfExcerpt);
                }
                _result.excerpt = _tmpExcerpt;
                final int _tmpIsUnread;
                _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
                _result.isUnread = _tmpIsUnread;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _result.isBookmarked = _tmpIsBookmarked;
                final String _tmpFeedTitle;
                if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
                    _tmpFeedTitle = null;
                } else {
                    _tmpFeedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
                }
                _result.feedTitle = _tmpFeedTitle;
                final int _tmpIsShowInHome;
                _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.isShowInHome = _tmpIsShowInHome;
                final int _tmpIsVisitWebsite;
                _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.isVisitWebsite = _tmpIsVisitWebsite;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released here even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
