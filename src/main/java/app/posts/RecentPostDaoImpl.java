package app.posts;

import android.database.Cursor;

import app.entities.RecentPostEntity;

import com.google.common.collect.s0;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import app.dispatch.l_2;
import app.dispatch.m_2;

import j1.b_2;
import j1.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for mub_post_recent. Lookups, updates and deletes all match rows on postId, and
 * every query lists the newest timestamp first.
 */
public final class RecentPostDaoImpl implements RecentPostDao
{
	public final c0_2 db;

	public final m_2<RecentPostEntity> insertionAdapter;

	public final l_2<RecentPostEntity> updateAdapter;

	public RecentPostDaoImpl(final c0_2 database) {
		this.db = database;
		this.insertionAdapter = new m_2<RecentPostEntity>(database)
		{
			@Override
			public String b() {
				// INSERT OR REPLACE means a row that breaks a uniqueness constraint replaces the
				// existing one instead of failing, so insertPost also overwrites. The 23
				// placeholders follow the column list order, and d must bind in that same order.
				return "INSERT OR REPLACE INTO `mub_post_recent` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void d(final k1.e statement, final RecentPostEntity entity) {
				if (entity.postId == null) {
					statement.m(1);
				}
				else {
					statement.a(1, entity.postId);
				}
				if (entity.kalbeId == null) {
					statement.m(2);
				}
				else {
					statement.a(2, entity.kalbeId);
				}
				if (entity.title == null) {
					statement.m(3);
				}
				else {
					statement.a(3, entity.title);
				}
				if (entity.date == null) {
					statement.m(4);
				}
				else {
					statement.a(4, entity.date);
				}
				// dateMillis, and positions 20 to 23 below, are bound through g with no null
				// handling.
				statement.g(5, entity.dateMillis);
				if (entity.content == null) {
					statement.m(6);
				}
				else {
					statement.a(6, entity.content);
				}
				if (entity.format == null) {
					statement.m(7);
				}
				else {
					statement.a(7, entity.format);
				}
				if (entity.duration == null) {
					statement.m(8);
				}
				else {
					statement.a(8, entity.duration);
				}
				if (entity.posta == null) {
					statement.m(9);
				}
				else {
					statement.a(9, entity.posta);
				}
				if (entity.thumb == null) {
					statement.m(10);
				}
				else {
					statement.a(10, entity.thumb);
				}
				if (entity.thumbFull == null) {
					statement.m(11);
				}
				else {
					statement.a(11, entity.thumbFull);
				}
				if (entity.videoUrl == null) {
					statement.m(12);
				}
				else {
					statement.a(12, entity.videoUrl);
				}
				if (entity.streamData == null) {
					statement.m(13);
				}
				else {
					statement.a(13, entity.streamData);
				}
				if (entity.url == null) {
					statement.m(14);
				}
				else {
					statement.a(14, entity.url);
				}
				if (entity.categories == null) {
					statement.m(15);
				}
				else {
					statement.a(15, entity.categories);
				}
				if (entity.tags == null) {
					statement.m(16);
				}
				else {
					statement.a(16, entity.tags);
				}
				if (entity.badge1 == null) {
					statement.m(17);
				}
				else {
					statement.a(17, entity.badge1);
				}
				if (entity.badge2 == null) {
					statement.m(18);
				}
				else {
					statement.a(18, entity.badge2);
				}
				if (entity.badge3 == null) {
					statement.m(19);
				}
				else {
					statement.a(19, entity.badge3);
				}
				statement.g(20, entity.isWeb);
				statement.g(21, entity.isIFrame);
				statement.g(22, entity.isKalbe);
				statement.g(23, entity.timestamp);
			}
		};
		this.updateAdapter = new l_2<RecentPostEntity>(database)
		{
			@Override
			public String b() {
				// UPDATE OR ABORT stops and undoes this statement if it breaks a constraint. There
				// are 24 placeholders: 23 for SET and a 24th for the WHERE postId.
				return "UPDATE OR ABORT `mub_post_recent` SET `postId` = ?,`kalbeId` = ?,`title` = ?,`date` = ?,`dateMillis` = ?,`content` = ?,`format` = ?,`duration` = ?,`posta` = ?,`thumb` = ?,`thumbFull` = ?,`videoUrl` = ?,`streamData` = ?,`url` = ?,`categories` = ?,`tags` = ?,`badge1` = ?,`badge2` = ?,`badge3` = ?,`isWeb` = ?,`isIFrame` = ?,`isKalbe` = ?,`timestamp` = ? WHERE `postId` = ?";
			}

			@Override
			public void d(final k1.e statement, final RecentPostEntity entity) {
				if (entity.postId == null) {
					statement.m(1);
				}
				else {
					statement.a(1, entity.postId);
				}
				if (entity.kalbeId == null) {
					statement.m(2);
				}
				else {
					statement.a(2, entity.kalbeId);
				}
				if (entity.title == null) {
					statement.m(3);
				}
				else {
					statement.a(3, entity.title);
				}
				if (entity.date == null) {
					statement.m(4);
				}
				else {
					statement.a(4, entity.date);
				}
				statement.g(5, entity.dateMillis);
				if (entity.content == null) {
					statement.m(6);
				}
				else {
					statement.a(6, entity.content);
				}
				if (entity.format == null) {
					statement.m(7);
				}
				else {
					statement.a(7, entity.format);
				}
				if (entity.duration == null) {
					statement.m(8);
				}
				else {
					statement.a(8, entity.duration);
				}
				if (entity.posta == null) {
					statement.m(9);
				}
				else {
					statement.a(9, entity.posta);
				}
				if (entity.thumb == null) {
					statement.m(10);
				}
				else {
					statement.a(10, entity.thumb);
				}
				if (entity.thumbFull == null) {
					statement.m(11);
				}
				else {
					statement.a(11, entity.thumbFull);
				}
				if (entity.videoUrl == null) {
					statement.m(12);
				}
				else {
					statement.a(12, entity.videoUrl);
				}
				if (entity.streamData == null) {
					statement.m(13);
				}
				else {
					statement.a(13, entity.streamData);
				}
				if (entity.url == null) {
					statement.m(14);
				}
				else {
					statement.a(14, entity.url);
				}
				if (entity.categories == null) {
					statement.m(15);
				}
				else {
					statement.a(15, entity.categories);
				}
				if (entity.tags == null) {
					statement.m(16);
				}
				else {
					statement.a(16, entity.tags);
				}
				if (entity.badge1 == null) {
					statement.m(17);
				}
				else {
					statement.a(17, entity.badge1);
				}
				if (entity.badge2 == null) {
					statement.m(18);
				}
				else {
					statement.a(18, entity.badge2);
				}
				if (entity.badge3 == null) {
					statement.m(19);
				}
				else {
					statement.a(19, entity.badge3);
				}
				statement.g(20, entity.isWeb);
				statement.g(21, entity.isIFrame);
				statement.g(22, entity.isKalbe);
				statement.g(23, entity.timestamp);
				// the WHERE clause matches on the same post id
				if (entity.postId == null) {
					statement.m(24);
				}
				else {
					statement.a(24, entity.postId);
				}
			}
		};
	}

