/*
 * Content item whose subType DispatchTask matches to choose each tab's fragment type.
 */
package model;

public class SubModuleItem extends ContentItem {
    public int moduleId;
    public String subType;
}
