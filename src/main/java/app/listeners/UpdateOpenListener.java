/*
 * Handles the positive button of the update dialog and holds the activity, the parsed message and
 * the already resolved url. openInStore carries the result of BaseActivity's installed-package
 * check. When it is true the listener tries that package's launch intent first. Otherwise, or when
 * no launch intent is found, the url goes to AppUtils.openInBrowser.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.ads.AppUtils;
import app.model.api.PromoMessage;

public final class UpdateOpenListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final boolean openInStore;
    public final PromoMessage updateInfo;
    public final String marketUrl;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseActivity baseActivity = this.activity;
        boolean z = this.openInStore;
        PromoMessage promoMessage = this.updateInfo;
        String str = this.marketUrl;
        // Launch the installed app if possible, otherwise open the store link
        if (z) {
            // getLaunchIntentForPackage returns null when the package has no launcher entry or has
            // been removed since the dialog was built. The code then falls through to the url.
            Intent launchIntentForPackage = baseActivity.getPackageManager().getLaunchIntentForPackage(promoMessage.packageName);
            if (launchIntentForPackage != null) {
                baseActivity.startActivity(launchIntentForPackage);
                return;
            }
        }
        AppUtils.openInBrowser(baseActivity, str);
    }

    public UpdateOpenListener(BaseActivity activity, boolean openInStore, PromoMessage updateInfo, String marketUrl) {
        this.activity = activity;
        this.openInStore = openInStore;
        this.updateInfo = updateInfo;
        this.marketUrl = marketUrl;
    }
}
