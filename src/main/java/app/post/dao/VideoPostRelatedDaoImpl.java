package app.post.dao;

import android.database.Cursor;

import app.model4.TextEntityC;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import app.dispatch.h0_2;
import app.dispatch.m_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores and reads rows of the video_post_related table as TextEntityC. The entity field text is
 * kept in the postId column, and every read and write here maps it that way.
 */
public final class VideoPostRelatedDaoImpl implements PostCommentDao {
    public final c0_2 database;

    public final m_2<TextEntityC> insertionAdapter;

    public final h0_2 deleteStatement;

    public VideoPostRelatedDaoImpl(final c0_2 db) {
        this.database = db;
        this.insertionAdapter = new m_2<TextEntityC>(db) {
            @Override
            public String b() {
                // INSERT OR REPLACE means a row that clashes with an existing key replaces that
                // row instead of failing. The 23 placeholders are filled by position in d(), so
                // adding, dropping or reordering a column here needs the same change to the bind
                // indexes below.
                return "INSERT OR REPLACE INTO `video_post_related` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(k1.e statement, TextEntityC value) {
                // Nullable string fields bind SQL NULL through m(i) and their text through a(i,
                // v). Index 1 takes the text field, which lands in postId.
                if (value.text == null) {
                    statement.m(1);
                } else {
                    statement.a(1, value.text);
                }
                if (value.kalbeId == null) {
                    statement.m(2);
                } else {
                    statement.a(2, value.kalbeId);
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
                // dateMillis and the four trailing numeric fields have no null branch. They are
                // always bound as numbers.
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
                statement.g(22, value.isKalbe);
                statement.g(23, value.timestamp);
            }
        };
        this.deleteStatement = new h0_2(db) {
            @Override
            public String b() {
                // There is no WHERE clause, so this empties the whole table.
                final String _query = "DELETE FROM video_post_related";
                return _query;
            }
        };
    }

    /**
     * Writes every post under the replace rule above and returns the ids that the adapter's h
     * gives for the list.
     */
    @Override
    public List<Long> insertAll(final List<TextEntityC> posts) {
        this.database.b();
        this.database.a();
        this.database.j();
        try {
            List<Long> _result = this.insertionAdapter.h(posts);
            // o() runs only if h returns normally. k() in the finally runs on every path, so a
            // throw from h skips o() but not k().
            this.database.o();
            return _result;
        } finally {
            this.database.k();
        }
    }

    @Override
    public void clear() {
        this.database.b();
        final k1.e _stmt = this.deleteStatement.a();
        this.database.a();
        this.database.j();
        try {
            _stmt.N();
            this.database.o();
        } catch (Throwable t) {
            this.database.k();
            this.deleteStatement.c(_stmt);
            throw t;
        }
        this.database.k();
        // free the shared statement for reuse
        if (_stmt == this.deleteStatement.c) {
            // Only the shared instance clears the flag. Any other statement returned by a() is
            // left as is.
            this.deleteStatement.a.set(false);
        }
    }

    @Override
    public List<TextEntityC> findComments(final String postId) {
        // Rows whose postId equals the argument are dropped. For rows a, b and c with argument b,
        // the result is a then c, in sort order. A null argument matches nothing in the subquery,
        // because postId = NULL is never true, so every row comes back. Ties on timestamp fall
        // back to date, which is stored as text, not to dateMillis.
        final String _sql = "SELECT * FROM video_post_related WHERE postId NOT IN (SELECT postId FROM video_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
        // Declares one argument slot, matching the single ? in the query.
        final e0_2 _statement = e0_2.e(_sql, 1);
        int _argIndex = 1;
        if (postId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.a(_argIndex, postId);
        }
        this.database.b();
        final Cursor _cursor = j1.c_2.b(this.database, _statement, false, null);
        try {
            // Columns are found by name once before the loop, so the order in which SELECT *
            // returns them does not matter.
            final int _cursorIndexOfText = j1.b_2.b(_cursor, "postId");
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
            // The list is sized from the row count. Zero rows give an empty list, never null.
            final List<TextEntityC> _result = new ArrayList<TextEntityC>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextEntityC _item;
                _item = new TextEntityC();
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _item.text = null;
                } else {
                    _item.text = _cursor.getString(_cursorIndexOfText);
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
                // Numeric columns are read without an isNull check, unlike the string columns.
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
            // The cursor is closed and the statement released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public d1.e.b_2<Integer, TextEntityC> pagedComments(final String postId) {
        // This is the same query and binding as findComments, so the paged and list forms hold the
        // same rows in the same order.
        final String _sql = "SELECT * FROM video_post_related WHERE postId NOT IN (SELECT postId FROM video_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC";
        // The statement is bound once here and captured. Every source built by a() reuses it with
        // the same argument.
        final e0_2 _statement = e0_2.e(_sql, 1);
        int _argIndex = 1;
        if (postId == null) {
            _statement.m(_argIndex);
        } else {
            _statement.a(_argIndex, postId);
        }
        return new d1.e.b_2<Integer, TextEntityC>() {
            @Override
            public d1.e a() {
                // The table name passed last ties each source to video_post_related.
                return new RelatedPostsDataSource(this, VideoPostRelatedDaoImpl.this.database, _statement, false,
                        true, "video_post_related");
            }
        };
    }
}
