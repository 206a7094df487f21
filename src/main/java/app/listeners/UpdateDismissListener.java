/*
 * Handles the cancel button of the update dialog built in BaseActivity. A cancelable message only
 * dismisses the dialog, and does nothing when the dialog reference is null. A non-cancelable one
 * calls finishAffinity, and if that throws, finishes just this activity instead.
 */
package app.listeners;

import android.content.DialogInterface;

import app.model.api.PromoMessage;

public final class UpdateDismissListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final PromoMessage updateInfo;

    public UpdateDismissListener(BaseActivity activity, PromoMessage promoMessage) {
        this.activity = activity;
        this.updateInfo = promoMessage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseActivity baseActivity = this.activity;
        PromoMessage promoMessage = this.updateInfo;
        // A mandatory update closes the app when declined
        if (!promoMessage.cancelable) {
            try {
                baseActivity.finishAffinity();
            } catch (Exception unused) {
                baseActivity.finish();
            }
        } else if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
