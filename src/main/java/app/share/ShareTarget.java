package app.share;

/**
 * Where a share goes. The apps carry the package the share intent is addressed to; ANDROID
 * (system chooser), MESSAGE, COPY and REPORT need none.
 */
public enum ShareTarget {
    ANDROID(""),
    WHATSAPP("com.whatsapp"),
    FACEBOOK("com.facebook.katana"),
    TELEGRAM("org.telegram.messenger"),
    TWITTER("com.twitter.android"),
    MESSAGE(""),
    COPY(""),
    REPORT("");

    /** Package of the target app, "" when the target is no app. */
    public final String packageName;

    ShareTarget(String packageName) {
        this.packageName = packageName;
    }
}
