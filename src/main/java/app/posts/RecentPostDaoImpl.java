/*
 * Implements RecentPostDao with Room against the table mub_post_recent, binding and reading the 23
 * columns of MuvWatchEntity field by field. Each write (insertPost, updatePost, deleteByIds) opens
 * its own transaction and marks it successful only after its statement ran. It ends the
 * transaction in finally, so a thrown error rolls the write back. Each read (getById, getAll)
 * acquires a pooled query and maps each cursor row by column name to a new MuvWatchEntity. It
 * always closes the cursor and releases the query. The two adapters built in the constructor hold
 * the insert and update SQL and their column-to-position binding.
 */
package app.posts;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.MuvWatchEntity;

import java.util.ArrayList;
import java.util.List;

public final class RecentPostDaoImpl implements RecentPostDao
{
	/**
	 * Shared by every method and both adapters; all transactions, compiled statements and queries
	 * go through this one database.
	 */
	public final RoomDatabase db;

	/**
	 * Pairs the INSERT OR REPLACE statement with its binding; in this class only insertPost uses
	 * it.
	 */
	public final EntityInsertionAdapter<MuvWatchEntity> insertionAdapter;

	/**
	 * Pairs the UPDATE OR ABORT statement with its binding; handle binds one entity, runs the
	 * statement and returns how many rows changed.
	 */
	public final EntityDeletionOrUpdateAdapter<MuvWatchEntity> updateAdapter;

