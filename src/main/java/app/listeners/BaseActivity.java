/*
 * Base activity whose hooks run for every subclass. On resume it applies the theme and, for users
 * without a subscription, replaces itself with NoneActivity when the remote flag "is_check_vpn" is
 * on and a VPN is connected. On start it asks RemoteConfigs to fetch and may show an update dialog
 * parsed from the JSON value "app_new_update_dialog_json". UpdateDismissListener and
 * UpdateOpenListener handle that dialog's buttons. onCreate resets the premium flag on a fresh
 * launch and initializes AppLovin if needed, and onDestroy resets the premium flag again.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinSdk;
import com.landetec.R;
import com.landetec.app.StartActivity;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigs;
import app.dispatch.CallbackDispatcher;
import app.model.api.PromoMessage;
import com.landetec.app.ui.activities.NoneActivity;
import com.google.common.primitives.Primitives;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public abstract class BaseActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.applyTheme(this);
        // The conditions are evaluated left to right, so a subscriber never reaches the remote
        // flag or the network check.
        if (!AppPreferences.hasSubscription(this) && FirebaseRemoteConfig.getInstance().getBoolean("is_check_vpn") && NetworkUtils.isVpnConnected(this)) {
            Intent intent = new Intent();
            intent.setClass(this, NoneActivity.class);
            intent.setFlags(65536);
            startActivity(intent);
            // Finishing here takes this screen off the back stack, so back from NoneActivity
            // cannot return to it.
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RemoteConfigs.fetchRemoteConfig(getApplicationContext());
        // Any exception while parsing the JSON or building the dialog is swallowed, so a malformed
        // remote value simply means no dialog.
        try {
            // The flag defaults to true, so the JSON is read on the first start. It is then set to
            // the inverse of cancelable, so a cancelable message is parsed once and a
            // non-cancelable one is parsed on every start.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_popup_app_new_update_dialog", true)) {
                String string = FirebaseRemoteConfig.getInstance().getString("app_new_update_dialog_json");
                if (!TextUtils.isEmpty(string)) {
                    Object json = new Gson().fromJson(string, (Type) PromoMessage.class);
                    // Primitives.wrap returns a non-primitive class unchanged, so this is a plain
                    // checked cast of the Gson result to PromoMessage.
                    PromoMessage updateInfo = Primitives.wrap(PromoMessage.class).cast(json);
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_popup_app_new_update_dialog", !updateInfo.cancelable).apply();
                    // The preference was already written above, whatever the versionCode. A
                    // message with versionCode 11 shows a dialog; one with 10 stores the flag and
                    // shows nothing.
                    if (updateInfo.versionCode > 10) {
                        String string2 = !TextUtils.isEmpty(updateInfo.title) ? updateInfo.title : getString(R.string.dialog_new_version_title);
                        String string3 = !TextUtils.isEmpty(updateInfo.message) ? updateInfo.message : getString(R.string.dialog_new_version_message);
                        String string4 = getString(R.string.download);
                        // An empty button text or "download" in any letter case is replaced by the
                        // localized download string.
                        String str = (TextUtils.isEmpty(updateInfo.ctaButton) || updateInfo.ctaButton.equalsIgnoreCase("download")) ? string4 : updateInfo.ctaButton;
                        String str2 = TextUtils.isEmpty(updateInfo.url) ? String.format("market://details?id=%s", RemoteConfigs.getAppPackageName()) : updateInfo.url;
                        // When the promoted package is installed, the positive button reads "open"
                        // and its listener tries to launch that app before falling back to the
                        // url.
                        boolean isAppInstalled = AppUtils.isAppInstalled(this, updateInfo.packageName);
                        String string5 = isAppInstalled ? getString(R.string.action_open) : str;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(string2);
                        builder.setMessage(string3);
                        builder.setNegativeButton(android.R.string.cancel, new UpdateDismissListener(this, updateInfo));
                        builder.setPositiveButton(string5, new UpdateOpenListener(this, isAppInstalled, updateInfo, str2));
                        boolean z = updateInfo.cancelable;
                        // A non-cancelable dialog ignores back presses and outside taps, so only
                        // its two buttons close it.
                        builder.setCancelable(z);
                        builder.create().show();
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Starts StartActivity with "is_go_home" set, then finishes this activity. The given context
     * only supplies the package for the intent's component.
     */
    public void openHome(Context context) {
        Intent intent = new Intent();
        intent.addFlags(335577088);
        intent.setClass(context, StartActivity.class);
        intent.setFlags(65536);
        intent.addFlags(335577088);
        intent.putExtra("is_go_home", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh creation rather than a restore after recreation, so a
        // restored activity keeps its premium flag.
        if (savedInstanceState == null) {
            AppPreferences.setHasPremium(this, false);
        }
        // Initialization is skipped whenever the SDK already reports itself initialized.
        if (!AppLovinSdk.getInstance(this).isInitialized()) {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this, new CallbackDispatcher(this, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPreferences.setHasPremium(this, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
