/*
 * Shows a web page in a bottom sheet whose address, user agent and referrer come from a VideoItem
 * passed as JSON in the arguments. onCreate decodes the item and picks the URL and user agent.
 * onCreateView configures the WebView, then either loads the URL directly or, when a referrer
 * exists, hands the item to a background TaskRunnable2 instead. fetchPage is a blocking Jsoup
 * fetch using a given referrer and user agent, and the lifecycle overrides pause, resume and tear
 * down the WebView.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landetec.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.ads.AppUtils;
import app.model2.VideoItem;
import app.promo.TaskRunnable2;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebViewBottomSheet extends BottomSheetDialogFragment {

    public static final int DEFAULT_STYLE = STYLE_NORMAL;
    /**
     * Taken from extraData.epgUrl in onCreate; it may contain a $date token that onCreateView
     * replaces.
     */
    public String url;
    public String userAgent;

    public VideoItem streamData;
    public ProgressBar progressBar;
    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DEFAULT_STYLE, AppUtils.isDarkTheme(requireContext()) ? R.style.BottomSheetDialogTheme_Dark : R.style.BottomSheetDialogTheme_Light);
        if (null != getArguments()) {
            Bundle bundle = getArguments();

            VideoItem videoItem;
            try {
                String jsonMatchData = bundle.getString("x_stream_data");
                // Any parsing failure, including malformed JSON, leaves videoItem null; url then
                // stays empty and userAgent falls back below.
                videoItem = new Gson().fromJson(jsonMatchData, VideoItem.class);
            } catch (Exception e) {
                videoItem = null;
            }
            url = "";
            streamData = videoItem;
            // hasStreamData guards against a null item or null extraData before any field is read.
            // The URL is trimmed, while the user agent is not.
            if (hasStreamData(videoItem) && !TextUtils.isEmpty(videoItem.extraData.epgUrl))
                url = videoItem.extraData.epgUrl.trim();

            userAgent = "";
            final VideoItem headerData = streamData;
            if (hasStreamData(headerData) && !TextUtils.isEmpty(headerData.extraData.userAgent))
                userAgent = headerData.extraData.userAgent;
        }
        // This runs even without arguments, so the WebView always gets a non-empty user agent; the
        // fallback is a fixed string.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36";
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_webview, container, false);
        progressBar = view.findViewById(R.id.progress_bar);

        webView = view.findViewById(R.id.webView);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Setting the web view client
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setUserAgentString(userAgent);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setMediaPlaybackRequiresUserGesture(true);

        // The request-based shouldOverrideUrlLoading overload exists from Nougat on, so older
        // devices get the client that overrides the string-based one. Both defer to the default
        // behaviour.
        webView.setWebViewClient(AppUtils.isNougatOrLater() ? new ModernWebViewClient() : new PlainWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());

        // Every $date occurrence becomes the current date as four-digit year, two-digit month and
        // two-digit day joined by hyphens, formatted in the device locale.
        if (url.contains("$date")) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date();
            String yyyymmdd = formatter.format(date);
            url = url.replace("$date", yyyymmdd);
        }

        // With a referrer, nothing is loaded here; the item is submitted with code 7 to
        // TaskRunnable2 on a three-thread pool. shutdown then lets that task finish while refusing
        // new ones. Without a referrer, the WebView loads the URL directly.
        final String referrer = getReferrer(streamData);
        if (!TextUtils.isEmpty(referrer)) {
            final VideoItem videoItem = streamData;
            Executors.newSingleThreadExecutor();
            Executor executor = Executors.newFixedThreadPool(3);
            final Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(new TaskRunnable2(WebViewBottomSheet.this, videoItem, 7));
            ((ExecutorService) executor).shutdown();
        } else {
            webView.loadUrl(url);
        }

        return view;
    }

    public static WebViewBottomSheet newInstance(Bundle bundle) {
        WebViewBottomSheet webViewDialog = new WebViewBottomSheet();
        webViewDialog.setArguments(bundle);
        return webViewDialog;
    }

    public final String getReferrer(VideoItem videoItem) {
        String referrer = "";
        if (hasStreamData(videoItem) && !TextUtils.isEmpty(videoItem.extraData.referer)) {
            referrer = videoItem.extraData.referer;
        }
        return referrer;
    }

    /**
     * Every read of extraData in this class goes through this check.
     */
    public final boolean hasStreamData(VideoItem videoItem) {
        return videoItem != null && videoItem.extraData != null;
    }

    public static class ModernWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    public static class PlainWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }

    /**
     * The class is non-static so it can reach the fragment's progressBar, which tracks load
     * progress and hides at 100. Any exception while updating it is ignored.
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);

            } catch (final Exception ignored) {

            }
        }
    }

    /**
     * Returns the parsed page, or throws IOException on a network failure or after 120 seconds, so
     * it must run off the main thread. The referrer header is set only for a non-empty second
     * argument; the user agent is always sent.
     */
    public final Document fetchPage(String url, String sharelisting, String userAgent) throws IOException {
        final boolean hasSharelisting = !TextUtils.isEmpty(sharelisting);
        final Connection request = Jsoup.connect(url);
        if (hasSharelisting) {
            request.referrer(sharelisting);

            request.userAgent(userAgent);
        } else {
            request.userAgent(userAgent);
        }
        // Non-HTML responses are parsed instead of being rejected by content type.
        request.ignoreContentType(true);
        request.timeout((int) TimeUnit.SECONDS.toMillis(120));
        return request.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order: clear history and cache, detach the chrome client so progress updates
        // stop, load a blank page, then pause and destroy. The reference is nulled last so onPause
        // and onResume skip it. Exceptions here are ignored.
        try {

            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.setWebChromeClient(null);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.removeAllViews();
                webView.destroyDrawingCache();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause to the WebView so it suspends extra processing. The null
        // check covers the time before the view exists and after onDestroy.
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
