/*
 * Reads app settings, ad unit ids and content-parsing rules from Firebase Remote Config through
 * static getters, and rebuilds the feed database on request. Most getters read one key from the
 * shared FirebaseRemoteConfig instance on each call. When the value is blank or out of range, they
 * fall back to another getter or to a fixed literal, so ad ids chain from a screen-specific key to
 * a network-wide key to a literal. fetchRemoteConfig applies the fetch interval and bundled
 * defaults, then fetches and activates, and hands completion to an ActionDispatcher on a worker
 * pool. reloadFeeds empties and repopulates the feed tables from JSON or a bundled asset, then
 * resets per-feed and per-category preferences.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.google.gson.Gson;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.dispatch.ActionDispatcher;
import app.model.api.ApiKeys;
import app.model.api.UserAgents;
import app.model3.EntryState;
import app.model3.FeedSource;
import app.seed.Dispatchers;
import app.repository.AppDataStore;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds no fields; each getter reads the Firebase singleton at call time with no caching here, so
 * what it returns changes as soon as a fetch has been activated.
 */
public class RemoteConfigs {

    /**
     * Plain getters like this return the raw string; Remote Config yields an empty string for a
     * key with neither a fetched nor a default value, so callers must handle empty.
     */
    public static String getAppContactEmail() { return FirebaseRemoteConfig.getInstance().getString("app_contact_email"); }

    public static String getAppContactEmailMuv() { return FirebaseRemoteConfig.getInstance().getString("app_contact_email_muv"); }

    public static String getAppDynamicLinkDomain() { return FirebaseRemoteConfig.getInstance().getString("app_dynamic_link_domain"); }

    /**
     * The default_* ad getters pass the stored string through unchanged, with no fallback when it
     * is empty.
     */
    public static String getDefaultBannerAdsModuleDetail() { return FirebaseRemoteConfig.getInstance().getString("default_banner_ads_module_detail"); }

    public static String getDefaultBannerAdsRectangleModuleDetail() { return FirebaseRemoteConfig.getInstance().getString("default_banner_ads_rectangle_module_detail"); }

    public static String getDefaultInterstitialAdsEntryDetail() { return FirebaseRemoteConfig.getInstance().getString("default_interstitial_ads_entry_detail"); }

    public static String getDefaultInterstitialAdsWebview() { return FirebaseRemoteConfig.getInstance().getString("default_interstitial_ads_webview"); }

    public static String getFacebookBannerId() {
        String facebookBannerId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id");

        // The trim makes a value of only spaces count as unset, so "  " returns the literal below;
        // the fullscreen, module-detail and webview Facebook banner getters fall back to this
        // result.
        if (TextUtils.isEmpty(facebookBannerId.trim())) {
            return "YOUR_FACEBOOK_BANNER_ID";
        } else {
            return facebookBannerId;
        }
    }


    public static long getAppFooterDelayMillis() {
        long footerDelayMillis = FirebaseRemoteConfig.getInstance().getLong("app_footer_delay_millis");

        // Negative delays are clamped, e.g. -500 gives 0 while 1500 stays 1500; an unset key reads
        // as 0.
        if (footerDelayMillis < 0) {
            return 0;
        } else {
            return footerDelayMillis;
        }
    }


    public static String getFacebookBannerIdFullscreen() {
        String facebookBannerIdFullscreen = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_fullscreen");

        // This check has no trim, so a value of only spaces is returned as is; only an exactly
        // empty string falls through to getFacebookBannerId and, beyond it, to that getter's
        // literal.
        if (TextUtils.isEmpty(facebookBannerIdFullscreen)) {
            return getFacebookBannerId();
        } else {
            return facebookBannerIdFullscreen;
        }
    }


    public static String getFacebookInterstitialId() {
        String facebookInterstitialId = FirebaseRemoteConfig.getInstance().getString("facebook_interstitial_id");

        // Space-only values count as unset here; getFacebookInterstitialIdEntryDetail falls back
        // to this result when its own key is blank.
        if (TextUtils.isEmpty(facebookInterstitialId.trim())) {
            return "YOUR_FACEBOOK_INTERSTITIAL_ID";
        } else {
            return facebookInterstitialId;
        }
    }

