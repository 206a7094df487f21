package helpers;

/**
 * Switch helper for the enum values YoutubeFullscreenActivity keeps as ints: each holds the enum's
 * ordinal plus one, 0 meaning unset.
 */
public final class OrientationHelper {

    private OrientationHelper() {
    }

    /** The ordinal a stored value stands for: the value minus one (-1 for an unset 0). */
    public static int ordinal(int value) {
        return value - 1;
    }
}
