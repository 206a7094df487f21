package model;

/**
 * One mub module tab (a mub_module row); moduleId is passed to its page as module_id. It carries an
 * integer range from minValue to maxValue.
 */
public class RangedItem extends ContentItem {
    public int moduleId;
    public int minValue;
    public int maxValue;
}
