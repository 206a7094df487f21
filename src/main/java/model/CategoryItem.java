/*
 * Category item with a module id; DispatchTask passes moduleId and catId to each MuvGridFragment
 * page.
 */
package model;

public class CategoryItem extends ContentItem {
    public int moduleId;
}
