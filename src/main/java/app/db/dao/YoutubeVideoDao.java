package app.db.dao;

import model.SubModuleItem;

import java.util.List;

/**
 * Room DAO of the video_module table: the tabs of the video module, sub_module_video categories
 * and sub_module_youtube channels or playlists; VideoModuleDaoImpl implements it.
 */
public interface YoutubeVideoDao {
    int updateAll(List<SubModuleItem> items);

    void deleteBySubModuleId(String subModuleId);

    long[] insertAndGetIds(List<SubModuleItem> items);

    /** Replaces every row with the list, in one transaction. */
    long[] saveAll(List<SubModuleItem> items);

    /** The rows of one sub-module type, by orderNum. */
    List<SubModuleItem> getBySubModuleId(String subType);

    SubModuleItem getById(int id);

    /** The sub_module_youtube row of this channel or playlist id. */
    SubModuleItem getYoutubeByUniqueId(String uniqueId);

    List<SubModuleItem> getAll();
}
