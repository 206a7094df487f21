/*
 * Turns rows of a Room query into LabeledPost objects for a paged list. Room's
 * LimitOffsetDataSource runs the wrapped query with LIMIT and OFFSET for each page and passes the
 * resulting cursor to convertRows. The list that comes back becomes that page's items. Column
 * positions are found by name once per page. Each row is then copied field by field into a new
 * LabeledPost: text columns are null-checked, and numeric columns are read directly.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import model.LabeledPost;

import java.util.ArrayList;
import java.util.List;

public class PostListQuery extends LimitOffsetDataSource<LabeledPost> {

    public PostListQuery(
            DataSource.Factory<Integer, LabeledPost> factory,
            RoomDatabase roomDatabase,
            RoomSQLiteQuery queryStatement,
            boolean inTransaction,
            boolean returnsDefaults,
            String... tableNames
    ) {
        // The superclass keeps the query it wraps with LIMIT and OFFSET and watches the listed
        // tables, so a write to any of them invalidates this source and the paged list reloads
        // from a new one. When inTransaction is true, the superclass runs its count and page loads
        // inside a transaction.
        super(roomDatabase, queryStatement, inTransaction, returnsDefaults, tableNames);
    }

    // Maps every row of the cursor to a post.
    @Override
    public List<LabeledPost> convertRows(Cursor cursor) {
        // Each lookup throws IllegalArgumentException if the cursor lacks that column. The query
        // must therefore select all 23 names below, and one missing alias fails the whole page
        // instead of leaving a field empty. Finding the indexes once here keeps the per-row loop
        // to plain indexed reads.
        int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
        int kalbeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kalbeId");
        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        int dateMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
        int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        int formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format");
        int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        int postaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posta");
        int thumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb");
        int thumbFullIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbFull");
        int videoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoUrl");
        int streamDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streamData");
        int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        int categoriesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categories");
        int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        int badge1Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge1");
        int badge2Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge2");
        int badge3Index = CursorUtil.getColumnIndexOrThrow(cursor, "badge3");
        int isWebIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isWeb");
        int isIFrameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isIFrame");
        int isKalbeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isKalbe");
        int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
        // The list is sized to this page's row count. The cursor is neither rewound nor closed
        // here, so the caller owns it and must pass it positioned before the first row; any rows
        // it has already moved past are skipped by moveToNext.
        List<LabeledPost> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            LabeledPost labeledPost = new LabeledPost();

            // Every text column follows this pattern: an SQL NULL becomes a Java null without
            // calling getString, so a row whose kalbeId is NULL yields a post with kalbeId ==
            // null.
            if (cursor.isNull(postIdIndex)) {
                labeledPost.postId = null;
            } else {
                labeledPost.postId = cursor.getString(postIdIndex);
            }

            if (cursor.isNull(kalbeIdIndex)) {
                labeledPost.kalbeId = null;
            } else {
                labeledPost.kalbeId = cursor.getString(kalbeIdIndex);
            }

            if (cursor.isNull(titleIndex)) {
                labeledPost.title = null;
            } else {
                labeledPost.title = cursor.getString(titleIndex);
            }

            if (cursor.isNull(dateIndex)) {
                labeledPost.date = null;
            } else {
                labeledPost.date = cursor.getString(dateIndex);
            }

            // Unlike the text columns, this is read without a null check, so the query should
            // supply a value; for a NULL the field gets whatever this cursor's getLong returns.
            labeledPost.dateMillis = cursor.getLong(dateMillisIndex);

            if (cursor.isNull(contentIndex)) {
                labeledPost.content = null;
            } else {
                labeledPost.content = cursor.getString(contentIndex);
            }

            if (cursor.isNull(formatIndex)) {
                labeledPost.format = null;
            } else {
                labeledPost.format = cursor.getString(formatIndex);
            }

            if (cursor.isNull(durationIndex)) {
                labeledPost.duration = null;
            } else {
                labeledPost.duration = cursor.getString(durationIndex);
            }

            if (cursor.isNull(postaIndex)) {
                labeledPost.posta = null;
            } else {
                labeledPost.posta = cursor.getString(postaIndex);
            }

            if (cursor.isNull(thumbIndex)) {
                labeledPost.thumb = null;
            } else {
                labeledPost.thumb = cursor.getString(thumbIndex);
            }

            if (cursor.isNull(thumbFullIndex)) {
                labeledPost.thumbFull = null;
            } else {
                labeledPost.thumbFull = cursor.getString(thumbFullIndex);
            }

            if (cursor.isNull(videoUrlIndex)) {
                labeledPost.videoUrl = null;
            } else {
                labeledPost.videoUrl = cursor.getString(videoUrlIndex);
            }

            if (cursor.isNull(streamDataIndex)) {
                labeledPost.streamData = null;
            } else {
                labeledPost.streamData = cursor.getString(streamDataIndex);
            }

            if (cursor.isNull(urlIndex)) {
                labeledPost.url = null;
            } else {
                labeledPost.url = cursor.getString(urlIndex);
            }

            if (cursor.isNull(categoriesIndex)) {
                labeledPost.categories = null;
            } else {
                labeledPost.categories = cursor.getString(categoriesIndex);
            }

            if (cursor.isNull(tagsIndex)) {
                labeledPost.tags = null;
            } else {
                labeledPost.tags = cursor.getString(tagsIndex);
            }

            if (cursor.isNull(badge1Index)) {
                labeledPost.badge1 = null;
            } else {
                labeledPost.badge1 = cursor.getString(badge1Index);
            }

            if (cursor.isNull(badge2Index)) {
                labeledPost.badge2 = null;
            } else {
                labeledPost.badge2 = cursor.getString(badge2Index);
            }

            if (cursor.isNull(badge3Index)) {
                labeledPost.badge3 = null;
            } else {
                labeledPost.badge3 = cursor.getString(badge3Index);
            }

            // Like dateMillis, these four are read with no null check and no conversion; a stored
            // 1 in isWeb stays the int 1 and is not mapped to a boolean.
            labeledPost.isWeb = cursor.getInt(isWebIndex);
            labeledPost.isIFrame = cursor.getInt(isIFrameIndex);
            labeledPost.isKalbe = cursor.getInt(isKalbeIndex);
            labeledPost.timestamp = cursor.getLong(timestampIndex);

            // Rows are appended in cursor order, so the page keeps whatever ORDER BY the query
            // used.
            result.add(labeledPost);
        }
        return result;
    }
}
