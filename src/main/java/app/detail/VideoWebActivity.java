/*
 * Shows one video in a WebView that is built at runtime, inside an abstract activity whose
 * subclasses supply the layout. onCreate takes its arguments from the launching intent or from
 * saved state, parses the JSON stream data, sets up the WebView with its cookie, settings and
 * client choices, and then calls loadContent. Both WebViewClient variants send resource requests
 * through interceptBlockedRequest while the activity is alive, and both send a synthetic tap and
 * hide the progress overlay when a page finishes. Banner ads from three networks follow the
 * activity lifecycle, and onClickButton handles back, share, EPG and download actions using the
 * arguments bundle.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdSize;
import com.landetec.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.dialogs.ShareDialogFragment;
import app.dialogs.WebViewBottomSheet;
import app.dispatch.BackgroundTaskRunner;
import app.model.api.ItemList;
import app.model2.MiscFlags;
import app.model2.VideoItem;
import app.promo.AppAnalytics;
import app.relatedposts.PremiumDialogFragment;
import app.share.ShareTarget;
import app.tasks.TaskRunnable;
import app.web.CustomWebChromeClient;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Hosts one video inside a WebView, either as a locally built iframe page or as a page built by a
 * background task. Stream settings such as the user agent, URL lists and flags come from
 * `streamData.extraData`, read only after `hasStreamData` passes.
 */
