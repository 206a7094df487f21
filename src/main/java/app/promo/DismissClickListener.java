/*
 * A shared, stateless click listener that dismisses the dialog whose button was pressed. Because
 * it keeps no state, the single INSTANCE can serve any dialog.
 */
package app.promo;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
