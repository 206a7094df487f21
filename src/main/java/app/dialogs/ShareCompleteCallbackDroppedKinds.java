/*
 * Callbacks built on four stored fields (host, link, shareType, context) whose types differ per
 * method. then() is a task continuation that checks two finished installation tasks and, if both
 * succeeded, runs a fetch and maybe chains a further task. accept() and invoke() add the incoming
 * value after the four fields and hand all five to a static builder method.
 */
package app.dialogs;

// Kinds of ShareCompleteCallback that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import app.config.FetchException;
import app.config.FirebaseInstallationException;
import app.detail.CallbackDispatcher;
import app.installation.InstallationTokenResult;
import app.links.ShareResult;
import com.google.android.gms.tasks.Continuation;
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

final class ShareCompleteCallbackDroppedKinds {
    @Override
    public Object then(Task task) {
        final com.google.firebase.remoteconfig.internal.a_2 fetchHandler = (com.google.firebase.remoteconfig.internal.a_2) this.host;
        final Task installationIdTask = (Task) this.link;
        final Task installationTokenTask = (Task) this.shareType;
        final Date date = (Date) this.context;
        // The ID task is checked before the token task, so when both failed the error names the ID
        // failure; either failure ends the chain with a failed task instead of a thrown exception.
        if (!installationIdTask.isSuccessful()) {
            return Tasks.forException(new FirebaseInstallationException("Firebase Installations failed to get installation ID for fetch.", installationIdTask.getException()));
        } else if (!installationTokenTask.isSuccessful()) {
            return Tasks.forException(new FirebaseInstallationException("Firebase Installations failed to get installation auth token for fetch.", installationTokenTask.getException()));
        } else {
            String firebaseInstallationId = (String) installationIdTask.getResult();
            String authToken = ((InstallationTokenResult) installationTokenTask.getResult()).getToken();
            try {
                // A FetchException from this call is turned into a failed task by the catch below.
                com.google.firebase.remoteconfig.internal.a_2.a_3 fetchResponse = fetchHandler.a(firebaseInstallationId, authToken, date);
                // Any nonzero fetchResponse.a returns the response at once; only zero chains a
                // second task from fetchResponse.b, whose success is mapped by a
                // CallbackDispatcher of kind 22.
                if (fetchResponse.a != 0) {
                    return Tasks.forResult(fetchResponse);
                }
                return fetchHandler.f.c(fetchResponse.b).onSuccessTask(fetchHandler.c, new CallbackDispatcher(fetchResponse, 22));
            } catch (FetchException e) {
                return Tasks.forException(e);
            }
        }
    }

    @Override
    public void accept(Object value){
        // The casts fix what each field must hold for this use; the parse result arrives as value
        // and goes last.
        VastTreeBuilder.b((VastTreeBuilder) this.host, (NonNullConsumer) this.link, (Logger) this.shareType, (SomaApiContext) this.context, (ParseResult) value);
    }

@Override
 public void invoke(Object value){
        // Same pattern as accept, with the String value passed last.
        BannerHtmlPlayerAdPresenterBuilder.k((BannerHtmlPlayerAdPresenterBuilder) this.host,(ApiAdResponse) this.link,(ApiAdRequest) this.shareType,
                (AdPresenterBuilder.Listener) this.context,(String) value);

    }}
