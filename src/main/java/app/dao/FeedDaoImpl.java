/*
 * Persists FeedSource objects in the SQLite table feed through Room and reads them back, filtered
 * by one of the flag columns, by categoryId, by id or by feedUrl. Writes use two helpers built
 * once in the constructor: an insertion adapter whose INSERT OR REPLACE statement is bound field
 * by field, and a shared DELETE statement that is acquired and released around each use; both
 * writes run inside a transaction. Each read acquires a pooled query, binds any argument, opens a
 * cursor, resolves the sixteen column indexes by name, copies rows into new FeedSource objects,
 * then closes the cursor and releases the query. Every method first asserts that no suspending
 * transaction is active.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model3.FeedSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements FeedEntryDao against one RoomDatabase; its only state is the three final fields set
 * in the constructor, while per-call objects such as queries, cursors and acquired statements are
 * created and disposed inside each method.
 */
public final class FeedDaoImpl implements FeedEntryDao {
    /**
     * The database every method uses for its thread and transaction assertions, for beginning and
     * ending transactions and for running queries; both helpers below are tied to this same
     * instance.
     */
    public final RoomDatabase database;
    /**
     * Writes FeedSource objects: createQuery supplies the SQL and bind copies one object's fields
     * into its sixteen placeholders, so adding a column means changing both in step.
     */
    public final EntityInsertionAdapter<FeedSource> insertionAdapter;
    /**
     * Holds the DELETE that clears the table; a statement obtained from it with acquire has to be
     * handed back with release once the caller is done, as deleteAllEntries does on both its
     * success and failure paths.
     */
    public final SharedSQLiteStatement deleteStatement;

