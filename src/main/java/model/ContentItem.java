package model;

/**
 * Shared fields for list items; channelFlag is passed on as is_channel.
 * They are the module tabs (video_module, muv_module and mub_module rows): catId is the category,
 * label, channel or playlist id a tab loads; url and orderBy are the tab's feed address and order.
 */
public class ContentItem {
    public String catId;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String url;
    public String orderBy;
    public int sortOrder;
    public int channelFlag;
}
