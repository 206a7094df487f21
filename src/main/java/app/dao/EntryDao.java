package app.dao;

import androidx.paging.DataSource;
import app.model3.CachedEntry;
import java.util.List;

/**
 * Room DAO of the entries table (feed entries) and its entries_fts index; EntryDaoImpl is its
 * generated implementation. Urls lists of getStreamUrls (read entries) and getSecondaryStreamUrls
 * (bookmarked ones) go back through updateUnread/updateBookmarked after a refresh.
 */
public interface EntryDao {
    long insert(CachedEntry item);

    int updateAll(List<CachedEntry> items);

    List<Long> insertAll(List<CachedEntry> items);

    void deleteBySourceId(int feedId);

    void deleteByLinks(List<String> urls);

    void updateBookmarked(int isBookmarked, List<String> urls);

    void updateUnread(int isUnread, List<String> urls);

    void deleteAll();

    void deleteByUrl(String url);

    void deleteByIds(List<Integer> ids);

    DataSource.Factory<Integer, CachedEntry> pagedAllEntries();

    DataSource.Factory<Integer, CachedEntry> pagedThirdTabEntries();

    DataSource.Factory<Integer, CachedEntry> pagedCategoryEntries(int categoryId);

    DataSource.Factory<Integer, CachedEntry> pagedFeedEntries(int feedId);

    CachedEntry getCachedEntry(int id);

    String getEntry(int id);

    List<CachedEntry> getByIds(List<Long> ids);

    List<CachedEntry> getHeadStreamsByUrl(String url, int count);

    List<CachedEntry> getSimilarStreams(String url, int count);

    int countByStreamUrls(int feedId, String title, String date);

    int getIdByUrl(String url);

    int countByUrl(int feedId, String url);

    CachedEntry getByUrl(int feedId, String url);

    CachedEntry getByUrl(String url);

    List<CachedEntry> getEntriesByKey(String query);

    int[] getEntryIdsByCategory(int categoryId);

    int[] getAllEntryIds();

    int[] getEntryIdsByFeed(int feedId);

    List<Integer> getAllIds();

    List<String> getStreamUrls();

    List<String> getSecondaryStreamUrls();

    CachedEntry findById(int id);
}
