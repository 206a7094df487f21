package app.dao2;

import d1.DataSource;
import java.util.List;
import v4.MuvPost;

public interface PostDao {

    /**
     * Returns a factory whose data sources read only the posts of the given module.
     */
    DataSource.Factory<Integer, MuvPost> getPostsByModuleFactory(int moduleId);

    List<Long> insertAndReturnIds(List<MuvPost> posts);

    List<MuvPost> getVideoPosts(int limit);

    void deleteByModule(int modId);

    void deleteAll();

}
