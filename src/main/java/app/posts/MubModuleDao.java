package app.posts;

import model.RangedItem;

import java.util.List;

/**
 * Room DAO of the mub_module table: the tabs of the mub module, one per category of its site (catId
 * is the category the tab loads, moduleId the row id its posts refer to); MubModuleDaoImpl
 * implements it.
 */
public interface MubModuleDao {
    long[] insertAll(List<RangedItem> items);

    void deleteAll();

    /** Every tab, by orderNum. */
    List<RangedItem> getAll();

    RangedItem getById(int id);
}
