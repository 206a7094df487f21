package app.dao2;

import android.database.Cursor;

import app.dispatch.c0_2;
import app.dispatch.e0_2;
import app.dispatch.h0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RelatedPostDao against the muv_post_related table. Every SQL string here names that
 * table, and pagedByPostId passes it again to the data source.
 */
public final class RelatedPostDao_Impl implements RelatedPostDao {

    public final c0_2 database;
    public final g1.m_2<v4.PostItem> insertionAdapter;
    public final h0_2 deleteAdapter;

    @Override
    public void deleteAll() {
        // Everything up to j() runs outside the try. A throw from any of these calls skips the
        // finally block, including deleteAdapter.c(acquire).
        this.database.b();
        k1.e acquire = deleteAdapter.a();
        this.database.a();
        this.database.j();
        try {
            acquire.N();
            // Reached only when N() returns normally. On a throw, the finally block still calls
            // k() and then deleteAdapter.c(acquire).
            database.o();
        } finally {
            database.k();
            deleteAdapter.c(acquire);
        }
    }

    @Override
    public List<Long> insert(List<v4.PostItem> list) {
        database.b();
        database.a();
        database.j();
        try {
            // The result is returned only after o() has run. If h throws, o() is skipped and k()
            // still runs in finally.
            List<Long> result = this.insertionAdapter.h(list);
            database.o();
            return result;
        } finally {
            database.k();
        }
    }