    // Picks one of the configured keys at random
    public static String getBloggerMubApiKey() {
        // Any failure is swallowed and yields an empty string, the same result as an empty or
        // missing key list, so callers cannot tell the two apart.
        try {
            String bloggerApiKeysJson = FirebaseRemoteConfig.getInstance().getString("blogger_mub_api_keys_json");
            // Gson returns null for an empty JSON string and throws on malformed JSON, which the
            // catch turns into an empty result; the JSON must map onto the apiKeys array of
            // ApiKeys.
            ApiKeys bloggerApiKeys = new Gson().fromJson(bloggerApiKeysJson, ApiKeys.class);

            if (bloggerApiKeys != null && bloggerApiKeys.apiKeys != null && bloggerApiKeys.apiKeys.length > 0) {
                // nextInt(length) gives an index from 0 to length minus 1, e.g. three keys give 0,
                // 1 or 2, so successive calls can return different keys.
                int rand = new Random().nextInt(bloggerApiKeys.apiKeys.length);
                return bloggerApiKeys.apiKeys[rand];
            } else {
                return "";
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    public static String getBloggerVideoApiKey() {
        try {
            // Same parsing and random choice as getBloggerMubApiKey, over the video key list
            // instead.
            String bloggerApiKeysJson = FirebaseRemoteConfig.getInstance().getString("blogger_video_api_keys_json");
            ApiKeys bloggerApiKeys = new Gson().fromJson(bloggerApiKeysJson, ApiKeys.class);

            if (bloggerApiKeys != null && bloggerApiKeys.apiKeys != null && bloggerApiKeys.apiKeys.length > 0) {
                int rand = new Random().nextInt(bloggerApiKeys.apiKeys.length);
                return bloggerApiKeys.apiKeys[rand];
            } else {
                return "";
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    public static String getRandomUserAgent() {
        try {
            // The JSON is parsed afresh on every call, so a newly activated list takes effect at
            // once.
            String userAgentsJson = FirebaseRemoteConfig.getInstance().getString("user_agent_json");
            UserAgents agents = new Gson().fromJson(userAgentsJson, UserAgents.class);

            if (agents != null && agents.userAgents != null && agents.userAgents.length > 0) {
                // Each agent is equally likely, e.g. with four agents each has a one-in-four
                // chance; an empty or unparseable list gives an empty string rather than any
                // default agent.
                int rand = new Random().nextInt(agents.userAgents.length);
                return agents.userAgents[rand];
            } else {
                return "";
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    public static String getBloggerMuvApiKey() {
        try {
            // Same parsing and random choice as the other Blogger key getters, over the muv key
            // list.
            String bloggerApiKeysJson = FirebaseRemoteConfig.getInstance().getString("blogger_muv_api_keys_json");
            ApiKeys bloggerApiKeys = new Gson().fromJson(bloggerApiKeysJson, ApiKeys.class);

            if (bloggerApiKeys != null && bloggerApiKeys.apiKeys != null && bloggerApiKeys.apiKeys.length > 0) {
                int rand = new Random().nextInt(bloggerApiKeys.apiKeys.length);
                return bloggerApiKeys.apiKeys[rand];
            } else {
                return "";
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    public static void fetchRemoteConfig(Context context) {
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // The preference is stored in minutes with a default of 60 and converted to seconds,
            // e.g. 60 becomes 3600, while 0 allows a fetch on every call.
            long expiration = TimeUnit.MINUTES.toSeconds(PreferenceManager.getDefaultSharedPreferences(context).getLong("remote_config_cache_expiration", 60));

            // A negative stored value throws here and the catch below swallows it, so the method
            // returns without applying settings, setting defaults or fetching.
            if (expiration < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + expiration + " is an invalid argument");
            }

            FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(expiration)
                    .build();

            // The settings are applied first, queued ahead of setting the defaults and starting
            // the fetch.
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
            // Values from the bundled XML are what the getters return until a fetch has been
            // activated, and any key missing from both reads as empty, 0 or false.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

            ExecutorService executor = Executors.newSingleThreadExecutor();
            // With a one-second keep-alive and core-thread timeout enabled, the pool's threads
            // stop after a second of idleness instead of lingering once the listener has run.
            executor = Executors.newFixedThreadPool(3);
            ((ThreadPoolExecutor) executor).setKeepAliveTime(1, TimeUnit.SECONDS);
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);

            Handler handler = new Handler(Looper.getMainLooper());

            // fetchAndActivate makes fetched values live in one step; the listener runs on the
            // pool rather than the main thread and is called whether the task succeeded or failed.
            remoteConfig.fetchAndActivate().addOnCompleteListener(executor, new ActionDispatcher(context, 12));
        } catch (Exception ignored) {
        }
    }


    /**
     * The context must be the MyApplication instance or the cast throws; errors from the deletes,
     * the parse or the insert are not caught and reach the caller.
     */
    public static void reloadFeeds(Context context, String jsonFeeds) {
        // Both tables are emptied before anything is inserted, entries before feeds, so the new
        // feed list replaces the old one instead of merging with it, and no entries are left
        // afterwards.
        AppDataStore appDataStore = ((MyApplication) context).getRepository();

        ((AppDatabase) appDataStore.database).entryDao().deleteAll();
        ((AppDatabase) appDataStore.database).feedDao().deleteAll();

        // An empty or null argument falls back to the bundled module_feeds.json asset, so a
        // missing remote value rebuilds the feeds from the bundled list.
        if (TextUtils.isEmpty(jsonFeeds)) {
            jsonFeeds = AppUtils.readAsset(context, "module_feeds.json");
        }

        // The same parser seeds the database from the assets on first start.
        List feeds = Dispatchers.buildFeeds(context, (AppDatabase) appDataStore.database, jsonFeeds);

        ((AppDatabase) appDataStore.database).feedDao().insertAll(feeds);

        // Each loop has its own try, so a failure while resetting feed preferences still lets the
        // category preferences be reset.
        try {
            List<FeedSource> allPlaylists = appDataStore.getAllPlaylists();

            if (allPlaylists != null && !allPlaylists.isEmpty()) {
                for (FeedSource feedSource : allPlaylists) {
                    // Refresh flags and list positions are keyed by the feed's id, as at startup.
                    int feedId = feedSource.id;

                    // Clears the feed's refreshed flag and rewinds its saved list position to 0,
                    // keyed by the id of each playlist the store returns.
                    AppPreferences.setFeedRefreshed(context, feedId, false);
                    AppPreferences.setCurrentListPositionFeed(context, feedId, 0);
                }
            }
        } catch (Exception ignored) {
        }

        try {
            List<EntryState> allSources = appDataStore.getAllSources();

            if (allSources != null && !allSources.isEmpty()) {
                for (EntryState source : allSources) {
                    // Category preferences are keyed by the source's type value, so sources
                    // sharing a type write the same keys with the same values.
                    int catId = source.type;

                    AppPreferences.setCategoryRefreshed(context, catId, false);
                    AppPreferences.setCurrentListPositionCat(context, catId, 0);
                }
            }
        } catch (Exception ignored) {
        }

        // The global toggle comes after every per-feed and per-category reset, so it only flips
        // once the cleared state is in place.
        AppPreferences.toggleGlobalRefresh(context);
    }

    public static String getAppPackageName() {
        String appPackageName = FirebaseRemoteConfig.getInstance().getString("app_package_name");

        // Blank or space-only values fall back to the fixed package literal.
        if (TextUtils.isEmpty(appPackageName.trim())) {
            return "com.landetec";
        } else {
            return appPackageName;
        }
    }


    /**
     * Returned raw; parsing and empty handling are left to the caller, as with the unsafe-words
     * JSON below.
     */
    public static String getPremiumDialogJson() {
        return FirebaseRemoteConfig.getInstance().getString("app_premium_dialog_json");
    }


    public static String getUnsafeWordsJson() {
        return FirebaseRemoteConfig.getInstance().getString("app_unsafe_words_json");
    }


    public static String getBloggerJsonApiVersion() {
        String bloggerJsonApiVersion = FirebaseRemoteConfig.getInstance().getString("blogger_json_api_version");

        // Blank or space-only values give "v3".
        if (TextUtils.isEmpty(bloggerJsonApiVersion.trim())) {
            return "v3";
        } else {
            return bloggerJsonApiVersion;
        }
    }

    /**
     * Ad type strings for the lists are returned raw, with no fallback when empty.
     */
    public static String getDefaultAdmobAdTypeEntryList() {
        return FirebaseRemoteConfig.getInstance().getString("default_admob_ad_type_entry_list");
    }


    public static String getDefaultAdmobAdTypeModuleList() {
        return FirebaseRemoteConfig.getInstance().getString("default_admob_ad_type_module_list");
    }


    public static String getDefaultBannerAdsModuleDetailYt() {
        return FirebaseRemoteConfig.getInstance().getString("default_banner_ads_module_detail_yt");
    }

    public static String getDefaultBannerAdsRectangleModuleDetailYt() {
        return FirebaseRemoteConfig.getInstance().getString("default_banner_ads_rectangle_module_detail_yt");
    }


    public static String getDefaultInterstitialAdsMainActivity() {
        return FirebaseRemoteConfig.getInstance().getString("default_interstitial_ads_main_activity");
    }

    public static String getFacebookBannerIdModuleDetail() {
        String facebookBannerIdModuleDetail = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_module_detail");

        // Falls back to getFacebookBannerId, which adds a second blank check, e.g. both keys blank
        // gives that getter's literal.
        if (TextUtils.isEmpty(facebookBannerIdModuleDetail.trim())) {
            return getFacebookBannerId();
        } else {
            return facebookBannerIdModuleDetail;
        }
    }

    public static String getFacebookBannerIdWebview() {
        String facebookBannerIdWebview = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_webview");

        // No trim here, unlike the module-detail variant, so only an exactly empty value falls
        // back.
        if (TextUtils.isEmpty(facebookBannerIdWebview)) {
            return getFacebookBannerId();
        } else {
            return facebookBannerIdWebview;
        }
    }

    public static String getFacebookBannerRectangleId() {
        String facebookBannerRectangleId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_rectangle_id");

        // The rectangle module-detail getter and its yt variant fall back to this result.
        if (TextUtils.isEmpty(facebookBannerRectangleId.trim())) {
            return "YOUR_FACEBOOK_BANNER_RECTANGLE_ID";
        } else {
            return facebookBannerRectangleId;
        }
    }

    public static String getFacebookInterstitialIdEntryDetail() {
        String facebookInterstitialIdEntryDetail = FirebaseRemoteConfig.getInstance().getString("facebook_interstitial_id_entry_detail");

        // Lookup order is the entry-detail key, then facebook_interstitial_id, then that getter's
        // literal.
        if (TextUtils.isEmpty(facebookInterstitialIdEntryDetail.trim())) {
            return getFacebookInterstitialId();
        } else {
            return facebookInterstitialIdEntryDetail;
        }
    }

    public static String getFacebookBannerIdRectangleModuleDetail() {
        String facebookBannerIdRectangleModuleDetail = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_rectangle_module_detail");

        // A blank key here defers to the rectangle id chain rather than to the ordinary banner id.
        if (TextUtils.isEmpty(facebookBannerIdRectangleModuleDetail.trim())) {
            return getFacebookBannerRectangleId();
        } else {
            return facebookBannerIdRectangleModuleDetail;
        }
    }

    public static String getFacebookBannerIdRectangleModuleDetailYt() {
        String facebookBannerIdRectangleModuleDetailYt = FirebaseRemoteConfig.getInstance().getString("facebook_banner_id_rectangle_module_detail_yt");

        // Same fallback as the non-yt variant, through getFacebookBannerRectangleId.
        if (TextUtils.isEmpty(facebookBannerIdRectangleModuleDetailYt.trim())) {
            return getFacebookBannerRectangleId();
        } else {
            return facebookBannerIdRectangleModuleDetailYt;
        }
    }


    public static int getFirstAdIndexModuleList() {
        // The long is cast to int before the check, so values past int range wrap, e.g. 4294967298
        // becomes 2; zero, an unset key or a negative result gives 2.
        int firstAdIndexModuleList = (int) FirebaseRemoteConfig.getInstance().getLong("first_ad_index_module_list");

        if (firstAdIndexModuleList <= 0) {
            return 2;
        } else {
            return firstAdIndexModuleList;
        }
    }
    public static String getAdmobBannerId() {
        String admobBannerId = FirebaseRemoteConfig.getInstance().getString("admob_banner_id");

        // The fullscreen, module-detail and webview AdMob banner getters fall back to this result.
        if (TextUtils.isEmpty(admobBannerId.trim())) {
            return "YOUR_ADMOB_BANNER_ID";
        } else {
            return admobBannerId;
        }
    }

    public static String getAdmobBannerIdFullscreen() {
        String admobBannerIdFullscreen = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_fullscreen");

        // No trim, so a space-only value is returned unchanged; only an exactly empty one falls
        // back.
        if (TextUtils.isEmpty(admobBannerIdFullscreen)) {
            return getAdmobBannerId();
        } else {
            return admobBannerIdFullscreen;
        }
    }

    public static String getAdmobBannerIdModuleDetail() {
        String admobBannerIdModuleDetail = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_module_detail");

        // Trimmed check, so space-only values fall back to getAdmobBannerId.
        if (TextUtils.isEmpty(admobBannerIdModuleDetail.trim())) {
            return getAdmobBannerId();
        } else {
            return admobBannerIdModuleDetail;
        }
    }

    public static String getAdmobBannerIdWebview() {
        String admobBannerIdWebview = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_webview");

        // Like the fullscreen variant, only an exactly empty value falls back.
        if (TextUtils.isEmpty(admobBannerIdWebview)) {
            return getAdmobBannerId();
        } else {
            return admobBannerIdWebview;
        }
    }

    public static String getAdmobBannerRectangleId() {
        String admobBannerRectangleId = FirebaseRemoteConfig.getInstance().getString("admob_banner_rectangle_id");

        // The rectangle module-detail and module-list getters fall back to this result.
        if (TextUtils.isEmpty(admobBannerRectangleId.trim())) {
            return "YOUR_ADMOB_BANNER_RECTANGLE_ID";
        } else {
            return admobBannerRectangleId;
        }
    }

    public static String getAdmobInterstitialId() {
        String admobInterstitialId = FirebaseRemoteConfig.getInstance().getString("admob_interstitial_id");

        // Blank or space-only values give the literal; the entry-detail interstitial getter defers
        // here.
        if (TextUtils.isEmpty(admobInterstitialId.trim())) {
            return "YOUR_ADMOB_INTERSTITIAL_ID";
        } else {
            return admobInterstitialId;
        }
    }

    public static String getAdmobInterstitialIdEntryDetail() {
        String admobInterstitialIdEntryDetail = FirebaseRemoteConfig.getInstance().getString("admob_interstitial_id_entry_detail");

        // Lookup order is the entry-detail key, then admob_interstitial_id, then that getter's
        // literal.
        if (TextUtils.isEmpty(admobInterstitialIdEntryDetail.trim())) {
            return getAdmobInterstitialId();
        } else {
            return admobInterstitialIdEntryDetail;
        }
    }

    public static String getAdmobNativeId() {
        String admobNativeId = FirebaseRemoteConfig.getInstance().getString("admob_native_id");

        // No trim here, so only an exactly empty value gives the literal;
        // getAdmobNativeIdModuleList falls back to this result.
        if (TextUtils.isEmpty(admobNativeId)) {
            return "YOUR_ADMOB_NATIVE_ID";
        } else {
            return admobNativeId;
        }
    }


    public static String getAdmobNativeIdModuleList() {
        String admobNativeIdModuleList = FirebaseRemoteConfig.getInstance().getString("admob_native_id_module_list");

        // Falls back only on an exactly empty value, e.g. both keys empty gives the native
        // literal.
        if (TextUtils.isEmpty(admobNativeIdModuleList)) {
            return getAdmobNativeId();
        } else {
            return admobNativeIdModuleList;
        }
    }

    public static String getAdmobBannerIdRectangleModuleDetail() {
        String admobBannerIdRectangleModuleDetail = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_rectangle_module_detail");

        // Defers to the rectangle id chain when the key is blank.
        if (TextUtils.isEmpty(admobBannerIdRectangleModuleDetail.trim())) {
            return getAdmobBannerRectangleId();
        } else {
            return admobBannerIdRectangleModuleDetail;
        }
    }

    public static String getAdmobBannerIdRectangleModuleList() {
        String admobBannerIdRectangleModuleList = FirebaseRemoteConfig.getInstance().getString("admob_banner_id_rectangle_module_list");

        // Same fallback as the module-detail rectangle getter, for the module list.
        if (TextUtils.isEmpty(admobBannerIdRectangleModuleList.trim())) {
            return getAdmobBannerRectangleId();
        } else {
            return admobBannerIdRectangleModuleList;
        }
    }


    public static int getAdsLimitModuleList() {
        // Cast as in getFirstAdIndexModuleList; values of 0 or below, including an unset key, give
        // 3.
        int adsLimitModuleList = (int) FirebaseRemoteConfig.getInstance().getLong("ads_limit_module_list");

        if (adsLimitModuleList <= 0) {
            return 3;
        } else {
            return adsLimitModuleList;
        }
    }

    /**
     * Returned raw, empty when unset.
     */
    public static String getApiAndroidDeveloperKey() {
        return FirebaseRemoteConfig.getInstance().getString("api_android_developer_key");
    }


    /**
     * Boolean flags read false when the key has neither a fetched nor a default value.
     */
    public static boolean isDownloadWithExternalBrowser() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_download_with_external_browser");
    }

    public static boolean isReduceVpDragSensitivity() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_reduce_vp_drag_sensitivity");
    }

    public static boolean isShowAdsEntryListCategories() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_ads_entry_list_categories");
    }

    public static boolean isShowDateModules() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_date_modules");
    }

    public static boolean isShowFeedTitle() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_feed_title");
    }

    public static boolean isShowFullscreenBanner() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_fullscreen_banner");
    }

    public static boolean isShowFullscreenButton() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_fullscreen_button");
    }

    public static boolean isShowInterstitialMainActivity() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_main_activity");
    }

    public static boolean isShowInterstitialOnceMainActivity() {
        return FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_once_main_activity");
    }

    public static boolean isShowMuvTitle() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_muv_title");
    }

