/*
 * Each abstract method below keeps the name the implementation was built with, and each default
 * method forwards its arguments unchanged to exactly one of them and returns whatever that call
 * returns, so callers and the implementation never share names. No default adds a check, a
 * conversion or state, so a null url, an empty list or an id with no row reaches the abstract
 * method as it came. Renaming an abstract method means renaming it in the implementation and in
 * its forwarding default together, or the callers' name stops compiling or binds nothing.
 */
package app.database.maintenance;

import androidx.paging.DataSource;
import app.model3.CachedEntry;
import java.util.List;

/**
 * Room DAO of the entries table (feed entries) and its entries_fts index, as AppDatabase hands it
 * out; app.dao.EntryDaoImpl is its generated implementation, under the method names it was built
 * with. The callers reach the same
 * methods under the names after them. Urls lists of getStreamUrls (read entries) and
 * getSecondaryStreamUrls (bookmarked ones) go back through updateUnread/updateBookmarked after a
 * refresh.
 */
public interface EntryDao {
    /**
     * Backs insert; the single-item write.
     */
    long insertItem(CachedEntry item);

    int updateAll(List<CachedEntry> items);

    /**
     * Backs insertAll, which therefore returns exactly this list for the given items.
     */
    List<Long> getRowIds(List<CachedEntry> items);

    void deleteById(int feedId);

    void deleteTags(List<String> urls);

    /**
     * Flag comes first and the urls second; updateBookmarked keeps that order.
     */
    void setTags(int isBookmarked, List<String> urls);

    void updateTags(int isUnread, List<String> urls);

    void deleteAll();

    void deleteByName(String url);

    void deleteByIds(List<Integer> ids);

    DataSource.Factory<Integer, CachedEntry> pagedItems();

    DataSource.Factory<Integer, CachedEntry> pagedAllItems();

    DataSource.Factory<Integer, CachedEntry> pagedItemsForGroup(int categoryId);

    DataSource.Factory<Integer, CachedEntry> pagedItemsByGroup(int feedId);

    CachedEntry getItemById(int id);

    String getTitle(int id);

    List<CachedEntry> getItemsByRowIds(List<Long> ids);

    List<CachedEntry> findItemsByName(String url, int count);

    List<CachedEntry> findUnreadItems(String url, int count);

    /**
     * Backs countByStreamUrls, which returns this int unchanged for the same feed id, title and
     * date.
     */
    int updateItem(int feedId, String title, String date);

    int getGroupIdByName(String url);

    /**
     * Backs countByUrl, which returns this int unchanged.
     */
    int updateName(int feedId, String url);

    CachedEntry getItemByKey(int feedId, String url);

    /**
     * Two defaults, getByUrl(String) and getByKey(String), both land here.
     */
    CachedEntry findItemByName(String url);

    List<CachedEntry> findItemsByTitle(String query);

    int[] getIdsByGroup(int categoryId);

    int[] getAllGroupIds();

    int[] getIdsOfGroup(int feedId);

    List<Integer> getAllIds();

    List<String> getTagNames();

    List<String> getAllTags();

    CachedEntry getItem(int id);

    // The names the callers use for the same methods.

    default long insert(CachedEntry item) {
        return insertItem(item);
    }

    /**
     * Returns getRowIds's list for the items; no other step runs in this default.
     */
    default List<Long> insertAll(List<CachedEntry> items) {
        return getRowIds(items);
    }

    default void deleteBySourceId(int feedId) {
        deleteById(feedId);
    }

    default void deleteByLinks(List<String> urls) {
        deleteTags(urls);
    }

    /**
     * Same argument order as setTags: the flag first, then the urls it applies to.
     */
    default void updateBookmarked(int isBookmarked, List<String> urls) {
        setTags(isBookmarked, urls);
    }

    default void updateUnread(int isUnread, List<String> urls) {
        updateTags(isUnread, urls);
    }

    default void deleteByUrl(String url) {
        deleteByName(url);
    }

    default DataSource.Factory<Integer, CachedEntry> pagedAllEntries() {
        return pagedItems();
    }

    default DataSource.Factory<Integer, CachedEntry> pagedThirdTabEntries() {
        return pagedAllItems();
    }

    default DataSource.Factory<Integer, CachedEntry> pagedCategoryEntries(int categoryId) {
        return pagedItemsForGroup(categoryId);
    }

    default DataSource.Factory<Integer, CachedEntry> pagedFeedEntries(int feedId) {
        return pagedItemsByGroup(feedId);
    }

    default CachedEntry getCachedEntry(int id) {
        return getItemById(id);
    }

    default String getEntry(int id) {
        return getTitle(id);
    }

    default List<CachedEntry> getByIds(List<Long> ids) {
        return getItemsByRowIds(ids);
    }

    default List<CachedEntry> getHeadStreamsByUrl(String url, int count) {
        return findItemsByName(url, count);
    }

    default List<CachedEntry> getSimilarStreams(String url, int count) {
        return findUnreadItems(url, count);
    }

    /**
     * Gives back updateItem's int for these three arguments, with no counting of its own.
     */
    default int countByStreamUrls(int feedId, String title, String date) {
        return updateItem(feedId, title, date);
    }

    default int getIdByUrl(String url) {
        return getGroupIdByName(url);
    }

    default int countByUrl(int feedId, String url) {
        return updateName(feedId, url);
    }

    /**
     * Overloads getByUrl(String): this form also narrows by feed id, through getItemByKey.
     */
    default CachedEntry getByUrl(int feedId, String url) {
        return getItemByKey(feedId, url);
    }

    default CachedEntry getByUrl(String url) {
        return findItemByName(url);
    }

    /**
     * Same call as getByUrl(String), so both names return the same entry for the same url.
     */
    default CachedEntry getByKey(String url) {
        return findItemByName(url);
    }

    default List<CachedEntry> getEntriesByKey(String query) {
        return findItemsByTitle(query);
    }

    default int[] getEntryIdsByCategory(int categoryId) {
        return getIdsByGroup(categoryId);
    }

    default int[] getAllEntryIds() {
        return getAllGroupIds();
    }

    default int[] getEntryIdsByFeed(int feedId) {
        return getIdsOfGroup(feedId);
    }

    default List<String> getStreamUrls() {
        return getTagNames();
    }

    default List<String> getSecondaryStreamUrls() {
        return getAllTags();
    }

    default CachedEntry findById(int id) {
        return getItem(id);
    }
}