	@Override
	public long insertPost(final RecentPostEntity entity) {
		this.db.b();
		// the write runs inside a transaction
		this.db.a();
		this.db.j();
		try {
			// o is reached only after the write returns without throwing, while k in the finally
			// block runs on every path.
			final long rowId = this.insertionAdapter.f(entity);
			this.db.o();
			return rowId;
		}
		finally {
			this.db.k();
		}
	}

	@Override
	public int updatePost(final RecentPostEntity entity) {
		this.db.b();
		this.db.a();
		this.db.j();
		try {
			// The count from e is returned after o has run. If e throws, k still runs and nothing
			// is returned.
			final int count = this.updateAdapter.e(entity) + 0;
			this.db.o();
			return count;
		}
		finally {
			this.db.k();
		}
	}

	@Override
	public RecentPostEntity getById(final String postId) {
		// The query takes one argument. A null postId binds NULL, and postId = NULL matches no
		// row, so getById(null) returns null.
		final e0_2 sqlQuery = e0_2.e("SELECT * FROM mub_post_recent WHERE postId = ?", 1);
		if (postId == null) {
			sqlQuery.m(1);
		}
		else {
			sqlQuery.a(1, postId);
		}
		this.db.b();
		// Whether mapping finishes or throws, the finally block closes the cursor and releases the
		// query.
		final Cursor cursor = c_2.b(this.db, sqlQuery, false, null);
		try {
			final int postIdIndex = b_2.b(cursor, "postId");
			final int kalbeIdIndex = b_2.b(cursor, "kalbeId");
			final int titleIndex = b_2.b(cursor, "title");
			final int dateIndex = b_2.b(cursor, "date");
			final int dateMillisIndex = b_2.b(cursor, "dateMillis");
			final int contentIndex = b_2.b(cursor, "content");
			final int formatIndex = b_2.b(cursor, "format");
			final int durationIndex = b_2.b(cursor, "duration");
			final int postaIndex = b_2.b(cursor, "posta");
			final int thumbIndex = b_2.b(cursor, "thumb");
			final int thumbFullIndex = b_2.b(cursor, "thumbFull");
			final int videoUrlIndex = b_2.b(cursor, "videoUrl");
			final int streamDataIndex = b_2.b(cursor, "streamData");
			final int urlIndex = b_2.b(cursor, "url");
			final int categoriesIndex = b_2.b(cursor, "categories");
			final int tagsIndex = b_2.b(cursor, "tags");
			final int badge1Index = b_2.b(cursor, "badge1");
			final int badge2Index = b_2.b(cursor, "badge2");
			final int badge3Index = b_2.b(cursor, "badge3");
			final int isWebIndex = b_2.b(cursor, "isWeb");
			final int isIFrameIndex = b_2.b(cursor, "isIFrame");
			final int isKalbeIndex = b_2.b(cursor, "isKalbe");
			final int timestampIndex = b_2.b(cursor, "timestamp");
			RecentPostEntity entity;
			// Only the first row is read. With no match the method returns null instead of
			// throwing.
			if (cursor.moveToFirst()) {
				entity = new RecentPostEntity();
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
			}
			else {
				entity = null;
			}
			return entity;
		}
		finally {
			cursor.close();
			sqlQuery.release();
		}
	}

