package app.promo;

import android.app.Activity;

import androidx.appcompat.app.f_2;

public class RatePromptState {

    public Activity activity;

    /**
     * Stays null until assigned; the click handler skips dismissal then.
     */
    public f_2 dialog;

    public RatePromptState(Activity activity) {
        this.activity = activity;
    }

}
