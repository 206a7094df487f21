/*
 * Gathers callback methods that each cast the shared target field to the type the callback needs,
 * then forward the call or its argument to it. Methods that serve more than one case pick their
 * branch by the kind field, so target must hold the type that matches that kind; a mismatched pair
 * fails with a ClassCastException at the cast.
 */
package app.detail;

// Kinds of CallbackDispatcher that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.smaato.sdk.banner.ad.BannerAdLoaderPlugin;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.interstitial.ad.InterstitialAdLoaderPlugin;
import com.smaato.sdk.video.vast.player.ComponentClickHandler;
import com.smaato.sdk.video.vast.player.VastVideoPlayerPresenter$b;
import d1.PagedList;
import p9.ClickTracker;
import s7.MediaPlayer;
import s7.PlayerCore;
import s7.PlayerEvents;
import v1.WorkStatus;
import j6.BaseListFragment;
import k6.CustomWebChromeClient;
import p7.AdLoader;
import uc.RemoteConfig;
import v7.Downloader;
import vc.FetchedConfig;
import y7.ProgressTracker;
import y7.TimeSource;
import h7.Segment;
import m9.TrackSelectionParameters;
import n7.ActionQueue;
import t7.TrackController;

final class CallbackDispatcherDroppedKinds {
    @Override
    public Object execute() {
        ActionQueue actionQueue = (ActionQueue) this.target;
        // Each segment the queue's source returns goes to the queue's dispatcher with the value 1,
        // in the order getSegments gives them; the callable then returns null.
        for (Segment segment : actionQueue.source.getSegments()) {
            actionQueue.dispatcher.dispatch(segment, 1);
        }
        return null;
    }

    @Override
    public void invoke(Object obj) {
        // Kind 18 applies the target parameters to the track setup passed in; any other kind
        // treats target as a listener, and the controller passed in dispatches to it.
        switch (this.kind) {
            case 18:
                TrackSelectionParameters parameters = (TrackSelectionParameters) this.target;
                MediaPlayer.TrackSetup trackSetup = (MediaPlayer.TrackSetup) obj;
                int defaultFlag = PlayerCore.DEFAULT_FLAG;
                trackSetup.applyParameters(parameters);
                return;
            default:
                TrackController.Listener listener = (TrackController.Listener) this.target;
                ((TrackController) obj).dispatchTo(listener);
                return;
        }
    }

    @Override // com.smaato.sdk.video.vast.player.ComponentClickHandler.ClickCallback
    public void onUrlResolved(UrlLauncher urlLauncher) {
        ((VastVideoPlayerPresenter$b) this.target).this$0.handleAdContentClickLauncher(urlLauncher);
    }


    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 response = (com.google.firebase.remoteconfig.internal.a_2.a_3) this.target;
        FetchedConfig config = (FetchedConfig) obj;
        int[] backoff = com.google.firebase.remoteconfig.internal.a_2.k;
        // The fetched config is not read; the result is an already completed task that holds the
        // target.
        return Tasks.forResult(response);
    }

    @Override
    public long convertTime(long value) {
        return ((TimeSource) this.target).convert(value);
    }

    @Override
    public boolean test(Object obj) {
        // Kind 23 checks the format with the banner plugin; any other kind checks it with the
        // interstitial plugin.
        switch (this.kind) {
            case 23:
                return BannerAdLoaderPlugin.a((BannerAdLoaderPlugin) this.target, (AdFormat) obj);
            default:
                return InterstitialAdLoaderPlugin.a((InterstitialAdLoaderPlugin) this.target, (AdFormat) obj);
        }
    }

}