public abstract class VideoWebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed as the metaState of the synthetic MotionEvents in simulateTouch; zero means no
     * modifier keys are held.
     */
    public static final int DEFAULT_FLAGS = 0;

    public WebView webView;
    /**
     * Comes from the "i_bundle" intent extra on first launch, or from "key_bundle" after a
     * restore. onClickButton and openExternalLink read it without a null check, so they need it to
     * be set.
     */
    public Bundle arguments;
    public String videoUrl;
    public String baseUrl;
    public String userAgent;
    public VideoItem streamData;
    public int pendingStatus;
    public int retryCount;
    public int loadAttempts;
    /**
     * When true, a back press that the chrome client does not consume opens the home screen
     * instead of the default back behaviour.
     */
    public boolean goHome;
    /**
     * Always created in onCreate, but attached to the WebView only when the fullscreen button is
     * enabled. onBackPressed still asks it first in either case.
     */
    public CustomWebChromeClient chromeClient;

    /**
     * These ad views are paused in onPause, resumed in onResume and destroyed by destroyBottomAds
     * or destroyFullscreenAds.
     */
    public AdView topBannerAd;                       // Google

    public com.facebook.ads.AdView facebookBottomAd;     // Facebook
    public com.facebook.ads.AdView facebookFullscreenAd; // Facebook

    public MaxAdView maxBottomAd;                        // Applovin
    public MaxAdView maxFullscreenAd;                    // Applovin

    public FrameLayout progressContainer;
    public FrameLayout webViewContainer;
    public SwipeRefreshLayout refreshLayout;

    public AdView googleFullscreenAd;                  // Admob

    /**
     * A value of zero or less skips all of onCreate's setup, so no views, WebView or content load
     * exist. The null checks in the lifecycle methods below cover that case.
     */
    public abstract int getContentLayoutId();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContentLayoutId() > 0) {
            setContentView(getContentLayoutId());
            // Handle args
            if (savedInstanceState == null) {
                // A fresh start reads the intent. A restore reads the keys that
                // onSaveInstanceState writes, so the key names in both places must match.
                final Intent intent = getIntent();
                if (intent != null && intent.getExtras() != null) {
                    this.arguments = intent.getBundleExtra("i_bundle");
                    this.goHome = intent.getBooleanExtra("is_go_home", false);
                }
            } else {
                this.arguments = savedInstanceState.getBundle("key_bundle");
                this.userAgent = savedInstanceState.getString("x_user_agent", "");
                this.goHome = savedInstanceState.getBoolean("is_go_home", false);
            }
            // Parse stream data
            if (this.arguments != null) {
                try {
                    // A missing or malformed JSON string leaves streamData null. Every
                    // hasStreamData check then falls back to defaults: the WebView user agent, no
                    // URL lists, no flags and the local iframe page.
                    this.streamData = new Gson().fromJson(this.arguments.getString("x_stream_data"), VideoItem.class);
                } catch (Exception ignore) {
                }
                // Becomes the iframe src in loadContent. b_url is parsed there to pick the page's
                // base URL.
                this.videoUrl = this.arguments.getString("videoUrl");
                final String content = this.arguments.getString("content");
                this.baseUrl = this.arguments.getString("b_url");
            }

            // Swipe Refresh Layout
            this.refreshLayout = findViewById(R.id.swipe_refresh_layout);
            // The boolean picks between the two colour resources, one for the spinner arrows and
            // one for the spinner background.
            this.refreshLayout.setColorSchemeResources(AppUtils.getRefreshColorRes(this, true));
            this.refreshLayout.setProgressBackgroundColorSchemeResource(AppUtils.getRefreshColorRes(this, false));
            this.refreshLayout.setOnRefreshListener(this);

            // Fullscreen views
            final View nonVideoLayout = findViewById(R.id.nonVideoFullscreenLayout);
            // Both fullscreen containers are handed to CustomWebChromeClient below.
            final ViewGroup videoLayout = findViewById(R.id.videoFullscreenLayout);

            // Progress view
            this.progressContainer = findViewById(R.id.progressContainer);

            // WebView
            this.webViewContainer = findViewById(R.id.webViewContainer);
            // Built with the application context and added in code, so onDestroy can detach it
            // from webViewContainer and destroy it.
            this.webView = new WebView(getApplicationContext());
            this.webView.setVerticalScrollBarEnabled(false);
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webViewContainer.addView(this.webView);

            // The iframe page runs under a base URL that differs from the video host, so the
            // player's cookies count as third-party. That is why third-party cookies are turned on
            // as well.
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);

            boolean enableFullscreenButton = false;
            // The stream's user agent wins when present. Otherwise the platform default is used,
            // so the settings never get an empty string.
            this.userAgent = this.hasStreamData(this.streamData) && !TextUtils.isEmpty(this.streamData.extraData.userAgent) ? this.streamData.extraData.userAgent : "";
            if (TextUtils.isEmpty(this.userAgent)) {
                this.userAgent = WebSettings.getDefaultUserAgent(this);
            }
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUserAgentString(this.userAgent);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadsImagesAutomatically(true);
            // Allows media to start without a user gesture. simulateTouch additionally sends a tap
            // after each page load.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

            // Fullscreen
            this.chromeClient = new CustomWebChromeClient(nonVideoLayout, videoLayout) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }
            };
            this.chromeClient.callback = new CallbackDispatcher(this, 0);

            // Subscribers always get the button. Otherwise it needs the remote flag and no
            // hideFullscreenButton in the stream's misc flags. Example: not subscribed, remote
            // flag on, misc null gives enabled; misc.hideFullscreenButton true gives disabled.
            final boolean isSubscribe = AppPreferences.hasSubscription(this);
            if (isSubscribe) {
                enableFullscreenButton = true;
            } else {
                if (RemoteConfigs.isShowFullscreenButton()) {
                    final boolean flags4 = hasStreamData(this.streamData) && this.streamData.extraData.misc != null ? this.streamData.extraData.misc.hideFullscreenButton : false;
                    if (!flags4) {
                        enableFullscreenButton = true;
                    }
                }
            }

            if (enableFullscreenButton) {
                // Without this call the WebView keeps its default chrome handling and never uses
                // the custom fullscreen layouts.
                this.webView.setWebChromeClient(this.chromeClient);
            }

            // Webview Client
            final boolean useFastClient = AppUtils.isNougatOrLater();
            this.webView.setWebViewClient(useFastClient ? new RequestWebViewClient(this) : new UrlWebViewClient(this));
            this.webView.setBackgroundColor(Color.BLACK);

            // Content load.
            this.loadContent();
        }
    }

    /**
     * Shows the progress overlay, then either hands page building to `TaskRunnable` when the
     * stream asks for its web page cut by CSS selectors (is_web_css), or builds the iframe page
     * here and loads it.
     */
    public void loadContent() {
        // The overlay stays up until a client's onPageFinished hides it.
        if (this.progressContainer != null) {
            this.progressContainer.setVisibility(View.VISIBLE);
        }

        final boolean isSetup = this.hasStreamData(this.streamData);
        // isWebCss selects background page building. Without stream data the local iframe page is
        // always built.
        final boolean enableFullscreenBanner = isSetup && this.streamData.extraData.isWebCss;

        if (enableFullscreenBanner) {
            final VideoItem item = this.streamData;

            // Build the page in the background
            Executors.newSingleThreadExecutor();
            // Each call makes its own pool. shutdown right after execute lets the queued task run
            // to completion but accepts no further work.
            final Executor executor = Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            executor.execute(new TaskRunnable(this, item, this, 2));
            ((ExecutorService) executor).shutdown();
        } else {
            String htmlStart = "<!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">";
            htmlStart += "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\">";
            htmlStart += "</head>";
            htmlStart += "<body>";
            htmlStart += "<div class=\"bodywrap_x\">";
            htmlStart += "<div class=\"content_x\">";

            String content = "<div class=\"videoBox widescreen vimeo\">";
            // htmlEncode escapes quotes and ampersands so the URL cannot end the src attribute.
            // String.valueOf turns a null videoUrl into the text "null".
            content += "<iframe width=\"100%\" height=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(this.videoUrl)) + "\" scrolling=\"no\" frameborder=\"0\" allowfullscreen allowtransparency></iframe>";
            content += "</div>";
            // Generate HTML string.
            String htmlCode = htmlStart + content + "</div></div></body></html>";
            // Parse the HTML
            final Document doc = Jsoup.parse(htmlCode);

            // Black background on the element wrapping the video iframe
            final Element videoFrame = doc.body().selectFirst("iframe");
            if (videoFrame != null && videoFrame.parent() != null && videoFrame.parent().tagName().equals("div")) {
                videoFrame.parent().attr("style", "background-color: #000;");
            }

            // Serialised again, so the inline style added above is part of the loaded markup.
            String html = doc.html();

            // Use custom base URL, or a random one when none is configured
            String baseUrl = "http://example.com";
            try {
                // Parsed first only as a check: a null or malformed b_url throws, skips the rest
                // of the block and keeps the default base. A valid b_url is replaced by a random
                // UUID host when the remote value is empty, by the remote value when it is http or
                // https, and is kept otherwise.
                URL url = new URL(this.baseUrl);
                final String customBaseUrl = FirebaseRemoteConfig.getInstance().getString("webview_custom_base_url");

                if (TextUtils.isEmpty(customBaseUrl)) {
                    final String baseUrlRandom = String.format("%s%s%s", "https://", UUID.randomUUID().toString(), ".com");
                    url = new URL(baseUrlRandom);
                } else {
                    if (URLUtil.isHttpsUrl(customBaseUrl) || URLUtil.isHttpUrl(customBaseUrl)) {
                        url = new URL(customBaseUrl);
                    }
                }

                baseUrl = url.getProtocol() + "://" + url.getHost();
            } catch (Exception ignored) {
            }

            if (this.webView != null) {
                // The base URL becomes the page's origin, so the iframe request is made from that
                // origin. A null history URL leaves no history entry for the data page.
                this.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Fetches and parses a page with a 120-second timeout. ignoreContentType lets non-HTML bodies
     * through the parser. Network failures surface as IOException, and a null headers map throws
     * before any request.
     */
    public final Document fetchDocument(String url, String userAgent, HashMap<String, String> headers) throws IOException {
        if (!headers.isEmpty()) {
            final Connection connection = Jsoup.connect(url);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.header(entry.getKey(), entry.getValue());
            }
            connection.ignoreContentType(true);
            connection.timeout((int) TimeUnit.SECONDS.toMillis(120L));
            // Only fall back to the given user agent when the headers don't carry one
            if (!headers.containsKey("User-Agent")) {
                connection.userAgent(userAgent);
            }
            return connection.get();
        }
        final Connection connection = Jsoup.connect(url);
        connection.userAgent(userAgent);
        connection.ignoreContentType(true);
        connection.timeout((int) TimeUnit.SECONDS.toMillis(120L));
        return connection.get();
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the first chance, for example to leave fullscreen. Only when it
        // declines do goHome and the default back behaviour apply.
        if (this.chromeClient == null || !this.chromeClient.handleBackPress()) {
            if (!this.goHome) {
                super.onBackPressed();
            } else {
                openHome(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ads are torn down before super.onDestroy. The WebView teardown afterwards is wrapped so
        // a failure there cannot escape onDestroy.
        this.destroyBottomAds();
        this.destroyFullscreenAds();
        super.onDestroy();
        try {
            if (this.webViewContainer != null && this.webView != null) {
                // The WebView is detached first, then its history and cache are cleared and
                // about:blank stops the running page before destroy. Nulling the field makes later
                // null checks skip it.
                this.webViewContainer.removeAllViews();
                this.webView.clearHistory();
                this.webView.clearCache(true);
                this.webView.setWebChromeClient(null);
                this.webView.loadUrl("about:blank");
                this.webView.onPause();
                this.webView.removeAllViews();
                this.webView.destroyDrawingCache();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPause() {
        // Admob
        if (this.topBannerAd != null) {
            // AdMob views are paused, while AppLovin views only stop auto refresh. onResume
            // reverses both in the same order.
            this.topBannerAd.pause();
        }
        if (this.googleFullscreenAd != null) {
            this.googleFullscreenAd.pause();
        }

        // Applovin
        if (this.maxBottomAd != null) {
            this.maxBottomAd.stopAutoRefresh();
        }
        if (this.maxFullscreenAd != null) {
            this.maxFullscreenAd.stopAutoRefresh();
        }

        // The WebView is paused after super.onPause, which stops its timers and media while the
        // activity is hidden.
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Admob
        if (this.topBannerAd != null) {
            this.topBannerAd.resume();
        }
        if (this.googleFullscreenAd != null) {
            this.googleFullscreenAd.resume();
        }

        // Applovin
        if (this.maxBottomAd != null) {
            this.maxBottomAd.startAutoRefresh();
        }
        if (this.maxFullscreenAd != null) {
            this.maxFullscreenAd.startAutoRefresh();
        }

        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save arguments
        super.onSaveInstanceState(outState);
        // Read back by the restore branch of onCreate under the same three keys.
        outState.putBundle("key_bundle", this.arguments);
        outState.putString("x_user_agent", this.userAgent);
        outState.putBoolean("is_go_home", this.goHome);
    }

    public void loadGoogleTopAd() {
        this.topBannerAd = new AdView(this);

        // The ad unit id comes from remote config. The view is created here but placed by
        // BannerAds.
        final String bannerAdModuleDetail = RemoteConfigs.getAdmobBannerIdModuleDetail();

        BannerAds.loadAdmobBanner(this, this.topBannerAd, bannerAdModuleDetail, true);
    }

    public void loadMaxBottomAd() {
        final String bannerIdApplovinModuleDetail = RemoteConfigs.getApplovinBannerIdModuleDetail();
        this.maxBottomAd = new MaxAdView(bannerIdApplovinModuleDetail, this);

        BannerAds.showApplovinBanner(this, this.maxBottomAd, true);
    }

    public void loadFacebookTopAd() {
        // Tablets get the 90-pixel-high banner, phones the 50-pixel one.
        final AdSize bannerSize = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
        final String facebookBannerIdModuleDetail = RemoteConfigs.getFacebookBannerIdModuleDetail();
        // The view is stored in facebookBottomAd, so destroyBottomAds is what tears it down.
        this.facebookBottomAd = new com.facebook.ads.AdView(this, facebookBannerIdModuleDetail, bannerSize);

        BannerAds.showFacebookBanner(this, this.facebookBottomAd, true);
    }

    public void trackEvent(String action) {
        if (this.arguments != null) {
            // Logs the title and b_url with the given action. Without arguments nothing is logged.
            AppAnalytics.logSelectContent(this, this.arguments.getString("title"), this.arguments.getString("b_url"), action);
        }
    }

    /**
     * The Facebook and AppLovin fields are nulled after destroy, so a second call skips them. The
     * bottom banner container is emptied either way.
     */
    public void destroyBottomAds() {
        // Google
        if (this.topBannerAd != null) {
            this.topBannerAd.destroy();
        }

        // Facebook
        if (this.facebookBottomAd != null) {
            this.facebookBottomAd.destroy();
            this.facebookBottomAd = null;
        }

        // Applovin
        if (this.maxBottomAd != null) {
            this.maxBottomAd.destroy();
            this.maxBottomAd = null;
        }

        final RelativeLayout bannerContainer = findViewById(R.id.bannerLayoutBottom);
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }

    /**
     * Mirrors destroyBottomAds for the fullscreen ad slots and the bannerLayoutFullscreen
     * container.
     */
    public final void destroyFullscreenAds() {
        // Google
        if (this.googleFullscreenAd != null) {
            this.googleFullscreenAd.destroy();
        }

        // Facebook
        if (this.facebookFullscreenAd != null) {
            this.facebookFullscreenAd.destroy();
            this.facebookFullscreenAd = null;
        }

        // Applovin
        if (this.maxFullscreenAd != null) {
            this.maxFullscreenAd.destroy();
            this.maxFullscreenAd = null;
        }

        final RelativeLayout bannerContainer = findViewById(R.id.bannerLayoutFullscreen);
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
    }

    public void postRefreshAnimation() {
        if (this.refreshLayout != null) {
            // Runs BackgroundTaskRunner with selector 4 after about 150 ms on the refresh layout's
            // animation timing. Without the layout nothing is posted.
            this.refreshLayout.postOnAnimationDelayed(new BackgroundTaskRunner(this, 4), 150);
        }
    }

    /**
     * The share bundle is built before any id check, so every click, including back, reads the
     * arguments bundle first.
     */
    public void onClickButton(View v) {
        final String id = this.arguments.getString("post_id", null);
        final String title = this.arguments.getString("title");
        final String linkPost = this.arguments.getString("b_url");
        final String imageUrl = this.arguments.getString("thumbFull");
        final String referral = this.arguments.getString("b_url");
        final String scheme = this.getString(R.string.scheme_my_app);

        final Bundle bundle = AppUtils.buildShareBundle(id, title, linkPost, imageUrl, referral, scheme);

        if (v.getId() == R.id.btn_back || v.getId() == R.id.btnBackProgress) {
            this.onBackPressed();
        } else if (v.getId() == R.id.share_facebook) {
            // valueOf of a constant's own name returns that same constant.
            final ShareTarget facebook = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
            new ShareDialogFragment().startShare(this, bundle, facebook);
        } else if (v.getId() == R.id.share_whatsapp) {
            final ShareTarget whatsapp = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
            new ShareDialogFragment().startShare(this, bundle, whatsapp);
        } else if (v.getId() == R.id.share_twitter) {
            final ShareTarget twitter = ShareTarget.valueOf(ShareTarget.TWITTER.name());
            new ShareDialogFragment().startShare(this, bundle, twitter);
        } else if (v.getId() == R.id.share_telegram) {
            final ShareTarget telegram = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());
            new ShareDialogFragment().startShare(this, bundle, telegram);
        } else if (v.getId() == R.id.social_more) {
            // The sheet receives the same share bundle as the single-target buttons.
            final BottomSheetDialogFragment sheetDialogFragment = ShareDialogFragment.newInstance(bundle);

            sheetDialogFragment.show(this.getSupportFragmentManager(), sheetDialogFragment.getTag());
        } else if (v.getId() == R.id.epg_btn) {
            // The button does nothing unless the stream has a non-blank epgUrl. The sheet is given
            // the whole arguments bundle, not this URL.
            final String epgUrl = this.hasStreamData(this.streamData) && !TextUtils.isEmpty(this.streamData.extraData.epgUrl) ? this.streamData.extraData.epgUrl.trim() : "";
            if (TextUtils.isEmpty(epgUrl)) {
                return;
            }
            final BottomSheetDialogFragment fragment = WebViewBottomSheet.newInstance(this.arguments);
            fragment.show(this.getSupportFragmentManager(), fragment.getTag());
        } else if (v.getId() == R.id.download_btn) {
            try {
                // Premium or subscribed users skip the gate and go straight to openExternalLink.
                final boolean isPremium = AppPreferences.hasPremiumOrSubscription(this);

                if (!isPremium) {
                    final MiscFlags flags = this.hasStreamData(this.streamData) ? this.streamData.extraData.misc : null;
                    // Example: premium enabled, not for all, but for streams, and the stream has
                    // `hideDownloadButton` set, gives false, so the link opens.
                    final boolean requiresPremium = isFeatureEnabled()
                            && (isAnalyticsEnabled() || (isTrackingEnabled() && !(flags != null && flags.hideDownloadButton)));

                    // Shows the premium dialog instead of opening the link, then leaves the
                    // method.
                    if (requiresPremium) {
                        final PremiumDialogFragment dialogFragment = PremiumDialogFragment.newInstance(this.arguments);
                        dialogFragment.show(this.getSupportFragmentManager(), dialogFragment.getTag());

                        return;
                    }
                }

                // Any exception in the download path is swallowed, so a failure shows nothing to
                // the user.
                openExternalLink();
            } catch (Exception ignore) {
            }
        }
    }

    public final void openExternalLink() {
        // Default external link from arguments
        final String title = this.arguments.getString("title", "");
        final String referer =  this.arguments.getString("b_url", "");
        // The link is the stream's downloadUrl, trimmed. Without stream data or with a blank value
        // the method does nothing at all.
        final String url = this.hasStreamData(this.streamData) && !TextUtils.isEmpty(this.streamData.extraData.downloadUrl) ? this.streamData.extraData.downloadUrl.trim() : "";

        if (!TextUtils.isEmpty(url)) {
            // Remote config chooses an external app chooser or the in-app WebView. The app-link
            // analytics call runs only after a link was opened.
            if (RemoteConfigs.isDownloadWithExternalBrowser()) {
                AppUtils.openWithChooser(this, url);
            } else {
                AppUtils.openInWebView(this, url);
            }

            AppAnalytics.createAppLink(this, title, referer);
        }
    }

    /**
     * Guard for every read of `streamData.extraData`.
     */
    public final boolean hasStreamData(final VideoItem item) {
        return item != null && item.extraData != null;
    }

    /**
     * The WebView owns this client, so a weak reference keeps it from holding the activity.
     * Callbacks that arrive after the activity is gone fall back to default behaviour.
     */
    public static class RequestWebViewClient extends WebViewClient {

        public final WeakReference<VideoWebActivity> activityRef;

        public RequestWebViewClient(final VideoWebActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            final VideoWebActivity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            // The tap goes first, then the overlay hides, so the overlay disappears only after the
            // finished page has received the synthetic gesture.
            simulateTouch(activity, view);
            if (activity.progressContainer != null) {
                activity.progressContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true cancels every navigation the page tries, so the loaded page stays in
            // place.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final VideoWebActivity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing()) {
                // A missing or finishing activity means no lists are applied, and the request
                // loads normally.
                return super.shouldInterceptRequest(view, request);
            }

            return interceptBlockedRequest(activity, request);
        }
    }

    /**
     * Used before Nougat. It has the same behaviour as RequestWebViewClient but overrides the
     * String form of shouldOverrideUrlLoading.
     */
    public static class UrlWebViewClient extends WebViewClient {

        public final WeakReference<VideoWebActivity> activityRef;

        public UrlWebViewClient(final VideoWebActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            final VideoWebActivity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            simulateTouch(activity, view);
            if (activity.progressContainer != null) {
                activity.progressContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Cancels every navigation, the same as the request-based client.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final VideoWebActivity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return super.shouldInterceptRequest(view, request);
            }

            return interceptBlockedRequest(activity, request);
        }
    }

    /**
     * Returning null lets the WebView load the request. Returning an empty text/plain response
     * replaces the resource with nothing. The checks run in order: the stream allow-list, then the
     * remote-config blocklist, then the stream's own blocklist. The first block returns, and any
     * exception yields null.
     */
    public static WebResourceResponse interceptBlockedRequest(final VideoWebActivity activity, final WebResourceRequest request) {
        WebResourceResponse response = null;

        try {
            // One empty body is made per call. At most one response is built from it, because each
            // block either returns or ends the method.
            final ByteArrayInputStream inStream = new ByteArrayInputStream("".getBytes());
            final String targetUrl = request.getUrl().toString();

            final boolean isSetup = activity.hasStreamData(activity.streamData);
            // Whitelist URLs
            final List<String> allowedUrls = isSetup && activity.streamData.extraData.acceptedUrls != null && !activity.streamData.extraData.acceptedUrls.isEmpty() ? activity.streamData.extraData.acceptedUrls : null;

            // Blank entries are dropped. A list made only of blanks therefore disables the
            // allow-list and lets every URL reach the blocklists.
            if (allowedUrls != null && !allowedUrls.isEmpty()) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setLenient();
                final Gson gson = gsonBuilder.create();
                // Build the intermediate model
                final ItemList intermediateModel = new ItemList();
                intermediateModel.items = new ArrayList<>();

                for (String url : allowedUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        intermediateModel.items.add(url);
                    }
                }
                // Check if re-filter required
                if (!intermediateModel.items.isEmpty()) {
                    // Convert intermediate to json string
                    final String whitelistUrlJson = gson.toJson(intermediateModel);
                    // Check if matched
                    if (!AppUtils.containsAny(targetUrl, whitelistUrlJson)) {
                        // Block URL
                        response = new WebResourceResponse("text/plain", "UTF-8", inStream);
                        // Return response
                        return response;
                    }
                }
            }
            // Default blacklist
            final String requests = RemoteConfigs.getWebviewUrlInterceptorsJson();
            // Only URLs the allow-list let through, or all URLs when there is no allow-list, reach
            // this remote blocklist.
            final boolean block = AppUtils.containsAny(targetUrl, requests);
            if (block) {
                // Block URL
                response = new WebResourceResponse("text/plain", "UTF-8", inStream);
            } else {
                // The stream's own interceptors are checked only when the remote list did not
                // already block the URL.
                final List<String> blockedUrls = isSetup && activity.streamData.extraData.urlInterceptors != null && !activity.streamData.extraData.urlInterceptors.isEmpty() ? activity.streamData.extraData.urlInterceptors : null;
                // Custom blacklist
                if (blockedUrls != null && !blockedUrls.isEmpty()) {
                    final GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setLenient();
                    final Gson gson = gsonBuilder.create();
                    // Build the intermediate model
                    final ItemList intermediateModel = new ItemList();
                    intermediateModel.items = new ArrayList<>();

                    for (String url : blockedUrls) {
                        if (!TextUtils.isEmpty(url)) {
                            intermediateModel.items.add(url);
                        }
                    }
                    // Check if re-filter required
                    if (!intermediateModel.items.isEmpty()) {
                        // Custom blacklist URLs
                        final String customBlacklistUrls = gson.toJson(intermediateModel);
                        // Check if custom blacklist matched.
                        final boolean blockedCustom = AppUtils.containsAny(targetUrl, customBlacklistUrls);
                        if (blockedCustom) {
                            // Block URL
                            response = new WebResourceResponse("text/plain", "UTF-8", inStream);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Null here means the URL passed every list, or that some step threw.
        return response;
    }

    public static void simulateTouch(final VideoWebActivity activity, final WebView view) {
        try {
            final long downTime = SystemClock.uptimeMillis();
            final long eventTime = downTime + 100;
            // The point is the view's centre measured from its left and top edges. The int
            // division happens before widening to float, so a width of 1081 at left 0 gives x =
            // 540.
            final float x = view.getLeft() + view.getWidth() / 2;
            final float y = view.getTop() + view.getHeight() / 2;
            // Lets create ACTION_DOWN event
            final MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, DEFAULT_FLAGS);
            downEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);

            // Create ACTION_UP event
            final long upTime = eventTime + 2;
            final MotionEvent upEvent = MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_UP, x, y, DEFAULT_FLAGS);
            upEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
            // WebView touch
            view.dispatchTouchEvent(downEvent);
            // Down is sent before up. Both events are recycled afterwards to return them to the
            // MotionEvent pool, and any failure is ignored.
            view.dispatchTouchEvent(upEvent);
            downEvent.recycle();
            upEvent.recycle();
        } catch (Exception ignore) {
        }
    }

}
