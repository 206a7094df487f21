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
import app.config.FetchException;
import app.config.FirebaseInstallationException;
import app.detail.CallbackDispatcher;
import app.installation.InstallationTokenResult;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import app.promo.AppAnalytics;
import app.share.ShareTarget;

import com.landetec.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.smaato.sdk.core.ad.AdPresenterBuilder;
import com.smaato.sdk.core.api.ApiAdRequest;
import com.smaato.sdk.core.api.ApiAdResponse;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.richmedia.ad.BannerHtmlPlayerAdPresenterBuilder;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.build.VastTreeBuilder;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.Date;

/**
 * Implements four callback interfaces. The four Object fields hold different types depending on
 * which method is used, so constructor arguments must match that method's casts.
 */
public final class ShareCompleteCallback implements OnCompleteListener, Continuation, Action1, NonNullConsumer {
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
            if (task.isSuccessful()) {
                // Starts empty so that a missing short link keeps the existing shareBody.
                String shortLink = "";
                if (((ShortDynamicLink) task.getResult()).getShortLink() != null) {
                    shortLink = ((ShortDynamicLink) task.getResult()).getShortLink().toString();
                }
                if (((ShortDynamicLink) task.getResult()).getPreviewLink() != null) {
                    ((ShortDynamicLink) task.getResult()).getPreviewLink().toString();
                }
                // Only a non-empty short link replaces shareBody.
                if (!TextUtils.isEmpty(shortLink)) {
                    dialog.shareBody = shortLink;
                }
                args = AppUtils.buildShareBundle(dialog.postId,
                        dialog.shareSubject, dialog.shareBody, "", "", "");
                // Targets are compared by name, ignoring case. Anything unmatched, such as
                // TELEGRAM or TWITTER, goes to shareToApp with its package name.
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
                            // Copies shareBody as plain text. Clipboard errors are ignored without
                            // notice.
                            ClipData clip = ClipData.newPlainText("TEXT", dialog.shareBody);
                            clipboard.setPrimaryClip(clip);
                        }
                    } catch (Exception ignored) {
                    }

                } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.REPORT.name())) {
                    // The subject is the report string, an em dash, then the share subject. The
                    // body is shareBody followed by two newlines.
                    AppUtils.sendEmail(activity, String.format("%s — %s", activity.getString(R.string.report), dialog.shareSubject), String.format("%s\n\n", dialog.shareBody), RemoteConfigs.getAppContactEmail());
                } else {
                  AppUtils.shareToApp(activity, args, shareTarget.packageName);
                }
            } else {
                // When shortening fails, the share still goes ahead using the long link as the
                // body.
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

            // Runs after either branch, but is skipped if dispatch threw.
            AppAnalytics.logShare(activity, dialog.shareSubject, dialog.shareBody, shareTarget.name());

        } catch (Exception ignored) {
        }

    }

    @Override
    public Object then(Task task) {
        final com.google.firebase.remoteconfig.internal.a_2 fetchHandler = (com.google.firebase.remoteconfig.internal.a_2) this.host;
        final Task installationIdTask = (Task) this.link;
        final Task installationTokenTask = (Task) this.shareType;
        final Date date = (Date) this.context;
        // The installation ID is checked before the token. Each failure is wrapped with the failed
        // task's exception as its cause.
        if (!installationIdTask.isSuccessful()) {
            return Tasks.forException(new FirebaseInstallationException("Firebase Installations failed to get installation ID for fetch.", installationIdTask.getException()));
        } else if (!installationTokenTask.isSuccessful()) {
            return Tasks.forException(new FirebaseInstallationException("Firebase Installations failed to get installation auth token for fetch.", installationTokenTask.getException()));
        } else {
            String firebaseInstallationId = (String) installationIdTask.getResult();
            String authToken = ((InstallationTokenResult) installationTokenTask.getResult()).getToken();
            try {
                com.google.firebase.remoteconfig.internal.a_2.a_3 fetchResponse = fetchHandler.a(firebaseInstallationId, authToken, date);
                // A nonzero value returns the response directly and skips the chained task.
                if (fetchResponse.a != 0) {
                    return Tasks.forResult(fetchResponse);
                }
                return fetchHandler.f.c(fetchResponse.b).onSuccessTask(fetchHandler.c, new CallbackDispatcher(fetchResponse, 22));
            } catch (FetchException e) {
                // Fetch errors become a failed Task instead of escaping from then.
                return Tasks.forException(e);
            }
        }
    }

    @Override
    public void accept(Object value){
        // Here the fields hold the builder, consumer, logger and API context, in that order.
        VastTreeBuilder.b((VastTreeBuilder) this.host, (NonNullConsumer) this.link, (Logger) this.shareType, (SomaApiContext) this.context, (ParseResult) value);
    }

@Override
 public void invoke(Object value){
        // Here the fields hold the builder, response, request and listener; value is the String
        // passed on.
        BannerHtmlPlayerAdPresenterBuilder.k((BannerHtmlPlayerAdPresenterBuilder) this.host,(ApiAdResponse) this.link,(ApiAdRequest) this.shareType,
                (AdPresenterBuilder.Listener) this.context,(String) value);

    }}
