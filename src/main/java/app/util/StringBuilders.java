package app.util;

/**
 * String building shared by the entry detail page's CSS.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** Appends value and then suffix to builder and returns the whole text. */
    public static String appendAll(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
