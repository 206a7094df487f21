package app.dao2;

import androidx.paging.DataSource;
import java.util.List;
import v4.MuvPost;

/**
 * Room DAO of the muv_post table: the posts of each muv module, loaded page by page;
 * PostDaoImpl implements it.
 */
public interface PostDao {

    /**
     * Returns a factory whose data sources read only the posts of the given module.
     */
    DataSource.Factory<Integer, MuvPost> getPostsByModuleFactory(int moduleId);

    List<Long> insertAndReturnIds(List<MuvPost> posts);

    /** At most limit posts of format "video", oldest first. */
    List<MuvPost> getVideoPosts(int limit);

    void deleteByModule(int modId);

    void deleteAll();

}
