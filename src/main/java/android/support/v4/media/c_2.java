package android.support.v4.media;

/**
 * String helpers of the app that the build outlined under this library name.
 */
public final class c_2 {

    private c_2() {
    }

    /** A unique work name: the prefix followed by the id, e.g. ("name_load_more_work", 3) → "name_load_more_work3". */
    public static String k(String prefix, int id) {
        return prefix + id;
    }

    /** A new StringBuilder starting with {@code text}. */
    public static StringBuilder p(String text) {
        return new StringBuilder(text);
    }
}
