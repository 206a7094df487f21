/*
 * Turns the rows of a Room cursor into FeedRow objects for a limit/offset paged source. The Room
 * base class runs the query one page at a time and hands each page's cursor to convertRows.
 * convertRows maps the 23 columns by name onto a new FeedRow for each row. The constructor passes
 * everything except the factory to the base class, and the table names given there decide which
 * table changes invalidate the source.
 */
package app.posts;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.entity.FeedRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are read only through convertRows. Counting rows and the LIMIT/OFFSET paging come from the
 * base class.
 */
public class PostSearchDataSource extends LimitOffsetDataSource<FeedRow> {
    // The creating factory is passed in but not used.
    public PostSearchDataSource(DataSource.Factory<Integer, FeedRow> factory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, boolean registerObserverImmediately, String... tables) {
        // inTransaction and registerObserverImmediately are passed on unchanged. PostSearchStore
        // passes false, true and the single table mub_post_search.
        super(database, query, inTransaction, registerObserverImmediately, tables);
    }

    /**
     * Reads from the cursor's current position to its end and does not close the cursor. An empty
     * cursor yields an empty list.
     */
    @Override
    public List<FeedRow> convertRows(Cursor cursor) {
        // Column indexes are looked up once per call, not once per row. Each lookup throws if the
        // column is absent, so a query that does not return all 23 columns fails here before any
        // row is read.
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
        // getCount() sets the list's initial size. For a page of 20 rows the list starts with room
        // for 20 and never has to grow.
        ArrayList<FeedRow> arrayList = new ArrayList<>(cursor.getCount());
        FeedRow feedRow;
        while (cursor.moveToNext()) {
            feedRow = new FeedRow();
            // Each text column is checked with isNull first, so a SQL NULL stays null in the
            // FeedRow instead of being read as text.
            if (cursor.isNull(postIdIndex)) {
                feedRow.postId = null;
            } else {
                feedRow.postId = cursor.getString(postIdIndex);
            }
            if (cursor.isNull(kalbeIdIndex)) {
                feedRow.kalbeId = null;
            } else {
                feedRow.kalbeId = cursor.getString(kalbeIdIndex);
            }
            if (cursor.isNull(titleIndex)) {
                feedRow.title = null;
            } else {
                feedRow.title = cursor.getString(titleIndex);
            }
            if (cursor.isNull(dateIndex)) {
                feedRow.date = null;
            } else {
                feedRow.date = cursor.getString(dateIndex);
            }
            // Numeric columns such as this one are read with no null check.
            feedRow.dateMillis = cursor.getLong(dateMillisIndex);
            if (cursor.isNull(contentIndex)) {
                feedRow.content = null;
            } else {
                feedRow.content = cursor.getString(contentIndex);
            }
            if (cursor.isNull(formatIndex)) {
                feedRow.format = null;
            } else {
                feedRow.format = cursor.getString(formatIndex);
            }
            if (cursor.isNull(durationIndex)) {
                feedRow.duration = null;
            } else {
                feedRow.duration = cursor.getString(durationIndex);
            }
            if (cursor.isNull(postaIndex)) {
                feedRow.posta = null;
            } else {
                feedRow.posta = cursor.getString(postaIndex);
            }
            if (cursor.isNull(thumbIndex)) {
                feedRow.thumb = null;
            } else {
                feedRow.thumb = cursor.getString(thumbIndex);
            }
            if (cursor.isNull(thumbFullIndex)) {
                feedRow.thumbFull = null;
            } else {
                feedRow.thumbFull = cursor.getString(thumbFullIndex);
            }
            if (cursor.isNull(videoUrlIndex)) {
                feedRow.videoUrl = null;
            } else {
                feedRow.videoUrl = cursor.getString(videoUrlIndex);
            }
            if (cursor.isNull(streamDataIndex)) {
                feedRow.streamData = null;
            } else {
                feedRow.streamData = cursor.getString(streamDataIndex);
            }
            // Same null handling as the if/else blocks above, written as conditional expressions.
            feedRow.url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
            feedRow.categories = cursor.isNull(categoriesIndex) ? null : cursor.getString(categoriesIndex);
            feedRow.tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
            feedRow.badge1 = cursor.isNull(badge1Index) ? null : cursor.getString(badge1Index);
            feedRow.badge2 = cursor.isNull(badge2Index) ? null : cursor.getString(badge2Index);
            feedRow.badge3 = cursor.isNull(badge3Index) ? null : cursor.getString(badge3Index);
            // isWeb, isIFrame and isKalbe are copied as plain ints. They are not turned into
            // booleans, so any stored integer value passes through unchanged.
            feedRow.isWeb = cursor.getInt(isWebIndex);
            feedRow.isIFrame = cursor.getInt(isIFrameIndex);
            feedRow.isKalbe = cursor.getInt(isKalbeIndex);
            // timestamp is the column the paging query in PostSearchStore sorts on.
            feedRow.timestamp = cursor.getLong(timestampIndex);
            arrayList.add(feedRow);
        }
        return arrayList;
    }
}