    public RelatedPostDao_Impl(c0_2 database) {
        this.database = database;
        // Fields are bound by position. Positions 1 to 23 must follow the column list in the
        // INSERT returned by b(), postId first and timestamp last. Adding or moving a column means
        // changing both places.
        this.insertionAdapter = new g1.m_2<v4.PostItem>(database) {
            @Override
            public void d(k1.e dataSource, v4.PostItem item) {
                if (item.postId == null) dataSource.m(1);
                else dataSource.a(1, item.postId);

                if (item.kalbeId == null) dataSource.m(2);
                else dataSource.a(2, item.kalbeId);

                if (item.title == null) dataSource.m(3);
                else dataSource.a(3, item.title);

                if (item.date == null) dataSource.m(4);
                else dataSource.a(4, item.date);

                // dateMillis is bound with no null check, and so are positions 20 to 23 below.
                dataSource.g(5, item.dateMillis);

                if (item.content == null) dataSource.m(6);
                else dataSource.a(6, item.content);

                if (item.format == null) dataSource.m(7);
                else dataSource.a(7, item.format);

                if (item.duration == null) dataSource.m(8);
                else dataSource.a(8, item.duration);

                if (item.posta == null) dataSource.m(9);
                else dataSource.a(9, item.posta);

                if (item.thumb == null) dataSource.m(10);
                else dataSource.a(10, item.thumb);

                if (item.thumbFull == null) dataSource.m(11);
                else dataSource.a(11, item.thumbFull);

                if (item.videoUrl == null) dataSource.m(12);
                else dataSource.a(12, item.videoUrl);

                if (item.streamData == null) dataSource.m(13);
                else dataSource.a(13, item.streamData);

                if (item.url == null) dataSource.m(14);
                else dataSource.a(14, item.url);

                if (item.categories == null) dataSource.m(15);
                else dataSource.a(15, item.categories);

                if (item.tags == null) dataSource.m(16);
                else dataSource.a(16, item.tags);

                if (item.badge1 == null) dataSource.m(17);
                else dataSource.a(17, item.badge1);

                if (item.badge2 == null) dataSource.m(18);
                else dataSource.a(18, item.badge2);

                if (item.badge3 == null) dataSource.m(19);
                else dataSource.a(19, item.badge3);

                dataSource.g(20, item.isWeb);
                dataSource.g(21, item.isIFrame);
                dataSource.g(22, item.isKalbe);
                dataSource.g(23, item.timestamp);
            }

            @Override
            public String b() {
                // With INSERT OR REPLACE, a row that clashes on a unique or primary key replaces
                // the stored row instead of failing the insert.
                return "INSERT OR REPLACE INTO `muv_post_related` (`postId`,`kalbeId`,`title`,`date`,`dateMillis`,`content`,`format`,`duration`,`posta`,`thumb`,`thumbFull`,`videoUrl`,`streamData`,`url`,`categories`,`tags`,`badge1`,`badge2`,`badge3`,`isWeb`,`isIFrame`,`isKalbe`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new h0_2(database) {
            @Override
            public String b() {
                // There is no WHERE clause, so every related post is removed.
                return "DELETE FROM muv_post_related";
            }
        };
    }

    @Override
    public d1.e.b_2<Integer, v4.PostItem> pagedByPostId(String s) {
        // The subquery yields s only where some row has it, so rows with postId equal to s are
        // dropped. If s is null, postId = NULL matches nothing, the subquery is empty, and all
        // rows come back, NULL postIds included. If s exists, NULL postIds are dropped too,
        // because NULL NOT IN (...) is not true. Rows are sorted oldest timestamp first, and ties
        // go to date descending.
        final e0_2 sqlQuery = e0_2.e("SELECT * FROM muv_post_related WHERE postId NOT IN (SELECT postId FROM muv_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC", 1);
        if (s == null) sqlQuery.m(1);
        else sqlQuery.a(1, s);

        // The query is built and bound once. Every data source this factory creates reuses the
        // same sqlQuery object.
        return new d1.e.b_2<Integer, v4.PostItem>() {
            @Override
            public d1.e a() {
                // "muv_post_related" is the only table the query reads.
                return new RelatedPostDataSource(this, RelatedPostDao_Impl.this.database, sqlQuery, false,
                    true, "muv_post_related");
            }
        };
    }

    @Override
    public List<v4.PostItem> getByPostId(String postId) {
        // The SQL and binding are the same as in pagedByPostId, so keep the two in step. The null
        // edge cases described there apply here too.
        e0_2 sqlQuery = e0_2.e("SELECT * FROM muv_post_related WHERE postId NOT IN (SELECT postId FROM muv_post_related WHERE postId = ?) ORDER BY timestamp ASC, date DESC", 1);
        if (postId == null) sqlQuery.m(1);
        else sqlQuery.a(1, postId);

        this.database.b();
        Cursor query = j1.c_2.b(this.database, sqlQuery, false, null);
        try {
            int columnIndexOrThrow = j1.b_2.b(query, "postId");
            int columnIndexOrThrow2 = j1.b_2.b(query, "kalbeId");
            int columnIndexOrThrow3 = j1.b_2.b(query, "title");
            int columnIndexOrThrow4 = j1.b_2.b(query, "date");
            int columnIndexOrThrow5 = j1.b_2.b(query, "dateMillis");
            int columnIndexOrThrow6 = j1.b_2.b(query, "content");
            int columnIndexOrThrow7 = j1.b_2.b(query, "format");
            int columnIndexOrThrow8 = j1.b_2.b(query, "duration");
            int columnIndexOrThrow9 = j1.b_2.b(query, "posta");
            int columnIndexOrThrow10 = j1.b_2.b(query, "thumb");
            int columnIndexOrThrow11 = j1.b_2.b(query, "thumbFull");
            int columnIndexOrThrow12 = j1.b_2.b(query, "videoUrl");
            int columnIndexOrThrow13 = j1.b_2.b(query, "streamData");
            int columnIndexOrThrow14 = j1.b_2.b(query, "url");
            int columnIndexOrThrow15 = j1.b_2.b(query, "categories");
            int columnIndexOrThrow16 = j1.b_2.b(query, "tags");
            int columnIndexOrThrow17 = j1.b_2.b(query, "badge1");
            int columnIndexOrThrow18 = j1.b_2.b(query, "badge2");
            int columnIndexOrThrow19 = j1.b_2.b(query, "badge3");
            int columnIndexOrThrow20 = j1.b_2.b(query, "isWeb");
            int columnIndexOrThrow21 = j1.b_2.b(query, "isIFrame");
            int columnIndexOrThrow22 = j1.b_2.b(query, "isKalbe");
            int columnIndexOrThrow23 = j1.b_2.b(query, "timestamp");
            // The list is sized to the row count. An empty result gives an empty list.
            List<v4.PostItem> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                v4.PostItem post = new v4.PostItem();
                // Text columns go through isNull first, so a SQL NULL stays null. dateMillis, the
                // flags and the timestamp have no such check.
                if (query.isNull(columnIndexOrThrow)) post.postId = null;
                else post.postId = query.getString(columnIndexOrThrow);

                if (query.isNull(columnIndexOrThrow2)) post.kalbeId = null;
                else post.kalbeId = query.getString(columnIndexOrThrow2);

                if (query.isNull(columnIndexOrThrow3)) post.title = null;
                else post.title = query.getString(columnIndexOrThrow3);

                if (query.isNull(columnIndexOrThrow4)) post.date = null;
                else post.date = query.getString(columnIndexOrThrow4);

                post.dateMillis = query.getLong(columnIndexOrThrow5);

                if (query.isNull(columnIndexOrThrow6)) post.content = null;
                else post.content = query.getString(columnIndexOrThrow6);

                if (query.isNull(columnIndexOrThrow7)) post.format = null;
                else post.format = query.getString(columnIndexOrThrow7);

                if (query.isNull(columnIndexOrThrow8)) post.duration = null;
                else post.duration = query.getString(columnIndexOrThrow8);

                if (query.isNull(columnIndexOrThrow9)) post.posta = null;
                else post.posta = query.getString(columnIndexOrThrow9);

                if (query.isNull(columnIndexOrThrow10)) post.thumb = null;
                else post.thumb = query.getString(columnIndexOrThrow10);

                if (query.isNull(columnIndexOrThrow11)) post.thumbFull = null;
                else post.thumbFull = query.getString(columnIndexOrThrow11);

                if (query.isNull(columnIndexOrThrow12)) post.videoUrl = null;
                else post.videoUrl = query.getString(columnIndexOrThrow12);

                if (query.isNull(columnIndexOrThrow13)) post.streamData = null;
                else post.streamData = query.getString(columnIndexOrThrow13);

                if (query.isNull(columnIndexOrThrow14)) post.url = null;
                else post.url = query.getString(columnIndexOrThrow14);

                if (query.isNull(columnIndexOrThrow15)) post.categories = null;
                else post.categories = query.getString(columnIndexOrThrow15);

                if (query.isNull(columnIndexOrThrow16)) post.tags = null;
                else post.tags = query.getString(columnIndexOrThrow16);

                if (query.isNull(columnIndexOrThrow17)) post.badge1 = null;
                else post.badge1 = query.getString(columnIndexOrThrow17);

                if (query.isNull(columnIndexOrThrow18)) post.badge2 = null;
                else post.badge2 = query.getString(columnIndexOrThrow18);

                if (query.isNull(columnIndexOrThrow19)) post.badge3 = null;
                else post.badge3 = query.getString(columnIndexOrThrow19);

                post.isWeb = query.getInt(columnIndexOrThrow20);
                post.isIFrame = query.getInt(columnIndexOrThrow21);
                post.isKalbe = query.getInt(columnIndexOrThrow22);
                post.timestamp = query.getLong(columnIndexOrThrow23);
                arrayList.add(post);
            }
            return arrayList;
        } finally {
            // Once the cursor exists, this runs on both the normal return and any exception from
            // mapping. The cursor is closed and sqlQuery.release() is called exactly once.
            query.close();
            sqlQuery.release();
        }
    }
}
