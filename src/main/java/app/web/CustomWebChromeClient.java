package app.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Chrome client that plays a page's video fullscreen: the custom view the page asks to show is
 * put into the screen's video layout while the normal layout is hidden, and the listener is told
 * when fullscreen starts and ends.
 */
public class CustomWebChromeClient extends WebChromeClient {

    /** Told when the page's video enters or leaves fullscreen. */
    public interface FullscreenListener {
        /** Called with true on entering fullscreen, with false on leaving it. */
        void setFullscreen(boolean fullscreen);
    }

    /** The screen's layout shown when no video is fullscreen. */
    public final View nonVideoLayout;
    /** The layout that holds the fullscreen video. */
    public final ViewGroup videoLayout;
    /** Set by the screen; may stay null. */
    public FullscreenListener callback;

    public boolean isVideoFullscreen = false;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public CustomWebChromeClient(View nonVideoLayout, ViewGroup videoLayout) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        // A second request while one video is fullscreen is refused, as the platform expects.
        if (customView != null || videoLayout == null) {
            viewCallback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = viewCallback;
        isVideoFullscreen = true;
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.INVISIBLE);
        }
        videoLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.setFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!isVideoFullscreen) {
            return;
        }
        if (videoLayout != null) {
            videoLayout.setVisibility(View.INVISIBLE);
            videoLayout.removeView(customView);
        }
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.VISIBLE);
        }
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        isVideoFullscreen = false;
        customView = null;
        customViewCallback = null;
        if (callback != null) {
            callback.setFullscreen(false);
        }
    }

    /**
     * Back press of the screen: leaves fullscreen and returns true when a video was fullscreen,
     * returns false (the screen handles back itself) otherwise.
     */
    public boolean handleBackPress() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
