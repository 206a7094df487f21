/*
 * Shows one stored entry in a WebView styled with theme colours, together with a related-entries
 * list, banner ads and interstitials held by the host activity. onCreateView restores the entry id
 * and colours and configures the WebView. onViewCreated then resolves the colours from the theme
 * and queues the entry load on the background executor, and buildCss turns those colours and the
 * font-size preference into cssStyle. While the fragment is attached, the WebView clients send
 * tapped links through handleUrlOverride (video player, external app, browser or stored-entry
 * lookup) and every subresource through interceptRequest, which blocks urls by remote-config and
 * per-entry lists. Helper classes hold the fragment weakly and check it is still added, and
 * listeners, ads and the WebView are attached and released in paired lifecycle callbacks.
 */
package app.entrydetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.d1_2;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BackgroundExecutors;
import app.ads.RemoteConfigs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.detail.CallbackDispatcher;
import app.detail.DispatchTask;
import app.dialogs.ShareDialogFragment;
import app.dispatch.TaskRunnable;
import app.feed.RelatedEntryAdapter;
import app.listener.DetailAdFullScreenCallback;
import app.listener.EntryAdFullScreenCallback;
import app.listeners.ReportMenuClickListener;
import app.model.api.ItemList;
import app.model2.VideoItem;
import app.model3.CachedEntry;
import app.repository.AppDataStore;
import app.util.StringBuilders;
import app.web.CustomWebChromeClient;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.InterstitialAd;
import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntryDetailFragment extends Fragment implements RelatedEntryAdapter.RelatedClickListener {

    public static final Rect tempRect = new Rect();

    /**
     * Identifies the stored entry. onCreateView reads it from saved state or the arguments, and
     * every EntryLoader is built with it.
     */
    public int entryId;
    public String entryTitle = null;
    public String entrySubtitle;
    public String entryUrl;
    public String entrySource;
    /**
     * Raw JSON of the entry, decoded afresh by parseEntry whenever interceptRequest needs its url
     * lists. Empty or malformed JSON yields no lists, so no per-entry filtering happens.
     */
    public String entryJson;
    /**
     * Both flags are taken from the activity intent in onCreateView. isSingleLayout makes
     * onViewCreated queue an extra task before the entry load.
     */
    public boolean isSingleLayout = false;
    public boolean goHome = false;

    public int loadAttempts = 0;
    public CustomWebChromeClient chromeClient;

    public int retryCount = 0;
    public int errorCount = 0;
    /**
     * onPrepareOptionsMenu treats 1 as bookmarked and any other value as not bookmarked.
     */
    public int bookmarkState;
    public AdView adView;
    public MaxAdView maxAdView;
    public com.facebook.ads.AdView facebookAdView;
    /**
     * Set in onCreateView and nulled in onDetach after destroy. The lifecycle and context-menu
     * methods check it for null before use.
     */
    public WebView webView;
    /**
     * Created in onCreateView. EntryLoader and handleUrlOverride queue work on its serialExecutor,
     * so calls made before the view exists hit a null executor and are dropped inside their catch
     * blocks.
     */
    public BackgroundExecutors executor;
    public RelatedEntryAdapter adapter;
    public LinearLayout footerLayout;
    public LinearLayout socialButtonsLayout;
    public TextView recommendedView;
    public RecyclerEmptyErrorView relatedList;

    /**
     * Bundle keys for onSaveInstanceState. onCreateView reads the same keys as literal strings, so
     * a renamed key must change in both places.
     */
    private static final String ENTRY_ID = "entry_id";
    private static final String BG_HEX_COLOR = "mBgHexColor";
    private static final String TITLE_HEX_COLOR = "mTextHexColor";
    private static final String HEADER_HEX_COLOR = "mHeaderHexColor";
    private static final String SUB_HEADER_HEX_COLOR = "mSubHeaderHexColor";
    private static final String FEED_TITLE_HEX_COLOR = "mFeedTitleHexColor";
    private static final String LINK_HEX_COLOR = "mLinkHexColor";
    private static final String BUTTON_HEX_COLOR = "mButtonHexColor";
    private static final String BTN_BORDER_HEX_COLOR = "mBtnBorderHexColor";

    /**
     * Built by buildCss from the colour fields and the font-size preference. appendCss adds
     * further text to it.
     */
    public String cssStyle;
    /**
     * Link prefix that onCreateContextMenu skips. While it is empty, a line break is used in its
     * place, which matches no trimmed link.
     */
    public String ignoredPrefix = "";

    /**
     * Each colour is a #RRGGBB string resolved from the theme in onViewCreated, saved in
     * onSaveInstanceState and read by buildCss.
     */
    public String bgHexColor = "";
    public String textHexColor = "";
    public String headerHexColor = "";
    public String subHeaderHexColor = "";
    public String feedTitleHexColor = "";
    public String linkHexColor = "";
    public String buttonHexColor = "";
    public String buttonBorderHexColor = "";

    /**
     * Registered in onResume and removed in onDestroyView. Keeping it in a final field gives both
     * calls the same instance.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PreferenceChangeListener(this, 0);
    /**
     * Attached to the WebView in onResume and detached again in onStop.
     */
    public final DownloadListener downloadListener = new DownloadStartListener(this);

    /**
     * Looks up entries related to the current one. It holds the fragment weakly, so a pending
     * lookup does not keep a closed screen alive.
     */
    public static class RelatedEntriesLoader {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public RelatedEntriesLoader(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Asks for up to 5 similar entries by entryUrl. If fewer than 2 come back (for example 1),
         * it returns up to 5 head entries for the same url instead. A null first result is
         * returned as is, and a detached or removing fragment or any exception gives null.
         */
        public final List<CachedEntry> findRelatedEntries() {
            try {
                EntryDetailFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                    MyApplication app = (MyApplication) fragment.requireActivity().getApplicationContext();
                    AppDataStore repository = app.getRepository();

                    List<CachedEntry> entries = ((AppDatabase) repository.database).streamDao()
                            .getSimilarStreams(fragment.entryUrl, 5);

                    // Too few similar entries: fall back to the head entries for this url
                    return entries != null && entries.size() < 2
                            ? ((AppDatabase) repository.database).streamDao().getHeadStreamsByUrl(fragment.entryUrl, 5)
                            : entries;
                }
            } catch (Exception ignore) {

            }
            return null;
        }
    }

    /**
     * Queues a reload of the entry with the given id. loadEntry and onViewCreated each build a new
     * one.
     */
    public static class EntryLoader {
        public final WeakReference<EntryDetailFragment> fragmentRef;
        public final int entryId;

        public EntryLoader(EntryDetailFragment entryDetailFragment, int entryId) {
            this.fragmentRef = new WeakReference<>(entryDetailFragment);
            this.entryId = entryId;
        }

        /**
         * Does nothing once the fragment is collected or detached. Any exception, such as a null
         * executor before onCreateView, is swallowed and the reload is skipped.
         */
        public void refresh() {

            try {
                EntryDetailFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    fragment.executor.serialExecutor.execute(new TaskRunnable(this, fragment, 6));
                }

            } catch (Exception ignore) {
            }

        }
    }

    /**
     * Restores identity and colours, wires the WebView and the related-entries list, and returns
     * the inflated root. onViewCreated then starts the load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entry_detail, container, false);
        executor = new BackgroundExecutors();
        // Restored colours are resolved again from the theme in onViewCreated, which runs after
        // this method.
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id");
            goHome = savedInstanceState.getBoolean("is_go_home");
            bgHexColor = savedInstanceState.getString("mBgHexColor", "");
            textHexColor = savedInstanceState.getString("mTextHexColor", "");
            headerHexColor = savedInstanceState.getString("mHeaderHexColor", "");
            subHeaderHexColor = savedInstanceState.getString("mSubHeaderHexColor", "");
            feedTitleHexColor = savedInstanceState.getString("mFeedTitleHexColor", "");
            linkHexColor = savedInstanceState.getString("mLinkHexColor", "");
            buttonHexColor = savedInstanceState.getString("mButtonHexColor", "");
            buttonBorderHexColor = savedInstanceState.getString("mBtnBorderHexColor", "");
        } else {
            // requireArguments throws if the fragment was created without arguments, so a fresh
            // instance must carry entry_id.
            entryId = requireArguments().getInt("entry_id");
        }

        // When the intent has extras, both flags take their values from it even after a restore,
        // with false for a missing extra.
        Intent intent = requireActivity().getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                isSingleLayout = intent.getBooleanExtra("is_single_layout", false);
                goHome = intent.getBooleanExtra("is_go_home", false);
            }
        }

        // The fullscreen containers are looked up in the activity, not in this fragment's view, so
        // the hosting layout must provide them for the chrome client.
        View nonVideoLayout = requireActivity().findViewById(R.id.nonVideoFullscreenLayout);
        ViewGroup videoLayout = requireActivity().findViewById(R.id.videoFullscreenLayout);
        NestedScrollView scrollView = rootView.findViewById(R.id.nested_scroll_view);

        webView = rootView.findViewById(R.id.detailWebView);
        footerLayout = rootView.findViewById(R.id.footerLayout);
        recommendedView = rootView.findViewById(R.id.recommended);
        socialButtonsLayout = rootView.findViewById(R.id.socialButtonsContainer);
        relatedList = rootView.findViewById(R.id.related_list);
        // The shared CookieManager accepts cookies process-wide, and third-party cookies for this
        // WebView.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Web View Settings
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSaveFormData(false);

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Remote config decides whether media needs a user gesture. getBoolean gives false for an
        // unknown key, so playback may then start without one.
        webSettings.setMediaPlaybackRequiresUserGesture(remoteConfig.getBoolean("is_media_require_user_gesture"));

        // Scroll changes of the nested scroll view are reported to an AdLayoutScrollListener bound
        // to this fragment.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new AdLayoutScrollListener(this));

        // onProgressChanged is overridden with an empty body, so page progress is ignored.
        chromeClient = new CustomWebChromeClient(nonVideoLayout, videoLayout) {
            @Override
            public void onProgressChanged(WebView paramWebView, int percent) {
            }
        };

        chromeClient.callback = new CallbackDispatcher(this, 1);
        webView.setWebChromeClient(chromeClient);
        // The request-based shouldOverrideUrlLoading overload exists only from API 24, so older
        // devices get LegacyWebClient with the String overload. Both clients route to the same
        // static handlers.
        webView.setWebViewClient(AppUtils.isNougatOrLater() ? new DetailWebClient(this) : new LegacyWebClient(this));

        // The adapter reports taps back to this fragment as its RelatedClickListener, and the list
        // is given the recommended title view.
        RelatedEntryAdapter relatedAdapter = adapter = new RelatedEntryAdapter(requireContext(), this);
        RecyclerEmptyErrorView list = relatedList;
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(relatedAdapter);
        list.setRecommendedTitleView(recommendedView);
        return rootView;
    }

    /**
     * WebViewClient for API 24 and later. It calls the handlers only while the fragment is added
     * and not being removed, and otherwise falls back to default behaviour.
     */
    public static class DetailWebClient extends WebViewClient {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public DetailWebClient(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                // Every resource load passes through here, so a video-info request made inside the
                // page can open the player.
                handleYoutubeResource(fragment, url);
            }

            super.onLoadResource(view, url);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                // shouldInterceptRequest runs on a WebView worker thread rather than the main
                // thread, so interceptRequest reads the fragment's fields from there. A null
                // result lets the request go ahead.
                return interceptRequest(fragment, request);
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleUrlOverride(fragment, request.getUrl().toString());
                // Returning true stops the WebView from navigating on its own; handleUrlOverride
                // decides where the link goes instead.
                return true;
            }

            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Same checks and handlers as DetailWebClient, but for the String-based
     * shouldOverrideUrlLoading used before API 24.
     */
    public static class LegacyWebClient extends WebViewClient {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public LegacyWebClient(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleYoutubeResource(fragment, url);
            }

            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                return interceptRequest(fragment, request);
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleUrlOverride(fragment, url);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

    }


    /**
     * Routes a tapped link by host and scheme. Video links open the player when an 11-character id
     * is found. Social, messaging, mail and intent links go to external apps when remote config
     * allows. Other links are looked up among stored entries. Every path returns true. A url that
     * does not parse is matched by its whole text instead of its host.
     */
    public static boolean handleUrlOverride(EntryDetailFragment fragment, String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            host = url;
        }

        // Video-host links and the vnd.youtube: scheme are handled in the else branch at the
        // bottom.
        if (!host.contains("youtube.com") && !host.contains("youtu.be") && !url.startsWith("vnd.youtube:")) {
            if (!host.contains("instagram.com") && !host.contains("twitter.com") && !url.startsWith("whatsapp://")
                    && !url.startsWith("mailto:") && (!url.startsWith("intent://") || !url.endsWith("end"))) {
                // The remote-config list is matched against the entry's own url, not the tapped
                // one. On a match the tap is consumed and nothing opens.
                if (AppUtils.containsAny(fragment.entryUrl,
                        FirebaseRemoteConfig.getInstance().getString("webview_urls_to_override_json"))) {
                    return true;
                }

                // Other links are looked up among the stored entries in the background
                UrlEntryLoader loader = new UrlEntryLoader(fragment, url);
                // The lookup runs as a DispatchTask on the serial executor. If the fragment is
                // gone nothing is queued, and either way the tap is consumed.
                try {
                    EntryDetailFragment target = loader.entryRef.get();
                    if (target != null && target.isAdded()) {
                        target.executor.serialExecutor.execute(new DispatchTask(loader, target, 5));
                    }
                    return true;
                } catch (Exception e) {
                    return true;
                }
            }

            try {
                // With the flag off, or unset since getBoolean then gives false, the link goes to
                // openUrl instead of an external app.
                if (FirebaseRemoteConfig.getInstance().getBoolean("is_open_in_external_app")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    // For the social and messaging hosts the full app package is tried first, and
                    // its lite or business package only when nothing resolves the intent.
                    if (host.contains("instagram.com")) {
                        intent.setPackage("com.instagram.android");
                        if (!AppUtils.canResolveIntent(intent, fragment.requireActivity())) {
                            intent.setPackage("com.instagram.lite");
                        }
                    } else if (host.contains("twitter.com")) {
                        intent.setPackage("com.twitter.android");
                        if (!AppUtils.canResolveIntent(intent, fragment.requireActivity())) {
                            intent.setPackage("com.twitter.android.lite");
                        }
                    } else if (!url.startsWith("whatsapp://")) {
                        if (url.startsWith("mailto:")) {
                            intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:"));
                            // The link itself carries the recipient (and any subject or body).
                            intent.setData(Uri.parse(url));
                        } else if (url.startsWith("intent://") && url.endsWith("end")) {
                            String baseUrl = TextUtils.split(url, "#")[0];
                            int schemeStart = url.indexOf("scheme=") + 7;
                            String scheme = url.substring(schemeStart, url.indexOf(";", schemeStart));
                            int packageStart = url.indexOf("package=") + 8;
                            String packageName = url.substring(packageStart, url.indexOf(";", packageStart));
                            Uri uri = Uri.parse(baseUrl.replace("intent", scheme));
                            intent = new Intent("android.intent.action.VIEW", uri);
                            intent.setData(Uri.parse(scheme + baseUrl.substring("intent".length())));
                            AppUtils.setTargetPackage(fragment.requireContext(), intent, packageName);
                        }
                    } else {
                        intent.setPackage("com.whatsapp");
                        if (!AppUtils.canResolveIntent(intent, fragment.requireActivity())) {
                            intent.setPackage("com.whatsapp.w4b");
                        }
                    }
                    // If this or any step above throws, for example when no app handles the intent
                    // or a scheme= part is missing, the catch swallows it and control falls
                    // through to openUrl at the end.
                    fragment.startActivity(intent);
                    return true;
                }
                fragment.openUrl(url);
                return true;
            } catch (Exception ignore) {
            }
        } else {
            // For the vnd.youtube: scheme the id is the text after the prefix instead.
            // vnd.youtube:abcdefghijk gives abcdefghijk, which has 11 characters, so the player
            // opens; an id of any other length falls through to openUrl.
            String videoId = AppUtils.extractVideoId(url);
            if (url.startsWith("vnd.youtube:")) {
                videoId = url.replace("vnd.youtube:", "");
            }

            if (!TextUtils.isEmpty(videoId) && videoId.trim().length() == 11) {
                Bundle bundle = androidx.activity.result.c_2.n("videoId", videoId);
                AppUtils.openVideo(fragment.requireActivity(), bundle, 0);
                return true;
            }
        }

        fragment.openUrl(url);
        return true;
    }

    /**
     * Decides for each subresource whether the WebView loads it or gets an empty text/plain
     * response. The checks run in order: the entry's accepted urls, then the remote-config
     * interceptor list, then the entry's own interceptors. Null means load normally, and any
     * exception also yields null.
     */
    public static WebResourceResponse interceptRequest(EntryDetailFragment fragment, WebResourceRequest webResourceRequest) {
        WebResourceResponse response = null;

        try {
            // One empty stream serves as the body of whichever blocking response is built.
            ByteArrayInputStream emptyStream = new ByteArrayInputStream("".getBytes());
            String url = webResourceRequest.getUrl().toString();
            // parseEntry decodes entryJson on each request. With no JSON or no accepted urls, the
            // allow check is skipped.
            VideoItem item = fragment.parseEntry();
            List<String> allowedUrls;
            if (item != null && item.extraData != null && item.extraData.acceptedUrls != null
                    && !item.extraData.acceptedUrls.isEmpty()) {
                allowedUrls = item.extraData.acceptedUrls;
            } else {
                allowedUrls = null;
            }

            // Requests outside the entry's allow list are answered with an empty response
            if (allowedUrls != null && !allowedUrls.isEmpty()) {
                GsonBuilder builder = new GsonBuilder();
                builder.setLenient();
                Gson gson = builder.create();
                ItemList itemList = new ItemList();
                itemList.items = new ArrayList<>();
                // Empty strings are dropped. If only empties were given, such as two empty
                // strings, items stays empty and every url goes on to the later checks.
                for (String str : allowedUrls) {
                    if (!TextUtils.isEmpty(str)) {
                        itemList.items.add(str);
                    }
                }
                // The list is serialised to JSON with Gson, the same string form as the
                // remote-config list given to containsAny below. A url matching none of the
                // entries returns early, and the interceptor lists are not consulted.
                if (!itemList.items.isEmpty() && !AppUtils.containsAny(url, gson.toJson(itemList))) {
                    return new WebResourceResponse("text/plain", "UTF-8", emptyStream);
                }
            }

            String urls = RemoteConfigs.getWebviewUrlInterceptorsJson();
            // A match on the remote-config list blocks the request without looking at the entry's
            // own interceptors.
            if (AppUtils.containsAny(url, urls)) {
                response = new WebResourceResponse("text/plain", "UTF-8", emptyStream);
            } else {
                // The entry is decoded again here. Its interceptors block only urls that match one
                // of their non-empty strings.
                item = fragment.parseEntry();
                List<String> blockedUrls;
                if (item != null && item.extraData != null && item.extraData.urlInterceptors != null
                        && !item.extraData.urlInterceptors.isEmpty()) {
                    blockedUrls = item.extraData.urlInterceptors;
                } else {
                    blockedUrls = null;
                }

                if (blockedUrls != null && !blockedUrls.isEmpty()) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.setLenient();
                    Gson gson = builder.create();
                    ItemList itemList = new ItemList();
                    itemList.items = new ArrayList<>();

                    for (String str : blockedUrls) {
                        if (!TextUtils.isEmpty(str)) {
                            itemList.items.add(str);
                        }
                    }

                    if (!itemList.items.isEmpty() && AppUtils.containsAny(url, gson.toJson(itemList))) {
                        response = new WebResourceResponse("text/plain", "UTF-8", emptyStream);
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return response;
    }

    /**
     * Rebuilds cssStyle from scratch. It adds rules for body colours, headings, sub-header, feed
     * title, content links and the visit button, then a body font size. Each statement passes the
     * previous cssStyle and the next rule's pieces to StringBuilders.appendAll and stores the
     * result back, so rule order follows statement order. The font preference goes through
     * Integer.parseInt, which throws on a non-numeric value that nothing here catches.
     */
    public static void buildCss(EntryDetailFragment fragment) {
        fragment.cssStyle = StringBuilders.appendAll(android.support.v4.media.c_2.p("body {background:")
                .append(fragment.bgHexColor).append("!important;color:"), fragment.textHexColor, "!important;}");
        fragment.cssStyle = StringBuilders.appendAll(new StringBuilder().append(fragment.cssStyle)
                .append(".header_x a,h1,h2,h3,h4,h5,h6{color:"), fragment.headerHexColor, "!important;}");
        fragment.cssStyle = StringBuilders.appendAll(new StringBuilder().append(fragment.cssStyle)
                .append(".subheader_x{color:"), fragment.subHeaderHexColor, "!important;}");
        fragment.cssStyle = StringBuilders.appendAll(new StringBuilder().append(fragment.cssStyle)
                .append(".subheader_x #feedTitle{color:"), fragment.feedTitleHexColor, "!important;}");
        // Content links keep the text colour and get an underline in the link colour. Unlike most
        // rules here, this one has no !important.
        fragment.cssStyle = StringBuilders.appendAll(new StringBuilder().append(fragment.cssStyle)
                .append(".content_x a{color:").append(fragment.textHexColor)
                .append(";text-decoration: underline;text-decoration-color:"), fragment.linkHexColor, ";}");
        fragment.cssStyle = StringBuilders.appendAll(new StringBuilder().append(fragment.cssStyle)
                .append(".buttonVisitWeb{border-color:").append(fragment.buttonBorderHexColor)
                .append(";color:"), fragment.buttonHexColor, "!important;}");

        // Font size setting, with larger sizes on large screens
        int fontSize = Integer.parseInt(AppPreferences.getEntryDetailFontSize(fragment.requireContext()));
        boolean largeScreen = AppUtils.isTablet(fragment.requireContext());
        String fontCss;
        // Values 0, 1, 3 and 4 give 14, 16, 20 and 24px on phones and 22, 24, 28 and 30px on
        // tablets. A 2 or any other number gives 18px or 26px.
        if (fontSize == 0) {
            fontCss = largeScreen ? "body{font-size:22px;}" : "body{font-size:14px;}";
        } else if (fontSize == 1) {
            fontCss = largeScreen ? "body{font-size:24px;}" : "body{font-size:16px;}";
        } else if (fontSize == 3) {
            fontCss = largeScreen ? "body{font-size:28px;}" : "body{font-size:20px;}";
        } else if (fontSize == 4) {
            fontCss = largeScreen ? "body{font-size:30px;}" : "body{font-size:24px;}";
        } else {
            fontCss = largeScreen ? "body{font-size:26px;}" : "body{font-size:18px;}";
        }

        // The font rule is appended last, after every colour rule.
        StringBuilder builder = new StringBuilder();
        builder.append(fragment.cssStyle);
        if (TextUtils.isEmpty((fragment.cssStyle = builder.append(fontCss).toString()).trim())) {
            fragment.cssStyle = "";
        }
    }

    /**
     * Acts only on resource urls containing youtube.com. A decoded get_video_info request yields
     * the id between video_id= and the next &, and an 11-character id reloads the entry and opens
     * the player. Any failure, including a missing & after the id that makes substring throw,
     * reloads the entry and opens the raw url with openUrl.
     */
    public static void handleYoutubeResource(EntryDetailFragment fragment, String url) {
        if (url.contains("youtube.com")) {
            try {
                String decodedUrl = URLDecoder.decode(url, "UTF-8");
                if (decodedUrl.contains("youtube.com/get_video_info")) {
                    // 9 is the length of video_id=, so beginning points at the id's first
                    // character. In video_id=abcdefghijk&el=x the id is abcdefghijk.
                    int beginning = decodedUrl.indexOf("video_id=") + 9;
                    String videoId = decodedUrl.substring(beginning, decodedUrl.indexOf("&", beginning));
                    if (!TextUtils.isEmpty(videoId) && videoId.trim().length() == 11) {
                        fragment.loadEntry();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoId", videoId);
                        AppUtils.openVideo(fragment.requireActivity(), bundle, 0);
                    }
                }

            } catch (Exception ignore) {
                fragment.loadEntry();
                fragment.openUrl(url);
            }
        }
    }

    /**
     * Looks up a stored entry for a tapped link. It holds the fragment weakly and returns null
     * when the fragment is gone or detached, or when the lookup throws.
     */
    public static class UrlEntryLoader {
        public final WeakReference<EntryDetailFragment> entryRef;
        public final String url;

        public UrlEntryLoader(EntryDetailFragment entryDetailFragment, String url) {
            this.entryRef = new WeakReference<>(entryDetailFragment);
            this.url = url;
        }

        public final CachedEntry findEntry() {
            try {
                EntryDetailFragment fragment = entryRef.get();
                if (fragment != null && fragment.isAdded()) {
                    MyApplication app = (MyApplication) fragment.requireActivity().getApplicationContext();
                    AppDataStore dataStore = app.getRepository();

                    String url = !TextUtils.isEmpty(this.url) && this.url.startsWith("https://") ?
                            "http://" + this.url.substring(8) : this.url;


                    return dataStore.getStreamByKey(url);
                }
            } catch (Exception ignore) {

            }
            return null;

        }
    }

    /**
     * Shows the host activity's preloaded interstitial for the network named by RemoteConfigs. The
     * ad must exist, and for facebook and applovin it must also be loaded or ready. A null
     * activity, any other host type or an unknown network name shows nothing.
     */
    public final void showInterstitial(Activity activity) {
        if (activity != null) {
            if (activity instanceof EntryDetailActivity) {
                EntryDetailActivity detailActivity = (EntryDetailActivity) activity;
                switch (RemoteConfigs.getDefaultInterstitialAdsEntryDetail()) {
                    case "admob":
                        com.google.android.gms.ads.interstitial.InterstitialAd admobAd = detailActivity.admobInterstitial;
                        if (admobAd != null) {
                            // The activity's full-screen callback is attached before show, so it
                            // is in place for the events of this showing.
                            admobAd.setFullScreenContentCallback(new DetailAdFullScreenCallback(detailActivity));
                            detailActivity.admobInterstitial.show(detailActivity);
                        }
                        break;
                    case "facebook":
                        InterstitialAd facebookAd;
                        if ((facebookAd = detailActivity.facebookInterstitial) != null && facebookAd.isAdLoaded()) {
                            detailActivity.facebookInterstitial.show();
                        }
                        break;
                    case "applovin":
                        MaxInterstitialAd applovinAd;
                        if ((applovinAd = detailActivity.applovinInterstitial) != null && applovinAd.isReady()) {
                            detailActivity.applovinInterstitial.showAd();
                        }
                }
            } else if (activity instanceof EntryDetailsActivity) {
                EntryDetailsActivity detailsActivity = (EntryDetailsActivity) activity;
                switch (RemoteConfigs.getDefaultInterstitialAdsEntryDetail()) {
                    case "admob":
                        com.google.android.gms.ads.interstitial.InterstitialAd admobAd = detailsActivity.admobInterstitial;
                        if (admobAd != null) {
                            admobAd.setFullScreenContentCallback(new EntryAdFullScreenCallback(detailsActivity));
                            detailsActivity.admobInterstitial.show(detailsActivity);
                        }
                        break;
                    case "facebook":
                        InterstitialAd facebookAd;
                        if ((facebookAd = detailsActivity.facebookInterstitial) != null && facebookAd.isAdLoaded()) {
                            detailsActivity.facebookInterstitial.show();
                        }
                        break;
                    case "applovin":
                        MaxInterstitialAd applovinAd;
                        if ((applovinAd = detailsActivity.applovinInterstitial) != null && applovinAd.isReady()) {
                            detailsActivity.applovinInterstitial.showAd();
                        }
                }
            }

        }
    }

    /**
     * Answers whether showInterstitial would find an ad. It is true only for one of the two detail
     * activities whose ad for the configured network is present, and for facebook and applovin
     * also loaded or ready. For admob a non-null ad is enough. Any other name, host type or a null
     * activity gives false.
     */
    public final boolean isInterstitialReady(Activity activity) {
        boolean ready = false;
        if (activity != null) {
            if (activity instanceof EntryDetailActivity) {
                EntryDetailActivity detailActivity = (EntryDetailActivity) requireActivity();
                InterstitialAd facebookAd;
                switch (RemoteConfigs.getDefaultInterstitialAdsEntryDetail()) {
                    case "admob":
                        if (detailActivity.admobInterstitial == null) {
                            return false;
                        }
                        break;
                    case "facebook":
                        if ((facebookAd = detailActivity.facebookInterstitial) == null || !facebookAd.isAdLoaded()) {
                            return false;
                        }
                        break;
                    case "applovin":
                        MaxInterstitialAd applovinAd;
                        if ((applovinAd = detailActivity.applovinInterstitial) == null || !applovinAd.isReady()) {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }

                ready = true;
            } else if (activity instanceof EntryDetailsActivity) {
                EntryDetailsActivity detailsActivity = (EntryDetailsActivity) requireActivity();
                InterstitialAd facebookAd;
                switch (RemoteConfigs.getDefaultInterstitialAdsEntryDetail()) {
                    case "admob":
                        if (detailsActivity.admobInterstitial == null) {
                            return false;
                        }
                        break;
                    case "facebook":
                        if ((facebookAd = detailsActivity.facebookInterstitial) == null || !facebookAd.isAdLoaded()) {
                            return false;
                        }
                        break;
                    case "applovin":
                        MaxInterstitialAd applovinAd;
                        if ((applovinAd = detailsActivity.applovinInterstitial) == null || !applovinAd.isReady()) {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }

                ready = true;
            }
        }

        return ready;
    }

    /**
     * Decodes entryJson with a new Gson on each call. It returns null for empty or malformed JSON
     * instead of throwing, so callers must handle null.
     */
    public VideoItem parseEntry() {
        try {
            if (!TextUtils.isEmpty(entryJson)) {
                return new Gson().fromJson(entryJson, VideoItem.class);
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Remote config picks the in-app web view or the external browser. requireActivity throws if
     * the fragment is detached.
     */
    public final void openUrl(String url) {
        if (RemoteConfigs.isUseCustomWebview()) {
            AppUtils.openInWebView(requireActivity(), url);
        } else {
            AppUtils.openInBrowser(requireActivity(), url);
        }
    }

    /**
     * Appends the value's string form to cssStyle and returns the new style. For example, a{}
     * after b{} gives b{}a{}.
     */
    public static String appendCss(EntryDetailFragment fragment, Object value) {
        return fragment.cssStyle = fragment.cssStyle + value;
    }

    public void loadEntry() {
        // A new EntryLoader is built on each call, so a changed entryId is picked up on the next
        // reload.
        new EntryLoader(this, entryId).refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        try {
            if (view.getId() != R.id.detailWebView) {
                return;
            }

            WebView detailWebView = webView;
            if (detailWebView == null) {
                return;
            }

            WebView.HitTestResult hitTestResult;
            if ((hitTestResult = detailWebView.getHitTestResult()).getExtra() == null) {
                return;
            }

            String extra = hitTestResult.getExtra().trim();
            // Before an entry has set its host there is no prefix to skip; a trimmed extra never
            // starts with a line break.
            String ignoredPrefix = TextUtils.isEmpty(this.ignoredPrefix) ? "\n" : this.ignoredPrefix;
            if (!TextUtils.isEmpty(extra)) {
                if (!extra.startsWith("file:///") && !extra.startsWith("comments://") && !extra.startsWith(ignoredPrefix)) {
                    int type = hitTestResult.getType();
                    // Only image and image-link hits qualify; plain links and text get nothing.
                    // Item ids 1 to 3 fix the order, and each listener receives the hit url.
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.browse_open_in_browser)).setOnMenuItemClickListener(new OpenLinkClickListener(this, extra));
                        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.save)).setOnMenuItemClickListener(new DownloadMenuClickListener(this, extra));
                        menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.share)).setOnMenuItemClickListener(new ReportMenuClickListener(this, extra, 1));
                    }
                }
            }
        } catch (Exception ignore) {

        }

    }

    /**
     * Loading about:blank stops the page before the chrome client is dropped and the view
     * destroyed. The field is then nulled, so onResume, onStop and the context menu skip it.
     */
    @Override
    public void onDetach() {

        try {
            if (webView != null) {
                webView.loadUrl("about:blank");
                webView.setWebChromeClient(null);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignore) {
        }

        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem bookmarkItem = menu.findItem(R.id.menu_toggle_bookmark);
        if (bookmarkItem != null) {
            MenuItem menuItem;
            int resId;

            // setTitle returns the same item, so the icon is set on it too. A tint is applied
            // afterwards in either state.
            if (bookmarkState == 1) {
                menuItem = bookmarkItem.setTitle(R.string.context_toggle_un_bookmark);
                resId = R.drawable.ic_bookmark_24dp;
            } else {
                menuItem = bookmarkItem.setTitle(R.string.context_toggle_bookmark);
                resId = R.drawable.ic_bookmark_outline_24dp;
            }

            menuItem.setIcon(resId);
            AppUtils.tintMenuItem(requireContext(), bookmarkItem);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume; removed only in onDestroyView.
        AppPreferences.registerPreferenceListener(requireContext(), preferenceListener);
        // Banner ads resume here and pause again in onPause.
        if (adView != null) {
            adView.resume();
        }

        if (maxAdView != null) {
            maxAdView.startAutoRefresh();
        }

        // The context menu and download listener are active only between onResume and onStop.
        if (webView != null) {
            registerForContextMenu(webView);
            webView.setDownloadListener(downloadListener);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones read in onCreateView. Only the id, the go-home flag and the
        // eight colours are kept; everything else is rebuilt.
        outState.putInt(ENTRY_ID, entryId);
        outState.putBoolean("is_go_home", goHome);

        outState.putString(BG_HEX_COLOR, bgHexColor);
        outState.putString(TITLE_HEX_COLOR, textHexColor);
        outState.putString(HEADER_HEX_COLOR, headerHexColor);
        outState.putString(SUB_HEADER_HEX_COLOR, subHeaderHexColor);
        outState.putString(FEED_TITLE_HEX_COLOR, feedTitleHexColor);
        outState.putString(LINK_HEX_COLOR, linkHexColor);
        outState.putString(BUTTON_HEX_COLOR, buttonHexColor);
        outState.putString(BTN_BORDER_HEX_COLOR, buttonBorderHexColor);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            unregisterForContextMenu(webView);
            webView.setDownloadListener(null);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One TypedValue is reused for every attribute, so each colour is formatted before the
        // next resolveAttribute overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = requireActivity().getTheme();
        theme.resolveAttribute(R.attr.entryDetailBackground, typedValue, true);
        webView.setBackgroundColor(typedValue.data);
        // Masking with 16777215 keeps the low 24 bits and drops alpha, so 0xFF202124 becomes
        // #202124 with exactly six hex digits.
        bgHexColor = String.format("#%06X", typedValue.data & 16777215);
        theme.resolveAttribute(R.attr.entryDetailColor, typedValue, true);
        textHexColor = String.format("#%06X", typedValue.data & 16777215);
        theme.resolveAttribute(R.attr.entryDetailHeaderColor, typedValue, true);
        headerHexColor = String.format("#%06X", typedValue.data & 16777215);
        theme.resolveAttribute(R.attr.entryDetailSubHeaderColor, typedValue, true);
        subHeaderHexColor = String.format("#%06X", typedValue.data & 16777215);
        theme.resolveAttribute(R.attr.entryDetailFeedTitleColor, typedValue, true);
        feedTitleHexColor = String.format("#%06X", typedValue.data & 16777215);
        theme.resolveAttribute(R.attr.entryDetailLinkColor, typedValue, true);
        linkHexColor = String.format("#%06X", typedValue.data & 16777215);
        theme.resolveAttribute(R.attr.entryDetailButtonColor, typedValue, true);
        buttonHexColor = String.format("#%06X", typedValue.data & 16777215);
        theme.resolveAttribute(R.attr.entryDetailButtonBorderColor, typedValue, true);
        buttonBorderHexColor = String.format("#%06X", typedValue.data & 16777215);


        // In single layout an extra task goes onto the serial executor ahead of the entry load.
        if (isSingleLayout) {
            executor.serialExecutor.execute(new d1_2(this, 9));
        }

        // The colours are set above before the load is queued, since buildCss reads them.
        new EntryLoader(this, entryId).refresh();


    }

    @Override
    public void onPause() {
        // Pauses what onResume resumed, before the base class runs.
        if (adView != null) {
            adView.pause();
        }

        if (maxAdView != null) {
            maxAdView.stopAutoRefresh();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // Removes the listener registered in onResume, using the same field instance.
        final SharedPreferences.OnSharedPreferenceChangeListener listener = preferenceListener;
        AppPreferences.unregisterPreferenceListener(requireContext(), listener);

        // The Facebook and MAX views are destroyed and nulled, the rectangle banner is emptied and
        // its container hidden. A missing container view throws inside the try and is swallowed.
        try {
            if (adView != null) {
                adView.destroy();
            }

            if (facebookAdView != null) {
                facebookAdView.destroy();
                facebookAdView = null;
            }

            if (maxAdView != null) {
                maxAdView.destroy();
                maxAdView = null;
            }


            if (getView() != null) {
                final RelativeLayout bannerLayoutSmall = getView().findViewById(R.id.bannerLayoutRectangle);
                if (bannerLayoutSmall != null) {
                    bannerLayoutSmall.removeAllViews();
                }

                getView().findViewById(R.id.bannerRectLayoutContainer).setVisibility(View.GONE);
            }
        } catch (Exception ignore) {

        }

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;

        if (item.getItemId() == R.id.menu_refresh) {
            // Refresh queues a new load of the same entry.
            loadEntry();
            res = true;
        } else if (item.getItemId() == R.id.menu_toggle_bookmark) {
            // The bookmark toggle runs a FragmentTask on its own single-thread executor. shutdown
            // lets that queued task finish but accepts no new ones.
            final Executor executor = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            executor.execute(new FragmentTask(this, 0));
            ((ExecutorService) executor).shutdown();
            res = true;


        } else if (item.getItemId() == R.id.menu_share) {

            // The share bundle takes the title, subtitle, url, source, the url again and the app
            // scheme string. The sheet is shown on the child fragment manager, so it belongs to
            // this fragment.
            final ShareDialogFragment shareSheet = ShareDialogFragment.newInstance(AppUtils.buildShareBundle(entryTitle, entrySubtitle, entryUrl, entrySource, entryUrl, getString(R.string.scheme_my_app)));
            shareSheet.show(getChildFragmentManager(), shareSheet.getTag());
            res = true;
        } else if (item.getItemId() == R.id.menu_open_in_browser) {
            // This goes through openUrl, so remote config may still send the link to the in-app
            // web view instead of an external browser.
            openUrl(entryUrl);
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }
}
