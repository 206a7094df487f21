/*
 * Shows one post in a WebView, using theme colors and settings from preferences and remote config.
 * onCreateView reads the post fields from saved state or the arguments and sets up the WebView.
 * onViewCreated resolves the theme colors into hex strings and then calls renderPage. renderPage
 * builds CSS, wraps the content into a page through HtmlUtils, filters images with Jsoup and loads
 * the result. The web clients send each navigation to handleUrl and each loaded resource to
 * handleResourceLoad. The context menu, the download listener and the preference listener are
 * attached and detached in step with the fragment lifecycle.
 */
package app.relatedposts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;
import app.dialogs.BaseFragment;
import app.dialogs.ShareDialogFragment;
import app.listeners.DownloadStartListener;
import app.listeners.ExternalLinkClickListener;
import app.listeners.PreferenceChangeListener2;
import app.listeners.ReportMenuClickListener;
import app.listeners.ShareMenuClickListener;
import app.model.api.ItemList;
import app.promo.TaskRunnable;

import html.HtmlUtils;

import com.landetec.R;
import com.google.gson.Gson;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Bidi;

@SuppressLint("SetJavaScriptEnabled")
public class EntryDetailFragment extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * The same instance is registered in onResume and unregistered in onDestroyView, so
     * unregistering matches the registration.
     */
    @NonNull
    public final SharedPreferences.OnSharedPreferenceChangeListener
            prefsListener = new PreferenceChangeListener2(this, 6);

    /**
     * Attached to the WebView in onResume and cleared in onStop.
     */
    @NonNull
    public final DownloadListener downloadListener = new DownloadStartListener(this, 1);

    /**
     * On recreation, the bundle restored from saved state wins over getArguments();
     * onSaveInstanceState writes it back under "key_bundle".
     */
    @Nullable
    public Bundle detailArgs;

    @Nullable
    public String postId = null;

    @Nullable
    public String title, date, content, thumbUrl, blogUrl;

    /**
     * Zero means the post has no timestamp, so renderPage reformats the date text instead of
     * computing a relative time.
     */
    public long dateMillis;

    /**
     * Colors hold "#RRGGBB" strings filled in by onViewCreated. baseUrl stays empty until blogUrl
     * parses as a URL.
     */
    @NonNull
    public String baseUrl = "",
            bgColor = "",
            textColor = "",
            headerColor = "",
            subHeaderColor = "",
            feedTitleColor = "",
            linkColor = "",
            buttonColor = "",
            buttonBorderColor = "";

    /**
     * Rebuilt from scratch on every renderPage call, so a refresh does not stack rules from an
     * earlier render.
     */
    @Nullable
    public String customCss;

    /**
     * Set to null in onDetach, so code that runs later must check it.
     */
    public WebView webView;

    public LinearLayout socialButtonsContainer;

    // Builds the page HTML with the theme styles and loads it into the web view
    public final void renderPage() {
        // Set page colors at first
        customCss = "body {background:" + bgColor + "!important;color:" + textColor + "!important;}";
        // Each color rule uses !important so the theme colors win over inline or page styles in
        // the post content.
        customCss += ".header_x a,h1,h2,h3,h4,h5,h6{color:" + headerColor + "!important;}";
        customCss += ".subheader_x{color:" + subHeaderColor + "!important;}";
        customCss += ".subheader_x #feedTitle{color:" + feedTitleColor + "!important;}";
        // Links keep the body text color and get an underline tinted with the link color.
        customCss += ".content_x a{color:" + textColor + ";text-decoration: underline;text-decoration-color:" + linkColor + ";}";
        customCss += ".buttonVisitWeb{border-color:" + buttonBorderColor + ";color:" + buttonColor + "!important;}";

        // Font size
        int fontSizePosition = Integer.parseInt(AppPreferences.getEntryDetailFontSize(requireContext()));
        // The stored position picks the size, with the tablet value first and the phone value
        // second: 0 gives 22/14px, 1 gives 24/16px, 3 gives 28/20px, 4 gives 30/24px, and 2 or any
        // other number falls to the default 26/18px.
        switch (fontSizePosition) {
            case 0:
                if (AppUtils.isTablet(requireContext())) {
                    customCss += "body{font-size:22px;}";
                } else {
                    customCss += "body{font-size:14px;}";
                }
                break;
            case 1:
                if (AppUtils.isTablet(requireContext())) {
                    customCss += "body{font-size:24px;}";
                } else {
                    customCss += "body{font-size:16px;}";
                }
                break;
            case 3:
                if (AppUtils.isTablet(requireContext())) {
                    customCss += "body{font-size:28px;}";
                } else {
                    customCss += "body{font-size:20px;}";
                }
                break;
            case 4:
                if (AppUtils.isTablet(requireContext())) {
                    customCss += "body{font-size:30px;}";
                } else {
                    customCss += "body{font-size:24px;}";
                }
                break;
            default:
                if (AppUtils.isTablet(requireContext())) {
                    customCss += "body{font-size:26px;}";
                } else {
                    customCss += "body{font-size:18px;}";
                }
                break;
        }

        if (TextUtils.isEmpty(customCss.trim())) {
            customCss = "";
        }

        try {
            // baseUrl keeps only the scheme and host, dropping port, path and query. If blogUrl is
            // null or malformed, baseUrl keeps its earlier value, which starts as "".
            URL url = new URL(blogUrl);
            baseUrl = url.getProtocol() + "://" + url.getHost();
        } catch (Exception ignored) {
        }

        // Format the date as relative time, or reformat the given date text
        try {
            // With a timestamp, the date becomes a relative phrase such as "5 minutes ago", with a
            // resolution of at least a second. Without one, DateFormatter reformats the raw text,
            // and an empty result leaves the original text.
            if (dateMillis != 0L) {
                CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(dateMillis,
                        System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
                if (!TextUtils.isEmpty(relativeTime)) {
                    date = relativeTime.toString();
                }
            } else {
                String formatted = DateFormatter.format(date);
                if (!TextUtils.isEmpty(formatted)) {
                    date = formatted;
                }
            }
        } catch (Exception ignored) {
        }

        if (TextUtils.isEmpty(date)) {
            date = "";
        } else {
            // The span carries the entryDate id, so the page styles can target the date. An empty
            // date adds no markup.
            date = "<span id=\"entryDate\">" + date + "</span>";
        }

        // Detect and add rtl support
        if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("is_check_rtl")) {
            try {
                // Only the visible text of content plus title is checked, with tags removed by
                // Jsoup, so markup does not affect the detected direction.
                String extractedText = Jsoup.parse(content + title).body().text();
                Bidi bidi = new Bidi(extractedText, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
                // The page turns right-to-left when all the text is RTL, or when the text is mixed
                // and the paragraph base worked out by Bidi is not left-to-right.
                if (bidi.isRightToLeft() || (bidi.isMixed() && !bidi.baseIsLeftToRight())) {
                    customCss += "body{direction:rtl;text-align:right;unicode-bidi:normal;}";
                    webView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            } catch (Exception ignored) {
            }
        }

        // Appended on every render, so the visit-website element that HtmlUtils adds inside
        // bodywrap_x is always hidden.
        customCss += ".bodywrap_x #visitWeb{display:none !important;}";

        if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("is_content_img_shadowed")) {
            // Content image border radius
            customCss += ".content_x img{border-radius:3px !important;}";
            // Image shadow
            customCss += ".content_x img{box-shadow: 0 1px 3px rgba(0, 0, 0, 0.12), 0 1px 2px rgba(0," +
                    " 0, 0, 0.24) !important;}";
        }

        // The visit-website label comes from resources, so the page built by HtmlUtils follows the
        // app language.
        String htmlString = HtmlUtils.buildPage(title, String.format("%s", date), blogUrl,
                content, customCss, getString(R.string.browse_visit_website));

        // The built page is parsed back into a DOM so that images can be removed and attributes
        // set before the HTML is loaded.
        Document htmlDocument = Jsoup.parse(htmlString);

        if (!TextUtils.isEmpty(thumbUrl)) {
            // Body images whose src contains the thumbnail URL are removed.
            htmlDocument.body().select("img[src*=" + thumbUrl + "]").remove();
        }

        // Remote config supplies a JSON object whose items are src substrings. Every image whose
        // src contains one of them is removed.
        String imageSrcContains = RemoteConfigs.getImageSrcContainsJson();

        if (!TextUtils.isEmpty(imageSrcContains)) {
            Gson gson = new Gson();
            ItemList imageJsons = gson.fromJson(imageSrcContains, ItemList.class);
            if (imageJsons != null && imageJsons.items != null && !imageJsons.items.isEmpty()) {
                for (String path : imageJsons.items) {
                    if (!path.equalsIgnoreCase("file:///")) {
                        htmlDocument.body().select("img[src*=" + path + "]").remove();
                    }
                }
            }
        }

        String imageSrcEndsWith = RemoteConfigs.getImageSrcEndsWithJson();

        if (!TextUtils.isEmpty(imageSrcEndsWith)) {
            Gson gson = new Gson();
            ItemList imageJsons = gson.fromJson(imageSrcEndsWith, ItemList.class);
            if (imageJsons != null && imageJsons.items != null && !imageJsons.items.isEmpty()) {
                for (String path : imageJsons.items) {
                    // This second list matches on how the src ends, for example an item ".gif"
                    // removes every image whose src ends in .gif.
                    htmlDocument.body().select("img[src$=" + path + "]").remove();
                }
            }
        }

        // Force dark theme on Twitter embedded view
        if (AppUtils.isDarkTheme(requireContext())) {
            // Embedded-post blockquotes whose class contains "twitter" get data-theme="dark"
            // before loading, so the embed script draws them dark.
            htmlDocument.body().select("blockquote[class*=\"twitter\"]").attr("data-theme", "dark");
        }

        // The HTML is serialised again so that the removals and attribute changes above take
        // effect.
        htmlString = htmlDocument.outerHtml();

        // Final render start
        if (webView != null) {
            // Loading with baseUrl resolves relative links in the post against the blog's host,
            // and that origin is what the context menu treats as internal.
            webView.loadDataWithBaseURL(baseUrl, htmlString, "text/html", StandardCharsets.UTF_8.name(),
                    null);
        }

        // A TaskRunnable is posted to the main thread after a delay taken from remote config, and
        // this happens on every render, refreshes included.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(
                EntryDetailFragment.this, 13), RemoteConfigs
                .getAppFooterDelayMillis());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The post fields are read here, but the page is first rendered in onViewCreated, once the
        // theme colors are known.
        View rootView = inflater.inflate(R.layout.fragment_entry_detail, container, false);

        // from savedInstanceState
        if (savedInstanceState != null) {
            detailArgs = savedInstanceState.getBundle("key_bundle");
            bgColor = savedInstanceState.getString("mBgHexColor", "");
            textColor = savedInstanceState.getString("mTextHexColor", "");
            headerColor = savedInstanceState.getString("mHeaderHexColor", "");
            subHeaderColor = savedInstanceState.getString("mSubHeaderHexColor", "");
            feedTitleColor = savedInstanceState.getString("mFeedTitleHexColor", "");
            linkColor = savedInstanceState.getString("mLinkHexColor", "");
            buttonColor = savedInstanceState.getString("mButtonHexColor", "");
            buttonBorderColor = savedInstanceState.getString("mBtnBorderHexColor", "");
        }

        // Fresh fragments have no saved bundle and fall back to the arguments. A restored fragment
        // keeps the saved bundle even if arguments exist.
        if (detailArgs == null && getArguments() != null) {
            detailArgs = getArguments();
        }

        // from args
        if (detailArgs != null) {
            // Missing keys give null strings and a dateMillis of 0, which makes renderPage take
            // the formatted-text path.
            postId = detailArgs.getString("post_id");
            title = detailArgs.getString("title");
            date = detailArgs.getString("date");
            dateMillis = detailArgs.getLong("date_millis");
            content = detailArgs.getString("content");
            thumbUrl = detailArgs.getString("thumb");
            blogUrl = detailArgs.getString("b_url");
        }

        // Init views
        webView = rootView.findViewById(R.id.detailWebView);
        socialButtonsContainer = rootView.findViewById(R.id.socialButtonsContainer);
        View dividerBar = rootView.findViewById(R.id.divider);

        // Hidden every time the view is created.
        dividerBar.setVisibility(View.GONE);

        // Enable cookies, including third-party cookies for the web view
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView only, which embedded players and posts
        // in the content may need.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Webview settings
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on so the embed scripts inside the content can
        // run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSaveFormData(false);
        // Remote config decides whether media in the page needs a user gesture before it plays.
        webSettings.setMediaPlaybackRequiresUserGesture(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .getBoolean("is_media_require_user_gesture"));

        // WebViewClient
        if (AppUtils.isNougatOrLater()) {
            // On Nougat and later the client overrides the WebResourceRequest form of
            // shouldOverrideUrlLoading. Older versions use the String form. Both route to
            // handleUrl.
            webView.setWebViewClient(new ModernWebClient(EntryDetailFragment.this));
        } else {
            webView.setWebViewClient(new LegacyWebClient(EntryDetailFragment.this));
        }

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable options menu
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // Refresh rebuilds the whole page from the stored fields and the current preferences,
            // such as a changed font size.
            renderPage();
            return true;
        }

        // Share menu
        if (item.getItemId() == R.id.menu_share) {
            // blogUrl is passed twice, once as the post link and once in a second URL slot,
            // together with the app scheme string.
            Bundle args = AppUtils.buildShareBundle(postId, title, blogUrl, thumbUrl,
                    blogUrl, getString(R.string.scheme_my_app));
            ShareDialogFragment bottomSheet = ShareDialogFragment.newInstance(args);
            bottomSheet.show(getChildFragmentManager(), bottomSheet.getTag());
            return true;
        }

        // Open in browser menu
        if (item.getItemId() == R.id.menu_open_in_browser) {
            openInBrowser(blogUrl);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v,
                                    @Nullable ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        try {
            // The menu is built only for long presses on the WebView, and any exception leaves the
            // menu without the extra items.
            if (v.getId() == R.id.detailWebView) {
                if (webView == null) {
                    return;
                }
                // getExtra() holds the URL of the image or link that was pressed, and it is null
                // when nothing was hit.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result.getExtra() == null) {
                    return;
                }
                String url = result.getExtra().trim();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // A post without a base URL must not match every URL
                String baseUrl = this.baseUrl.isEmpty() ? "file:///" : this.baseUrl;
                // Avoid internal page URLs
                if (url.startsWith("file:///") || url.startsWith("comments://")
                        || url.startsWith(baseUrl)) {
                    return;
                }
                // 5 = image url, 8 is image link
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // The three items all share group 0 and order 0. Each listener gets the
                    // pressed URL and a mode number.
                    menu.add(0, 1, 0, getString(R.string.browse_open_in_browser))
                            .setOnMenuItemClickListener(new ReportMenuClickListener(EntryDetailFragment.this, url, 2));
                    menu.add(0, 2, 0, getString(R.string.save))
                            .setOnMenuItemClickListener(new ExternalLinkClickListener(EntryDetailFragment.this, url, 1));
                    menu.add(0, 3, 0, getString(R.string.share))
                            .setOnMenuItemClickListener(new ShareMenuClickListener(EntryDetailFragment.this, url, 1));
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The bookmark action is hidden because this screen does not support bookmarking.
        MenuItem bookmarkBtn = menu.findItem(R.id.menu_toggle_bookmark);
        if (bookmarkBtn != null) {
            // hide bookmark button
            bookmarkBtn.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the bundle lets onCreateView restore the same post after a configuration change
        // or process death.
        outState.putBundle("key_bundle", detailArgs);
        outState.putString("mBgHexColor", bgColor);
        outState.putString("mTextHexColor", textColor);
        outState.putString("mHeaderHexColor", headerColor);
        outState.putString("mSubHeaderHexColor", subHeaderColor);
        outState.putString("mFeedTitleHexColor", feedTitleColor);
        outState.putString("mLinkHexColor", linkColor);
        outState.putString("mButtonHexColor", buttonColor);
        outState.putString("mBtnBorderHexColor", buttonBorderColor);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get theme colors
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = requireContext().getTheme();
        // resolveAttribute with resolveRefs true follows references, so typedValue.data holds the
        // final ARGB color.
        theme.resolveAttribute(R.attr.entryDetailBackground, typedValue, true);
        int color = typedValue.data;
        // The mask drops the alpha byte, so 0xFF121212 becomes "#121212" for use in CSS.
        bgColor = String.format("#%06X", (0xFFFFFF & color));
        // The WebView gets the full ARGB color, so its background already matches before the HTML
        // loads.
        webView.setBackgroundColor(color);
        theme.resolveAttribute(R.attr.entryDetailColor, typedValue, true);
        textColor = String.format("#%06X", (0xFFFFFF & typedValue.data));
        theme.resolveAttribute(R.attr.entryDetailHeaderColor, typedValue, true);
        headerColor = String.format("#%06X", (0xFFFFFF & typedValue.data));
        theme.resolveAttribute(R.attr.entryDetailSubHeaderColor, typedValue, true);
        subHeaderColor = String.format("#%06X", (0xFFFFFF & typedValue.data));
        theme.resolveAttribute(R.attr.entryDetailFeedTitleColor, typedValue, true);
        feedTitleColor = String.format("#%06X", (0xFFFFFF & typedValue.data));
        theme.resolveAttribute(R.attr.entryDetailLinkColor, typedValue, true);
        linkColor = String.format("#%06X", (0xFFFFFF & typedValue.data));
        theme.resolveAttribute(R.attr.entryDetailButtonColor, typedValue, true);
        buttonColor = String.format("#%06X", (0xFFFFFF & typedValue.data));
        theme.resolveAttribute(R.attr.entryDetailButtonBorderColor, typedValue, true);
        buttonBorderColor = String.format("#%06X", (0xFFFFFF & typedValue.data));

        // The first render happens here, after every color string has been set.
        renderPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference listener is registered on every resume and removed only in onDestroyView.
        AppPreferences.registerPreferenceListener(requireContext(), prefsListener);
        // Enable context menu on webview
        if (webView != null) {
            // Registering the context menu here and unregistering it in onStop keeps long-press
            // handling to when the fragment is visible.
            registerForContextMenu(webView);
            webView.setDownloadListener(downloadListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disable context menu on webview
        if (webView != null) {
            unregisterForContextMenu(webView);
            webView.setDownloadListener(null);
        }
    }

    @Override
    public void onDetach() {
        // Destroy webview
        try {
            if (webView != null) {
                // Loading about:blank first stops the post page and any playing media before the
                // WebView is destroyed. Setting the field to null then stops later calls from
                // reaching a destroyed view.
                webView.loadUrl("about:blank");
                webView.setWebChromeClient(null);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // requireContext() is called before super, while the fragment is still attached.
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    public static boolean handleUrl(@NonNull EntryDetailFragment fragment, @NonNull String url) {
        // Run a quick check on the host, then handle URLs appropriately
        String host;
        try {
            URL url2 = new URL(url);
            host = url2.getHost();
        } catch (Exception ignored) {
            host = url;
        }
        if (!host.contains("youtube.com") && !host.contains("youtu.be")
                && !url.startsWith("vnd.youtube:")) {
            if (host.contains("instagram.com") || host.contains("twitter.com")
                    || url.startsWith("whatsapp://") || url.startsWith("mailto:")
                    || (url.startsWith("intent://") && url.endsWith("end"))) {
                try {
                    // When opening in external apps is turned off, the social, mail and intent
                    // links go to openInBrowser instead.
                    if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("is_open_in_external_app")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (host.contains("instagram.com")) {
                            intent.setPackage("com.instagram.android");
                            // The app package is tried first, and the second package is set only
                            // when the first cannot resolve the intent.
                            if (!AppUtils.canResolveIntent(intent, fragment.requireActivity())) {
                                intent.setPackage("com.instagram.lite");
                            }
                        } else if (host.contains("twitter.com")) {
                            intent.setPackage("com.twitter.android");
                            if (!AppUtils.canResolveIntent(intent, fragment.requireActivity())) {
                                intent.setPackage("com.twitter.android.lite");
                            }
                        } else if (url.startsWith("whatsapp://")) {
                            intent.setPackage("com.whatsapp");
                            if (!AppUtils.canResolveIntent(intent, fragment.requireActivity())) {
                                intent.setPackage("com.whatsapp.w4b");
                            }
                        } else if (url.startsWith("mailto:")) {
                            // An ACTION_SENDTO intent whose data is the full mailto URL opens only
                            // email apps, and it keeps any recipient and query in the link.
                            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                            intent.setData(Uri.parse(url));
                        } else if (url.startsWith("intent://") && url.endsWith("end")) {
                            String finalUrl = TextUtils.split(url, "#")[0];
                            // Get scheme
                            int startScheme = url.indexOf("scheme=");
                            int schemeLength = startScheme + "scheme=".length();
                            int endScheme = url.indexOf(";", schemeLength);
                            String scheme = url.substring(schemeLength, endScheme);
                            // Then package
                            int startPackage = url.indexOf("package=");
                            int packageLength = startPackage + "package=".length();
                            int endPackage = url.indexOf(";", packageLength);
                            String fallbackUrl = url.substring(packageLength, endPackage);
                            finalUrl = finalUrl.replace("intent", scheme);
                            Uri uri = Uri.parse(finalUrl);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setData(Uri.parse(scheme + TextUtils.split(url, "#")[0].substring("intent".length())));
                            AppUtils.setTargetPackage(fragment.requireContext(), intent,
                                    fallbackUrl);
                        }
                        // An exception from any step, such as no activity to handle the intent, is
                        // swallowed, and the link falls through to openInBrowser at the end.
                        fragment.startActivity(intent);
                        return true;
                    }
                    fragment.openInBrowser(url);
                    return true;
                } catch (Exception ignored) {
                }
            } else if (AppUtils.containsAny(fragment.blogUrl,
                    com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("webview_urls_to_override_json"))) {
                // When blogUrl matches the remote list, the navigation is consumed and nothing is
                // opened.
                return true;
            }
        } else {
            // For "vnd.youtube:" links the id is the rest of the string after the prefix, and this
            // replaces whatever extractVideoId returned.
            String videoId = app.ads.AppUtils.extractVideoId(url);
            if (url.startsWith("vnd.youtube:")) {
                videoId = url.replace("vnd.youtube:", "");
            }
            // Only an id of exactly 11 characters after trimming opens the player. Any other
            // length falls through to openInBrowser.
            if (!TextUtils.isEmpty(videoId) && videoId.trim().length() == 11) {
                Bundle bundle = new Bundle();
                bundle.putString("videoId", videoId);
                AppUtils.openVideo(fragment.requireActivity(), bundle, 0);
                return true;
            }
        }
        fragment.openInBrowser(url);
        return true;
    }

    /**
     * Watches the resource requests the page makes. When an embedded YouTube player asks for
     * get_video_info, the page is rendered again and the video is opened in the app player.
     */
    public static void handleResourceLoad(@NonNull EntryDetailFragment fragment, @NonNull String url) {
        if (url.contains("youtube.com")) {
            try {
                String decodedUrl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                if (decodedUrl.contains("youtube.com/get_video_info")) {
                    // For "...get_video_info?video_id=abcdefghijk&el=x", the id is the text from
                    // after "video_id=" up to the next "&", or up to the end when there is no "&",
                    // which gives "abcdefghijk".
                    int startVideoId = decodedUrl.indexOf("video_id=");
                    int videoIdLength = startVideoId + "video_id=".length();
                    int endVideoId = decodedUrl.indexOf("&", videoIdLength);
                    if (endVideoId < 0) {
                        endVideoId = decodedUrl.length();
                    }
                    String videoId = decodedUrl.substring(videoIdLength, endVideoId);
                    if (!TextUtils.isEmpty(videoId) && videoId.trim().length() == 11) {
                        // Rendering the page again reloads the post from scratch, and then the app
                        // player opens with the id.
                        fragment.renderPage();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoId", videoId);
                        AppUtils.openVideo(fragment.requireActivity(), bundle, 0);
                    }
                }
            } catch (Exception ignored) {
                // Any failure, for example in decoding, still reloads the page and hands the raw
                // resource URL to openInBrowser.
                fragment.renderPage();
                fragment.openInBrowser(url);
            }
        }
    }

    public final void openInBrowser(@Nullable String url) {
        // Remote config chooses between the in-app WebView screen and the external browser.
        if (RemoteConfigs.isUseCustomWebview()) {
            AppUtils.openInWebView(requireActivity(), url);
        } else {
            AppUtils.openInBrowser(requireActivity(), url);
        }
    }

    public static class LegacyWebClient extends WebViewClient {

        /**
         * The fragment is held weakly, so this client, kept by the WebView, does not keep the
         * fragment reachable.
         */
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public LegacyWebClient(@NonNull EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Resource checks run only while the fragment is attached and not being removed,
            // because handleResourceLoad calls requireActivity().
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleResourceLoad(fragment, url);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                // Without a live fragment, the default WebViewClient behaviour decides, which lets
                // the WebView load the URL.
                return super.shouldOverrideUrlLoading(view, url);
            }
            return handleUrl(fragment, url);
        }
    }

    public static class ModernWebClient extends WebViewClient {

        /**
         * Same weak hold as LegacyWebClient.
         */
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public ModernWebClient(@NonNull EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                handleResourceLoad(fragment, url);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            EntryDetailFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            // The request URI is turned into a string so both clients share one handleUrl path.
            return handleUrl(fragment, request.getUrl().toString());
        }
    }
}
