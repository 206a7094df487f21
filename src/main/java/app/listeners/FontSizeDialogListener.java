/*
 * Handles a click in the font size dialog. Tapping the index that is already selected only cancels
 * the dialog. Any other index is saved as a string under "entry_detail_font_size" before
 * dismissing. For example, with 2 selected, tapping 3 stores "3".
 */
package app.listeners;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

public final class FontSizeDialogListener implements DialogInterface.OnClickListener {
    public final EntryDetailActivity2 activity;
    public final int selectedSize;

    public FontSizeDialogListener(EntryDetailActivity2 entryDetailActivity2, int i) {
        this.activity = entryDetailActivity2;
        this.selectedSize = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EntryDetailActivity2 entryDetailActivity2 = this.activity;
        int i2 = this.selectedSize;
        if (i2 == i) {
            dialogInterface.cancel();
        } else {
            PreferenceManager.getDefaultSharedPreferences(entryDetailActivity2).edit().putString("entry_detail_font_size", String.valueOf(i)).apply();
            dialogInterface.dismiss();
        }
    }
}