    public static boolean isShowNativeEntryGrid(Context context) {
        // Subscribers always get false; the remote flag is read only when hasSubscription returns
        // false, through short-circuit evaluation.
        return !AppPreferences.hasSubscription(context) && FirebaseRemoteConfig.getInstance().getBoolean("show_native_entry_grid");
    }

    public static boolean isShowPlayButton() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_show_play_button");
    }

    public static boolean isUseCustomWebview() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_use_custom_webview");
    }

    public static boolean isSingleEntryDetailLayout() {
        return FirebaseRemoteConfig.getInstance().getBoolean("is_single_entry_detail_layout");
    }

    /**
     * Raw JSON text, empty when unset; nothing here parses it.
     */
    public static String getKalbeJson() {
        return FirebaseRemoteConfig.getInstance().getString("kalbe_json");
    }

    /**
     * Returned raw with no fallback, so callers must handle an empty URL.
     */
    public static String getLegalDocsUrl() {
        return FirebaseRemoteConfig.getInstance().getString("legal_docs_url");
    }

    public static int getNumOfDataBetweenAdsModuleList() {
        // Values of 0 or below give 10, e.g. -1 or 0 becomes 10 while 7 stays 7; the int cast
        // applies first as in the other list counts.
        int numOfDataBetweenAdsModuleList = (int) FirebaseRemoteConfig.getInstance().getLong("num_of_data_between_ads_module_list");

        if (numOfDataBetweenAdsModuleList <= 0) {
            return 10;
        } else {
            return numOfDataBetweenAdsModuleList;
        }
    }

    public static String getStreamDataCssQuery() {
        String streamDataCssQuery = FirebaseRemoteConfig.getInstance().getString("stream_data_css_query");

        // Blank or space-only values give the built-in CSS selector below.
        if (TextUtils.isEmpty(streamDataCssQuery.trim())) {
            return "script[src*=x_stream_data]";
        } else {
            return streamDataCssQuery;
        }
    }

    /**
     * These *_json getters return raw JSON text, empty when unset; none is parsed in this class.
     */
    public static String getFrameSrcContainsJson() {
        return FirebaseRemoteConfig.getInstance().getString("frame_src_contains_json");
    }

    public static String getImageSrcContainsJson() {
        return FirebaseRemoteConfig.getInstance().getString("image_src_contains_json");
    }

    public static String getImageSrcEndsWithJson() {
        return FirebaseRemoteConfig.getInstance().getString("image_src_ends_with_json");
    }

    public static String getStreamUrlDecryptJson() {
        return FirebaseRemoteConfig.getInstance().getString("stream_url_decrypt_json");
    }

    public static String getWebviewUrlInterceptorsJson() {
        return FirebaseRemoteConfig.getInstance().getString("webview_url_interceptors_json");
    }

    public static String getApplovinBannerId() {
        String applovinBannerId = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id");

        // The fullscreen, module-detail and webview AppLovin banner getters fall back to this
        // result.
        if (TextUtils.isEmpty(applovinBannerId.trim())) {
            return "YOUR_APPLOVIN_BANNER_ID";
        } else {
            return applovinBannerId;
        }
    }

    public static String getApplovinBannerIdFullscreen() {
        String applovinBannerIdFullscreen = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_fullscreen");

        // Unlike the Facebook and AdMob fullscreen getters, this one trims, so space-only values
        // also fall back.
        if (TextUtils.isEmpty(applovinBannerIdFullscreen.trim())) {
            return getApplovinBannerId();
        } else {
            return applovinBannerIdFullscreen;
        }
    }

    public static String getApplovinBannerIdModuleDetail() {
        String applovinBannerIdModuleDetail = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_module_detail");

        // Blank or space-only values fall back to getApplovinBannerId.
        if (TextUtils.isEmpty(applovinBannerIdModuleDetail.trim())) {
            return getApplovinBannerId();
        } else {
            return applovinBannerIdModuleDetail;
        }
    }


    public static String getApplovinBannerIdWebview() {
        String applovinBannerIdWebview = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_webview");

        // Trimmed, unlike the Facebook and AdMob webview getters, so space-only values fall back
        // too.
        if (TextUtils.isEmpty(applovinBannerIdWebview.trim())) {
            return getApplovinBannerId();
        } else {
            return applovinBannerIdWebview;
        }
    }

    public static String getApplovinBannerIdRectangleModuleDetail() {
        String applovinBannerIdRectangleModuleDetail = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_rectangle_module_detail");

        // Defers to getApplovinBannerRectangleId, which supplies its literal when that key is also
        // blank.
        if (TextUtils.isEmpty(applovinBannerIdRectangleModuleDetail.trim())) {
            return getApplovinBannerRectangleId();
        } else {
            return applovinBannerIdRectangleModuleDetail;
        }
    }

    public static String getApplovinBannerIdRectangleModuleDetailYt() {
        String applovinBannerIdRectangleModuleDetailYt = FirebaseRemoteConfig.getInstance().getString("applovin_banner_id_rectangle_module_detail_yt");

        // Same fallback as the non-yt rectangle getter.
        if (TextUtils.isEmpty(applovinBannerIdRectangleModuleDetailYt.trim())) {
            return getApplovinBannerRectangleId();
        } else {
            return applovinBannerIdRectangleModuleDetailYt;
        }
    }


    public static String getApplovinBannerRectangleId() {
        String applovinBannerRectangleId = FirebaseRemoteConfig.getInstance().getString("applovin_banner_rectangle_id");

        // Root of the AppLovin rectangle chain; both module-detail rectangle getters end here.
        if (TextUtils.isEmpty(applovinBannerRectangleId.trim())) {
            return "YOUR_APPLOVIN_BANNER_RECTANGLE_ID";
        } else {
            return applovinBannerRectangleId;
        }
    }

    public static String getApplovinInterstitialId() {
        String applovinInterstitialId = FirebaseRemoteConfig.getInstance().getString("applovin_interstitial_id");

        // Blank or space-only values give the literal; the entry-detail interstitial getter defers
        // here.
        if (TextUtils.isEmpty(applovinInterstitialId.trim())) {
            return "YOUR_APPLOVIN_INTERSTITIAL_ID";
        } else {
            return applovinInterstitialId;
        }
    }

    public static String getApplovinInterstitialIdEntryDetail() {
        String applovinInterstitialIdEntryDetail = FirebaseRemoteConfig.getInstance().getString("applovin_interstitial_id_entry_detail");

        // Lookup order is the entry-detail key, then applovin_interstitial_id, then that getter's
        // literal.
        if (TextUtils.isEmpty(applovinInterstitialIdEntryDetail.trim())) {
            return getApplovinInterstitialId();
        } else {
            return applovinInterstitialIdEntryDetail;
        }
    }
}
