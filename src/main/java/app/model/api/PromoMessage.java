package app.model.api;

/**
 * Plain data holder; every field is public and has no initial value of its own.
 */
public class PromoMessage {

    @wc.b_2("package_name")
    public String packageName;

    @wc.b_2("version_code")
    public int versionCode;

    @wc.b_2("title")
    public String title;

    @wc.b_2("message")
    public String message;

    @wc.b_2("cta_button")
    public String ctaButton;

    @wc.b_2("url")
    public String url;

    @wc.b_2("is_cancelable")
    public boolean cancelable;
}
