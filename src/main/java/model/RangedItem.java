package model;

/**
 * Content item carrying an integer range from minValue to maxValue.
 * It is one mub module tab (a mub_module row); moduleId is passed to its page as module_id.
 */
public class RangedItem extends ContentItem {
    public int moduleId;
    public int minValue;
    public int maxValue;
}
