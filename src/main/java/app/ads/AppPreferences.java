/*
 * Static accessors over the default SharedPreferences of the given Context. They hold display
 * settings, purchase flags, list paging cursors, per-category loading and refresh flags, remote
 * base URLs and ad event payloads. Each read fetches the preferences afresh and returns a fixed
 * default when the key is absent. Most writes use edit().put...().apply(), which updates the
 * in-memory map at once and saves to disk later; the rest hand the key and value to c_2.D or
 * b_2.m. Many keys add a category, module, page or index number to a fixed prefix, so each id gets
 * its own slot.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.landetec.R;

import java.util.UUID;

/**
 * Keeps no fields, so nothing is cached between calls and a value written by one method is seen by
 * the next read of the same key.
 */
public class AppPreferences {
    
    /**
     * Returns the value under onesignal_app_id_x when present, else the bundled resource string.
     * Any exception from the lookup, such as the ClassCastException getString raises when a
     * non-string sits under that key, also falls back to the resource.
     */
    public static String getOneSignalAppId(Context context) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString("onesignal_app_id_x", context.getString(R.string.onesignal_app_id));
        } catch (Exception ignored) {
            return context.getString(R.string.onesignal_app_id);
        }
    }
    
    /**
     * Any exception is caught and dropped, so this never throws. SharedPreferences keeps
     * registered listeners only weakly, so the caller must hold its own reference or callbacks can
     * stop once the listener is collected.
     */
    public static void registerPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener prefListener) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(prefListener);
        } catch (Exception ignored) {}
    }
    
    /**
     * Counterpart of registerPreferenceListener and needs the same listener instance to remove it;
     * an instance that was never registered is ignored, and exceptions are dropped the same way.
     */
    public static void unregisterPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener prefListener) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(prefListener);
        } catch (Exception ignored) {}
    }
    
    /**
     * Both keys default to false, so a fresh install reports neither. The subscription read runs
     * first and, when true, skips the has_premium read.
     */
    public static boolean hasPremiumOrSubscription(Context context) {
        return hasSubscription(context) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_premium", false);
    }
    
    public static boolean hasSubscription(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("has_subscription", false);
    }
    
    /**
     * Uses the has_premium key name that hasPremiumOrSubscription reads.
     */
    public static void setHasPremium(Context context, boolean hasPremium) {
        androidx.activity.result.c_2.D(context, "has_premium", hasPremium);
    }
    
    /**
     * Defaults to true, so this reports true until something writes false under is_safe_country.
     */
    public static boolean isSafeCountry(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_safe_country", true);
    }
    
    /**
     * Falls back to "TEAL" when no theme is stored; NotificationHelper2.getNotificationColor
     * derives the notification light colour from this string.
     */
    public static String getTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_app", "TEAL");
    }
    
    /**
     * The size is kept as a string with default "2", so callers must parse it themselves.
     */
    public static String getEntryDetailFontSize(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("entry_detail_font_size", "2");
    }
    
    /**
     * Defaults to "layout_type_compact"; setEntryLayoutType uses the same key name.
     */
    public static String getEntryLayoutType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("entry_layout_type", "layout_type_compact");
    }
    
    public static void setEntryLayoutType(Context context, String entryLayoutType) {
        android.support.v4.media.session.b_2.m(context, "entry_layout_type", entryLayoutType);
    }
    
    /**
     * No getter for this key or for onedrive_access_token exists in this class.
     */
    public static void setDriveAccessToken(Context context, String text) {
        android.support.v4.media.session.b_2.m(context, "drive_access_token", text);
    }
    
    public static void setOneDriveAccessToken(Context context, String text) {
        android.support.v4.media.session.b_2.m(context, "onedrive_access_token", text);
    }
    
    /**
     * This unindexed key is separate from the indexed ones of setYoutubeNextPageTokenForIndex:
     * index 0 gives "youtube_next_page_token0", which never collides with the bare
     * "youtube_next_page_token".
     */
    public static void setYoutubeNextPageToken(Context context, String nextPageToken) {
        android.support.v4.media.session.b_2.m(context, "youtube_next_page_token", nextPageToken);
    }
    
    /**
     * An empty string means no token is stored, the same value used for "start from the first
     * page".
     */
    public static String getYoutubeNextPageToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("youtube_next_page_token", "");
    }
    
    /**
     * Key "is_youtube_searching" has no suffix, so it is separate from setYoutubeSearching, where
     * category 5 writes "is_youtube_searching5".
     */
    public static void setYoutubeSearchingFlag(Context context, boolean isSearching) {
        androidx.activity.result.c_2.D(context, "is_youtube_searching", isSearching);
    }
    
    public static void setBloggerNextPageTokenRelated(Context context, String nextPageToken) {
        android.support.v4.media.session.b_2.m(context, "blogger_next_page_token_related", nextPageToken);
    }
    
    /**
     * The page number is appended with no separator: page 3 writes
     * "blogger_video_next_page_token3". The matching getter returns "" for a page never written.
     */
    public static void setBloggerVideoNextPageToken(Context context, int page, String nextPageToken) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("blogger_video_next_page_token" + page, nextPageToken).apply();
    }
    
    public static String getBloggerVideoNextPageToken(Context context, int page) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_video_next_page_token" + page, "");
    }
    
    /**
     * One shared slot for related results, unlike the per-page keys above; the search token below
     * works the same way.
     */
    public static void setBloggerVideoNextPageTokenRelated(Context context, String nextPageToken) {
        android.support.v4.media.session.b_2.m(context, "blogger_video_next_page_token_related", nextPageToken);
    }
    
    public static void setBloggerVideoNextPageTokenSearch(Context context, String nextPageToken) {
        android.support.v4.media.session.b_2.m(context, "blogger_video_next_page_token_search", nextPageToken);
    }
    
    /**
     * Same per-page scheme as the video tokens: page 2 uses "blogger_muv_next_page_token2", and a
     * missing page reads back as "".
     */
    public static void setBloggerMuvNextPageToken(Context context, int page, String nextPageToken) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("blogger_muv_next_page_token" + page, nextPageToken).apply();
    }
    
    public static String getBloggerMuvNextPageToken(Context context, int page) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_muv_next_page_token" + page, "");
    }
    
    public static void setBloggerMuvNextPageTokenRelated(Context context, String nextPageToken) {
        android.support.v4.media.session.b_2.m(context, "blogger_muv_next_page_token_related", nextPageToken);
    }
    
    public static void setBloggerMuvNextPageTokenSearch(Context context, String nextPageToken) {
        android.support.v4.media.session.b_2.m(context, "blogger_muv_next_page_token_search", nextPageToken);
    }
    
    /**
     * Per-page key, so page 1 uses "blogger_mub_next_page_token1"; the getter below returns ""
     * when that page was never stored.
     */
    public static void setBloggerMubNextPageToken(Context context, int page, String nextPageToken) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("blogger_mub_next_page_token" + page, nextPageToken).apply();
    }
    
    public static String getBloggerMubNextPageToken(Context context, int page) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_mub_next_page_token" + page, "");
    }
    
    public static void setBloggerMubNextPageTokenRelated(Context context, String nextPageToken) {
        android.support.v4.media.session.b_2.m(context, "blogger_mub_next_page_token_related", nextPageToken);
    }
    
    public static void setBloggerMubNextPageTokenSearch(Context context, String nextPageToken) {
        android.support.v4.media.session.b_2.m(context, "blogger_mub_next_page_token_search", nextPageToken);
    }
    
    /**
     * Whatever string is passed replaces the previous one under cancel_worker_trigger;
     * getCancelWorkerTrigger returns "" until the first call.
     */
    public static void setCancelWorkerTrigger(Context context, String url) {
        android.support.v4.media.session.b_2.m(context, "cancel_worker_trigger", url);
    }
    
    public static String getCancelWorkerTrigger(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("cancel_worker_trigger", "");
    }
    
    /**
     * One flag per category: category 7 uses "current_video_page_loading7", and any category never
     * set reads as false.
     */
    public static void setVideoPageLoading(Context context, int categoryId, boolean isLoading) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("current_video_page_loading" + categoryId, isLoading).apply();
    }
    
    public static boolean isVideoPageLoading(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("current_video_page_loading" + categoryId, false);
    }
    
    /**
     * Per-category flag, distinct from the unsuffixed key of setYoutubeSearchingFlag.
     */
    public static void setYoutubeSearching(Context context, int categoryId, boolean isSearching) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_youtube_searching" + categoryId, isSearching).apply();
    }
    
    public static boolean isYoutubeSearching(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_youtube_searching" + categoryId, false);
    }
    
    /**
     * Index 2 writes "youtube_next_page_token2"; the getter returns "" for an index never stored.
     */
    public static void setYoutubeNextPageTokenForIndex(Context context, int index, String nextPageToken) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("youtube_next_page_token" + index, nextPageToken).apply();
    }
    
    public static String getYoutubeNextPageTokenForIndex(Context context, int index) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("youtube_next_page_token" + index, "");
    }
    
    /**
     * static synchronized locks AppPreferences.class, so these page-number setters run one at a
     * time with one another. The getters take no lock, and apply() still saves to disk
     * asynchronously.
     */
    public static synchronized void setWpVideoPageNumber(Context context, int categoryId, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_video_page_number" +categoryId, number).apply();
    }
    
    /**
     * Defaults to 1, so a category with no stored number starts on page 1 rather than 0.
     */
    public static int getWpVideoPageNumber(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("wp_video_page_number" + categoryId, 1);
    }
    
    /**
     * Single key shared by all searches, unlike the per-category page numbers.
     */
    public static synchronized void setWpVideoPageNumberSearch(Context context, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_video_page_number_search", number).apply();
    }
    
    public static synchronized void setWpVideoPageNumberRelated(Context context, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_video_page_number_related", number).apply();
    }
    
    public static synchronized void setWordpressPageNumberRelated(Context context, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wordpress_page_number_related", number).apply();
    }
    
    /**
     * An empty string means no version has been stored; the two base-URL getters below also return
     * "" when unset.
     */
    public static String getModuleVideoJsonVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("module_video_json_version", "");
    }
    
    public static String getWpVideoApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("wp_video_api_base_url", "");
    }
    
    public static String getBloggerVideoApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_video_api_base_url", "");
    }
    
    /**
     * Each ad event has its own key, so a change listener can tell the events apart by key name
     * alone.
     */
    public static void setOnInterstitialAdClosed(Context context, String json) {
        android.support.v4.media.session.b_2.m(context, "on_interstitial_ad_closed", json);
    }
    
    public static void setOnInterstitialAdFailed(Context context, String json) {
        android.support.v4.media.session.b_2.m(context, "on_interstitial_ad_failed", json);
    }
    
    public static void setOnInterstitialAdLoaded(Context context, String json) {
        android.support.v4.media.session.b_2.m(context, "on_interstitial_ad_loaded", json);
    }
    
    public static void setOnInterstitialAdOpened(Context context, String json) {
        android.support.v4.media.session.b_2.m(context, "on_interstitial_ad_opened", json);
    }
    
    public static void setOnRewardedAdClosed(Context context, String json) {
        android.support.v4.media.session.b_2.m(context, "on_rewarded_ad_closed", json);
    }
    
    public static void setOnRewardedAdOpened(Context context, String json) {
        android.support.v4.media.session.b_2.m(context, "on_rewarded_ad_opened", json);
    }
    
    /**
     * Category 3 stores its scroll position under "current_list_position_cat3";
     * getCurrentListPositionCat returns 0 when none was saved.
     */
    public static synchronized void setCurrentListPositionCat(Context context, int categoryId, int position) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("current_list_position_cat" + categoryId, position).apply();
    }

    public static int getCurrentListPositionCat(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("current_list_position_cat" + categoryId, 0);
    }
    
    /**
     * Kept apart from the category positions by the "feed" prefix, so the same id can hold two
     * independent positions.
     */
    public static synchronized void setCurrentListPositionFeed(Context context, int categoryId, int position) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("current_list_position_feed" + categoryId, position).apply();
    }

    public static int getCurrentListPositionFeed(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("current_list_position_feed" + categoryId, 0);
    }
    
    /**
     * This prefix ends in an underscore: category 7 uses "is_category_refreshed_7", and the getter
     * reports false when unset.
     */
    public static void setCategoryRefreshed(Context context, int categoryId, boolean isRefreshed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_category_refreshed_" + categoryId, isRefreshed).apply();
    }
    
    public static boolean isCategoryRefreshed(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_category_refreshed_" + categoryId, false);
    }
    
    /**
     * Category 7 here writes "is_feed_refreshed_7", a different key from the unsuffixed
     * "is_feed_refreshed".
     */
    public static void setFeedRefreshed(Context context, int categoryId, boolean isRefreshed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_feed_refreshed_" + categoryId, isRefreshed).apply();
    }
    
    public static boolean isFeedRefreshed(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_feed_refreshed_" + categoryId, false);
    }
    
    /**
     * The recent and saved lists for the mub, muv and video sections each get their own flag key.
     */
    public static void setRecentMubRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_recent_mub_refreshed", isRefreshed);
    }
    
    public static void setSavedMubRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_saved_mub_refreshed", isRefreshed);
    }
    
    public static void setRecentMuvRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_recent_muv_refreshed", isRefreshed);
    }
    
    public static void setSavedMuvRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_saved_muv_refreshed", isRefreshed);
    }
    
    public static void setRecentVideoRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_recent_video_refreshed", isRefreshed);
    }
    
    public static void setSavedVideoRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_saved_video_refreshed", isRefreshed);
    }
    
    /**
     * The default comes from RemoteConfigs.isShowMuvTitle() on every call, so the remote value
     * applies until a local value is stored, and after that the stored value wins.
     */
    public static boolean isShowMuvTitle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_show_muv_title", RemoteConfigs.isShowMuvTitle());
    }

    /**
     * Per-category loading flag for the muv section, with the same key scheme and false default as
     * the video one.
     */
    public static void setMuvPageLoading(Context context, int categoryId, boolean isLoading) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("current_muv_page_loading" + categoryId, isLoading).apply();
    }
    
    public static boolean isMuvPageLoading(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("current_muv_page_loading" + categoryId, false);
    }
    
    /**
     * Locks the class like the other page-number setters; getWpMuvPageNumber returns 1 when a
     * category has no stored page.
     */
    public static synchronized void setWpMuvPageNumber(Context context, int categoryId, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_muv_page_number" + categoryId, number).apply();
    }
    
    public static int getWpMuvPageNumber(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("wp_muv_page_number" + categoryId, 1);
    }

    public static synchronized void setWpMuvPageNumberSearch(Context context, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_muv_page_number_search", number).apply();
    }
    
    public static synchronized void setWpMuvPageNumberRelated(Context context, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_muv_page_number_related", number).apply();
    }

    public static String getModuleMuvJsonVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("module_muv_json_version", "");
    }

    /**
     * Defaults to false, so the muv module counts as off until the key is stored as true.
     */
    public static boolean isMuvModuleEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_muv_module", false);
    }
    
    public static String getWpMuvApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("wp_muv_api_base_url", "");
    }
    
    public static String getBloggerMuvApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_muv_api_base_url", "");
    }
    
    /**
     * Per-category loading flag for the mub section; category 4 uses "current_mub_page_loading4".
     */
    public static void setMubPageLoading(Context context, int categoryId, boolean isLoading) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("current_mub_page_loading" + categoryId, isLoading).apply();
    }
    
    public static boolean isMubPageLoading(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("current_mub_page_loading" + categoryId, false);
    }
    
    /**
     * Same class lock and start-at-1 default as the video and muv page numbers.
     */
    public static synchronized void setWpMubPageNumber(Context context, int categoryId, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_mub_page_number" + categoryId, number).apply();
    }
    
    public static int getWpMubPageNumber(Context context, int categoryId) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("wp_mub_page_number" + categoryId, 1);
    }

    public static synchronized void setWpMubPageNumberSearch(Context context, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_mub_page_number_search", number).apply();
    }
    
    public static synchronized void setWpMubPageNumberRelated(Context context, int number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("wp_mub_page_number_related", number).apply();
    }

    /**
     * The version and both base URLs below read "" until stored.
     */
    public static String getModuleMubJsonVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("module_mub_json_version", "");
    }

    public static String getWpMubApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("wp_mub_api_base_url", "");
    }
    
    public static String getBloggerMubApiBaseUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("blogger_mub_api_base_url", "");
    }
    
    /**
     * Stores the id passed in as is; no getter for this key exists here.
     */
    public static void setNavigationSelectedItem(Context context, int itemId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("navigation_selected_item", itemId).apply();
    }
    
    public static void setModuleApiBaseUrl(Context context, String baseUrl) {
        android.support.v4.media.session.b_2.m(context, "module_api_base_url", baseUrl);
    }
    
    /**
     * Defaults to false, so banners count as shown until setTemporaryHideBanner passes true.
     */
    public static boolean isTemporaryHideBanner(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_temporary_hide_banner", false);
    }
    
    public static void setTemporaryHideBanner(Context context, boolean temporaryHideBanner) {
        androidx.activity.result.c_2.D(context, "is_temporary_hide_banner", temporaryHideBanner);
    }

    /**
     * Passes a new random UUID string each call, so the value under pref_toolbar_clicked never
     * equals an earlier one; only the change carries meaning, not the content.
     */
    public static void resetToolbarClickToken(Context context) {
        android.support.v4.media.session.b_2.m(context, "pref_toolbar_clicked", UUID.randomUUID().toString());
    }
    
    /**
     * Defaults to true, so notifications count as on until the user turns them off.
     */
    public static boolean areAppNotificationsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_notifications", true);
    }
    
    /**
     * Reads then writes the inverse: with no stored key the read gives false, so the first call
     * stores true and the second false. The value matters only as a change.
     */
    public static void toggleGlobalRefresh(Context context) {
        boolean globalRefresh = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("global_refresh", false);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("global_refresh", !globalRefresh).apply();
    }

    /**
     * Stored when an interstitial closes while an entry waits to open, under its own key so the
     * "on_interstitial_ad_closed" listeners are not triggered again.
     */
    public static void setInterstitialClosed(Context context, boolean isClosed) {
        androidx.activity.result.c_2.D(context, "is_interstitial_closed", isClosed);
    }

    // The paging cursors and refresh flags below are cleared together by the start-up reset
    // (DispatchTask kind 1). A next-page token of "" and page 1 mean "start from the beginning".

    public static void setLatestNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "latest_next_page", nextPage);
    }

    public static void setTrendingNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "trending_next_page", nextPage);
    }

    public static void setSearchNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "search_next_page", nextPage);
    }

    public static void setFeedNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "feed_next_page", nextPage);
    }

    /**
     * The integer page sits under its own key next to the string cursor of setFeedNextPage; the
     * other sections below each pair a string next page with an integer page the same way.
     */
    public static void setFeedPage(Context context, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("feed_page", page).apply();
    }

    public static void setNewsNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "news_next_page", nextPage);
    }

    public static void setNewsPage(Context context, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("news_page", page).apply();
    }

    public static void setVideosNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "videos_next_page", nextPage);
    }

    public static void setVideosPage(Context context, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("videos_page", page).apply();
    }

    public static void setHighlightsNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "highlights_next_page", nextPage);
    }

    public static void setHighlightsPage(Context context, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("highlights_page", page).apply();
    }

    public static void setMatchesNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "matches_next_page", nextPage);
    }

    public static void setMatchesPage(Context context, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("matches_page", page).apply();
    }

    public static void setTransfersNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "transfers_next_page", nextPage);
    }

    public static void setTransfersPage(Context context, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("transfers_page", page).apply();
    }

    public static void setLeaguesNextPage(Context context, String nextPage) {
        android.support.v4.media.session.b_2.m(context, "leagues_next_page", nextPage);
    }

    public static void setLeaguesPage(Context context, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("leagues_page", page).apply();
    }

    public static void setLatestRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_latest_refreshed", isRefreshed);
    }

    public static void setTrendingRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_trending_refreshed", isRefreshed);
    }

    /**
     * The flag of the feed list as a whole, apart from the per-feed "is_feed_refreshed_" + id
     * flags of setFeedRefreshed(Context, int, boolean).
     */
    public static void setFeedRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_feed_refreshed", isRefreshed);
    }

    public static void setNewsRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_news_refreshed", isRefreshed);
    }

    public static void setVideosRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_videos_refreshed", isRefreshed);
    }

    public static void setMuvRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_muv_refreshed", isRefreshed);
    }

    public static void setYoutubeRefreshed(Context context, boolean isRefreshed) {
        androidx.activity.result.c_2.D(context, "is_youtube_refreshed", isRefreshed);
    }

    /**
     * Module 4 writes "is_video_module_refreshed_4"; the YouTube variant below uses the same
     * underscore-and-id scheme.
     */
    public static void setVideoModuleRefreshed(Context context, int moduleId, boolean isRefreshed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_video_module_refreshed_" + moduleId, isRefreshed).apply();
    }

    public static void setYoutubeModuleRefreshed(Context context, int moduleId, boolean isRefreshed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_youtube_module_refreshed_" + moduleId, isRefreshed).apply();
    }

    /**
     * No separator before the id: module 12 writes "ranged_module_next_page12", and
     * setRangedModulePage writes "ranged_module_page12".
     */
    public static void setRangedModuleNextPage(Context context, int moduleId, String nextPage) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ranged_module_next_page" + moduleId, nextPage).apply();
    }

    public static void setRangedModulePage(Context context, int moduleId, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ranged_module_page" + moduleId, page).apply();
    }

    public static void setRangedModuleRefreshed(Context context, int moduleId, boolean isRefreshed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_ranged_module_refreshed_" + moduleId, isRefreshed).apply();
    }

    /**
     * The parameter is named moduleId, but the id is appended to category keys: 6 gives
     * "category_next_page6" and "category_page6".
     */
    public static void setCategoryNextPage(Context context, int moduleId, String nextPage) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("category_next_page" + moduleId, nextPage).apply();
    }

    public static void setCategoryPage(Context context, int moduleId, int page) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("category_page" + moduleId, page).apply();
    }
}
