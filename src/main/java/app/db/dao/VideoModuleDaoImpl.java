/*
 * Keeps SubModuleItem rows in the video_module table through Room and reads them back either as
 * lists ordered by orderNum or as single items by id or uniqueId. The constructor builds an insert
 * adapter, an update adapter keyed by id and a shared DELETE filtered by subModuleId; the write
 * methods reuse them, and each read acquires its own query and fills items column by column. Field
 * and column names differ: moduleId is id, subType is subModuleId, catId is uniqueId, sortOrder is
 * orderNum and channelFlag is isChannel. saveAll clears the table before inserting, while
 * insertAndGetIds adds or replaces rows without clearing.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.SubModuleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements YoutubeVideoDao over video_module; each data method blocks the caller and checks
 * first that it is not inside a suspending transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoModuleDaoImpl implements YoutubeVideoDao {
    // Shared by every adapter and query in this class; saveAll also compiles its own DELETE
    // against it.
    public final RoomDatabase database;

    // INSERT OR REPLACE over all eight columns, used by both insertAndGetIds and saveAll.
    public final EntityInsertionAdapter<SubModuleItem> insertionAdapter;

    // UPDATE OR ABORT that matches rows by id; used only by updateAll.
    public final EntityDeletionOrUpdateAdapter<SubModuleItem> updateAdapter;

    // Cached DELETE filtered by subModuleId, used only by deleteBySubModuleId.
    public final SharedSQLiteStatement deleteAdapter;

    // Rewrites each item's row, matched by id, inside one transaction and returns how many rows
    // changed in total. An item whose id is not in the table matches nothing and adds 0, so three
    // items with one unknown id return 2. OR ABORT stops on a constraint clash; the exception
    // skips setTransactionSuccessful and the whole batch rolls back.
    @Override
    public int updateAll(List<SubModuleItem> items) {
        this.database.assertNotSuspendingTransaction();
        int _total = 0;
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            // handleMultiple runs the update once per item and sums the affected-row counts.
            _total += this.updateAdapter.handleMultiple(items);
            this.database.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return _total;
    }

    // Deletes every row whose subModuleId equals the argument in one transaction, and releases the
    // shared statement in finally after the transaction ends, even when the delete throws.
    @Override
    public void deleteBySubModuleId(String subModuleId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAdapter.acquire();
        int _argIndex = 1;
        // Bound with bindString directly; unlike the reads, there is no branch that binds NULL
        // here.
        _stmt.bindString(_argIndex, subModuleId);
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            this.deleteAdapter.release(_stmt);
        }
    }

    // Inserts the items in one transaction without clearing the table and returns the rowid SQLite
    // reports for each, in list order. An item with moduleId 0 is inserted with id NULL, and the
    // returned array gives the rowid recorded for it; any other moduleId is written as given and,
    // under OR REPLACE, replaces a row already holding that key.
    @Override
    public long[] insertAndGetIds(List<SubModuleItem> items) {
        this.database.assertNotSuspendingTransaction();
        long[] _resultIdList;
        RoomDatabase db = this.database;
        db.assertNotMainThread();
        db.beginTransaction();
        try {
            _resultIdList = this.insertionAdapter.insertAndReturnIdsArray(items);
            this.database.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return _resultIdList;
    }

    // Replaces every row with the list in one transaction: the tabs of a new module_video.json.
    @Override
    public long[] saveAll(List<SubModuleItem> items) {
        this.database.assertNotSuspendingTransaction();
        long[] _resultIdList;
        // A separate statement: deleteAdapter removes only one subModuleId, while this one has no
        // WHERE and clears the whole table.
        final SupportSQLiteStatement _stmt = this.database.compileStatement("DELETE FROM video_module");
        this.database.beginTransaction();
        try {
            // The delete runs first inside the transaction, so no old row survives beside the new
            // ones; if an insert throws, the rollback restores the old rows.
            _stmt.executeUpdateDelete();
            // One rowid per item in list order; an empty list leaves the table empty once the
            // transaction commits.
            _resultIdList = this.insertionAdapter.insertAndReturnIdsArray(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return _resultIdList;
    }

    // Builds the insert and update adapters and the shared delete statement once; both adapters
    // use the same field-to-column mapping.
    public VideoModuleDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<SubModuleItem>(__db) {
            @java.lang.Override
            public String createQuery() {
                // nullif(?, 0) turns a moduleId of 0 into NULL for the id column and leaves any
                // other value as is: moduleId 0 inserts id NULL, moduleId 12 inserts id 12.
                return "INSERT OR REPLACE INTO `video_module` (`id`,`subModuleId`,`uniqueId`,`title`,`url`,`orderBy`,`orderNum`,`isChannel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @java.lang.Override
            public void bind(SupportSQLiteStatement statement, SubModuleItem entity) {
                statement.bindLong(1, entity.moduleId);
                if (entity.subType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.subType);
                }
                if (entity.catId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.catId);
                }
                if (entity.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.title);
                }
                if (entity.url == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.url);
                }
                if (entity.orderBy == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.orderBy);
                }
                statement.bindLong(7, entity.sortOrder);
                statement.bindLong(8, entity.channelFlag);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SubModuleItem>(__db) {
            @java.lang.Override
            public String createQuery() {
                // Sets all eight columns, id included, on the row whose id matches the ninth
                // placeholder.
                return "UPDATE OR ABORT `video_module` SET `id` = ?,`subModuleId` = ?,`uniqueId` = ?,`title` = ?,`url` = ?,`orderBy` = ?,`orderNum` = ?,`isChannel` = ? WHERE `id` = ?";
            }

            @java.lang.Override
            public void bind(SupportSQLiteStatement statement, SubModuleItem entity) {
                statement.bindLong(1, entity.moduleId);
                if (entity.subType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.subType);
                }
                if (entity.catId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.catId);
                }
                if (entity.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.title);
                }
                if (entity.url == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.url);
                }
                if (entity.orderBy == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.orderBy);
                }
                statement.bindLong(7, entity.sortOrder);
                statement.bindLong(8, entity.channelFlag);
                statement.bindLong(9, entity.moduleId);
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(__db) {
            @java.lang.Override
            public String createQuery() {
                // One placeholder, filled by deleteBySubModuleId before each execution.
                String _query = "DELETE FROM video_module WHERE subModuleId = ?";
                return _query;
            }
        };
    }

    // Returns the rows of one sub-module ordered by orderNum, as a new list that is empty when
    // nothing matches. A null argument binds NULL, and subModuleId = NULL is never true, so it
    // also yields an empty list. Rows with equal orderNum come back in no fixed order.
    @Override
    public List<SubModuleItem> getBySubModuleId(String subType) {
        final String _sql = "SELECT * FROM video_module WHERE subModuleId = ? ORDER BY orderNum";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (subType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subType);
        }
        this.database.assertNotSuspendingTransaction();
        // The copy flag is false and no cancellation signal is passed; the cursor is closed and
        // the query released in finally.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indexes are resolved by column name once per query, so a missing column throws here
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subModuleId");
            final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNum");
            final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "isChannel");
            final List<SubModuleItem> _result = new ArrayList<SubModuleItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SubModuleItem _item;
                _item = new SubModuleItem();
                // id is read with getInt into moduleId and has no NULL check.
                _item.moduleId = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSubType)) {
                    _item.subType = null;
                } else {
                    _item.subType = _cursor.getString(_cursorIndexOfSubType);
                }
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _item.catId = null;
                } else {
                    _item.catId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                _item.sortOrder = _cursor.getInt(_cursorIndexOfOrderNum);
                _item.channelFlag = _cursor.getInt(_cursorIndexOfIsChannel);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the item with the given id, or null when no row has it; LIMIT 1 caps the cursor at
    // one row.
    @Override
    public SubModuleItem getById(int id) {
        final String _sql = "SELECT * FROM video_module WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subModuleId");
            final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNum");
            final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "isChannel");
            final SubModuleItem _result;
            // moveToFirst is false on an empty cursor, which selects the null result.
            if (_cursor.moveToFirst()) {
                _result = new SubModuleItem();
                _result.moduleId = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSubType)) {
                    _result.subType = null;
                } else {
                    _result.subType = _cursor.getString(_cursorIndexOfSubType);
                }
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _result.catId = null;
                } else {
                    _result.catId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _result.url = null;
                } else {
                    _result.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _result.orderBy = null;
                } else {
                    _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                _result.sortOrder = _cursor.getInt(_cursorIndexOfOrderNum);
                _result.channelFlag = _cursor.getInt(_cursorIndexOfIsChannel);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up an item by uniqueId only among rows whose subModuleId is the literal
    // 'sub_module_youtube'; the same uniqueId under another sub-module is not found. Returns null
    // when nothing matches, including when uniqueId is null, since uniqueId = NULL never holds.
    // With no ORDER BY or LIMIT, if several rows match, the first one SQLite returns is used and
    // the rest are skipped.
    @Override
    public SubModuleItem getYoutubeByUniqueId(String uniqueId) {
        final String _sql = "SELECT * FROM video_module WHERE subModuleId = 'sub_module_youtube' AND uniqueId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (uniqueId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uniqueId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subModuleId");
            final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNum");
            final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "isChannel");
            final SubModuleItem _result;
            if (_cursor.moveToFirst()) {
                _result = new SubModuleItem();
                _result.moduleId = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSubType)) {
                    _result.subType = null;
                } else {
                    _result.subType = _cursor.getString(_cursorIndexOfSubType);
                }
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _result.catId = null;
                } else {
                    _result.catId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _result.url = null;
                } else {
                    _result.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _result.orderBy = null;
                } else {
                    _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                _result.sortOrder = _cursor.getInt(_cursorIndexOfOrderNum);
                _result.channelFlag = _cursor.getInt(_cursorIndexOfIsChannel);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every row of video_module ordered by orderNum, as a new list that is empty when the
    // table is empty.
    @Override
    public List<SubModuleItem> getAll() {
        final String _sql = "SELECT * FROM video_module ORDER BY orderNum";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subModuleId");
            final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNum");
            final int _cursorIndexOfIsChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "isChannel");
            final List<SubModuleItem> _result = new ArrayList<SubModuleItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SubModuleItem _item;
                _item = new SubModuleItem();
                _item.moduleId = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfSubType)) {
                    _item.subType = null;
                } else {
                    _item.subType = _cursor.getString(_cursorIndexOfSubType);
                }
                if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                    _item.catId = null;
                } else {
                    _item.catId = _cursor.getString(_cursorIndexOfUniqueId);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = _cursor.getString(_cursorIndexOfUrl);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                // orderNum fills sortOrder and isChannel fills channelFlag, both through getInt
                // with no NULL branch.
                _item.sortOrder = _cursor.getInt(_cursorIndexOfOrderNum);
                _item.channelFlag = _cursor.getInt(_cursorIndexOfIsChannel);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on every exit, including a failed column
            // lookup.
            _cursor.close();
            _statement.release();
        }
    }
}
