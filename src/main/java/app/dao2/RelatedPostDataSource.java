/*
 * Converts each page of rows into v4.PostItem objects for a paged list;
 * RelatedPostDao_Impl.pagedByPostId builds these sources over muv_post_related. The superclass
 * runs the query with a limit and offset for each page and watches the tables passed in.
 * convertRows maps the 23 columns by name, which is the same mapping getByPostId applies to its
 * one-shot list.
 */
package app.dao2;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public class RelatedPostDataSource extends LimitOffsetDataSource<v4.PostItem> {

    // The creating factory is passed in but not used.
    public RelatedPostDataSource(DataSource.Factory<Integer, v4.PostItem> factory, RoomDatabase database, RoomSQLiteQuery query,
                                 boolean inTransaction, boolean observeImmediately, String... tables) {
        // Only the last five arguments reach the superclass, and tables decides which writes make
        // the paged list reload.
        super(database, query, inTransaction, observeImmediately, tables);
    }

    @Override
    public List<v4.PostItem> convertRows(Cursor c) {
        // Every index is resolved once per page. Each lookup throws when the result lacks the
        // name, so the SELECT must return all 23 columns. With SELECT *, any column added to the
        // table is simply left unread.
        int iPostId = CursorUtil.getColumnIndexOrThrow(c, "postId");
        int iKalbeId = CursorUtil.getColumnIndexOrThrow(c, "kalbeId");
        int iTitle = CursorUtil.getColumnIndexOrThrow(c, "title");
        int iDate = CursorUtil.getColumnIndexOrThrow(c, "date");
        int iDateMillis = CursorUtil.getColumnIndexOrThrow(c, "dateMillis");
        int iContent = CursorUtil.getColumnIndexOrThrow(c, "content");
        int iFormat = CursorUtil.getColumnIndexOrThrow(c, "format");
        int iDuration = CursorUtil.getColumnIndexOrThrow(c, "duration");
        int iPosta = CursorUtil.getColumnIndexOrThrow(c, "posta");
        int iThumb = CursorUtil.getColumnIndexOrThrow(c, "thumb");
        int iThumbFull = CursorUtil.getColumnIndexOrThrow(c, "thumbFull");
        int iVideoUrl = CursorUtil.getColumnIndexOrThrow(c, "videoUrl");
        int iStreamData = CursorUtil.getColumnIndexOrThrow(c, "streamData");
        int iUrl = CursorUtil.getColumnIndexOrThrow(c, "url");
        int iCategories = CursorUtil.getColumnIndexOrThrow(c, "categories");
        int iTags = CursorUtil.getColumnIndexOrThrow(c, "tags");
        int iBadge1 = CursorUtil.getColumnIndexOrThrow(c, "badge1");
        int iBadge2 = CursorUtil.getColumnIndexOrThrow(c, "badge2");
        int iBadge3 = CursorUtil.getColumnIndexOrThrow(c, "badge3");
        int iIsWeb = CursorUtil.getColumnIndexOrThrow(c, "isWeb");
        int iIsIFrame = CursorUtil.getColumnIndexOrThrow(c, "isIFrame");
        int iIsKalbe = CursorUtil.getColumnIndexOrThrow(c, "isKalbe");
        int iTimestamp = CursorUtil.getColumnIndexOrThrow(c, "timestamp");

        // The initial capacity is the row count, and reading starts from the cursor's current
        // position. An empty page gives an empty list.
        List<v4.PostItem> posts = new ArrayList<>(c.getCount());
        while (c.moveToNext()) {
            v4.PostItem post = new v4.PostItem();
            // Text columns use isNull first, so a SQL NULL becomes a Java null.
            if (c.isNull(iPostId)) post.postId = null;
            else post.postId = c.getString(iPostId);

            if (c.isNull(iKalbeId)) post.kalbeId = null;
            else post.kalbeId = c.getString(iKalbeId);

            if (c.isNull(iTitle)) post.title = null;
            else post.title = c.getString(iTitle);

            if (c.isNull(iDate)) post.date = null;
            else post.date = c.getString(iDate);

            // dateMillis is read as a long with no null check. The same applies to the flags and
            // timestamp below.
            post.dateMillis = c.getLong(iDateMillis);

            if (c.isNull(iContent)) post.content = null;
            else post.content = c.getString(iContent);

            if (c.isNull(iFormat)) post.format = null;
            else post.format = c.getString(iFormat);

            if (c.isNull(iDuration)) post.duration = null;
            else post.duration = c.getString(iDuration);

            if (c.isNull(iPosta)) post.posta = null;
            else post.posta = c.getString(iPosta);

            if (c.isNull(iThumb)) post.thumb = null;
            else post.thumb = c.getString(iThumb);

            if (c.isNull(iThumbFull)) post.thumbFull = null;
            else post.thumbFull = c.getString(iThumbFull);

            if (c.isNull(iVideoUrl)) post.videoUrl = null;
            else post.videoUrl = c.getString(iVideoUrl);

            if (c.isNull(iStreamData)) post.streamData = null;
            else post.streamData = c.getString(iStreamData);

            if (c.isNull(iUrl)) post.url = null;
            else post.url = c.getString(iUrl);

            if (c.isNull(iCategories)) post.categories = null;
            else post.categories = c.getString(iCategories);

            if (c.isNull(iTags)) post.tags = null;
            else post.tags = c.getString(iTags);

            if (c.isNull(iBadge1)) post.badge1 = null;
            else post.badge1 = c.getString(iBadge1);

            if (c.isNull(iBadge2)) post.badge2 = null;
            else post.badge2 = c.getString(iBadge2);

            if (c.isNull(iBadge3)) post.badge3 = null;
            else post.badge3 = c.getString(iBadge3);

            // The flags are copied as stored ints, so a value other than 0 or 1 is kept as it is.
            post.isWeb = c.getInt(iIsWeb);
            post.isIFrame = c.getInt(iIsIFrame);
            post.isKalbe = c.getInt(iIsKalbe);
            post.timestamp = c.getLong(iTimestamp);
            posts.add(post);
        }
        // The cursor is left open here; closing it is up to the caller.
        return posts;
    }
}
