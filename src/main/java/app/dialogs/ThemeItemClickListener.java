/*
 * Handles a tap in the theme grid: it converts the position to an AppTheme value, dismisses the
 * dialog and saves that theme's pref value under theme_app in the default shared preferences.
 */
package app.dialogs;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import app.theme.AppTheme;

/**
 * Listener on theme item click
 */
public final class ThemeItemClickListener implements AdapterView.OnItemClickListener
{
    public final ThemeDialogFragment dialog;

    public ThemeItemClickListener(ThemeDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final ThemeDialogFragment dialog = this.dialog;
        Objects.requireNonNull(dialog);
        int theme = AppTheme.values()[position];
        if (dialog.getDialog() != null) {
            dialog.getDialog().dismiss();
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(dialog.requireContext())
                .edit()
                .putString("theme_app", AppTheme.toPrefValue(theme))
                .apply();
    }
}
