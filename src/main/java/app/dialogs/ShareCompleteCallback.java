/*
 * Completes a share once the short-link task finishes. The chosen link is written into the host
 * dialog's shareBody, packed into a share bundle, and dispatched by target name to Facebook,
 * messaging, the system chooser, clipboard, a report email, or a named app package. The share is
 * then logged. Any failure inside the dispatch is swallowed, so a failed share produces no visible
 * error.
 */
package app.dialogs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import app.promo.AppAnalytics;
import app.share.ShareTarget;

import com.landetec.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of the share sheet's dynamic link: shares the short link (or the long one when
 * shortening failed) to the chosen target. The library internals merged into it (Remote Config's
 * fetch continuation, Smaato's VAST and rich-media callbacks) are dropped: no app caller selects
 * them.
 */
public final class ShareCompleteCallback implements OnCompleteListener {
    /**
     * All four are held as Object and cast in onComplete: host to ShareDialogFragment, link to
     * Uri, shareType to ShareTarget, context to Activity. Those casts sit outside the try, so a
     * wrong type throws from onComplete.
     */
    public final Object host;public final Object link;public final Object shareType;public final Object context;

    public ShareCompleteCallback(Object host, Object link,Object shareType,Object context) {
        this.host = host;
        this.link=link;

        this.shareType = shareType;

        this.context=context;
    }
    @Override
    public void onComplete(Task task) {
        final ShareDialogFragment dialog= (ShareDialogFragment) this.host;
        final Uri link= (Uri) this.link
                ;final ShareTarget shareTarget= (ShareTarget) this.shareType;
        final Activity activity=(Activity)this.context;
        // When the short link has been created
        try {
            Bundle args;
            // Both branches run the same dispatch; they differ only in where shareBody comes from.
            if (task.isSuccessful()) {
                // Starting from "" means a null short link leaves shareBody at whatever value the
                // dialog already held, which is not necessarily the long link.
                String shortLink = "";
                if (((ShortDynamicLink) task.getResult()).getShortLink() != null) {
                    shortLink = ((ShortDynamicLink) task.getResult()).getShortLink().toString();
                }
                if (((ShortDynamicLink) task.getResult()).getPreviewLink() != null) {
                    ((ShortDynamicLink) task.getResult()).getPreviewLink().toString();
                }
                if (!TextUtils.isEmpty(shortLink)) {
                    dialog.shareBody = shortLink;
                }
                // The bundle is built after shareBody is updated, so it carries the short link
                // when one was produced; the last three fields are empty strings.
                args = AppUtils.buildShareBundle(dialog.postId,
                        dialog.shareSubject, dialog.shareBody, "", "", "");
                // Target names are compared case-insensitively; Facebook and the final catch-all
                // branch both need the target's packageName.
                if (shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                    AppUtils.shareToFacebook(activity, args, shareTarget.packageName);
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.MESSAGE.name())) {
                    AppUtils.shareViaMessage(activity, args);
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                    AppUtils.shareViaChooser(activity, args);
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.COPY.name())) {
                    try {
                        // A missing clipboard service is skipped, and any exception while copying
                        // is ignored.
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("TEXT", dialog.shareBody);
                            clipboard.setPrimaryClip(clip);
                        }
                    } catch (Exception ignored) {
                    }

                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.REPORT.name())) {
                    // The email subject is the localized report label, a dash, then shareSubject;
                    // the body is shareBody followed by two newlines, addressed to the contact
                    // email from Remote Config.
                    AppUtils.sendEmail(activity, String.format("%s — %s", activity.getString(R.string.report), dialog.shareSubject), String.format("%s\n\n", dialog.shareBody), RemoteConfigs.getAppContactEmail());
                } else {
                  // Any target not matched above goes to a specific app identified by its package
                  // name.
                  AppUtils.shareToApp(activity, args, shareTarget.packageName);
                }
            } else {
                // On failure, the long link is used so the share still carries a working URL.
                dialog.shareBody = link.toString();
                args = AppUtils.buildShareBundle(dialog.postId,
                        dialog.shareSubject, dialog.shareBody, "", "", "");

                if (shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                    AppUtils.shareToFacebook(activity, args, shareTarget.packageName);
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.MESSAGE.name())) {
                    AppUtils.shareViaMessage(activity, args);
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                    AppUtils.shareViaChooser(activity, args);
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.COPY.name())) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (clipboard != null) {
                            ClipData clip = ClipData.newPlainText("TEXT", dialog.shareBody);
                            clipboard.setPrimaryClip(clip);
                        }
                    } catch (Exception ignored) {
                    }
                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.REPORT.name())) {
                    AppUtils.sendEmail(activity, String.format("%s — %s", activity.getString(R.string.report), dialog.shareSubject), String.format("%s\n\n", dialog.shareBody), RemoteConfigs.getAppContactEmail());
                } else {
                    AppUtils.shareToApp(activity, args, shareTarget.packageName);
                }
            }

            // Logged after either branch with the final shareBody, but skipped if any share call
            // above threw.
            AppAnalytics.logShare(activity, dialog.shareSubject, dialog.shareBody, shareTarget.name());

        } catch (Exception ignored) {
        }

    }
}
