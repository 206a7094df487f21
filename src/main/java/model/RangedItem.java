package model;

/**
 * Content item carrying an integer range from minValue to maxValue.
 */
public class RangedItem extends ContentItem {
    public int minValue;
    public int maxValue;
}
