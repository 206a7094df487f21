package app.dao;

import app.model3.TimedEntry;
import d1.PagingDataSource;

import java.util.List;

/**
 * Data access for TimedEntry group rows. The paged method returns a factory with Integer keys, not
 * loaded rows.
 */
public interface GroupDao {

    List<Long> insertGroupRows(List<TimedEntry> entries);

    int insertGroups(List<TimedEntry> entries);

    TimedEntry getGroupByKey(int groupId, String title);

    void clearGroups();

    TimedEntry findGroupByName(String key);

    int updateGroup(int groupId, String name, String note);

    int updateGroupName(int groupId, String name);

    void updateGroupTags(int groupId, List<String> tags);

    PagingDataSource.Factory<Integer, TimedEntry> pagedGroups();
}
