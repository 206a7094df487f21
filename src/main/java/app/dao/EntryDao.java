package app.dao;

/**
 * The name EntryDaoImpl was generated for: the entries DAO, which AppDatabase hands out as
 * app.database.maintenance.EntryDao.
 */
public interface EntryDao extends app.database.maintenance.EntryDao {
}
