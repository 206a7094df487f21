package app.premium;

/**
 * The premium dialog's remote JSON (`app_premium_dialog_json`), parsed by Gson with the field
 * names as keys: the dialog's texts, rows and buttons, and the download lock that
 * app.detail.BaseActivity reads (featureEnabled: lock on; features.analytics: locked for all;
 * features.tracking: locked for streams).
 */
public class PremiumConfig {

    public String title;

    public String description;

    public String unlockedMessage;

    public boolean featureEnabled;

    public Features features;

    public Items items;

    public Buttons buttons;

    /** The two download-lock levels. */
    public static class Features {

        public Toggle tracking;

        public Toggle analytics;
    }

    /** One on/off switch. */
    public static class Toggle {

        public boolean enabled;
    }

    /** The dialog's three rows. */
    public static class Items {

        public Item download;

        public Item play;

        public Item subscribe;
    }

    /** One row: shown or hidden, and its text. */
    public static class Item {

        public boolean visible;

        public String text;
    }

    /** The dialog's two buttons. */
    public static class Buttons {

        public Button reward;

        public Button subscribe;
    }

    /** One button: shown or hidden, its text and its "#RRGGBB" colours. */
    public static class Button {

        public boolean visible;

        public String text;

        public String backgroundColor;

        public String textColor;
    }
}
