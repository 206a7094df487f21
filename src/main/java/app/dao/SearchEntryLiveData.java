/*
 * Turns the pages of rows that Room's LimitOffsetDataSource reads into lists of TimedEntry for the
 * paging library. The parent runs the query passed to the constructor one page at a time and hands
 * each page's cursor to convertRows. convertRows maps every row column by column, in the same way
 * as the single-row lookups in SearchEntryDaoImpl.
 */
package app.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import app.model3.TimedEntry;

import java.util.ArrayList;
import java.util.List;

public class SearchEntryLiveData extends LimitOffsetDataSource<TimedEntry> {

    /**
     * inTransaction, computeCount and tableNames go straight to the parent. SearchEntryDaoImpl
     * passes false, true and entry_search, so the total is counted and changes to that table
     * invalidate the source.
     */
    public SearchEntryLiveData(DataSource.Factory<Integer, TimedEntry> sourceFactory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, boolean computeCount, String... tableNames) {
        super(database, query, inTransaction, computeCount, tableNames);
    }

    @Override
    public List<TimedEntry> convertRows(Cursor cursor) {
        // Column positions are resolved by name for each page. A column that is missing from the
        // result throws before any row is converted.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp");
        final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
        final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(cursor, "dateMillis");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(cursor, "excerpt");
        final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(cursor, "isUnread");
        final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(cursor, "isBookmarked");
        final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(cursor, "feedTitle");
        final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(cursor, "isShowInHome");
        final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(cursor, "isVisitWebsite");
        // The list is sized to the cursor's row count, so a full page fills it without growing.
        final List<TimedEntry> _result = new ArrayList<TimedEntry>(cursor.getCount());
        // A new cursor starts before its first row, so moveToNext visits every row once. A cursor
        // with no rows returns an empty list.
        while(cursor.moveToNext()) {
            final TimedEntry _item;
            _item = new TimedEntry();
            _item.entryId = cursor.getInt(_cursorIndexOfId);
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            _item.feedId = cursor.getInt(_cursorIndexOfFeedId);
            // Nullable text columns are read only when they are not NULL; otherwise the field is
            // set to null explicitly.
            if (cursor.isNull(_cursorIndexOfPostId)) {
                _item.postId = null;
            } else {
                _item.postId = cursor.getString(_cursorIndexOfPostId);
            }
            if (cursor.isNull(_cursorIndexOfTitle)) {
                _item.title = null;
            } else {
                _item.title = cursor.getString(_cursorIndexOfTitle);
            }
            if (cursor.isNull(_cursorIndexOfAuthor)) {
                _item.author = null;
            } else {
                _item.author = cursor.getString(_cursorIndexOfAuthor);
            }
            if (cursor.isNull(_cursorIndexOfDate)) {
                _item.date = null;
            } else {
                _item.date = cursor.getString(_cursorIndexOfDate);
            }
            // Numeric columns are read without a null check.
            _item.dateMillis = cursor.getLong(_cursorIndexOfDateMillis);
            if (cursor.isNull(_cursorIndexOfUrl)) {
                _item.url = null;
            } else {
                _item.url = cursor.getString(_cursorIndexOfUrl);
            }
            if (cursor.isNull(_cursorIndexOfThumbUrl)) {
                _item.thumbUrl = null;
            } else {
                _item.thumbUrl = cursor.getString(_cursorIndexOfThumbUrl);
            }
            if (cursor.isNull(_cursorIndexOfContent)) {
                _item.content = null;
            } else {
                _item.content = cursor.getString(_cursorIndexOfContent);
            }
            if (cursor.isNull(_cursorIndexOfExcerpt)) {
                _item.excerpt = null;
            } else {
                _item.excerpt = cursor.getString(_cursorIndexOfExcerpt);
            }
            _item.isUnread = cursor.getInt(_cursorIndexOfIsUnread);
            _item.isBookmarked = cursor.getInt(_cursorIndexOfIsBookmarked);
            if (cursor.isNull(_cursorIndexOfFeedTitle)) {
                _item.feedTitle = null;
            } else {
                _item.feedTitle = cursor.getString(_cursorIndexOfFeedTitle);
            }
            _item.isShowInHome = cursor.getInt(_cursorIndexOfIsShowInHome);
            _item.isVisitWebsite = cursor.getInt(_cursorIndexOfIsVisitWebsite);
            // Items are added in cursor order, which keeps the query's ascending timeStamp order
            // within the page.
            _result.add(_item);
        }
        return _result;
    }

}
