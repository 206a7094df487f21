package model;

/**
 * Shared fields for list items; channelFlag is passed on as is_channel.
 */
public class ContentItem {
    public String catId;
    public String title;
    public String subtitle;
    public String iconUrl;
    public int sortOrder;
    public int channelFlag;
}
