package app.dao2;

import java.util.List;

/**
 * Works on v4.MuvPost2, the type that PostDataSource builds from cursor rows.
 */
public interface PostDao2 {
    d1.e.b_2<Integer, v4.MuvPost2> getAllPaged();

    List<v4.MuvPost2> getAllActive();

    List<v4.MuvPost2> getAll();

    v4.MuvPost2 findOne(String postId);

    v4.MuvPost2 findByPostId(String postId);

    long insert(v4.MuvPost2 post);

    int update(v4.MuvPost2 post);

    void deleteByPostIds(List<String> postIds);
}
