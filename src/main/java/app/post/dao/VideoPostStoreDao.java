package app.post.dao;

/**
 * The video_post_saved DAO under the name AppDatabase hands it out by (videoPostStoreDao); its
 * methods are PostDao's, and SavedVideoDaoImpl implements it.
 */
public interface VideoPostStoreDao extends PostDao {
}
