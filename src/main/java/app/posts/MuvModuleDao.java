package app.posts;

import model.CategoryItem;

import java.util.List;

/**
 * Room DAO of the muv_module table: the tabs of the muv module, one per category of its site (catId
 * is the category the tab loads, moduleId the row id its posts refer to); MuvModuleDaoImpl
 * implements it.
 */
public interface MuvModuleDao {
    long[] insertAll(List<CategoryItem> items);

    void deleteAll();

    /** Every tab, by orderNum. */
    List<CategoryItem> getAll();

    CategoryItem getById(int id);
}
