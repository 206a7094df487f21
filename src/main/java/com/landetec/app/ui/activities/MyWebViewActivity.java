/*
 * Hosts an in-app browser for one URL passed in the launching intent's bundle, with
 * pull-to-refresh, a progress bar, image long-press actions and a share sheet. onCreate configures
 * the WebView and picks one of two nested WebViewClient classes by platform level. Both clients
 * route page events into the static helpers, which block requests matching a remote-config list,
 * hand selected URL schemes to native apps, and write the current title and URL back into the
 * shared extras bundle that share, refresh and open-in-browser read. Top and bottom banners and an
 * exit interstitial come from one of three ad networks named by remote config strings, are skipped
 * for subscribers, and are paused, resumed and destroyed with the activity lifecycle. Leaving
 * through back or the home arrow shows a ready interstitial first when there is one.
 */
package com.landetec.app.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.d1_2;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.AdSize;
import com.landetec.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;

import app.dispatch.CallbackDispatcher;
import app.dialogs.ShareDialogFragment;
import app.listeners.BaseActivity;
import app.listeners.DownloadStartListener;
import app.listeners.ExternalLinkClickListener;
import app.listeners.InterstitialLoadCallback2;
import app.listeners.PreferenceChangeListener2;
import app.listeners.ReportMenuClickListener;
import app.listeners.ShareMenuClickListener;
import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BannerAds;
import app.ads.RemoteConfigs;
import app.web.CustomWebChromeClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Implements the refresh listener itself, so a swipe on swipeRefresh calls onRefresh, which
 * reloads whatever page is current rather than the URL the activity was launched with.
 */
