/*
 * When shouldOpenExternally is set, a click fills the URL template with the host dialog's video id
 * and opens the result. A Remote Config boolean decides whether it opens through an app chooser or
 * directly in the browser. An app link is then recorded from the dialog's share subject and body.
 * With the flag false, the click does nothing.
 */
package app.dialogs;

import android.view.View;

import app.ads.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.promo.AppAnalytics;

public final class DownloadClickListener implements View.OnClickListener {
    public final boolean shouldOpenExternally;
    public final ShareDialogFragment host;public final String urlTemplate;

    public DownloadClickListener(ShareDialogFragment host, boolean shouldOpenExternally, String urlTemplate) {
        this.host=host;
        this.shouldOpenExternally = shouldOpenExternally;
        this.urlTemplate=urlTemplate;
    }

    @Override
    public final void onClick(View view) {
        final ShareDialogFragment dialog = this.host;
        // Start downloading
        if (shouldOpenExternally) {
            // urlTemplate needs a specifier for the id, for example "x/%s" with id "abc" gives
            // "x/abc"; a template without one is returned unchanged because extra format arguments
            // are ignored.
            String format = String.format(urlTemplate, dialog.videoId);
            if (FirebaseRemoteConfig.getInstance().getBoolean("is_download_with_external_browser_yt")) {
                AppUtils.openWithChooser(dialog.requireActivity(), format);
            } else {
                AppUtils.openInBrowser(dialog.requireActivity(), format);
            }
            // This runs for both open paths, after the browser or chooser call returns.
            AppAnalytics.createAppLink(dialog.requireContext(), dialog.shareSubject, dialog.shareBody);
        }
    }
}
