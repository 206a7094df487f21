package app.dao;

import android.database.Cursor;

import app.model3.TimedEntry;

import app.dispatch.c0_2;
import app.dispatch.e0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns entry_search cursor rows into TimedEntry objects for paged loading. Columns are matched by
 * name, so the query's column order does not matter.
 */
public class SearchEntryLiveData extends i1.a_2<TimedEntry> {

    public SearchEntryLiveData(d1.e.b_2<Integer, TimedEntry> sourceFactory, c0_2 database, e0_2 query, boolean inTransaction, boolean computeCount, String... tableNames) {
        // Every argument after sourceFactory goes straight to the superclass.
        super(database, query, inTransaction, computeCount, tableNames);
    }

    @Override
    public List<TimedEntry> d(Cursor cursor) {
        final int _cursorIndexOfId = j1.b_2.b(cursor, "id");
        final int _cursorIndexOfTimestamp = j1.b_2.b(cursor, "timeStamp");
        final int _cursorIndexOfFeedId = j1.b_2.b(cursor, "feedId");
        final int _cursorIndexOfPostId = j1.b_2.b(cursor, "postId");
        final int _cursorIndexOfTitle = j1.b_2.b(cursor, "title");
        final int _cursorIndexOfAuthor = j1.b_2.b(cursor, "author");
        final int _cursorIndexOfDate = j1.b_2.b(cursor, "date");
        final int _cursorIndexOfDateMillis = j1.b_2.b(cursor, "dateMillis");
        final int _cursorIndexOfUrl = j1.b_2.b(cursor, "url");
        final int _cursorIndexOfThumbUrl = j1.b_2.b(cursor, "thumbUrl");
        final int _cursorIndexOfContent = j1.b_2.b(cursor, "content");
        final int _cursorIndexOfExcerpt = j1.b_2.b(cursor, "excerpt");
        final int _cursorIndexOfIsUnread = j1.b_2.b(cursor, "isUnread");
        final int _cursorIndexOfIsBookmarked = j1.b_2.b(cursor, "isBookmarked");
        final int _cursorIndexOfFeedTitle = j1.b_2.b(cursor, "feedTitle");
        final int _cursorIndexOfIsShowInHome = j1.b_2.b(cursor, "isShowInHome");
        final int _cursorIndexOfIsVisitWebsite = j1.b_2.b(cursor, "isVisitWebsite");
        // getCount only sets the initial capacity; the list holds whatever the loop adds.
        final List<TimedEntry> _result = new ArrayList<TimedEntry>(cursor.getCount());
        while(cursor.moveToNext()) {
            final TimedEntry _item;
            _item = new TimedEntry();
            _item.entryId = cursor.getInt(_cursorIndexOfId);
            _item.timestamp = cursor.getLong(_cursorIndexOfTimestamp);
            _item.feedId = cursor.getInt(_cursorIndexOfFeedId);
            // Nullable strings are checked with isNull before reading, so SQL NULL stays null.
            // Numeric columns are read directly.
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
            _result.add(_item);
        }
        return _result;
    }

}