public class MyWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final int DEFAULT_ID = 0;
    public NestedScrollView scrollView;
    public ActionBar actionBar;
    public AppBarLayout appBarLayout;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;
    /**
     * When true, back opens the home screen instead of walking history, and onCreate loads no
     * interstitial.
     */
    public boolean goHome;
    /**
     * Gets the first chance to consume a back press in onBackPressed, ahead of goHome and history
     * navigation.
     */
    public CustomWebChromeClient chromeClient;
    /**
     * Holds "b_url", "title", "thumb_url" and "post_id". updateTitleAndUrl rewrites the first
     * three as pages load, and it is saved and restored across recreation under "key_bundle".
     * Share, refresh and open-in-browser all read it and assume it is non-null.
     */
    public Bundle extras;
    public int position;
    public int offset;
    public int count;
    // Top Ad
    public AdView topAdView;
    public com.facebook.ads.AdView topFacebookAdView;
    public MaxAdView topMaxAdView;

    // Bottom Ad
    public AdView bottomAdView;
    public com.facebook.ads.AdView bottomFacebookAdView;
    public MaxAdView bottomMaxAdView;

    // Fullscreen Ad
    public AdView fullscreenAdView;
    public com.facebook.ads.AdView fullscreenFacebookAdView;
    public MaxAdView fullscreenMaxAdView;

    // Interstitial Ad
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    public MaxInterstitialAd maxInterstitialAd;
    public int loadCount;

    /**
     * Registered with AppPreferences in onCreate and unregistered in onDestroy, so it lives
     * exactly as long as the activity.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener2(this, 0);
    /**
     * Attached in onResume and detached in onStop, so downloads are only handled while the
     * activity is started.
     */
    public final DownloadListener downloadListener = new DownloadStartListener(this, 0);

    // Set once an interstitial has been shown.
    public boolean interstitialShown = false;


    /**
     * Reads the interceptor text from remote config on every request. If AppUtils.containsAny
     * finds an entry of it in the request URL, it answers with a blank text/plain response so the
     * resource is never fetched. Otherwise it returns null, which tells the WebView to load the
     * resource normally. Any exception, such as a failed config read, also yields null, so
     * blocking fails open. The WebView calls shouldInterceptRequest off the main thread, so
     * nothing here may touch views.
     */
    public static WebResourceResponse blockAdRequest(MyWebViewActivity activity, WebResourceRequest request) {
        try {
            // A fresh stream per call, because a WebResourceResponse body is consumed once by the
            // WebView.
            ByteArrayInputStream bais = new ByteArrayInputStream("".getBytes());
            Uri uri = request.getUrl();
            String text = RemoteConfigs.getWebviewUrlInterceptorsJson();

            if (AppUtils.containsAny(uri.toString(), text)) {
                return new WebResourceResponse("text/plain", "UTF-8", bais);
            }

        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * @param activity The activity.
     * @param url      External Url to load.
     * @return {@code true} if the url is handled; otherwise {@code false}.
     */
    public static boolean handleExternalUrl(MyWebViewActivity activity, String url) {
        // Host-based checks need the parsed host. Schemes java.net.URL has no handler for make the
        // constructor throw, and then the whole URL string stands in for the host.
        String host;

        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            host = url;
        }

        try {
            // Only these five patterns are handed to other apps: two host matches, two scheme
            // prefixes, and intent: URLs ending in "end". Every other URL skips to the bottom and
            // stays in the WebView.
            if (host.contains("instagram.com")
                    || host.contains("twitter.com")
                    || url.startsWith("whatsapp://")
                    || url.startsWith("mailto:")
                    || (url.startsWith("intent://")
                    && url.endsWith("end"))) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                // Pins the intent to a specific app package first, then swaps to an alternate
                // package when the first cannot resolve it. If neither resolves, startActivity
                // throws and the catch below lets the WebView load the URL itself.
                if (host.contains("instagram.com")) {
                    intent.setPackage("com.instagram.android");

                    // Fall back to the lite app when the main app can't handle the intent.
                    if (!AppUtils.canResolveIntent(intent, activity)) {
                        intent.setPackage("com.instagram.lite");
                    }

                } else if (host.contains("twitter.com")) {
                    intent.setPackage("com.twitter.android");

                    // Fall back to the lite app when the main app can't handle the intent.
                    if (!AppUtils.canResolveIntent(intent, activity)) {
                        intent.setPackage("com.twitter.android.lite");
                    }

                } else if (url.startsWith("whatsapp://")) {
                    intent.setPackage("com.whatsapp");
                    if (!AppUtils.canResolveIntent(intent, activity)) {
                      intent.setPackage("com.whatsapp.w4b");
                    }

                } else if (url.startsWith("mailto:")) {
                    // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps. The data
                    // is then replaced with the full URL so the address and query parameters carry
                    // through.
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    intent.setData(Uri.parse(url));

                } else if (url.startsWith("intent://") && url.endsWith("end")) {
                    String[] urlSplits = TextUtils.split(url, "#");
                    String urlWithoutIntentPrefix = urlSplits[0];
                    int intentScheme = url.indexOf("scheme=") + 7;
                    String scheme = url.substring(intentScheme, url.indexOf(";", intentScheme));
                    int pkgIndex = url.indexOf("package=") + 8;
                    String packageName = url.substring(pkgIndex, url.indexOf(";", pkgIndex));
                    final String newUrl = urlWithoutIntentPrefix.replace("intent", scheme);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
                    intent.setData(Uri.parse(scheme + urlWithoutIntentPrefix.substring("intent".length())));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves resolution to the data, the
                    // BROWSABLE category and the package that AppUtils.setTargetPackage applies
                    // next.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    AppUtils.setTargetPackage(activity, intent, packageName);
                }

                // Returning true tells the WebView not to load the URL itself. If startActivity
                // throws because nothing can handle the intent, the exception is swallowed and the
                // method falls through to return false.
                activity.startActivity(intent);
                return true;
            }

        } catch (Exception ignored) {
        }
        // Reached for ordinary URLs and for failed hand-offs. Expanding the app bar and scrolling
        // to the top makes the next page start at its top, and false lets the WebView navigate.
        if (activity.appBarLayout != null) {
            activity.appBarLayout.setExpanded(true, true);
        }
        if (activity.scrollView != null) {
            activity.scrollView.scrollTo(0, 0);
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the views inflated afterwards pick it up.
        AppUtils.applyTheme(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);
        AppPreferences.registerPreferenceListener(this, prefsListener);
        // Tablets may rotate freely; on other devices the manifest's orientation stays in effect.
        if (AppUtils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        appBarLayout = findViewById(R.id.appbar);
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_clear_24);
        }

        // A fresh launch reads the intent, and a recreation reads the keys written in
        // onSaveInstanceState. If the intent carries no extras, extras stays null, and reloadPage
        // below dereferences it.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                extras = intent.getBundleExtra("i_bundle");
                goHome = intent.getBooleanExtra("is_go_home", false);
            }
        } else {
            extras = savedInstanceState.getBundle("key_bundle");
            goHome = savedInstanceState.getBoolean("is_go_home", false);
        }

        View nonVideoLayout = findViewById(R.id.nonVideoFullscreenLayout);
        ViewGroup videoLayout = findViewById(R.id.videoFullscreenLayout);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        scrollView = findViewById(R.id.nestedScrollView);
        webView = findViewById(R.id.myWebView);
        progressBar = findViewById(R.id.progress_bar);

        swipeRefresh.setColorSchemeResources(AppUtils.getRefreshColorRes(this, true));
        swipeRefresh.setProgressBackgroundColorSchemeResource(AppUtils.getRefreshColorRes(this, false));
        swipeRefresh.setOnRefreshListener(this);

        // Third-party cookies are enabled per WebView, so this must follow the webView lookup.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings appCacheWebSettings = webView.getSettings();
        appCacheWebSettings.setJavaScriptEnabled(true);
        appCacheWebSettings.setDomStorageEnabled(true);
        appCacheWebSettings.setSupportZoom(true);
        appCacheWebSettings.setBuiltInZoomControls(true);
        appCacheWebSettings.setDisplayZoomControls(false);
        appCacheWebSettings.setUseWideViewPort(true);
        appCacheWebSettings.setLoadWithOverviewMode(true);
        // Pages cannot autoplay media; playback starts only after a user tap.
        appCacheWebSettings.setMediaPlaybackRequiresUserGesture(true);

        // Anonymous subclass that drives progressBar from load progress. At 100 it hides the bar
        // and, after 250 ms, posts a d1_2 runnable built with this activity and 6. Below 100 the
        // bar is shown again, so each new navigation brings it back.
        chromeClient = new CustomWebChromeClient(nonVideoLayout, videoLayout) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);

                        if (swipeRefresh != null) {
                            swipeRefresh.postOnAnimationDelayed(new d1_2(MyWebViewActivity.this, 6), 250L);
                        }
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        chromeClient.callback = new CallbackDispatcher(this, 3);
        webView.setWebChromeClient(chromeClient);

        final WebViewClient webViewClient;
        // Picks one of two clients by platform level. The two differ only in which
        // shouldOverrideUrlLoading overload they implement.
        if (AppUtils.isNougatOrLater()) webViewClient = new ModernWebViewClient(this);
        else webViewClient = new LegacyWebViewClient(this);

        webView.setWebViewClient(webViewClient);
        // A soft load opens the stored "b_url", or about:blank when the bundle lacks it. The
        // webViewClient must already be set so that the first load is intercepted too.
        reloadPage(false);

        loadTopBanner();
        loadBottomBanner();
        // Load an interstitial only for non-subscribers when not going home.
        final boolean shouldLoadInterstitial = !AppPreferences.hasSubscription(this) && !goHome;

        if (shouldLoadInterstitial) {

            // The network name comes from remote config. An unrecognised value matches no case, so
            // no interstitial is loaded and the exit paths simply close.
            switch (RemoteConfigs.getDefaultInterstitialAdsWebview()) {
                case "admob":
                    // Uses the screen-specific ID when remote config has one and falls back to the
                    // general AdMob ID when it is empty. The ad arrives asynchronously through
                    // InterstitialLoadCallback2, and onBackPressed shows an AdMob interstitial
                    // only once interstitialAd is non-null.
                    String interstitialId = FirebaseRemoteConfig.getInstance()
                                .getString("admob_interstitial_id_webview");
                        interstitialId = TextUtils.isEmpty(interstitialId) ? RemoteConfigs.getAdmobInterstitialId() : interstitialId;
                        InterstitialAd.load(this, interstitialId, new AdRequest.Builder()
                        .build(), new InterstitialLoadCallback2(this));
                    break;
                case "facebook":
                    // Any earlier instance is destroyed before it is replaced, so at most one
                    // Facebook interstitial is held. Unlike the AdMob branch, this branch and the
                    // AppLovin branch trim before testing for an empty ID.
                    if (facebookInterstitialAd != null) {
                        facebookInterstitialAd.destroy();
                        facebookInterstitialAd = null;
                    }

                    String fbInterstitialId = FirebaseRemoteConfig.getInstance()
                            .getString("facebook_interstitial_id_webview");
                    fbInterstitialId = TextUtils.isEmpty(fbInterstitialId.trim()) ? RemoteConfigs.getFacebookInterstitialId() : fbInterstitialId;
                    facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, fbInterstitialId);
                    BannerAds.loadFacebookInterstitial(this, facebookInterstitialAd);
                    break;

                case "applovin":
                    // An existing MaxInterstitialAd is reused, and only the load call repeats.
                    if (maxInterstitialAd == null) {
                        String interstitialAdUnitId = FirebaseRemoteConfig.getInstance().getString("applovin_interstitial_id_webview");
                        interstitialAdUnitId = TextUtils.isEmpty(interstitialAdUnitId.trim())?RemoteConfigs.getApplovinInterstitialId():interstitialAdUnitId;
                        maxInterstitialAd = new MaxInterstitialAd(interstitialAdUnitId,this);
                    }
                    BannerAds.loadAppLovinInterstitial(this, maxInterstitialAd);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Banners and interstitials are torn down before super.onDestroy, while their containers
        // can still be found with findViewById.
        destroyTopAds();
        destroyBottomAds();
        destroyFullscreenAds();

        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }

        if (maxInterstitialAd != null) {
            maxInterstitialAd.destroy();
            maxInterstitialAd = null;
        }

        super.onDestroy();
        AppPreferences.unregisterPreferenceListener(this, prefsListener);

        // Detaches the chrome client and loads about:blank before destroy, so the page stops
        // running and calling back. Setting webView to null makes the null checks elsewhere skip
        // it, and any exception during teardown is swallowed.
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
    public void onBackPressed() {
        // Priority order: the chrome client, then goHome, then WebView history, then an exit
        // interstitial, then a normal exit. Only the first case that applies runs.
        if (chromeClient != null && chromeClient.handleBackPress()) {
            // The chrome client handled the back press.
        } else if (goHome) {
            openHome(this);

        } else if (webView != null && webView.canGoBack()) {
            // Resets the app bar and scroll position so the previous page shows from its top.
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, true);
            }
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
            webView.goBack();

        } else {
            // Admob interstitial
            switch (RemoteConfigs.getDefaultInterstitialAdsWebview()) {
                case "admob":
                    if (interstitialAd != null) {
                        // Showing the ad consumes this back press, and the activity stays open
                        // under it. onAdShowedFullScreenContent clears the reference, so this ad
                        // is shown at most once and the next back press with nothing loaded exits
                        // normally.
                        interstitialShown = true;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BannerAds.trackInterstitialDismissed(MyWebViewActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                BannerAds.trackAdHidden(MyWebViewActivity.this);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                                BannerAds.trackAdDisplayed(MyWebViewActivity.this);
                            }
                        });
                        interstitialAd.show(this);
                    } else {
                        super.onBackPressed();
                        AppUtils.applyExitAnimation(this);
                    }
                    break;

                // Facebook interstitial
                case "facebook":
                    // Facebook and AppLovin ads are shown only when their SDK reports them loaded
                    // or ready; otherwise the press exits with the exit animation.
                    if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                        interstitialShown = true;

                        facebookInterstitialAd.show();
                    } else {
                        super.onBackPressed();
                        AppUtils.applyExitAnimation(this);
                    }
                    break;

                case "applovin":
                    // AppLovin interstitial
                    if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
                        interstitialShown = true;
                        maxInterstitialAd.showAd();
                    } else {
                        super.onBackPressed();
                        AppUtils.applyExitAnimation(this);
                    }
                    break;

                default:
                    super.onBackPressed();
                    AppUtils.applyExitAnimation(this);
                    break;
            }
        }
    }

    public final void loadBottomBanner() {
        // Subscribers get no banner. The remote config string names the network, and any other
        // value leaves the bottom slot empty.
        if (!AppPreferences.hasSubscription(this)) {
            switch (FirebaseRemoteConfig.getInstance().getString("default_banner_ads_webview")) {
                case "admob": {

                    // The final BannerAds argument is true for every bottom banner here and false
                    // for every top banner in loadTopBanner.
                    bottomAdView = new AdView(this);
                    String bottomAdId = RemoteConfigs.getAdmobBannerId();
                    BannerAds.loadAdmobBanner(this, bottomAdView, bottomAdId, true);
                    break;
                }

                case "facebook": {
                    String bottomFacebookAdId = RemoteConfigs.getFacebookBannerId();
                    // Facebook banners use the 90-pixel-high size on tablets and the 50-pixel-high
                    // size elsewhere.
                    AdSize adSize = AppUtils.isTablet(this) ?
                            AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;

                    bottomFacebookAdView = new com.facebook.ads.AdView(this, bottomFacebookAdId, adSize);
                    BannerAds.showFacebookBanner(this, bottomFacebookAdView, true);
                    break;
                }

                case "applovin": {
                    String bottomAppLovinAdId = RemoteConfigs.getApplovinBannerId();

                    bottomMaxAdView = new MaxAdView(bottomAppLovinAdId, this);
                    BannerAds.showApplovinBanner(this, bottomMaxAdView, true);
                    break;
                }
            }
        }
    }

    public final void loadTopBanner() {
        if (!AppPreferences.hasSubscription(this)) {
            // Same flow as loadBottomBanner but keyed by "default_banner_ads_webview_top", with
            // false passed to BannerAds.
            switch (FirebaseRemoteConfig.getInstance().getString("default_banner_ads_webview_top")) {
                case "admob": {

                    topAdView = new AdView(this);
                    String topAdId = RemoteConfigs.getAdmobBannerId();
                    BannerAds.loadAdmobBanner(this, topAdView, topAdId, false);
                    break;
                }

                case "facebook": {
                    String topFacebookAdId = RemoteConfigs.getFacebookBannerId();
                    AdSize adSize = AppUtils.isTablet(this) ?
                            AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;

                    topFacebookAdView = new com.facebook.ads.AdView(this, topFacebookAdId, adSize);
                    BannerAds.showFacebookBanner(this, topFacebookAdView, false);
                    break;
                }

                case "applovin": {
                    String topAppLovinAdId = RemoteConfigs.getApplovinBannerId();

                    topMaxAdView = new MaxAdView(topAppLovinAdId, this);
                    BannerAds.showApplovinBanner(this, topMaxAdView, false);
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        reloadPage(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        try {
            // Only long-presses on the WebView get items. The hit-test extra must be a non-blank
            // string, and the hit type must be an image or an image inside a link. Otherwise no
            // items are added, and any exception leaves the menu as built by super.
            if (v.getId() == R.id.myWebView) {
                if (webView == null) return;

                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getExtra() == null) return;

                final String imageUrl = hitTestResult.getExtra().trim();
                if (TextUtils.isEmpty(imageUrl)) return;

                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // Three items with ids 1 to 3. Each delegates its click to a listener built
                    // with this activity and the trimmed image URL.
                    menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.browse_open_in_browser))
                            .setOnMenuItemClickListener(new ReportMenuClickListener(this, imageUrl, 0));
                    menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.save))
                            .setOnMenuItemClickListener(new ExternalLinkClickListener(this, imageUrl, 0));
                    menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.share))
                            .setOnMenuItemClickListener(new ShareMenuClickListener(this, imageUrl, 0));
                }
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow runs the same interstitial choice as back but never walks WebView
        // history. When an ad is shown it returns without finishing, and when no ad is ready, or
        // the network is unknown, it finishes at once.
        if (item.getItemId() == android.R.id.home) {
            // Admob interstitial
            switch (RemoteConfigs.getDefaultInterstitialAdsWebview()) {
                case "admob":
                    if (interstitialAd != null) {
                        interstitialShown = true;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                BannerAds.trackInterstitialDismissed(MyWebViewActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                BannerAds.trackAdHidden(MyWebViewActivity.this);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                                BannerAds.trackAdDisplayed(MyWebViewActivity.this);
                            }
                        });
                        interstitialAd.show(this);
                        return true;
                    }
                    break;

                // Facebook interstitial
                case "facebook":
                    if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                        interstitialShown = true;

                        facebookInterstitialAd.show();
                        return true;
                    }
                    break;

                case "applovin":
                    // AppLovin interstitial
                    if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
                        interstitialShown = true;
                        maxInterstitialAd.showAd();
                        return true;
                    }
                    break;
            }

            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_share) {
            // Builds the share payload from extras, which updateTitleAndUrl keeps pointed at the
            // page currently shown. "post_id" defaults to null when absent.
            Bundle b = AppUtils.buildShareBundle(extras.getString("post_id", null),
                    extras.getString("title"),
                    extras.getString("b_url"),
                    extras.getString("thumb_url"),
                    extras.getString("b_url"),
                    getString(R.string.scheme_my_app));

            // The share dialog opened from this screen hides its report button.
            b.putBoolean("show_report_button", false);

            final ShareDialogFragment s = ShareDialogFragment.newInstance(b);
            s.show(getSupportFragmentManager(), s.getTag());
            return true;
        } else if (item.getItemId() == R.id.menu_refresh) {
            // A hard reload re-requests the current page rather than reopening the launch URL.
            reloadPage(true);
            return true;
        } else if (item.getItemId() == R.id.menu_open_in_browser) {
            // Opens the latest tracked URL, which becomes about:blank when none is stored.
            AppUtils.openInBrowser(this, extras.getString("b_url", "about:blank"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // AdMob banners are paused and AppLovin banners stop auto-refresh while the screen is
        // hidden. onResume reverses each of these steps, and Facebook banners get no call in
        // either method.
        if (topAdView != null) {
            topAdView.pause();
        }
        if (bottomAdView != null) {
            bottomAdView.pause();
        }
        if (fullscreenAdView != null) {
            fullscreenAdView.pause();
        }
        if (topMaxAdView != null) {
            topMaxAdView.stopAutoRefresh();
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

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the share item is tinted, and the null check lets the method work with a menu that
        // lacks it.
        final MenuItem menuItem = menu.findItem(R.id.menu_share);
        if (menuItem != null)
            AppUtils.tintMenuItem(this, menuItem);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (topAdView != null) {
            topAdView.resume();
        }
        if (bottomAdView != null) {
            bottomAdView.resume();
        }
        if (fullscreenAdView != null) {
            fullscreenAdView.resume();
        }
        if (topMaxAdView != null) {
            topMaxAdView.startAutoRefresh();
        }
        if (bottomMaxAdView != null) {
            bottomMaxAdView.startAutoRefresh();
        }
        if (fullscreenMaxAdView != null) {
            fullscreenMaxAdView.startAutoRefresh();
        }
        // The context menu and download listener are attached here and removed in onStop, so they
        // are active only while the activity is started and are re-attached after every stop.
        if (webView != null) {
            webView.onResume();
            registerForContextMenu(webView);
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads on recreation.
        outState.putBundle("key_bundle", extras);
        outState.putBoolean("is_go_home", goHome);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            unregisterForContextMenu(webView);
            webView.setDownloadListener(null);
        }
    }

    /**
     * Destroy bottom ad.
     */
    public void destroyBottomAds() {

        // Destroys whichever bottom banner type exists, then empties its container so no destroyed
        // view stays attached.
        if (bottomAdView != null) {
            bottomAdView.destroy();
        }

        if (bottomFacebookAdView != null) {
            bottomFacebookAdView.destroy();
            bottomFacebookAdView = null;
        }

        if (bottomMaxAdView != null) {
            bottomMaxAdView.destroy();
            bottomMaxAdView = null;
        }

        RelativeLayout banner = findViewById(R.id.bannerLayoutBottom);

        if (banner != null) {
            banner.removeAllViews();
        }
    }

    public final void destroyFullscreenAds() {
        // The whole teardown is inside try, so a failure in one step skips the remaining steps
        // without crashing onDestroy.
        try {
            if (fullscreenAdView != null) {
                fullscreenAdView.destroy();
            }

            if (fullscreenFacebookAdView != null) {
                fullscreenFacebookAdView.destroy();
                fullscreenFacebookAdView = null;
            }

            if (fullscreenMaxAdView != null) {
                fullscreenMaxAdView.destroy();
                fullscreenMaxAdView = null;
            }

            RelativeLayout banner = findViewById(R.id.bannerLayoutFullscreen);

            if (banner != null)
                banner.removeAllViews();

        } catch (Exception ignored) {
        }
    }

    /**
     * Destroy top ad.
     */
    public void destroyTopAds() {

        // Mirrors destroyBottomAds for the top banner slot and its container.
        if (topAdView != null) {
            topAdView.destroy();
        }

        if (topFacebookAdView != null) {
            topFacebookAdView.destroy();
            topFacebookAdView = null;
        }

        if (topMaxAdView != null) {
            topMaxAdView.destroy();
            topMaxAdView = null;
        }

        RelativeLayout banner = findViewById(R.id.bannerLayoutTop);

        if (banner != null) {
            banner.removeAllViews();
        }
    }

    public final void reloadPage(final boolean hardReload) {
        // Requires a non-null webView, so it must not run after onDestroy. A soft load also needs
        // non-null extras. Because updateTitleAndUrl rewrites "b_url", a soft load after
        // navigation opens the latest page, not the launch URL.
        if (hardReload) webView.reload();
        else webView.loadUrl(extras.getString("b_url", "about:blank"));
    }

    public static void updateTitleAndUrl(MyWebViewActivity activity, WebView view, String url) {
        final String title = view.getTitle();
        activity.extras.putString("title", title);
        activity.extras.putString("b_url", url);
        activity.extras.putString("thumb_url", "");

        try {
            String host = new URL(url).getHost();
            if (host.startsWith("www.")) {
                host = host.substring(4);
            }
            url = host;
        } catch (Exception ignored) {
        }

        if (activity.actionBar != null) {
            // A null or empty title is shown as an empty title rather than the text "null".
            activity.actionBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
            activity.actionBar.setSubtitle(url);
        }
    }

    /**
     * Used below Nougat. A weak reference keeps the WebView from holding a finished activity
     * alive. Each callback delegates to the static helpers only while the activity exists and is
     * not finishing, and otherwise falls back to the default WebViewClient behaviour.
     */
    public static class LegacyWebViewClient extends WebViewClient {
        public final WeakReference<MyWebViewActivity> weakReference;

        public LegacyWebViewClient(MyWebViewActivity activity) {
            weakReference = new WeakReference<>(activity);
        }


        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            final MyWebViewActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                MyWebViewActivity.updateTitleAndUrl(activity, view, url);
            }
            // The title and URL are updated before the default history handling runs.
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final MyWebViewActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                return MyWebViewActivity.blockAdRequest(activity, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final MyWebViewActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                return MyWebViewActivity.handleExternalUrl(activity, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Repeats the update made in doUpdateVisitedHistory, using the title as it stands when
            // loading finishes.
            super.onPageFinished(view, url);
            final MyWebViewActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                MyWebViewActivity.updateTitleAndUrl(activity, view, url);
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Do nothing...
        }
    }

    /**
     * Used on Nougat and later. Its logic matches LegacyWebViewClient, except that URL overriding
     * implements the WebResourceRequest overload and passes the request URL as a string.
     */
    public static class ModernWebViewClient extends WebViewClient {
        public final WeakReference<MyWebViewActivity> weakReference;

        public ModernWebViewClient(MyWebViewActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            final MyWebViewActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                MyWebViewActivity.updateTitleAndUrl(activity, view, url);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            final MyWebViewActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                return MyWebViewActivity.blockAdRequest(activity, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final MyWebViewActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                return MyWebViewActivity.handleExternalUrl(activity, request.getUrl().toString());
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            final MyWebViewActivity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                MyWebViewActivity.updateTitleAndUrl(activity, view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Do nothing...
        }
    }
}
