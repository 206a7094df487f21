package model;

/**
 * Shared fields of the module tabs (video_module, muv_module and mub_module rows): catId is the
 * category, label, channel or playlist id a tab loads; channelFlag is passed on as is_channel.
 */
public class ContentItem {
    public String catId;
    public String title;
    public String url;
    public String orderBy;
    public int sortOrder;
    public int channelFlag;
}
