/*
 * Handles a dialog button click in one of two ways, chosen by the id given at construction. With
 * id 0 the target must be a RatePromptState: if the network is up, the rating prompt is marked
 * disabled in the default shared preferences; then the store page for the package name from
 * RemoteConfigs is opened and the prompt's stored dialog is dismissed. With any other id the
 * target must be a DialogFragment, and its dialog is dismissed. A target of the wrong type for its
 * id throws ClassCastException on click.
 */
package app.promo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ads.NetworkUtils;
import app.ads.RemoteConfigs;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.id) {
            case 0:
                RatePromptState ratePromptState = (RatePromptState)this.target;
                AlertDialog alertDialog = null;
                // The disable flag is saved only when the network is available, so a click made
                // offline leaves the prompt able to appear again.
                if (NetworkUtils.isNetworkAvailable(ratePromptState.activity)) {
                    PreferenceManager.getDefaultSharedPreferences(ratePromptState.activity).edit().putBoolean("is_disable_app_rater", true).apply();
                }
                try {
                    // Any failure to start the store activity is swallowed, so the dialog below is
                    // still dismissed.
                    ratePromptState.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format("market://details?id=%s", RemoteConfigs.getAppPackageName()))));
                } catch (Exception unused) {
                }
                // The dialog field is null unless the caller assigned it, and then nothing is
                // dismissed.
                alertDialog = ratePromptState.dialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    return;
                }
                return;
            default:
                // Any dialog fragment: its dialog is dismissed when it has one.
                DialogFragment appDialogFragment = (DialogFragment)this.target;
                if (appDialogFragment.getDialog() != null) {
                    appDialogFragment.getDialog().dismiss();
                    return;
                }
                return;
        }
    }
}