	public RecentPostDaoImpl(final RoomDatabase database) {
		this.db = database;
		this.insertionAdapter = new EntityInsertionAdapter<MuvWatchEntity>(database)
		{
			@Override
			public String createQuery() {
				// With OR REPLACE, a new row that clashes with an existing row on a unique column
				// makes SQLite delete the old row and insert this one. Re-inserting overwrites
				// every column instead of failing.
				return "INSERT OR REPLACE INTO `mub_post_recent` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(final SupportSQLiteStatement statement, final MuvWatchEntity entity) {
				// Positions 1 to 23 follow the column order in createQuery, so adding, removing or
				// reordering a column means changing the SQL and these numbers together. A null
				// string is bound as SQL NULL.
				if (entity.postId == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.postId);
				}
				if (entity.kalbeId == null) {
					statement.bindNull(2);
				}
				else {
					statement.bindString(2, entity.kalbeId);
				}
				if (entity.title == null) {
					statement.bindNull(3);
				}
				else {
					statement.bindString(3, entity.title);
				}
				if (entity.date == null) {
					statement.bindNull(4);
				}
				else {
					statement.bindString(4, entity.date);
				}
				// dateMillis, and positions 20 to 23 below, are bound through bindLong with no null
				// handling.
				statement.bindLong(5, entity.dateMillis);
				if (entity.content == null) {
					statement.bindNull(6);
				}
				else {
					statement.bindString(6, entity.content);
				}
				if (entity.format == null) {
					statement.bindNull(7);
				}
				else {
					statement.bindString(7, entity.format);
				}
				if (entity.duration == null) {
					statement.bindNull(8);
				}
				else {
					statement.bindString(8, entity.duration);
				}
				if (entity.posta == null) {
					statement.bindNull(9);
				}
				else {
					statement.bindString(9, entity.posta);
				}
				if (entity.thumb == null) {
					statement.bindNull(10);
				}
				else {
					statement.bindString(10, entity.thumb);
				}
				if (entity.thumbFull == null) {
					statement.bindNull(11);
				}
				else {
					statement.bindString(11, entity.thumbFull);
				}
				if (entity.videoUrl == null) {
					statement.bindNull(12);
				}
				else {
					statement.bindString(12, entity.videoUrl);
				}
				if (entity.streamData == null) {
					statement.bindNull(13);
				}
				else {
					statement.bindString(13, entity.streamData);
				}
				if (entity.url == null) {
					statement.bindNull(14);
				}
				else {
					statement.bindString(14, entity.url);
				}
				if (entity.categories == null) {
					statement.bindNull(15);
				}
				else {
					statement.bindString(15, entity.categories);
				}
				if (entity.tags == null) {
					statement.bindNull(16);
				}
				else {
					statement.bindString(16, entity.tags);
				}
				if (entity.badge1 == null) {
					statement.bindNull(17);
				}
				else {
					statement.bindString(17, entity.badge1);
				}
				if (entity.badge2 == null) {
					statement.bindNull(18);
				}
				else {
					statement.bindString(18, entity.badge2);
				}
				if (entity.badge3 == null) {
					statement.bindNull(19);
				}
				else {
					statement.bindString(19, entity.badge3);
				}
				statement.bindLong(20, entity.isWeb);
				statement.bindLong(21, entity.isIFrame);
				statement.bindLong(22, entity.isKalbe);
				// timestamp is the column that getAll and the paging query sort on, largest first.
				statement.bindLong(23, entity.timestamp);
			}
		};
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<MuvWatchEntity>(database)
		{
			@Override
			public String createQuery() {
				// With OR ABORT, a constraint violation undoes this statement's changes and raises
				// an exception out of handle. The 24th placeholder is the WHERE key. postId is
				// also rewritten in SET with that same value, so the row keeps its id.
				return "UPDATE OR ABORT `mub_post_recent` SET `postId` = ?,`kalbeId` = ?,`title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`badge1` = ?,`badge2` = ?,`badge3` = ?,`isWeb` = ?,`isIFrame` = ?,`isKalbe` = ?,`timestamp` = ? WHERE `postId` = ?";
			}

			@Override
			public void bind(final SupportSQLiteStatement statement, final MuvWatchEntity entity) {
				// Positions 1 to 23 repeat the insert binding exactly; keep both blocks in step
				// with their SQL strings.
				if (entity.postId == null) {
					statement.bindNull(1);
				}
				else {
					statement.bindString(1, entity.postId);
				}
				if (entity.kalbeId == null) {
					statement.bindNull(2);
				}
				else {
					statement.bindString(2, entity.kalbeId);
				}
				if (entity.title == null) {
					statement.bindNull(3);
				}
				else {
					statement.bindString(3, entity.title);
				}
				if (entity.date == null) {
					statement.bindNull(4);
				}
				else {
					statement.bindString(4, entity.date);
				}
				statement.bindLong(5, entity.dateMillis);
				if (entity.content == null) {
					statement.bindNull(6);
				}
				else {
					statement.bindString(6, entity.content);
				}
				if (entity.format == null) {
					statement.bindNull(7);
				}
				else {
					statement.bindString(7, entity.format);
				}
				if (entity.duration == null) {
					statement.bindNull(8);
				}
				else {
					statement.bindString(8, entity.duration);
				}
				if (entity.posta == null) {
					statement.bindNull(9);
				}
				else {
					statement.bindString(9, entity.posta);
				}
				if (entity.thumb == null) {
					statement.bindNull(10);
				}
				else {
					statement.bindString(10, entity.thumb);
				}
				if (entity.thumbFull == null) {
					statement.bindNull(11);
				}
				else {
					statement.bindString(11, entity.thumbFull);
				}
				if (entity.videoUrl == null) {
					statement.bindNull(12);
				}
				else {
					statement.bindString(12, entity.videoUrl);
				}
				if (entity.streamData == null) {
					statement.bindNull(13);
				}
				else {
					statement.bindString(13, entity.streamData);
				}
				if (entity.url == null) {
					statement.bindNull(14);
				}
				else {
					statement.bindString(14, entity.url);
				}
				if (entity.categories == null) {
					statement.bindNull(15);
				}
				else {
					statement.bindString(15, entity.categories);
				}
				if (entity.tags == null) {
					statement.bindNull(16);
				}
				else {
					statement.bindString(16, entity.tags);
				}
				if (entity.badge1 == null) {
					statement.bindNull(17);
				}
				else {
					statement.bindString(17, entity.badge1);
				}
				if (entity.badge2 == null) {
					statement.bindNull(18);
				}
				else {
					statement.bindString(18, entity.badge2);
				}
				if (entity.badge3 == null) {
					statement.bindNull(19);
				}
				else {
					statement.bindString(19, entity.badge3);
				}
				statement.bindLong(20, entity.isWeb);
				statement.bindLong(21, entity.isIFrame);
				statement.bindLong(22, entity.isKalbe);
				statement.bindLong(23, entity.timestamp);
				// the WHERE clause matches on the same post id
				if (entity.postId == null) {
					// A null id makes the WHERE test postId = NULL, which is never true in SQL, so
					// no row changes and updatePost returns 0.
					statement.bindNull(24);
				}
				else {
					statement.bindString(24, entity.postId);
				}
			}
		};
	}

	@Override
	public long insertPost(final MuvWatchEntity entity) {
		// Returns the SQLite rowid of the written row. The two assertions throw before any work if
		// called inside a suspending transaction, or on the main thread unless main-thread queries
		// were allowed when the database was built.
		this.db.assertNotSuspendingTransaction();
		// the write runs inside a transaction
		this.db.assertNotMainThread();
		// If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
		// finally rolls back. On success the rowid is returned and the finally block then commits.
		this.db.beginTransaction();
		try {
			final long rowId = this.insertionAdapter.insertAndReturnId(entity);
			this.db.setTransactionSuccessful();
			return rowId;
		}
		finally {
			this.db.endTransaction();
		}
	}

	@Override
	public int updatePost(final MuvWatchEntity entity) {
		this.db.assertNotSuspendingTransaction();
		this.db.assertNotMainThread();
		this.db.beginTransaction();
		try {
			// handle gives the number of rows the UPDATE changed: 0 when no row has this postId,
			// in which case nothing is created, unlike insertPost.
			final int count = this.updateAdapter.handle(entity) + 0;
			this.db.setTransactionSuccessful();
			return count;
		}
		finally {
			this.db.endTransaction();
		}
	}

	@Override
	public MuvWatchEntity getById(final String postId) {
		// The 1 is the number of argument slots for the single placeholder. The query object comes
		// from Room's shared pool and is released in finally.
		final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_recent WHERE postId = ?", 1);
		// A null id binds NULL, and postId = NULL never matches, so the lookup finds nothing and
		// the method returns null.
		if (postId == null) {
			sqlQuery.bindNull(1);
		}
		else {
			sqlQuery.bindString(1, postId);
		}
		this.db.assertNotSuspendingTransaction();
		// false tells DBUtil not to copy the cursor into memory first; null means no cancellation
		// signal.
		final Cursor cursor = DBUtil.query(this.db, sqlQuery, false, null);
		try {
			// Columns are found by name, so a table missing any of these columns throws
			// IllegalArgumentException here, before any row is read.
			final int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
			final int kalbeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
			final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			final int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			final int dateMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
			final int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			final int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
			final int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
			final int postaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
			final int thumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
			final int thumbFullIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
			final int videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
			final int streamDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
			final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			final int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
			final int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
			final int badge1Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
			final int badge2Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
			final int badge3Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
			final int isWebIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
			final int isIFrameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
			final int isKalbeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
			final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
			MuvWatchEntity entity;
			// Only the first matching row is mapped; when no row matches, the result is null
			// rather than an exception.
			if (cursor.moveToFirst()) {
				entity = new MuvWatchEntity();
				if (cursor.isNull(postIdIndex)) {
					entity.postId = null;
				}
				else {
					entity.postId = cursor.getString(postIdIndex);
				}
				if (cursor.isNull(kalbeIdIndex)) {
					entity.kalbeId = null;
				}
				else {
					entity.kalbeId = cursor.getString(kalbeIdIndex);
				}
				if (cursor.isNull(titleIndex)) {
					entity.title = null;
				}
				else {
					entity.title = cursor.getString(titleIndex);
				}
				if (cursor.isNull(dateIndex)) {
					entity.date = null;
				}
				else {
					entity.date = cursor.getString(dateIndex);
				}
				entity.dateMillis = cursor.getLong(dateMillisIndex);
				if (cursor.isNull(contentIndex)) {
					entity.content = null;
				}
				else {
					entity.content = cursor.getString(contentIndex);
				}
				if (cursor.isNull(formatIndex)) {
					entity.format = null;
				}
				else {
					entity.format = cursor.getString(formatIndex);
				}
				if (cursor.isNull(durationIndex)) {
					entity.duration = null;
				}
				else {
					entity.duration = cursor.getString(durationIndex);
				}
				if (cursor.isNull(postaIndex)) {
					entity.posta = null;
				}
				else {
					entity.posta = cursor.getString(postaIndex);
				}
				if (cursor.isNull(thumbIndex)) {
					entity.thumb = null;
				}
				else {
					entity.thumb = cursor.getString(thumbIndex);
				}
				if (cursor.isNull(thumbFullIndex)) {
					entity.thumbFull = null;
				}
				else {
					entity.thumbFull = cursor.getString(thumbFullIndex);
				}
				if (cursor.isNull(videoUrlIndex)) {
					entity.videoUrl = null;
				}
				else {
					entity.videoUrl = cursor.getString(videoUrlIndex);
				}
				if (cursor.isNull(streamDataIndex)) {
					entity.streamData = null;
				}
				else {
					entity.streamData = cursor.getString(streamDataIndex);
				}
				if (cursor.isNull(urlIndex)) {
					entity.url = null;
				}
				else {
					entity.url = cursor.getString(urlIndex);
				}
				if (cursor.isNull(categoriesIndex)) {
					entity.categories = null;
				}
				else {
					entity.categories = cursor.getString(categoriesIndex);
				}
				if (cursor.isNull(tagsIndex)) {
					entity.tags = null;
				}
				else {
					entity.tags = cursor.getString(tagsIndex);
				}
				if (cursor.isNull(badge1Index)) {
					entity.badge1 = null;
				}
				else {
					entity.badge1 = cursor.getString(badge1Index);
				}
				if (cursor.isNull(badge2Index)) {
					entity.badge2 = null;
				}
				else {
					entity.badge2 = cursor.getString(badge2Index);
				}
				if (cursor.isNull(badge3Index)) {
					entity.badge3 = null;
				}
				else {
					entity.badge3 = cursor.getString(badge3Index);
				}
				// The three flags are read back as int and timestamp as long, matching the
				// bindLong calls in both adapters.
				entity.isWeb = cursor.getInt(isWebIndex);
				entity.isIFrame = cursor.getInt(isIFrameIndex);
				entity.isKalbe = cursor.getInt(isKalbeIndex);
				entity.timestamp = cursor.getLong(timestampIndex);
			}
			else {
				entity = null;
			}
			return entity;
		}
		finally {
			// Runs on the found path, the not-found path and on exceptions. After release the
			// query object may be reused by another caller, so it must not be touched again.
			cursor.close();
			sqlQuery.release();
		}
	}

	@Override
	public void deleteByIds(final List<String> list) {
		// Removes every row whose postId appears in the list and reports no count; ids with no
		// matching row are simply ignored. A null list throws NullPointerException at list.size()
		// before anything is compiled.
		this.db.assertNotSuspendingTransaction();
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("DELETE FROM mub_post_recent WHERE postId IN (");
		// one "?" placeholder per id
		StringUtil.appendPlaceholders(stringBuilder, list.size());
		stringBuilder.append(")");
		// The statement is compiled and bound before the transaction calls. Only its execution
		// through executeUpdateDelete falls between beginTransaction and endTransaction.
		final SupportSQLiteStatement statement = this.db.compileStatement(stringBuilder.toString());
		// Placeholders are numbered from 1 in list order. For ids [a, null, b] the SQL ends IN
		// (?,?,?) with a at 1, NULL at 2 and b at 3. The NULL entry matches no row because IN
		// never matches NULL.
		int index = 1;
		// A repeated id is harmless: the matching row is deleted once.
		for (final String id : list) {
			if (id == null) {
				statement.bindNull(index);
			}
			else {
				statement.bindString(index, id);
			}
			++index;
		}
		this.db.assertNotMainThread();
		this.db.beginTransaction();
		try {
			// The changed-row count that executeUpdateDelete returns is discarded.
			statement.executeUpdateDelete();
			this.db.setTransactionSuccessful();
		}
		finally {
			this.db.endTransaction();
		}
	}

	@Override
	public DataSource.Factory<Integer, MuvWatchEntity> createFactory() {
		// The query object is created once per factory. Every call to create() builds a new
		// PostDataSource on this same query and passes mub_post_recent as its table list.
		final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_recent ORDER BY timestamp DESC", 0);
		// Nothing is queried here; rows are read only when the paging library calls create() and
		// loads from the data source. The query it hands over orders rows by timestamp, largest
		// first, the same order getAll uses.
		return new DataSource.Factory<Integer, MuvWatchEntity>()
		{
			@Override
			public DataSource create() {
				// Inside the anonymous factory, this is the factory itself, which is passed on;
				// the DAO's database has to be reached as RecentPostDaoImpl.this.db.
				return new PostDataSource(this, RecentPostDaoImpl.this.db, sqlQuery, false, true, new String[] { "mub_post_recent" });
			}
		};
	}

	@Override
	public List<MuvWatchEntity> getAll() {
		// An empty table yields an empty list, never null. Example: rows with timestamp 5, 9 and 7
		// come back in the order 9, 7, 5.
		final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM mub_post_recent ORDER BY timestamp DESC", 0);
		this.db.assertNotSuspendingTransaction();
		final Cursor cursor = DBUtil.query(this.db, sqlQuery, false, null);
		try {
			final int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
			final int kalbeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
			final int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
			final int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
			final int dateMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
			final int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			final int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
			final int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
			final int postaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
			final int thumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
			final int thumbFullIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
			final int videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
			final int streamDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
			final int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
			final int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
			final int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
			final int badge1Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
			final int badge2Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
			final int badge3Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
			final int isWebIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
			final int isIFrameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
			final int isKalbeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
			final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
			// The list is sized from getCount so it need not grow. moveToNext starts from before
			// the first row, so each row is visited once.
			final ArrayList<MuvWatchEntity> list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final MuvWatchEntity entity = new MuvWatchEntity();
				if (cursor.isNull(postIdIndex)) {
					entity.postId = null;
				}
				else {
					entity.postId = cursor.getString(postIdIndex);
				}
				if (cursor.isNull(kalbeIdIndex)) {
					entity.kalbeId = null;
				}
				else {
					entity.kalbeId = cursor.getString(kalbeIdIndex);
				}
				if (cursor.isNull(titleIndex)) {
					entity.title = null;
				}
				else {
					entity.title = cursor.getString(titleIndex);
				}
				if (cursor.isNull(dateIndex)) {
					entity.date = null;
				}
				else {
					entity.date = cursor.getString(dateIndex);
				}
				entity.dateMillis = cursor.getLong(dateMillisIndex);
				if (cursor.isNull(contentIndex)) {
					entity.content = null;
				}
				else {
					entity.content = cursor.getString(contentIndex);
				}
				if (cursor.isNull(formatIndex)) {
					entity.format = null;
				}
				else {
					entity.format = cursor.getString(formatIndex);
				}
				if (cursor.isNull(durationIndex)) {
					entity.duration = null;
				}
				else {
					entity.duration = cursor.getString(durationIndex);
				}
				if (cursor.isNull(postaIndex)) {
					entity.posta = null;
				}
				else {
					entity.posta = cursor.getString(postaIndex);
				}
				if (cursor.isNull(thumbIndex)) {
					entity.thumb = null;
				}
				else {
					entity.thumb = cursor.getString(thumbIndex);
				}
				if (cursor.isNull(thumbFullIndex)) {
					entity.thumbFull = null;
				}
				else {
					entity.thumbFull = cursor.getString(thumbFullIndex);
				}
				if (cursor.isNull(videoUrlIndex)) {
					entity.videoUrl = null;
				}
				else {
					entity.videoUrl = cursor.getString(videoUrlIndex);
				}
				if (cursor.isNull(streamDataIndex)) {
					entity.streamData = null;
				}
				else {
					entity.streamData = cursor.getString(streamDataIndex);
				}
				if (cursor.isNull(urlIndex)) {
					entity.url = null;
				}
				else {
					entity.url = cursor.getString(urlIndex);
				}
				if (cursor.isNull(categoriesIndex)) {
					entity.categories = null;
				}
				else {
					entity.categories = cursor.getString(categoriesIndex);
				}
				if (cursor.isNull(tagsIndex)) {
					entity.tags = null;
				}
				else {
					entity.tags = cursor.getString(tagsIndex);
				}
				if (cursor.isNull(badge1Index)) {
					entity.badge1 = null;
				}
				else {
					entity.badge1 = cursor.getString(badge1Index);
				}
				if (cursor.isNull(badge2Index)) {
					entity.badge2 = null;
				}
				else {
					entity.badge2 = cursor.getString(badge2Index);
				}
				if (cursor.isNull(badge3Index)) {
					entity.badge3 = null;
				}
				else {
					entity.badge3 = cursor.getString(badge3Index);
				}
				entity.isWeb = cursor.getInt(isWebIndex);
				entity.isIFrame = cursor.getInt(isIFrameIndex);
				entity.isKalbe = cursor.getInt(isKalbeIndex);
				entity.timestamp = cursor.getLong(timestampIndex);
				list.add(entity);
			}
			return list;
		}
		finally {
			// Runs even when a column lookup throws, so the cursor is never left open and the
			// pooled query is always returned.
			cursor.close();
			sqlQuery.release();
		}
	}
}
