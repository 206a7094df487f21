package app.post.dao;

import androidx.paging.DataSource;

import app.model4.TitledEntity;

import java.util.List;

/**
 * Room DAO of the video_post table: the posts of each video module, loaded page by page;
 * VideoPostDao_Impl implements it, with the same queries as app.dao2.PostDao has for muv_post.
 */
public interface VideoPostDao {
    /**
     * Returns a factory whose data sources read only the posts of the given module.
     */
    DataSource.Factory<Integer, TitledEntity> getPostsByModuleFactory(int moduleId);

    List<Long> insertAndReturnIds(List<TitledEntity> posts);

    /** At most limit posts of format "video", oldest first. */
    List<TitledEntity> getVideoPosts(int limit);

    void deleteByModule(int moduleId);

    void deleteAll();

    /** The name VideoPostWorker calls insertAndReturnIds by. */
    default List<Long> insertAll(List<TitledEntity> posts) {
        return insertAndReturnIds(posts);
    }
}
