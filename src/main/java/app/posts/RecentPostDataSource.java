/*
 * Supplies pages of EntryRow objects from a Room query to the paging library. The superclass
 * LimitOffsetDataSource runs the query one window of rows at a time and hands each window's cursor
 * to convertRows. convertRows turns each row into a new EntryRow field by field. Counting, page
 * positions and invalidation stay with the superclass; only the row mapping lives here.
 */
package app.posts;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import androidx.paging.DataSource;

import app.entity.EntryRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps cursor rows to EntryRow objects for the superclass LimitOffsetDataSource. Everything except the factory
 * argument is passed straight to the superclass.
 */
public class RecentPostDataSource extends LimitOffsetDataSource<EntryRow> {
   /**
    * With registerObserver true, the superclass watches the listed tables and invalidates this
    * source when any of them changes, so the paging library reloads. inTransaction decides whether
    * each load runs inside a transaction.
    */
   public RecentPostDataSource(DataSource.Factory<Integer, EntryRow> factory, RoomDatabase database, RoomSQLiteQuery query, boolean inTransaction, boolean registerObserver, String... tables) {
      super(database, query, inTransaction, registerObserver, tables);
   }

   // Maps every remaining row of the cursor to an entry; the cursor is left open.
   @Override
   public List<EntryRow> convertRows(Cursor cursor) {
      // Indexes are looked up by name on every call, so the query must return all 25 columns read
      // here, including id and mubModuleId. Any missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException before a row is built.
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
      int mubModuleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mubModuleId");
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
      // Capacity is the cursor's total row count; if the cursor is already past some rows, fewer
      // entries than that are added.
      ArrayList<EntryRow> rows = new ArrayList<>(cursor.getCount());

      while (cursor.moveToNext()) {
         EntryRow row = new EntryRow();
         // id and mubModuleId are read with getInt and no null check, like dateMillis, the flags
         // and timestamp further down. String columns keep SQL NULL as Java null.
         row.id = cursor.getInt(idIndex);
         if (cursor.isNull(postIdIndex)) {
            row.postId = null;
         } else {
            row.postId = cursor.getString(postIdIndex);
         }

         row.mubModuleId = cursor.getInt(mubModuleIdIndex);
         if (cursor.isNull(kalbeIdIndex)) {
            row.kalbeId = null;
         } else {
            row.kalbeId = cursor.getString(kalbeIdIndex);
         }

         if (cursor.isNull(titleIndex)) {
            row.title = null;
         } else {
            row.title = cursor.getString(titleIndex);
         }

         if (cursor.isNull(dateIndex)) {
            row.date = null;
         } else {
            row.date = cursor.getString(dateIndex);
         }

         row.dateMillis = cursor.getLong(dateMillisIndex);
         if (cursor.isNull(contentIndex)) {
            row.content = null;
         } else {
            row.content = cursor.getString(contentIndex);
         }

         if (cursor.isNull(formatIndex)) {
            row.format = null;
         } else {
            row.format = cursor.getString(formatIndex);
         }

         if (cursor.isNull(durationIndex)) {
            row.duration = null;
         } else {
            row.duration = cursor.getString(durationIndex);
         }

         if (cursor.isNull(postaIndex)) {
            row.posta = null;
         } else {
            row.posta = cursor.getString(postaIndex);
         }

         if (cursor.isNull(thumbIndex)) {
            row.thumb = null;
         } else {
            row.thumb = cursor.getString(thumbIndex);
         }

         if (cursor.isNull(thumbFullIndex)) {
            row.thumbFull = null;
         } else {
            row.thumbFull = cursor.getString(thumbFullIndex);
         }

         if (cursor.isNull(videoUrlIndex)) {
            row.videoUrl = null;
         } else {
            row.videoUrl = cursor.getString(videoUrlIndex);
         }

         if (cursor.isNull(streamDataIndex)) {
            row.streamData = null;
         } else {
            row.streamData = cursor.getString(streamDataIndex);
         }

         if (cursor.isNull(urlIndex)) {
            row.url = null;
         } else {
            row.url = cursor.getString(urlIndex);
         }

         if (cursor.isNull(categoriesIndex)) {
            row.categories = null;
         } else {
            row.categories = cursor.getString(categoriesIndex);
         }

         if (cursor.isNull(tagsIndex)) {
            row.tags = null;
         } else {
            row.tags = cursor.getString(tagsIndex);
         }

         if (cursor.isNull(badge1Index)) {
            row.badge1 = null;
         } else {
            row.badge1 = cursor.getString(badge1Index);
         }

         if (cursor.isNull(badge2Index)) {
            row.badge2 = null;
         } else {
            row.badge2 = cursor.getString(badge2Index);
         }

         if (cursor.isNull(badge3Index)) {
            row.badge3 = null;
         } else {
            row.badge3 = cursor.getString(badge3Index);
         }

         row.isWeb = cursor.getInt(isWebIndex);
         row.isIFrame = cursor.getInt(isIFrameIndex);
         row.isKalbe = cursor.getInt(isKalbeIndex);
         // timestamp is read as a long, while the three flags above are read as ints.
         row.timestamp = cursor.getLong(timestampIndex);
         rows.add(row);
      }

      // A window with no rows yields an empty list, never null.
      return rows;
   }
}
