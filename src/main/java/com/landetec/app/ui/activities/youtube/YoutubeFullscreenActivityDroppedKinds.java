/*
 * Handles the player SDK's two initialization callbacks: a(...) reacts to a failure and b(...)
 * registers listeners on a successful player. On failure, three reasons get a dialog whose single
 * button launches an intent that addresses the cause, and every other reason only shows a toast
 * naming it. On success the player is cast to its controller type and two listener objects, each
 * holding the controller and this activity, are registered through its b field.
 */
package com.landetec.app.ui.activities.youtube;

// Code of YoutubeFullscreenActivity that reaches only library internals: the YouTube player
// SDK's error dialog and listener bindings as the build inlined them (the class now calls
// YouTubeInitializationResult.getErrorDialog, GUIDE item 1; it also implemented the SDK's
// obfuscated listeners d_2.b_2, d_2.a_2 and d_2.c_2); kept verbatim, out of the build.

import android.app.AlertDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.RemoteException;
import be.f_2;
import java.util.HashMap;
import java.util.Locale;
import ya.b_2;
import ya.c_2;
import ya.d_2;
import za.l_2;
import za.n_2;
import za.o_2;
import za.p_2;
import za.u_2;

final class YoutubeFullscreenActivityDroppedKinds {
    /**
     * For SERVICE_MISSING, for example, the intent uses the view action on a URI built from u_2.a
     * with an id query parameter set to u_2.a(this), is restricted to the com.android.vending
     * package, and the dialog uses the get-app title, text and button.
     */
    @Override
    public void a(d_2.d_3 provider, c_2 errorReason) {
        boolean recoveryAction;

        // only these errors can be resolved by the user through the Play Store or the app settings
        switch (errorReason) {
            case SERVICE_DISABLED:
            case SERVICE_MISSING:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                recoveryAction = true;
                break;
            default:
                recoveryAction = false;
                break;
        }

        if (recoveryAction) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // playerIntent stays null only for reasons outside the three cases, and those never
            // reach this branch.
            Intent playerIntent = null;
            switch (errorReason) {
                case SERVICE_DISABLED:
                    // SERVICE_DISABLED instead opens the system application-details settings for
                    // the package named by u_2.a(this).
                    Uri uri = Uri.fromParts("package", u_2.a(this), null);
                    playerIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    playerIntent.setData(uri);
                    break;
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    String packageName = u_2.a(this);
                    playerIntent = new Intent("android.intent.action.VIEW");
                    playerIntent.setData(u_2.a.buildUpon().appendQueryParameter("id", packageName).build());
                    playerIntent.setPackage("com.android.vending");
                    playerIntent.addFlags(524288);
            }
            // One listener carries the chosen intent and serves as the positive button of
            // whichever dialog follows.
            c_2.b_2 listener = new c_2.b_2(this, playerIntent, 2000);
            Resources resources = getResources();
            Locale locale;
            // Each step is null-checked so that a missing resource, configuration or locale falls
            // back to the default locale.
            if (resources != null && resources.getConfiguration() != null && resources.getConfiguration().locale != null) {
                locale = resources.getConfiguration().locale;
            } else {
                locale = Locale.getDefault();
            }
            // English defaults are filled in first, so each key read below has a value unless the
            // f_2.d calls change it.
            HashMap<String, String> strings = new HashMap<>();

            strings.put("error_initializing_player", "An error occurred while initializing the YouTube player.");
            strings.put("get_youtube_app_title", "Get YouTube App");
            strings.put("get_youtube_app_text", "This app won't run without the YouTube App, which is missing from your device");
            strings.put("get_youtube_app_action", "Get YouTube App");
            strings.put("enable_youtube_app_title", "Enable YouTube App");
            strings.put("enable_youtube_app_text", "This app won't work unless you enable the YouTube App.");
            strings.put("enable_youtube_app_action", "Enable YouTube App");
            strings.put("update_youtube_app_title", "Update YouTube App");
            strings.put("update_youtube_app_text", "This app won't work unless you update the YouTube App.");
            strings.put("update_youtube_app_action", "Update YouTube App");
            // localized texts: language first, then language and country
            f_2.d(strings, locale.getLanguage());
            f_2.d(strings, String.valueOf(locale.getLanguage()) + "_" + String.valueOf(locale.getCountry()));
            String errorInitializingPlayer = (String) strings.get("error_initializing_player");
            String getAppTitle = (String) strings.get("get_youtube_app_title");
            String getAppText = (String) strings.get("get_youtube_app_text");
            String getAppAction = (String) strings.get("get_youtube_app_action");
            String enableAppTitle = (String) strings.get("enable_youtube_app_title");
            String enableAppText = (String) strings.get("enable_youtube_app_text");
            String enableAppAction = (String) strings.get("enable_youtube_app_action");
            String updateAppTitle = (String) strings.get("update_youtube_app_title");
            String updateAppText = (String) strings.get("update_youtube_app_text");
            String updateAppAction = (String) strings.get("update_youtube_app_action");
            String reasonName;
            // Each case pairs one reason with its own title, text and button label. No reason
            // reaches the default branch, since the first switch lets only these three into this
            // block.
            switch (errorReason) {
                case SERVICE_MISSING:
                    builder.setTitle(getAppTitle).setMessage(getAppText).setPositiveButton(getAppAction, listener).create().show();
                    break;
                case SERVICE_DISABLED:
                    builder.setTitle(enableAppTitle).setMessage(enableAppText).setPositiveButton(enableAppAction, listener).create().show();
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    builder.setTitle(updateAppTitle).setMessage(updateAppText).setPositiveButton(updateAppAction, listener).create().show();
                    break;
                default:
                    reasonName = String.valueOf(errorReason.name());
                    throw new IllegalArgumentException(reasonName.length() != 0 ? "Unexpected errorReason: ".concat(reasonName) : new String("Unexpected errorReason: "));
            }
        } else {
            // The other reasons go to a long toast naming the reason through its toString; any
            // exception from building or showing the toast is dropped, so this path never throws.
            String message = String.format("There was an error initializing the YouTubePlayer (%s)", errorReason);
            try {
                Toast.makeText(this, message, 1).show();
            } catch (Exception e) {
            }

        }
    }


    // The registrations the SDK's player binding took in b(...), before the orientation setup.
    public void b(d_2.d_3 provider, d_2 player, boolean wasRestored) {
        // The cast throws ClassCastException if the player is not a p_2; the two registrations
        // then run in order on controller.b.
        final p_2 controller = (p_2) player;
        try {
            // A RemoteException is rethrown wrapped in the unchecked l_2, so the method declares
            // no checked exception and a failure here skips the second registration.
            controller.b.r(new n_2(controller, this));
        } catch (RemoteException e) {
            throw new l_2(e);
        }
        try {
            controller.b.b(new o_2(controller, this));
        } catch (RemoteException e) {
            throw new l_2(e);
        }
    }
}
