package a4;

import com.landetec.R;

/**
 * The app's theme helper that the build left under this name: the themes that the "theme_app"
 * preference names, each with the colour it is shown with.
 */
public final class a_2 {

    /** Preference values, in theme order; the first is the default ("TEAL"). */
    private static final String[] NAMES = {"TEAL", "LIGHT", "DARK"};

    /** Primary colour of each theme, in the order of NAMES. */
    private static final int[] COLORS = {R.color.theme_teal, R.color.theme_light, R.color.theme_dark};

    private a_2() {
    }

    /** The theme a "theme_app" value names, ignoring case; an unknown value gives the default theme. */
    public static int B(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 0;
    }

    /** The colour resource of a theme. */
    public static int g(int theme) {
        return COLORS[theme >= 0 && theme < COLORS.length ? theme : 0];
    }
}
