package app.theme;

/**
 * The themes the theme picker offers, as the ints a4.a_2 takes: each with the value stored in the
 * "theme_app" preference and its colour.
 */
public final class AppTheme {

    /** "theme_app" values in theme order, the order of a4.a_2 (the first is the default). */
    private static final String[] PREF_VALUES = {"TEAL", "LIGHT", "DARK"};

    private AppTheme() {
    }

    /** Every theme, in picker order. */
    public static int[] values() {
        int[] themes = new int[PREF_VALUES.length];
        for (int i = 0; i < themes.length; i++) {
            themes[i] = i;
        }
        return themes;
    }

    /** The value "theme_app" holds for the theme. */
    public static String toPrefValue(int theme) {
        return PREF_VALUES[theme];
    }

    /** The colour resource the theme is shown with. */
    public static int colorRes(int theme) {
        return a4.a_2.g(theme);
    }
}
