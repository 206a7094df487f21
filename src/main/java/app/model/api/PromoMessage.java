/*
 * Gson model mapping snake_case JSON keys such as package_name, version_code, cta_button and
 * is_cancelable onto camelCase fields; the other keys keep their names.
 */
package app.model.api;

public class PromoMessage {

    @com.google.gson.annotations.SerializedName("package_name")
    public String packageName;

    /**
     * The primitive int here and the boolean below become 0 and false when their keys are missing.
     */
    @com.google.gson.annotations.SerializedName("version_code")
    public int versionCode;

    @com.google.gson.annotations.SerializedName("title")
    public String title;

    @com.google.gson.annotations.SerializedName("message")
    public String message;

    @com.google.gson.annotations.SerializedName("cta_button")
    public String ctaButton;

    @com.google.gson.annotations.SerializedName("url")
    public String url;

    @com.google.gson.annotations.SerializedName("is_cancelable")
    public boolean cancelable;
}
