package app.posts;

import androidx.paging.DataSource;

import app.entity.EntryRow;

import java.util.List;

/**
 * Room DAO of the mub_post table: the posts of each mub module, loaded page by page;
 * ModulePostDaoImpl implements it, with the same queries as app.dao2.PostDao has for muv_post.
 */
public interface ModulePostDao {
    /**
     * Returns a factory whose data sources read only the posts of the given module.
     */
    DataSource.Factory<Integer, EntryRow> getPostsByModuleFactory(int moduleId);

    List<Long> insertAndReturnIds(List<EntryRow> posts);

    /** At most limit posts of format "video", oldest first. */
    List<EntryRow> getVideoPosts(int limit);

    void deleteByModule(int moduleId);

    void deleteAll();

    /** The name MubPostWorker calls insertAndReturnIds by. */
    default List<Long> addEntryRows(List<EntryRow> posts) {
        return insertAndReturnIds(posts);
    }
}
