package app.post.dao;

import android.database.Cursor;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import app.dispatch.h0_2;
import j1.b_2;
import j1.c_2;
import app.model4.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the video_post_search table. The insert binding, getPage and
 * VideoPostPagingSource each list the same 23 columns in their own code, so adding, renaming or
 * reordering a column means changing all three along with the SQL in b().
 */
public final class VideoPostSearchDao_Impl implements VideoPostSearchDao {
    public final c0_2 database;
    public final g1.m_2<TextEntity> insertionAdapter;
    public final h0_2 clearStatement;

    @Override
    public List<Long> insertAll(List<TextEntity> items) {
        // These three calls must come before h(items). k() sits in finally so it runs whether h
        // throws or not, while o() is reached only when h returns normally.
        database.b();
        database.a();
        database.j();
        List<Long> ids;
        try {
            ids = insertionAdapter.h(items);
            database.o();
        } finally {
            database.k();
        }
        // ids is assigned only inside the try. If h throws, the exception leaves through finally
        // and this return never runs.
        return ids;
    }

    @Override
    public void clear() {
        database.b();
        k1.e statement = clearStatement.a();
        database.a();
        database.j();
        // On failure, k() runs and the statement goes back through c(statement) before the same
        // exception is rethrown. On success, k() runs first and the handback below follows.
        try {
            statement.N();
            database.o();
        } catch (Throwable e) {
            database.k();
            clearStatement.c(statement);
            throw e;
        }
        database.k();
        // Hand the shared statement back so it can be acquired again
        if (statement == clearStatement.c) {
            clearStatement.a.set(false);
        }
    }