    /**
     * Only stores the database and builds the helper objects; no SQL runs here, since each
     * helper's statement text is supplied through its createQuery method.
     */
    public FeedDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FeedSource>(database) {
            @Override
            public String createQuery() {
                // Column order here fixes the placeholder numbering in bind: id is 1, categoryId
                // 2, through isVisitWebsite 16. INSERT OR REPLACE makes SQLite delete any existing
                // row that conflicts with the new one on a uniqueness constraint and then insert
                // the new row, instead of failing. nullif(?, 0) stores NULL in id when the bound
                // id is 0, so an object whose id is still 0 is inserted with a NULL id, while an
                // id of 7 is inserted as 7.
                return "INSERT OR REPLACE INTO `feed` (`id`," +
                        "`categoryId`," +
                        "`title`," +
                        "`feedUrl`," +
                        "`siteUrl`," +
                        "`googleBlogId`," +
                        "`orderBy`," +
                        "`iconUrl`," +
                        "`maxResults`," +
                        "`hasIcon`," +
                        "`isJson`," +
                        "`isFetch`," +
                        "`isNotify`," +
                        "`isSearch`," +
                        "`isShowInHome`," +
                        "`isVisitWebsite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called for each object being inserted; indexes are 1-based and must line up with the
            // column list in createQuery, so swapping two lines here would silently write values
            // into the wrong columns.
            @Override
            public void bind(SupportSQLiteStatement statement, FeedSource value) {
                // Bound as a long from the object's id; the nullif in the SQL is what turns 0 into
                // NULL, not this call.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.categoryId);
                // Each String field is checked first so that a null goes in as SQL NULL through
                // bindNull instead of being handed to bindString.
                if (value.title == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.title);
                }
                if (value.feedUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.feedUrl);
                }
                if (value.siteUrl == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.siteUrl);
                }
                if (value.googleBlogId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.googleBlogId);
                }
                if (value.orderBy == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.orderBy);
                }
                if (value.iconUrl == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.iconUrl);
                }
                // The remaining eight values are ints bound as longs. The read queries test
                // isSearch, isFetch and isNotify with = 1, so only a stored 1 counts as set; a
                // value of 2 would be written here but matched by none of those filters.
                statement.bindLong(9, value.maxResults);
                statement.bindLong(10, value.hasIcon);
                statement.bindLong(11, value.isJson);
                statement.bindLong(12, value.isFetch);
                statement.bindLong(13, value.isNotify);
                statement.bindLong(14, value.isSearch);
                statement.bindLong(15, value.isShowInHome);
                statement.bindLong(16, value.isVisitWebsite);
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // Shares one DELETE statement across calls to deleteAllEntries instead of compiling a new
        // one each time.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row of feed is removed.
                return "DELETE FROM feed";
            }
        };
    }

    /**
     * Writes the whole list in one transaction. If any insert throws, nothing is committed and the
     * exception propagates to the caller.
     */
    @Override
    public long[] insertAll(List<FeedSource> feeds) {
        // Both checks run before beginTransaction, so a call from a suspending transaction or from
        // the main thread throws without opening a transaction that would need ending.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        // setTransactionSuccessful is reached only when the batch call returns without throwing,
        // while the finally block ends the transaction on every path.
        try {
            // Binds and executes the insert once per list element and returns the row ids in list
            // order, one per element; an empty list yields an empty array and an empty transaction
            // that still commits.
            long[] _result = this.insertionAdapter.insertAndReturnIdsArray(feeds);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Clears the table inside one transaction. On failure the statement is handed back through
     * release and the original exception is rethrown unchanged.
     */
    @Override
    public void deleteAllEntries() {
        // Checked before acquire, so if it throws no statement has been taken from the shared
        // helper yet.
        this.database.assertNotSuspendingTransaction();
        // The acquired statement has to go back through release whichever way the try below exits.
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Deletes all rows; the count that executeUpdateDelete returns is discarded, and an
            // empty table simply deletes zero rows and still commits.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable _throwable) {
            // Ending the transaction without setTransactionSuccessful having run makes it roll
            // back, so a failed delete leaves the table as it was.
            this.database.endTransaction();
            this.deleteStatement.release(_stmt);
            // Rethrowing a caught Throwable compiles without a throws clause because Java's
            // precise rethrow only sees the unchecked exceptions the try block can raise.
            throw _throwable;
        }
        // This is reached only when executeUpdateDelete and setTransactionSuccessful both returned
        // normally.
        this.database.endTransaction();
        // give the shared statement back for reuse
        this.deleteStatement.release(_stmt);
    }

    /**
     * Returns every row whose isSearch is exactly 1, in ascending id order; with no match the
     * result is an empty list, never null.
     */
    @Override
    public List<FeedSource> getAllEntries() {
        // The second argument is the number of bound arguments, 0 here because the SQL has no
        // placeholder; the query object comes from a pool and goes back through release in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed WHERE isSearch = 1 ORDER BY id",
                0);
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor's rows into memory first and null passes no
        // cancellation signal, so the live cursor is read directly and must be closed below.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are resolved by column name once, before the row loop; a missing column
            // throws here, and the finally block still closes the cursor and releases the query.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            // Presized to the cursor's row count so the list does not grow while rows are added.
            final List<FeedSource> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and reports
            // whether a row exists; zero rows skips the loop and returns the empty list.
            while (_cursor.moveToNext()) {
                final FeedSource _item;
                // A fresh object per row, filled through its public fields.
                _item = new FeedSource();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                // Text columns are tested with isNull so a SQL NULL becomes a Java null in the
                // object.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                // Integer columns are copied straight with getInt, with no null test.
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen on every exit, including an
            // exception thrown while mapping a row.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns rows whose isFetch is exactly 1. Unlike getAllEntries there is no ORDER BY, so the
     * list follows whatever order SQLite yields; the column lookup and row mapping are the same.
     */
    @Override
    public List<FeedSource> getUnreadEntries() {
        // No placeholders, hence an argument count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed WHERE isFetch = 1",
                0);
        this.database.assertNotSuspendingTransaction();
        // Same cursor handling as the other reads: not copied, no cancellation signal, closed in
        // the finally block.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            // Sized from getCount, then filled with one FeedSource per row.
            final List<FeedSource> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FeedSource _item;
                _item = new FeedSource();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so an early exit leaves neither the cursor open nor
            // the pooled query held.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The parameter named categoryId is compared with the categoryId column, and only rows whose
     * isFetch is exactly 1 are kept; for example categoryId 3 returns the rows with categoryId 3
     * and isFetch 1, in no defined order, or an empty list.
     */
    @Override
    public List<FeedSource> getByFeedId(int categoryId) {
        // Argument count 1 matches the single ? placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed WHERE categoryId = ? AND isFetch = 1",
                1);
        // Placeholder indexes start at 1; the int argument is widened to a long for bindLong.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, categoryId);
        this.database.assertNotSuspendingTransaction();
        // The argument has to be bound before this call, since the query is executed here with
        // whatever is bound at that moment.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            // Stays empty when no row has both the category and isFetch = 1.
            final List<FeedSource> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FeedSource _item;
                _item = new FeedSource();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The query is released only after the cursor that used it is closed, the same order
            // every read here follows.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches the id column against the argument and keeps the row only if isFetch is exactly 1;
     * the result is still a list, empty when that id is absent or its isFetch is not 1.
     */
    @Override
    public List<FeedSource> getUnreadByFeedId(int id) {
        // One placeholder, so the argument count is 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed WHERE id = ? AND isFetch = 1",
                1);
        int _argIndex = 1;
        // Binds the int id at index 1 as a long.
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            // Initial capacity from getCount, which for this filter is the number of rows with
            // that id and isFetch = 1.
            final List<FeedSource> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FeedSource _item;
                _item = new FeedSource();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.add(_item);
            }
            // A new list the caller may modify; nothing in this class keeps a reference to it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns rows whose isNotify is exactly 1, with no ORDER BY, so the order is whatever SQLite
     * yields; no match gives an empty list.
     */
    @Override
    public List<FeedSource> getBookmarkedEntries() {
        // Parameterless SQL, so the argument count is 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed WHERE isNotify = 1",
                0);
        this.database.assertNotSuspendingTransaction();
        // Cursor obtained the same way as in the other reads and closed in the finally block
        // below.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            // One FeedSource per matching row is added, in cursor order.
            final List<FeedSource> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FeedSource _item;
                _item = new FeedSource();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Close and release run on every path, including a failure in getColumnIndexOrThrow.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up the first row whose feedUrl column equals the argument and returns it, or null when
     * none matches. Because the SQL has LIMIT 1 without ORDER BY, which row comes back when
     * several share a feedUrl is not fixed by this query.
     */
    @Override
    public FeedSource getByTitle(String feedUrl) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM feed WHERE feedUrl = ? LIMIT 1",
                1);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL; since feedUrl = NULL is never true in SQL, a null
        // argument matches no row and the method returns null.
        if (feedUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, feedUrl);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            // Declared final and assigned in exactly one branch, so the compiler checks that both
            // the found and not-found paths set it.
            final FeedSource _result;
            // moveToFirst returns false on an empty cursor, which selects the null branch; with
            // LIMIT 1 there is at most one row to read.
            if (_cursor.moveToFirst()) {
                _result = new FeedSource();
                // The same column-by-column copy as the list methods, but into the single result.
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                // NULL text columns map to null fields, as in the other reads.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _result.feedUrl = null;
                } else {
                    _result.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _result.siteUrl = null;
                } else {
                    _result.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _result.googleBlogId = null;
                } else {
                    _result.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _result.orderBy = null;
                } else {
                    _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _result.iconUrl = null;
                } else {
                    _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                // Numeric columns are copied with getInt without a null test.
                _result.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _result.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _result.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _result.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _result.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _result.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
            } else {
                // Callers must handle null here; it means no row had this feedUrl.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released after the result is built, so the
            // returned object holds no reference to either.
            _cursor.close();
            _statement.release();
        }
    }
}
