/*
 * Listens to video events from an Audience Network MediaView and forwards only video completion to
 * the owning native ad's mediation callback; every other event is ignored.
 */
package prirerio;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;

public class FacebookMediaViewListener implements MediaViewListener {

    public final FacebookNativeAd nativeAd;

    /**
     * Creates a new FacebookMediaViewListener.
     */
    public FacebookMediaViewListener(FacebookNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {
    }

    @Override
    public void onPause(MediaView mediaView) {
    }

    @Override
    public void onPlay(MediaView view) {
    }

    @Override
    public void onComplete(MediaView view) {
        // The callback is read when each event arrives, so completion is reported only once the
        // native ad holds a callback; until then the event is dropped.
        MediationNativeAdCallback callback = nativeAd.nativeAdCallback;
        if (callback != null) {
            callback.onVideoComplete();
        }
    }

    @Override
    public void onEnterFullscreen(MediaView view) {
    }

    @Override
    public void onExitFullscreen(MediaView view) {
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {
    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {
    }
}
