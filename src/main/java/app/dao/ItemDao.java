/*
 * Declares the CachedEntry data access: inserting one item or a list, lookups by integer id,
 * string key, title, group and row ids, id listings returned as a List or as int arrays, deletes,
 * tag and name updates, and paged sources. The four paged methods return PagingDataSource
 * factories keyed by Integer rather than loaded rows.
 */
package app.dao;

import app.model3.CachedEntry;
import d1.PagingDataSource;

import java.util.List;

public interface ItemDao {
    long insertItem(CachedEntry item);

    int insertAll(List<CachedEntry> items);

    List<Long> getRowIds(List<CachedEntry> items);

    List<CachedEntry> getItemsByRowIds(List<Long> rowIds);

    int getGroupIdByName(String itemId);

    List<CachedEntry> getItemsByNameAndGroup(String itemId, int groupId);

    CachedEntry findItemByName(String itemId);

    String getTitle(int itemId);

    List<Integer> getAllIds();

    /**
     * getIdsByGroup and getIdsOfGroup have the same signature; which query each one runs is up to
     * the implementing class.
     */
    int[] getIdsByGroup(int groupId);

    int[] getIdsOfGroup(int groupId);

    int[] getAllGroupIds();

    void deleteById(int itemId);

    void deleteByIds(List<Integer> itemIds);

    void deleteByName(String itemId);

    void deleteTags(List<String> tags);

    List<String> getAllTags();

    List<String> getAllKeys();

    void setTags(int itemId, List<String> tags);

    CachedEntry getItem(int id);

    CachedEntry getItemById(int id);

    List<CachedEntry> findItemsByTitle(String title);

    PagingDataSource.Factory<Integer, CachedEntry> pagedItems();

    PagingDataSource.Factory<Integer, CachedEntry> pagedAllItems();

    PagingDataSource.Factory<Integer, CachedEntry> pagedItemsForGroup(int groupId);

    PagingDataSource.Factory<Integer, CachedEntry> pagedItemsByGroup(int groupId);

    CachedEntry getItemByKey(int groupId, String key);

    int updateItem(int entryId, String name, String tags);

    int updateName(int entryId, String name);

    void updateTags(int entryId, List<String> tags);

    List<CachedEntry> findItemsByName(String key, int limit);
}
