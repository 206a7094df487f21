/*
 * Runnable that dispatches one of seven view or ad callbacks on a stored target, picked by the
 * integer type given at construction. The target's class must match the type, since each case
 * casts it and a mismatch throws ClassCastException when run.
 */
package app.nativeads;

import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.nativead.view.ViewVisibilityObserver;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import app.ads.BannerAdHolder;

import app.richmedia.RichMediaViewTask;

public final class ViewCallbackTask implements Runnable {

    public final Object target;
    public final int type;

    public ViewCallbackTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ViewVisibilityObserver.b((ViewVisibilityObserver) target);
                break;
            case 1:
                // Type 1 expects a banner listener task and reports a click to its outer holder's
                // listener, passing that holder.
                final BannerAdHolder.BannerAdListenerTask task = (BannerAdHolder.BannerAdListenerTask) target;
                final BannerAdHolder outer = task.outer;
                outer.listener.onAdClicked(outer);
                break;
            case 2:
                RewardedCsmAdImpl.a((RewardedCsmAdImpl) target);
                break;
            case 3:
                final RewardedCsmAdImpl.a adListener = (RewardedCsmAdImpl.a) target;
                // Type 3 reports ad start to the outer rewarded ad's event listener, passing that
                // ad.
                adListener.this$0.eventListener.onAdStarted(adListener.this$0);
                break;
            case 4:
                // Type 4 acts only indirectly, handing a new rich media task of type 0 to
                // Threads.runOnUi.
                Threads.runOnUi(new RichMediaViewTask((RichMediaAdContentView) target, 0));
                break;
            case 5:
                ((RichMediaWebView) target).destroy();
                break;
            default:
                VastElementView.b((VastElementView) target);
                break;
        }
    }
}
