/*
 * Hosts a single video: onCreate reads the screen's arguments (from the intent, or from saved
 * state after recreation), parses the optional item details as JSON, and then builds a WebView
 * that loads a generated HTML page with the video in an iframe. Request handling comes from one of
 * two nested WebViewClients chosen by API level: both block every navigation, send each resource
 * request through interceptRequest, and fake a tap in the middle of the page once it finishes
 * loading. interceptRequest reads the shared streamData to decide which requests get an empty
 * answer. Button clicks go to share, EPG and download flows, and the lifecycle methods pause,
 * resume and free the WebView and two sets of ad views.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.dialogs.ShareDialogFragment;
import app.dialogs.WebViewBottomSheet;
import app.relatedposts.PremiumDialogFragment;
import app.share.ShareTarget;
import app.dispatch.ActionDispatcher;
import app.promo.AppAnalytics;
import app.promo.TaskRunnable;
import app.ads.AppUtils;
import app.ads.AppPreferences;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.web.CustomWebChromeClient;
import app.model2.VideoItem;
import app.model.api.ItemList;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BaseVideoDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final int DEFAULT_VALUE4 = 0;
    /**
     * Comes from the "i_bundle" extra and is saved under "key_bundle", so it survives recreation;
     * title, b_url, post_id, thumbFull, videoUrl and x_stream_data are read from it.
     */
    public Bundle argsBundle;
    /**
     * Null when the bundle is missing, the JSON is absent or parsing fails; every reader checks it
     * through hasDetail first.
     */
    public VideoItem streamData;
    public String videoUrl;
    public FrameLayout progressContainer;
    public FrameLayout webViewContainer;
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public CustomWebChromeClient chromeClient;
    public int lastErrorCode;
    public int retryCount;
    public int pageIndex;
    /**
     * When true, back (after the chrome client declines it) opens the home screen instead of just
     * finishing.
     */
    public boolean goHome;

    /**
     * The bottom banners, filled by the three load methods and freed by destroyBottomAds.
     */
    public AdView bottomGoogleAdView;
    public com.facebook.ads.AdView bottomFacebookAdView;
    public MaxAdView bottomMaxAdView;

    /**
     * Fullscreen-slot banners, freed by destroyFullscreenAds and paused and resumed with the
     * bottom ones.
     */
    public AdView fullscreenGoogleAdView;
    public com.facebook.ads.AdView fullscreenFacebookAdView;
    public MaxAdView fullscreenMaxAdView;
    public String baseUrl;
    @SuppressLint("SetJavaScriptEnabled")
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());

            // The first start reads the intent; a recreated activity reads the keys written by
            // onSaveInstanceState, so the two key sets must stay in step.
            if (savedInstanceState == null) {
                final Intent intent = getIntent();
                if (intent != null) {
                    final Bundle intentExtras = intent.getExtras();
                    // Without extras argsBundle stays null and goHome false, which leaves videoUrl
                    // and baseUrl null as well.
                    if (intentExtras != null) {
                        this.argsBundle = intent.getBundleExtra("i_bundle");
                        this.goHome = intent.getBooleanExtra("is_go_home", false);
                    }
                }
            } else {
                this.argsBundle = savedInstanceState.getBundle("key_bundle");
                this.goHome = savedInstanceState.getBoolean("is_go_home", false);
            }

            if (this.argsBundle != null) {
                try {
                    final Gson gson = new Gson();
                    // A missing "x_stream_data" key gives a null string, for which Gson returns
                    // null; malformed JSON throws and is also turned into null.
                    streamData = gson.fromJson(argsBundle.getString("x_stream_data"), VideoItem.class);
                } catch (Exception ignore) {
                    streamData = null;
                }
                this.videoUrl = this.argsBundle.getString("videoUrl");
                // The returned value is not kept.
                this.argsBundle.getString("content");
                this.baseUrl   = this.argsBundle.getString("b_url");
            }

            // The layout must contain this view; the calls that follow dereference it without a
            // null check.
            swipeRefresh = findViewById(R.id.swipe_refresh_layout);
            swipeRefresh.setColorSchemeResources(AppUtils.getRefreshColorRes(this, true));
            swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getRefreshColorRes(this, false));
            swipeRefresh.setOnRefreshListener(this);

            final View nonVideoLayout = this.findViewById(R.id.nonVideoFullscreenLayout);
            final ViewGroup videoLayout = findViewById(R.id.videoFullscreenLayout);
            progressContainer = findViewById(R.id.progressContainer);
            webViewContainer  = findViewById(R.id.webViewContainer);

            // The WebView is made in code with the application context and put into the container;
            // onDestroy removes it from there before destroying it.
            webView = new WebView(getApplicationContext());
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webViewContainer.addView(webView);

            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            // Progress updates are dropped here; the loading overlay is hidden from onPageFinished
            // instead.
            chromeClient = new CustomWebChromeClient(nonVideoLayout, videoLayout) {
                @Override public void onProgressChanged(WebView view, int newProgress) { }
            };


            chromeClient.callback = new ActionDispatcher(this, 1);


            // Subscribers always get the chrome client. Others get it only when the remote
            // fullscreen-button flag is on and the item's misc.hideFullscreenButton is not true;
            // for example flag on with hideFullscreenButton true gives false, and the WebView then
            // runs without this client.
            boolean shouldSetChromeClient = false;
            if (AppPreferences.hasSubscription(this)) {
                shouldSetChromeClient = true;
            } else {
                if (RemoteConfigs.isShowFullscreenButton()) {
                    shouldSetChromeClient = true;
                    if (hasDetail(streamData) && streamData.extraData.misc != null) {
                        if (streamData.extraData.misc.hideFullscreenButton) {
                            shouldSetChromeClient = false;
                        }
                    }
                }
            }
            if (shouldSetChromeClient) {
                webView.setWebChromeClient(chromeClient);
            }

            // Both clients behave the same way; they differ only in which shouldOverrideUrlLoading
            // overload they implement.
            if (AppUtils.isNougatOrLater()) {
                webView.setWebViewClient(new ModernWebClient(this));
            } else {
                webView.setWebViewClient(new LegacyWebClient(this));
            }
            webView.setBackgroundColor(Color.BLACK);

            loadVideoPage();
        }
    }

    /**
     * Guard used before any access to extraData, so a null item or null details count as "no
     * details".
     */
    public final boolean hasDetail(VideoItem streamData) {
        return streamData != null && streamData.extraData != null;
    }

    /**
     * Taps the centre of the given view once, with a down event and an up event sharing one down
     * time and event times 100 and 102 ms after it. The width is halved with integer division
     * before the float conversion, so a view at left 0 and 1081 wide gives x = 540. Both events
     * are recycled after dispatch, and any exception is swallowed.
     */
    public static void simulateTouch(BaseVideoDetailActivity activity, WebView view) {
        try {
            final long downTime = SystemClock.uptimeMillis();

            // Tính toạ độ giữa WebView
            final float x = view.getLeft() + view.getWidth() / 2;
            final float y = view.getTop() + view.getHeight() / 2;

            // Tạo hai sự kiện ACTION_DOWN và ACTION_UP
            final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_DOWN, x, y, 0);
            downEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);

            final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime + 102, MotionEvent.ACTION_UP, x, y, 0);
            upEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);

            // Gửi sự kiện chạm tới WebView
            view.dispatchTouchEvent(downEvent);
            view.dispatchTouchEvent(upEvent);
            downEvent.recycle();
            upEvent.recycle();

        } catch (Exception e) {
        }
    }

    /**
     * The Google view is destroyed but its field kept; the Facebook and AppLovin fields are
     * cleared so a second call skips them.
     */
    public final void destroyFullscreenAds() {
        if (fullscreenGoogleAdView != null) {
            fullscreenGoogleAdView.destroy();
        }
        if (fullscreenFacebookAdView != null) {
            fullscreenFacebookAdView.destroy();
            fullscreenFacebookAdView = null;
        }
        if (fullscreenMaxAdView != null) {
            fullscreenMaxAdView.destroy();
            fullscreenMaxAdView = null;
        }
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.bannerLayoutFullscreen);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    public abstract int getLayoutResId();

    /**
     * Despite the name this opens the item's downloadUrl, in an external chooser or an in-app
     * WebView as remote config says, and logs an app link only in that case; with no URL it does
     * nothing. argsBundle must be non-null.
     */
    public final void shareContent() {
        final String shareContent = argsBundle.getString("title", "");
        final String shareSource  = argsBundle.getString("b_url", "");
        String shareLink = "";
        if (hasDetail(streamData)) {
            if (!TextUtils.isEmpty(streamData.extraData.downloadUrl)) {
                shareLink = streamData.extraData.downloadUrl.trim();
            }
        }

        if (!TextUtils.isEmpty(shareLink)) {
            if (RemoteConfigs.isDownloadWithExternalBrowser()) {
                AppUtils.openWithChooser(this, shareLink);
            } else {
                AppUtils.openInWebView(this, shareLink);
            }

            AppAnalytics.createAppLink(BaseVideoDetailActivity.this, shareContent, shareSource);
        }
    }

    /**
     * Logs nothing when argsBundle is null.
     */
    public void shareVia(String shareVia) {
        if (argsBundle != null) {
            AppAnalytics.logSelectContent(BaseVideoDetailActivity.this, argsBundle.getString("title"), argsBundle.getString("b_url"), shareVia);
        }
    }

    /**
     * Uses the remote-config ID directly, with no empty-string fallback like the Facebook and
     * AppLovin loaders have.
     */
    public void loadGoogleBanner() {
        this.bottomGoogleAdView = new AdView(this);
        String admobId = RemoteConfigs.getAdmobBannerIdModuleDetail();
        BannerAds.loadAdmobBanner(this, bottomGoogleAdView, admobId, true);
    }

    public void loadFacebookBanner() {
        final AdSize size = AppUtils.isTablet(this) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
        String fanId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_module_detail_yt");
        // Trimming first means a blank or whitespace-only ID also falls back to the default one.
        if (TextUtils.isEmpty(fanId.trim())) {
            fanId = RemoteConfigs.getFacebookBannerId();
        }
        this.bottomFacebookAdView = new com.facebook.ads.AdView(this, fanId, size);
        BannerAds.showFacebookBanner(this, bottomFacebookAdView, true);
    }

    public void loadMaxAdBanner() {
        String appLovinId = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_module_detail_yt");
        if (TextUtils.isEmpty(appLovinId.trim())) {
            appLovinId = RemoteConfigs.getApplovinBannerId();
        }
        bottomMaxAdView = new MaxAdView(appLovinId, this);
        BannerAds.showApplovinBanner(this, bottomMaxAdView, true);
    }

    /**
     * Builds the player page: videoUrl is HTML-escaped into the iframe src, and a null videoUrl
     * becomes the text "null" through String.valueOf. Jsoup then gives the iframe's enclosing div
     * a black background.
     */
    public void loadVideoPage() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        String videoPage = "<!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style_video.css\"></head><body><div class=\"bodywrap_x\"><div class=\"content_x\">" +
                "<div class=\"videoBox widescreen vimeo\"><iframe width=\"100%\" height=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(videoUrl)) + "\" scrolling=\"no\" frameborder=\"0\" allowfullscreen allowtransparency></iframe></div>" +
                "</div></div></body></html>";

        final Document document = Jsoup.parse(videoPage);
        final Element iframe = document.body().selectFirst("iframe");
        if (iframe != null && iframe.parent() != null && iframe.parent().tagName().equals("div")) {
            iframe.parent().attr("style", "background-color: #000;");
        }

        String html = document.outerHtml();
        // Kept when anything below throws, including a null or malformed b_url, since new URL
        // fails before any other choice is made.
        String fixedUrl = "https://www.youtube.com";
        try {
            final URL url = new URL(this.baseUrl);

            String baseUrl = FirebaseRemoteConfig.getInstance().getString("webview_custom_base_url");
            URL validHost;
            // A custom base from remote config wins when it is http or https. Otherwise the page's
            // own b_url is used, and when the key is empty a random https host is built.
            if (! TextUtils.isEmpty(baseUrl)) {
                if (URLUtil.isHttpsUrl(baseUrl) || URLUtil.isHttpUrl(baseUrl)) {
                    validHost = new URL(baseUrl);
                } else {
                    validHost = url;
                }
            } else {
                // Without a custom base URL the page gets a random origin
                String randomUrl = String.format("%s%s%s", "https://", UUID.randomUUID().toString(), ".com");
                validHost = new URL(randomUrl);
            }
            fixedUrl = validHost.getProtocol() + "://" + validHost.getHost();
        } catch (Exception  ignore) { }

        if (webView != null) {
            webView.loadDataWithBaseURL(fixedUrl, html, "text/html", "UTF-8", null);
        }
    }

    /**
     * The share bundle is built before the view ID is checked, so argsBundle must be non-null even
     * for the back buttons.
     */
    public void onClickButton(View view) {
        final String postId = argsBundle.getString("post_id", null);
        final String title  = argsBundle.getString("title");
        final String bUrl  = argsBundle.getString("b_url");
        final String thumbFull = argsBundle.getString("thumbFull");

        final String scheme = getString(R.string.scheme_my_app);
        Bundle bundle       = AppUtils.buildShareBundle(postId, title, bUrl, thumbFull, bUrl, scheme);

        if (view.getId() == R.id.btn_back || view.getId() == R.id.btnBackProgress) {
            onBackPressed();

        } else if (view.getId() == R.id.share_whatsapp) {
            ShareDialogFragment shareBottomSheet = new ShareDialogFragment();
            // Converting the constant to its name and back gives the same constant.
            ShareTarget valueOf = ShareTarget.valueOf(ShareTarget.WHATSAPP.name());
            shareBottomSheet.startShare(this, bundle, valueOf);

        } else if (view.getId() == R.id.share_facebook) {
            ShareDialogFragment shareBottomSheet = new ShareDialogFragment();
            ShareTarget valueOf = ShareTarget.valueOf(ShareTarget.FACEBOOK.name());
            shareBottomSheet.startShare(this, bundle, valueOf);

        } else if (view.getId() == R.id.share_telegram) {
            ShareDialogFragment shareBottomSheet = new ShareDialogFragment();
            ShareTarget valueOf = ShareTarget.valueOf(ShareTarget.TELEGRAM.name());
            shareBottomSheet.startShare(this, bundle, valueOf);

        } else if (view.getId() == R.id.share_twitter) {
            ShareDialogFragment shareBottomSheet = new ShareDialogFragment();
            ShareTarget valueOf = ShareTarget.valueOf(ShareTarget.TWITTER.name());
            shareBottomSheet.startShare(this, bundle, valueOf);

        } else if (view.getId() == R.id.social_more) {
            ShareDialogFragment bottomSheet = ShareDialogFragment.newInstance(bundle);
            bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());

        } else if (view.getId() == R.id.epg_btn) {
            String linkUrl = "";
            if (hasDetail(streamData)) {
                // The sheet opens only when the item has a non-blank epgUrl, but it is given
                // argsBundle, not the link itself.
                linkUrl = !TextUtils.isEmpty(streamData.extraData.epgUrl) ? streamData.extraData.epgUrl.trim() : "";
            }

            if (!TextUtils.isEmpty(linkUrl)) {
                WebViewBottomSheet bottomSheet = WebViewBottomSheet.newInstance(argsBundle);
                bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
            }

        } else if (view.getId() == R.id.download_btn) {
            try {
                // Premium or subscribed users go straight to shareContent. Others see the premium
                // dialog when isFeatureEnabled holds and either isAnalyticsEnabled holds, or
                // isTrackingEnabled holds and misc.hideDownloadButton is not true. For example
                // feature on, analytics off, tracking on and hideDownloadButton true gives no
                // dialog, so shareContent runs.
                if (!AppPreferences.hasPremiumOrSubscription(this)) {
                    boolean shouldShowDialog = false;
                    if (isFeatureEnabled()) {
                        shouldShowDialog = true;
                        if (!isAnalyticsEnabled()) {
                            shouldShowDialog = false;
                            if (isTrackingEnabled()) {
                                shouldShowDialog = true;
                                if (hasDetail(streamData) && streamData.extraData.misc != null) {
                                    if (streamData.extraData.misc.hideDownloadButton) {
                                        shouldShowDialog = false;
                                    }
                                }
                            }
                        }
                    }
                    if (shouldShowDialog) {
                        PremiumDialogFragment dialogFragment = PremiumDialogFragment.newInstance(argsBundle);
                        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
                        // Returning here means the download link is not opened while the dialog is
                        // shown.
                        return;
                    }
                }
                shareContent();
            } catch (Exception ignore) { }
        }
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets first say, so a back press it handles does not leave the screen.
        if (chromeClient != null && chromeClient.handleBackPress()) {
            return;
        }
        if (goHome) {
            openHome(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The ads are freed before super.onDestroy, and the WebView after it.
        destroyBottomAds();
        destroyFullscreenAds();

        super.onDestroy();
        try {
            if (webViewContainer != null && webView != null) {
                // The WebView is detached from its container before teardown; it is then given a
                // blank page, paused and destroyed, and the field is cleared so the lifecycle
                // methods skip it later.
                webViewContainer.removeAllViews();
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
        } catch (Exception exception) {
            // ignore.
        }
    }

    @Override
    public void onPause() {
        // Ads stop before super.onPause; the WebView is paused after it.
        if (bottomGoogleAdView != null) {
            bottomGoogleAdView.pause();
        }
        if (fullscreenGoogleAdView != null) {
            fullscreenGoogleAdView.pause();
        }
        if (bottomMaxAdView != null) {
            bottomMaxAdView.stopAutoRefresh();
        }
        if (fullscreenMaxAdView != null) {
            fullscreenMaxAdView.stopAutoRefresh();
        }
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (bottomGoogleAdView != null) {
            bottomGoogleAdView.resume();
        }
        if (fullscreenGoogleAdView != null) {
            fullscreenGoogleAdView.resume();
        }
        if (bottomMaxAdView != null) {
            bottomMaxAdView.startAutoRefresh();
        }
        if (fullscreenMaxAdView != null) {
            fullscreenMaxAdView.startAutoRefresh();
        }
        // The WebView is resumed last, after super and all the ads.
        if (webView != null) {
            webView.onResume();
        }
    }

    public void stopRefreshing() {
        if (swipeRefresh != null) {
            // Runs TaskRunnable 150 ms later on an animation frame of the refresh view; nothing is
            // posted if that view was not found.
            swipeRefresh.postOnAnimationDelayed(new TaskRunnable(this, 4), 150L);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys that onCreate reads back when savedInstanceState is not null.
        outState.putBundle("key_bundle", argsBundle);
        outState.putBoolean("is_go_home", goHome);
    }

    public void destroyBottomAds() {
        if (bottomGoogleAdView != null) {
            bottomGoogleAdView.destroy();
        }
        if (bottomFacebookAdView != null) {
            bottomFacebookAdView.destroy();
            bottomFacebookAdView = null;
        }
        if (bottomMaxAdView != null) {
            bottomMaxAdView.destroy();
            bottomMaxAdView = null;
        }
        // The bottom container is emptied after the views are destroyed, the same as in
        // destroyFullscreenAds for the fullscreen one.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.bannerLayoutBottom);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    /**
     * Holds the activity weakly, so the WebView's callbacks do not keep a finished activity in
     * memory; every callback checks that it is still alive and not finishing.
     */
    @SuppressWarnings("deprecation")
    public static class LegacyWebClient extends WebViewClient {
        public final WeakReference<BaseVideoDetailActivity> activityRef;
        public LegacyWebClient(BaseVideoDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            BaseVideoDetailActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return BaseVideoDetailActivity.interceptRequest(activity, request);
            }
            return super.shouldInterceptRequest(view, request);
        }
        @Override public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Returning true for every URL keeps all navigation out of the WebView, so only the
         * generated page is ever shown.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseVideoDetailActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // The tap is faked only for a live activity; the loading overlay is hidden right
                // after it.
                BaseVideoDetailActivity.simulateTouch(activity, view);
                if (activity.progressContainer != null) {
                    activity.progressContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same behaviour as LegacyWebClient, but it implements the request-based
     * shouldOverrideUrlLoading overload.
     */
    public static class ModernWebClient extends WebViewClient {
        public final WeakReference<BaseVideoDetailActivity> activityRef;
        public ModernWebClient(BaseVideoDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseVideoDetailActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                BaseVideoDetailActivity.simulateTouch(activity, view);
                if (activity.progressContainer != null) {
                    activity.progressContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return true;
        }

        @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            BaseVideoDetailActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return interceptRequest(activity, request);
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    // Answers with an empty response for requests outside the allow list or matching a block pattern
    public static WebResourceResponse interceptRequest(BaseVideoDetailActivity activity, WebResourceRequest request) {
        // A null result lets the WebView load the request normally.
        WebResourceResponse response = null;
        // A single empty stream backs whichever blocking response is returned; at most one is
        // returned per call.
        ByteArrayInputStream inputStream = new ByteArrayInputStream("".getBytes());
        try {
            final String url = request.getUrl().toString();

            final VideoItem streamData = activity.streamData;
            List<String> allowedUrls = null;
            // Step one is the item's allow list; its non-empty entries are wrapped in an ItemList
            // and turned into JSON for containsAny. A URL that matches none of them is blocked
            // without any further checks.
            if (activity.hasDetail(streamData)) {
                if (streamData.extraData.acceptedUrls != null && !streamData.extraData.acceptedUrls.isEmpty()) {
                    allowedUrls = streamData.extraData.acceptedUrls;
                }
            }
            if (allowedUrls != null && !allowedUrls.isEmpty()) {
                final GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setLenient();
                final Gson gson = gsonBuilder.create();
                final ItemList allowedList = new ItemList();
                allowedList.items = new ArrayList<>();
                for (String allowed : allowedUrls) {
                    if (!TextUtils.isEmpty(allowed)) {
                        allowedList.items.add(allowed);
                    }
                }
                if (!allowedList.items.isEmpty()) {
                    String allowedArray = gson.toJson(allowedList);
                    if (!AppUtils.containsAny(url, allowedArray)) {
                        return new WebResourceResponse("text/plain", "UTF-8", inputStream);
                    }
                }
            }

            // Step two is the remote-config interceptor list, checked for every request whether or
            // not the item has details.
            final String urlInterceptors = RemoteConfigs.getWebviewUrlInterceptorsJson();
            if (AppUtils.containsAny(url, urlInterceptors)) {
                return new WebResourceResponse("text/plain", "UTF-8", inputStream);
            }

            // Step three is the item's own block list, checked last in the same JSON form. For
            // example, a URL that passes the allow list but matches an entry here gets the empty
            // response.
            VideoItem streamData2 = activity.streamData;
            List<String> ignoredUrls = null;
            if (activity.hasDetail(streamData2)) {
                if (streamData2.extraData.urlInterceptors != null && !streamData2.extraData.urlInterceptors.isEmpty()) {
                    ignoredUrls = streamData2.extraData.urlInterceptors;
                }
            }
            if (ignoredUrls != null && !ignoredUrls.isEmpty()) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setLenient();
                Gson gson = gsonBuilder.create();
                ItemList ignoredList = new ItemList();
                ignoredList.items = new ArrayList<>();
                for (String allowed : ignoredUrls) {
                    if (!TextUtils.isEmpty(allowed)) {
                        ignoredList.items.add(allowed);
                    }
                }
                if (!ignoredList.items.isEmpty()) {
                    final String ignoredArray = gson.toJson(ignoredList);
                    if (AppUtils.containsAny(url, ignoredArray)) {
                        response = new WebResourceResponse("text/plain", "UTF-8", inputStream);
                    }
                }
            }

        } catch (Exception ignore) { }
        // Any exception leaves the response null, so a request that fails during the checks is
        // loaded normally.
        return response;
    }
}
