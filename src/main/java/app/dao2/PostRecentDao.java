package app.dao2;

/**
 * The muv_post_recent DAO under the name AppDatabase hands it out by (postRecentDao); its methods
 * are PostDao2's, and PostRecentDaoImpl implements it.
 */
public interface PostRecentDao extends PostDao2 {
}
