// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which can't be had
// here: the outcome of a player initialisation, with the SDK's recovery dialog for the reasons a user
// can fix (get, enable or update the YouTube app).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

/** Why a player initialisation failed (or SUCCESS). */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    SERVICE_INVALID,
    ERROR_CONNECTING_TO_SERVICE,
    CLIENT_LIBRARY_UPDATE_REQUIRED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE;

    /** The package of the YouTube app the player runs in. */
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    /** Whether the user can fix it: the YouTube app is missing, disabled or too old. */
    public boolean isUserRecoverableError() {
        switch (this) {
            case SERVICE_MISSING:
            case SERVICE_DISABLED:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                return true;
            default:
                return false;
        }
    }

    /**
     * The dialog that lets the user fix the error: its button opens the Play Store page of the
     * YouTube app (missing, too old) or its app settings (disabled), for a result with requestCode.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        Intent intent;
        String title;
        String text;
        String action;
        switch (this) {
            case SERVICE_MISSING:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details").buildUpon()
                        .appendQueryParameter("id", YOUTUBE_PACKAGE).build());
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                boolean missing = this == SERVICE_MISSING;
                title = missing ? "Get YouTube App" : "Update YouTube App";
                text = missing ? "This app won't run without the YouTube App, which is missing from your device"
                        : "This app won't work unless you update the YouTube App.";
                action = title;
                break;
            case SERVICE_DISABLED:
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", YOUTUBE_PACKAGE, null));
                title = "Enable YouTube App";
                text = "This app won't work unless you enable the YouTube App.";
                action = title;
                break;
            default:
                throw new IllegalArgumentException("Unexpected errorReason: " + name());
        }
        final Intent recovery = intent;
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(action, (dialog, which) -> activity.startActivityForResult(recovery, requestCode))
                .create();
    }
}
