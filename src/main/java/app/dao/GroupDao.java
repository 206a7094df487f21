package app.dao;

import androidx.paging.DataSource;

import app.model3.TimedEntry;

import java.util.List;

/**
 * Data access for TimedEntry group rows. The paged method returns a factory with Integer keys, not
 * loaded rows.
 * The table is entry_search, where an entry search keeps its results (the entries columns plus a
 * timeStamp); SearchEntryDaoImpl implements it.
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

    DataSource.Factory<Integer, TimedEntry> pagedGroups();

    /** Sets isUnread to state on the rows whose url is in the list. */
    void updateGroups(int state, List<String> urls);
}
