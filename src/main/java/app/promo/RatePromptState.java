/*
 * Holds the activity and the rating dialog that ActionClickListener reads when its id is 0.
 */
package app.promo;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class RatePromptState {

    public Activity activity;

    public AlertDialog dialog;

    public RatePromptState(Activity activity) {
        this.activity = activity;
    }

}
