package model;

/**
 * The 22 columns every module post table shares (muv_post*, mub_post*, video_post*, post_related);
 * each subclass adds the key it is stored under. Text fields start null, numbers at zero.
 */
public class BasePost {
    public String kalbeId;
    public String title;
    public String date;
    public long dateMillis;
    public String content;
    public String format;
    public String duration;
    public String posta;
    public String thumb;
    public String thumbFull;
    public String videoUrl;
    public String streamData;
    public String url;
    public String categories;
    public String tags;
    public String badge1;
    public String badge2;
    public String badge3;
    public int isWeb;
    public int isIFrame;
    /** 1 when the post comes from the partner source and kalbeId holds its id there. */
    public int isKalbe;
    public long timestamp;
}