	@Override
	public void deleteByIds(final List<String> list) {
		this.db.b();
		final StringBuilder stringBuilder = new StringBuilder();
		// The SQL is built on every call because the number of placeholders depends on the list
		// size. For example, three ids give IN (?,?,?).
		stringBuilder.append("DELETE FROM mub_post_recent WHERE postId IN (");
		// one "?" placeholder per id
		s0.d(stringBuilder, list.size());
		stringBuilder.append(")");
		// The statement is compiled and bound before the transaction calls. Only its execution
		// through N falls between j and k.
		final k1.e statement = this.db.c(stringBuilder.toString());
		int index = 1;
		// Bind positions are 1-based and advance once per element, null ones included, so each id
		// stays aligned with its placeholder. A null id binds NULL and deletes nothing. A repeated
		// id deletes its row once.
		for (final String id : list) {
			if (id == null) {
				statement.m(index);
			}
			else {
				statement.a(index, id);
			}
			++index;
		}
		this.db.a();
		this.db.j();
		try {
			statement.N();
			this.db.o();
		}
		finally {
			this.db.k();
		}
	}

	@Override
	public d1.e.b_2<Integer, RecentPostEntity> createFactory() {
		// The query object is created once per factory. Every call to a() builds a new
		// PostDataSource on this same query and passes mub_post_recent as its table list.
		final e0_2 sqlQuery = e0_2.e("SELECT * FROM mub_post_recent ORDER BY timestamp DESC", 0);
		return new d1.e.b_2<Integer, RecentPostEntity>()
		{
			@Override
			public d1.e a() {
				return new PostDataSource(this, RecentPostDaoImpl.this.db, sqlQuery, false, true, new String[] { "mub_post_recent" });
			}
		};
	}

	@Override
	public List<RecentPostEntity> getAll() {
		// Loads the whole table in one pass, newest timestamp first, the same order the factory's
		// query uses.
		final e0_2 sqlQuery = e0_2.e("SELECT * FROM mub_post_recent ORDER BY timestamp DESC", 0);
		this.db.b();
		final Cursor cursor = c_2.b(this.db, sqlQuery, false, null);
		try {
			final int postIdIndex = b_2.b(cursor, "postId");
			final int kalbeIdIndex = b_2.b(cursor, "kalbeId");
			final int titleIndex = b_2.b(cursor, "title");
			final int dateIndex = b_2.b(cursor, "date");
			final int dateMillisIndex = b_2.b(cursor, "dateMillis");
			final int contentIndex = b_2.b(cursor, "content");
			final int formatIndex = b_2.b(cursor, "format");
			final int durationIndex = b_2.b(cursor, "duration");
			final int postaIndex = b_2.b(cursor, "posta");
			final int thumbIndex = b_2.b(cursor, "thumb");
			final int thumbFullIndex = b_2.b(cursor, "thumbFull");
			final int videoUrlIndex = b_2.b(cursor, "videoUrl");
			final int streamDataIndex = b_2.b(cursor, "streamData");
			final int urlIndex = b_2.b(cursor, "url");
			final int categoriesIndex = b_2.b(cursor, "categories");
			final int tagsIndex = b_2.b(cursor, "tags");
			final int badge1Index = b_2.b(cursor, "badge1");
			final int badge2Index = b_2.b(cursor, "badge2");
			final int badge3Index = b_2.b(cursor, "badge3");
			final int isWebIndex = b_2.b(cursor, "isWeb");
			final int isIFrameIndex = b_2.b(cursor, "isIFrame");
			final int isKalbeIndex = b_2.b(cursor, "isKalbe");
			final int timestampIndex = b_2.b(cursor, "timestamp");
			// getCount sizes the list up front. An empty table returns an empty list, not null.
			final ArrayList<RecentPostEntity> list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final RecentPostEntity entity = new RecentPostEntity();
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
			cursor.close();
			sqlQuery.release();
		}
	}
}