    public VideoPostSearchDao_Impl(c0_2 database) {
        this.database = database;
        // Binds one TextEntity into the 23 placeholders of b(). Indices are 1-based and follow the
        // column list, so index n fills the nth named column.
        insertionAdapter = new g1.m_2(database) {
            @Override
            public void d(k1.e statement, Object value) {
                TextEntity item = (TextEntity) value;
                // item.text fills column postId at index 1. Both readers map postId back into
                // text, so this pairing must hold in all three places.
                String text = item.text;
                // Every string field is tested for null first, so a null value takes m(index) and
                // never reaches a(index, value).
                if (text == null) {
                    statement.m(1);
                } else {
                    statement.a(1, text);
                }
                String kalbeId = item.kalbeId;
                if (kalbeId == null) {
                    statement.m(2);
                } else {
                    statement.a(2, kalbeId);
                }
                String title = item.title;
                if (title == null) {
                    statement.m(3);
                } else {
                    statement.a(3, title);
                }
                String date = item.date;
                if (date == null) {
                    statement.m(4);
                } else {
                    statement.a(4, date);
                }
                // dateMillis and the fields at indices 20 to 23 go to g with no null test.
                statement.g(5, item.dateMillis);
                String content = item.content;
                if (content == null) {
                    statement.m(6);
                } else {
                    statement.a(6, content);
                }
                String format = item.format;
                if (format == null) {
                    statement.m(7);
                } else {
                    statement.a(7, format);
                }
                String duration = item.duration;
                if (duration == null) {
                    statement.m(8);
                } else {
                    statement.a(8, duration);
                }
                String posta = item.posta;
                if (posta == null) {
                    statement.m(9);
                } else {
                    statement.a(9, posta);
                }
                String thumb = item.thumb;
                if (thumb == null) {
                    statement.m(10);
                } else {
                    statement.a(10, thumb);
                }
                String thumbFull = item.thumbFull;
                if (thumbFull == null) {
                    statement.m(11);
                } else {
                    statement.a(11, thumbFull);
                }
                String videoUrl = item.videoUrl;
                if (videoUrl == null) {
                    statement.m(12);
                } else {
                    statement.a(12, videoUrl);
                }
                String streamData = item.streamData;
                if (streamData == null) {
                    statement.m(13);
                } else {
                    statement.a(13, streamData);
                }
                String url = item.url;
                if (url == null) {
                    statement.m(14);
                } else {
                    statement.a(14, url);
                }
                String categories = item.categories;
                if (categories == null) {
                    statement.m(15);
                } else {
                    statement.a(15, categories);
                }
                String tags = item.tags;
                if (tags == null) {
                    statement.m(16);
                } else {
                    statement.a(16, tags);
                }
                String badge1 = item.badge1;
                if (badge1 == null) {
                    statement.m(17);
                } else {
                    statement.a(17, badge1);
                }
                String badge2 = item.badge2;
                if (badge2 == null) {
                    statement.m(18);
                } else {
                    statement.a(18, badge2);
                }
                String badge3 = item.badge3;
                if (badge3 == null) {
                    statement.m(19);
                } else {
                    statement.a(19, badge3);
                }
                statement.g(20, item.isWeb);
                statement.g(21, item.isIFrame);
                statement.g(22, item.isKalbe);
                statement.g(23, item.timestamp);
            }

            @Override
            public String b() {
                // OR REPLACE: an incoming row that clashes with a stored primary key or unique
                // value replaces that row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `video_post_search` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        clearStatement = new h0_2(database) {
            @Override
            public String b() {
                // Removes every row, whatever its format.
                return "DELETE FROM video_post_search";
            }
        };
    }

    @Override
    public List<TextEntity> getPage(int number) {
        // LIMIT takes number as a row count, not a page index. For example, number = 20 gives at
        // most the 20 rows with the smallest timestamp. 0 yields an empty list, and SQLite treats
        // a negative limit as no upper bound. Only rows whose format equals 'video' match, and a
        // null format never does.
        e0_2 query = e0_2.e("SELECT * FROM video_post_search WHERE format = 'video' ORDER BY timestamp ASC LIMIT ?", 1);
        query.g(1, number);
        database.b();
        Cursor cursor = c_2.b(database, query, false, null);
        ArrayList<TextEntity> list;
        try {
            // Column lookups run once per query, not once per row.
            final int _cursorIndexOfText = b_2.b(cursor, "postId");
            final int _cursorIndexOfKalbeId = b_2.b(cursor, "kalbeId");
            final int _cursorIndexOfTitle = b_2.b(cursor, "title");
            final int _cursorIndexOfDate = b_2.b(cursor, "date");
            final int _cursorIndexOfDateMillis = b_2.b(cursor, "dateMillis");
            final int _cursorIndexOfContent = b_2.b(cursor, "content");
            final int _cursorIndexOfFormat = b_2.b(cursor, "format");
            final int _cursorIndexOfDuration = b_2.b(cursor, "duration");
            final int _cursorIndexOfPosta = b_2.b(cursor, "posta");
            final int _cursorIndexOfThumb = b_2.b(cursor, "thumb");
            final int _cursorIndexOfThumbFull = b_2.b(cursor, "thumbFull");
            final int _cursorIndexOfVideoUrl = b_2.b(cursor, "videoUrl");
            final int _cursorIndexOfStreamData = b_2.b(cursor, "streamData");
            final int _cursorIndexOfUrl = b_2.b(cursor, "url");
            final int _cursorIndexOfCategories = b_2.b(cursor, "categories");
            final int _cursorIndexOfTags = b_2.b(cursor, "tags");
            final int _cursorIndexOfBadge1 = b_2.b(cursor, "badge1");
            final int _cursorIndexOfBadge2 = b_2.b(cursor, "badge2");
            final int _cursorIndexOfBadge3 = b_2.b(cursor, "badge3");
            final int _cursorIndexOfIsWeb = b_2.b(cursor, "isWeb");
            final int _cursorIndexOfIsIFrame = b_2.b(cursor, "isIFrame");
            final int _cursorIndexOfIsKalbe = b_2.b(cursor, "isKalbe");
            final int _cursorIndexOftimestamp = b_2.b(cursor, "timestamp");
            // getCount() only presizes the list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TextEntity item = new TextEntity();
                if (cursor.isNull(_cursorIndexOfText)) {
                    item.text = null;
                } else {
                    item.text = cursor.getString(_cursorIndexOfText);
                }
                if (cursor.isNull(_cursorIndexOfKalbeId)) {
                    item.kalbeId = null;
                } else {
                    item.kalbeId = cursor.getString(_cursorIndexOfKalbeId);
                }
                if (cursor.isNull(_cursorIndexOfTitle)) {
                    item.title = null;
                } else {
                    item.title = cursor.getString(_cursorIndexOfTitle);
                }
                if (cursor.isNull(_cursorIndexOfDate)) {
                    item.date = null;
                } else {
                    item.date = cursor.getString(_cursorIndexOfDate);
                }
                // dateMillis and the trailing int and long columns are read with no isNull test,
                // unlike the string columns.
                item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
                if (cursor.isNull(_cursorIndexOfContent)) {
                    item.content = null;
                } else {
                    item.content = cursor.getString(_cursorIndexOfContent);
                }
                if (cursor.isNull(_cursorIndexOfFormat)) {
                    item.format = null;
                } else {
                    item.format = cursor.getString(_cursorIndexOfFormat);
                }
                if (cursor.isNull(_cursorIndexOfDuration)) {
                    item.duration = null;
                } else {
                    item.duration = cursor.getString(_cursorIndexOfDuration);
                }
                if (cursor.isNull(_cursorIndexOfPosta)) {
                    item.posta = null;
                } else {
                    item.posta = cursor.getString(_cursorIndexOfPosta);
                }
                if (cursor.isNull(_cursorIndexOfThumb)) {
                    item.thumb = null;
                } else {
                    item.thumb = cursor.getString(_cursorIndexOfThumb);
                }
                if (cursor.isNull(_cursorIndexOfThumbFull)) {
                    item.thumbFull = null;
                } else {
                    item.thumbFull = cursor.getString(_cursorIndexOfThumbFull);
                }
                if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                    item.videoUrl = null;
                } else {
                    item.videoUrl = cursor.getString(_cursorIndexOfVideoUrl);
                }
                if (cursor.isNull(_cursorIndexOfStreamData)) {
                    item.streamData = null;
                } else {
                    item.streamData = cursor.getString(_cursorIndexOfStreamData);
                }
                if (cursor.isNull(_cursorIndexOfUrl)) {
                    item.url = null;
                } else {
                    item.url = cursor.getString(_cursorIndexOfUrl);
                }
                if (cursor.isNull(_cursorIndexOfCategories)) {
                    item.categories = null;
                } else {
                    item.categories = cursor.getString(_cursorIndexOfCategories);
                }
                if (cursor.isNull(_cursorIndexOfTags)) {
                    item.tags = null;
                } else {
                    item.tags = cursor.getString(_cursorIndexOfTags);
                }
                if (cursor.isNull(_cursorIndexOfBadge1)) {
                    item.badge1 = null;
                } else {
                    item.badge1 = cursor.getString(_cursorIndexOfBadge1);
                }
                if (cursor.isNull(_cursorIndexOfBadge2)) {
                    item.badge2 = null;
                } else {
                    item.badge2 = cursor.getString(_cursorIndexOfBadge2);
                }
                if (cursor.isNull(_cursorIndexOfBadge3)) {
                    item.badge3 = null;
                } else {
                    item.badge3 = cursor.getString(_cursorIndexOfBadge3);
                }
                item.isWeb = cursor.getInt(_cursorIndexOfIsWeb);
                item.isIFrame = cursor.getInt(_cursorIndexOfIsIFrame);
                item.isKalbe = cursor.getInt(_cursorIndexOfIsKalbe);
                item.timestamp = cursor.getLong(_cursorIndexOftimestamp);
                list.add(item);
            }
        } finally {
            // Runs whether mapping finishes or throws, so the cursor is closed and the query
            // released on every path.
            cursor.close();
            query.release();
        }
        return list;
    }

    @Override
    public d1.e.b_2<Integer, TextEntity> getPagingSource() {
        // Unlike getPage, there is no format filter and no LIMIT here: every row is returned,
        // oldest timestamp first. The query takes no arguments, and the same query object is
        // handed to every source that a() builds.
        e0_2 query = e0_2.e("SELECT * FROM video_post_search ORDER BY timestamp ASC", 0);
        return new d1.e.b_2<Integer, TextEntity>() {
            @Override
            public d1.e a() {
                // A new source is built on each call to a(). The table name passed is the one the
                // SQL reads.
                return new VideoPostPagingSource(this, database, query, false, true, "video_post_search");
            }
        };
    }
}
