/*
 * Adapts several callback interfaces to library calls, using two captured values, first and
 * second, whose meaning depends on caseId. accept passes a parse result or an Either to a parser
 * or presenter builder. then continues a Task by resolving an intent again, removing a pending
 * key, or recording a fetch outcome in preferences. invoke relays load events to a LoadCallbacks
 * receiver, onComplete cancels a load timer before reporting, and launchUrl forwards to a link
 * resolver. Each method reads caseId against its own set of values, so one caseId means different
 * things in different methods.
 */
package app.related;

// Kinds of DispatchCallback that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.deeplink.LinkResolverFromApi30On;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.flow.Action1;
import com.smaato.sdk.core.repository.AdRepository;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;
import com.verizon.ads.ErrorInfo;
import com.verizon.ads.webcontroller.WebController;
import com.verizon.ads.webview.VASAdsWebView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import callbacks.LoadCallbacks;

import data.Payload;

import dialogs.ShareDialogFragment;

import events.ResultHolder;

import fetch.FetchException;

import helpers.DispatchHelpers;

import requests.FocusRequest;

import results.ProgressiveResult;

import tasks.IntentResolver;
import tasks.PresenterTask;
import tasks.TaskExecutors;


final class DispatchCallbackDroppedKinds {
    /**
     * Values read per method: accept handles 12 to 14 and sends any other value to the wrapper
     * parser. then handles 7 and 8, and invoke handles 2 to 6; every other value takes the default
     * branch. onComplete and launchUrl ignore caseId.
     */
    public final int caseId;
    public final Object first;
    public final Object second;

    @Override
    public void accept(Object obj) {
        switch (this.caseId) {
            case 12: {
                com.smaato.sdk.video.ad.b_2.c_2 presenterCallback = (com.smaato.sdk.video.ad.b_2.c_2) this.first;
                VastScenario scenario = (VastScenario) this.second;
                Either either = (Either) obj;
                // Forwards the Either together with the scenario and the two values captured on
                // the callback object.
                presenterCallback.this$0.buildAdPresenter(either, presenterCallback.a, scenario, presenterCallback.c);
                return;
            }
            case 13:
                AdParser.e((Ad.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
            case 14:
                LinearParser.a((Linear.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
            default:
                WrapperParser.b((Wrapper.Builder) this.first, (List) this.second, (ParseResult) obj);
                return;
        }
    }

    @Override
    public Object then(Task task) {
        switch (this.caseId) {
            case 7:
                Context context = (Context) this.first;
                Intent intent = (Intent) this.second;
                Object token = IntentResolver.token;
                // Returns the incoming task unchanged unless the platform is Android O or later
                // and the task's integer result equals 402. Only then is the intent resolved again
                // and continued on the background executor. On older platforms getResult is never
                // read.
                return (!PlatformVersion.isAtLeastO() || ((Integer) task.getResult()).intValue() != 402) ? task : IntentResolver.resolve(context, intent).continueWith(TaskExecutors.backgroundExecutor, DispatchHelpers.continuation);
            case 8:
                PresenterTask presenterTask = (PresenterTask) this.first;
                String key = (String) this.second;
                // The key is removed while holding the presenterTask monitor. The original task is
                // returned, so later continuations see its result unchanged.
                synchronized (presenterTask) {
                    presenterTask.pending.remove(key);
                }
                return task;
            default:
                com.google.firebase.remoteconfig.internal.a_2 fetchHandler = (com.google.firebase.remoteconfig.internal.a_2) this.first;
                Date date = (Date) this.second;
                int[] values = com.google.firebase.remoteconfig.internal.a_2.k;
                Objects.requireNonNull(fetchHandler);
                // Success stores one status together with the captured date's time. A
                // FetchException stores one status and any other exception stores another. A
                // failed task with a null exception writes nothing.
                if (task.isSuccessful()) {
                    com.google.firebase.remoteconfig.internal.b_2 metadata = fetchHandler.h;
                    synchronized (metadata.b) {
                        // Each write holds metadata.b and uses apply, which commits to memory at
                        // once and to disk in the background.
                        metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
                    }
                } else {
                    Exception exception = task.getException();
                    if (exception != null) {
                        if (exception instanceof FetchException) {
                            com.google.firebase.remoteconfig.internal.b_2 metadata2 = fetchHandler.h;
                            synchronized (metadata2.b) {
                                metadata2.a.edit().putInt("last_fetch_status", 2).apply();
                            }
                        } else {
                            com.google.firebase.remoteconfig.internal.b_2 metadata3 = fetchHandler.h;
                            synchronized (metadata3.b) {
                                metadata3.a.edit().putInt("last_fetch_status", 1).apply();
                            }
                        }
                    }
                }
                return task;
        }
    }


    @Override
    public void invoke(Object obj) {
        switch (this.caseId) {
            case 2:
                ((LoadCallbacks) obj).onError((LoadCallbacks.Request) this.first, (Exception) this.second);
                return;
            case 3:
                ((LoadCallbacks) obj).onUrlReady((LoadCallbacks.Request) this.first, (String) this.second);
                return;
            case 4:
                LoadCallbacks.Request request = (LoadCallbacks.Request) this.first;
                Payload payload = (Payload) this.second;
                LoadCallbacks loadCallbacks = (LoadCallbacks) obj;
                // onStarted always comes before onProgress, and both get the same payload.
                loadCallbacks.onStarted(request, payload);
                loadCallbacks.onProgress(request, 2, payload);
                return;
            case 5:
                ((LoadCallbacks) obj).onFocus((LoadCallbacks.Request) this.first, (FocusRequest) this.second);
                return;
            case 6:
                LoadCallbacks.Request request2 = (LoadCallbacks.Request) this.first;
                ProgressiveResult progressiveResult = (ProgressiveResult) this.second;
                LoadCallbacks loadCallbacks2 = (LoadCallbacks) obj;
                loadCallbacks2.onResult(request2, progressiveResult);
                // onResult comes first, then onPhase receives the stage, current, total and
                // message taken from that same result.
                loadCallbacks2.onPhase(request2, progressiveResult.stage, progressiveResult.current, progressiveResult.total, progressiveResult.message);
                return;
            default:
                ((AdRepository.Listener) this.first).onAdLoadSuccess((AdTypeStrategy) this.second, (AdPresenter) obj);
                return;
        }
    }

    @Override
    public void onComplete(ErrorInfo errorInfo) {
        WebController webController = (WebController) this.first;
        WebController.LoadListener loadListener = (WebController.LoadListener) this.second;
        if (!webController.b) {
            // The timer runnable is removed and cleared only when one is set, and this happens
            // before the listener is called.
            if (webController.a != null) {
                WebController.h.d("Stopping load timer");
                WebController.j.removeCallbacks(webController.a);
                webController.a = null;
            }
            loadListener.onComplete(errorInfo);
        }
    }

    @Override
    public void launchUrl(WeakReference weakReference, Runnable runnable, Runnable runnable2) {
        // Passes all five values unchanged, with first as the resolver and second as the URL.
        LinkResolverFromApi30On.h((LinkResolverFromApi30On) this.first, (String) this.second, weakReference, runnable, runnable2);
    }
}
