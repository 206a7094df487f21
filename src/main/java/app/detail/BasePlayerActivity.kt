package app.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.facebook.ads.AdSize
import com.landetec.R
import com.landetec.app.MyApplication
import com.landetec.app.db.AppDatabase
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.ErrorMessageProvider
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.ads.AppPreferences
import app.ads.AppUtils
import app.ads.BannerAds
import app.ads.BackgroundExecutors
import app.ads.NetworkUtils
import app.ads.RemoteConfigs
import app.ads.JsonHolder
import app.dialogs.ShareDialogFragment
import app.dialogs.WebViewBottomSheet
import app.listeners.DispatchingLongClickListener
import app.listeners.PrefChangeListener
import app.model.drive.DriveItem
import app.model2.FeedConfig
import app.model2.MiscFlags
import app.model2.StreamInfo
import app.model2.TokenInfo
import app.config.SecretKey
import api.model.WatermarkToken
import app.model2.SubtitleTrack
import app.model2.VideoItem
import app.promo.AppAnalytics
import app.promo.TaskRunnable2
import app.relatedposts.PremiumDialogFragment
import app.stream.config.StreamConfig
import api.model.ApiResponse
import api.model.PlaybackConfig
import app.auth.TokenConfig
import app.auth.TokenResponse
import app.model.api.ItemList
import app.model.api.UserAgents
import app.share.ShareTarget
import app.dispatch.TaskRunner
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.jsoup.Jsoup
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.Random
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * Base class for player activities
 * (its state is kept in plain fields, @JvmField, as the Java screens and tasks read and write them)
 */
@SuppressLint("SetJavaScriptEnabled")
abstract class BasePlayerActivity : BaseActivity(), StyledPlayerControlView.VisibilityListener,
    SwipeRefreshLayout.OnRefreshListener, StyledPlayerControlView.OnFullScreenModeChangedListener {

    @JvmField
    var startPosition: Long = 0L

    @JvmField
    var isEnded: Boolean = false
    @JvmField
    var savedSystemUiVisibility: Int = 0
    @JvmField
    var savedNavigationBarColor: Int = 0
    @JvmField
    var savedOrientation: Int = 0
    @JvmField
    var isFullscreen: Boolean = false
    @JvmField
    var trustAllCerts: Boolean = false
    @JvmField
    var playbackErrorCode: Int = 0
    @JvmField
    var playWhenReady: Boolean = true
    @JvmField
    var startItemIndex: Int = 0
    @JvmField
    var mediaItems: List<MediaItem>? = null
    @JvmField
    var qualityItems: List<MediaItem>? = null

    @JvmField
    var executor: BackgroundExecutors? = null
    @JvmField
    var streamData: VideoItem? = null
    @JvmField
    var bannerAdView: AdView? = null
    @JvmField
    var goHome: Boolean = false

    @JvmField
    val settingsListener: SharedPreferences.OnSharedPreferenceChangeListener = PrefChangeListener(this, 1)

    @JvmField
    var topMaxAdView: MaxAdView? = null
    @JvmField
    var bannerFbAdView: com.facebook.ads.AdView? = null

    @JvmField
    var fullscreenAdView: AdView? = null
    @JvmField
    var fullscreenMaxAdView: MaxAdView? = null
    @JvmField
    var fullscreenFbAdView: com.facebook.ads.AdView? = null

    @JvmField
    var adsConfig: DataSource.Factory? = null

    @JvmField
    var playerView: StyledPlayerView? = null
    @JvmField
    var player: ExoPlayer? = null
    @JvmField
    var trackSelector: DefaultTrackSelector? = null
    @JvmField
    var trackSelectorParams: DefaultTrackSelector.Parameters? = null

    @JvmField
    var webViewContainer: FrameLayout? = null
    @JvmField
    var webView: WebView? = null

    @JvmField
    var refreshHandler: Handler? = null
    @JvmField
    var screenTimer: CountDownTimer? = null

    @JvmField
    var favoriteLayout: FrameLayout? = null
    @JvmField
    var favoriteIcon: ImageView? = null
    @JvmField
    var shareLayout: ViewGroup? = null
    @JvmField
    var bufferLayout: ViewGroup? = null
    @JvmField
    var thumbView: ImageView? = null
    @JvmField
    var swipeRefresh: SwipeRefreshLayout? = null

    @JvmField
    var extrasBundle: Bundle? = null

    @JvmField
    var hlsKeywords: List<String> = ArrayList()

    @JvmField
    var sourceTask: SourceLoader? = null

    abstract val layoutResId: Int

    @JvmField
    var cookies = ""
    @JvmField
    var headers: ArrayList<String> = ArrayList()
    @JvmField
    var mazaUrls: ArrayList<String>? = ArrayList()
    @JvmField
    var fileId: String = ""
    @JvmField
    var sourceUrl: String = ""
    @JvmField
    var vtsdUrl: String = ""
    @JvmField
    var sourceType: String? = ""

    @SuppressLint("InflateParams")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (CookieHandler.getDefault() !== cookieManager) {
            CookieHandler.setDefault(cookieManager)
        }

        if (layoutResId <= 0) {
            return
        }
        setContentView(layoutResId)

        AppPreferences.registerPreferenceListener(this, settingsListener)

        executor = BackgroundExecutors()
        playerView = findViewById(R.id.videoPlayerView)
        playerView!!.setControllerVisibilityListener(this)
        playerView!!.setErrorMessageProvider(PlaybackErrorProvider(this))
        playerView!!.requestFocus()

        val contentFrame = playerView!!.overlayFrameLayout
        val videoInflater = layoutInflater

        bufferLayout = videoInflater.inflate(R.layout.progress_bar_round_buffer, null) as ViewGroup
        shareLayout = videoInflater.inflate(R.layout.layout_share_video_player, null) as ViewGroup
        val shareTg: FrameLayout = shareLayout!!.findViewById(R.id.share_telegram)
        val shareTw: FrameLayout = shareLayout!!.findViewById(R.id.share_twitter)
        swipeRefresh = findViewById(R.id.swipe_refresh_layout)
        swipeRefresh!!.setColorSchemeResources(AppUtils.getRefreshColorRes(this, true))
        swipeRefresh!!.setProgressBackgroundColorSchemeResource(AppUtils.getRefreshColorRes(this, false))
        swipeRefresh!!.setOnRefreshListener(this)

        if (savedInstanceState == null) {
            val trackSelectorParametersBuilder = DefaultTrackSelector.ParametersBuilder( /* context= */this)
            trackSelectorParametersBuilder.setPreferredTextLanguages("en")
            trackSelectorParametersBuilder.setPreferredTextLanguageAndRoleFlagsToCaptioningManagerSettings( /* context= */this)

            trackSelectorParams = trackSelectorParametersBuilder.build()
            clearStartPosition()
            val intent = intent
            if (intent != null && intent.extras != null) {
                goHome = intent.getBooleanExtra("is_go_home", false)
                extrasBundle = intent.getBundleExtra("i_bundle")
            }

        } else {
            goHome = savedInstanceState.getBoolean("is_go_home", false)
            extrasBundle = savedInstanceState.getBundle("key_bundle")
            startItemIndex = savedInstanceState.getInt("start_item_index")
            startPosition = savedInstanceState.getLong("start_position")
            trackSelectorParams = DefaultTrackSelector.Parameters.CREATOR.fromBundle(
                savedInstanceState.getBundle("track_selector_parameters")!!)
            isFullscreen = savedInstanceState.getBoolean("is_fullscreen")

            sourceUrl = savedInstanceState.getString("xSource", "")
            fileId = savedInstanceState.getString("xFlusId", "")
            vtsdUrl = savedInstanceState.getString("xVTSD", "")
            mazaUrls = savedInstanceState.getStringArrayList("xMAZA")
            cookies = savedInstanceState.getString("x_cookie", "")
            trustAllCerts = savedInstanceState.getBoolean("x_is_trust_all_certs")
        }

        streamData = parseStreamData(extrasBundle)

        favoriteLayout = findViewById(R.id.btn_favorite)
        if (favoriteLayout != null) {
            favoriteLayout!!.setOnLongClickListener(DispatchingLongClickListener(this, 1))
        }
        favoriteIcon = findViewById(R.id.iconFavorite)
        val bundle: Bundle? = extrasBundle
        if (bundle != null) {
            val videoTitle = bundle.getString("title", "")
            val textView: TextView? = findViewById(R.id.playerVideoTitle)
            if (textView != null) {
                textView.text = Jsoup.parse(videoTitle).text()
            }
        }

        thumbView = ImageView(this)
        thumbView!!.scaleType = ImageView.ScaleType.CENTER_CROP
        thumbView!!.setImageDrawable(ColorDrawable(ContextCompat.getColor(this, android.R.color.black)))

        if (contentFrame != null) {
            contentFrame.addView(thumbView)
            contentFrame.addView(bufferLayout)
            contentFrame.addView(shareLayout)

            if (shareTw.visibility == View.VISIBLE && !AppUtils.isAppInstalled(this, ShareTarget.TWITTER.packageName)
                && AppUtils.isAppInstalled(this, ShareTarget.TELEGRAM.packageName)) {
                shareTw.visibility = View.GONE
                shareTg.visibility = View.VISIBLE
            }
        }

        scheduleThumbLayout()
        loadMediaSources()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        releasePlayer()
        clearStartPosition()
        setIntent(intent)
    }

    public override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initPlayer()
            val vsv1 = playerView?.videoSurfaceView
            if (vsv1 is GLSurfaceView) {
                vsv1.onResume()
            }
        }
    }

    public override fun onResume() {
        super.onResume()

        bannerAdView?.resume()
        fullscreenAdView?.resume()
        topMaxAdView?.startAutoRefresh()
        fullscreenMaxAdView?.startAutoRefresh()

        if (Util.SDK_INT <= 23 || player == null) {
            initPlayer()
            val vsv = playerView?.videoSurfaceView

            if (vsv is GLSurfaceView) {
                vsv.onResume()
            }
        }
    }

    public override fun onPause() {

        bannerAdView?.pause()
        fullscreenAdView?.pause()
        topMaxAdView?.stopAutoRefresh()
        fullscreenMaxAdView?.stopAutoRefresh()

        super.onPause()
        if (Util.SDK_INT <= 23) {
            val vsv = playerView?.videoSurfaceView
            if (vsv is GLSurfaceView) {
                vsv.onPause()
            }
            savePlaybackPosition()
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            val vsv = playerView?.videoSurfaceView
            if (vsv is GLSurfaceView) {
                vsv.onPause()
            }
            savePlaybackPosition()
            releasePlayer()
        }
    }

    public override fun onDestroy() {
        destroyBannerAds()
        destroyFullscreenAds()
        releaseWebView()

        super.onDestroy()
        AppPreferences.unregisterPreferenceListener(this, settingsListener)

        if (screenTimer != null) {
            screenTimer?.cancel()
            screenTimer = null
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (player != null) {
            trackSelectorParams = player!!.trackSelectionParameters as DefaultTrackSelector.Parameters
        }
        saveTrackState()

        outState.putBoolean("is_go_home", goHome)
        outState.putBundle("key_bundle", extrasBundle)

        outState.putInt("start_item_index", startItemIndex)
        outState.putLong("start_position", startPosition)
        outState.putBundle("track_selector_parameters", trackSelectorParams!!.toBundle())
        outState.putBoolean("is_fullscreen", isFullscreen)

        outState.putString("xSource", sourceUrl)
        outState.putString("xFlusId", fileId)
        outState.putString("xVTSD", vtsdUrl)
        outState.putStringArrayList("xMAZA", mazaUrls)
        outState.putString("x_cookie", cookies)
        outState.putBoolean("x_is_trust_all_certs", trustAllCerts)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyFullscreenFlags()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && isFullscreen) {
            applyFullscreenFlags()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return playerView!!.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    // OnClickListener methods
    fun onClickButton(view: View) {
        val title = extrasBundle!!.getString("title", "")
        val shareBundle: Bundle = AppUtils.buildShareBundle(extrasBundle!!.getString("post_id", null),
            title, extrasBundle!!.getString("b_url"),
            extrasBundle!!.getString("thumbFull"), extrasBundle!!.getString("b_url"),
            getString(R.string.scheme_my_app))
        if (view.id == R.id.btn_back || view.id == R.id.btnBackProgress) {
            onBackPressed()
        } else if (view.id == R.id.btn_settings_top
            || view.id == R.id.social_more_video_player
            || view.id == R.id.social_more
        ) {
            val shareFragment: BottomSheetDialogFragment = ShareDialogFragment.newInstance(shareBundle)
            shareFragment.show(supportFragmentManager, shareFragment.tag)
        } else if (view.id == R.id.qualityBtnHolder) {
            try {
                if (player != null && qualityItems != null && qualityItems!!.isNotEmpty()) {
                    val wrapper = ContextThemeWrapper(this, R.style.CustomPopupThemeDark)
                    val popupMenu = PopupMenu(wrapper, view)
                    popupMenu.menu.setGroupCheckable( /* group= */0,  /* checkable= */true,  /* exclusive= */true)
                    val size = qualityItems!!.size
                    // Index of the quality that is playing now, 0 if none matches
                    var index = 0
                    while (true) {
                        if (index >= size) {
                            index = 0
                            break
                        }
                        val mediaItem = qualityItems!![index]
                        if (!TextUtils.isEmpty(mediaItem.mediaId) && player!!.currentMediaItem != null
                            && !TextUtils.isEmpty(player!!.currentMediaItem!!.mediaId)
                        ) {
                            val currentId = player!!.currentMediaItem!!.mediaId
                            if (mediaItem.mediaId == currentId) {
                                break
                            }
                        }
                        index++
                    }
                    for (i in 0 until size) {
                        val localConfiguration = qualityItems!![i].localConfiguration
                        if (localConfiguration != null) {
                            val label = localConfiguration.tag
                            if (label is String) {
                                val correctedLabel =
                                    if (TextUtils.isDigitsOnly(label)) "${label}p" else label.uppercase(
                                        Locale.US)
                                if (index == i) {
                                    val menuItem: MenuItem = popupMenu.menu.add(0, i, i + 1, correctedLabel)
                                    menuItem.setCheckable(true)
                                    menuItem.setChecked(true)
                                } else {
                                    popupMenu.menu.add(0, i, i + 1, correctedLabel)
                                }
                            }
                        }
                    }
                    if (popupMenu.menu.hasVisibleItems()) {
                        popupMenu.menu.add(0, 1000, 0, getString(R.string.menu_popup_quality))
                            .setEnabled(false)
                        popupMenu.setOnMenuItemClickListener(QualityMenuClickListener(this, index, this))
                        popupMenu.show()
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
        } else if (view.id == R.id.share_whatsapp) {
            val bottomSheet = ShareDialogFragment()
            bottomSheet.startShare(this, shareBundle, ShareTarget.WHATSAPP)
        } else if (view.id == R.id.share_facebook) {
            val bottomSheet = ShareDialogFragment()
            bottomSheet.startShare(this, shareBundle, ShareTarget.FACEBOOK)
        } else if (view.id == R.id.share_telegram) {
            val bottomSheet = ShareDialogFragment()
            bottomSheet.startShare(this, shareBundle, ShareTarget.TELEGRAM)
        } else if (view.id == R.id.share_twitter) {
            val bottomSheet = ShareDialogFragment()
            bottomSheet.startShare(this, shareBundle, ShareTarget.TWITTER)
        } else if (view.id == R.id.share_message) {
            val bottomSheet = ShareDialogFragment()
            bottomSheet.startShare(this, shareBundle, ShareTarget.MESSAGE)
        } else if (view.id == R.id.replay_btn) {
            if (player != null) {
                player!!.seekTo(0L)
                player!!.playWhenReady = true
            }
        } else if (view.id == R.id.epg_btn) {
            val streamData: VideoItem? = streamData
            var url = ""
            if (hasFeedConfig(streamData) && !TextUtils.isEmpty(streamData!!.miscFlags!!.epgUrl)) {
                url = streamData.miscFlags!!.epgUrl.trim()
            }
            if (TextUtils.isEmpty(url)) {
                return
            }
            val bottomSheet: BottomSheetDialogFragment = WebViewBottomSheet.newInstance(extrasBundle)
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        } else if (view.id == R.id.download_btn) {
            try {
                if (!AppPreferences.hasPremiumOrSubscription(this)) {
                    val streamData: VideoItem? = streamData
                    var locked = false
                    if (isFeatureEnabled()) {
                        if (!isAnalyticsEnabled()) {
                            if (isTrackingEnabled()) {
                                val flags = if (hasFeedConfig(streamData)) streamData!!.miscFlags!!.flags else null
                                val hideDownload = flags?.hideDownloadButton ?: false
                                if (!hideDownload) {
                                    locked = true
                                }
                            }
                        } else {
                            locked = true
                        }
                    }
                    if (locked) {
                        val frag = PremiumDialogFragment.newInstance(extrasBundle)
                        frag.show(supportFragmentManager, frag.tag)
                        return
                    }
                }
                openDownload(buildDownloadBundle(title))
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    // The controller's fullscreen button: the screen goes fullscreen and back, and records it.
    override fun onFullScreenModeChanged(fullscreen: Boolean) {
        isFullscreen = fullscreen
        if (fullscreen) {
            savedSystemUiVisibility = window.decorView.systemUiVisibility
            savedNavigationBarColor = window.navigationBarColor
            savedOrientation = requestedOrientation
            val attrs = window.attributes
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attrs
            window.decorView.systemUiVisibility = FULLSCREEN_UI_FLAGS
            window.navigationBarColor = ContextCompat.getColor(this, R.color.dark_50)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            val attrs = window.attributes
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window.decorView.systemUiVisibility = savedSystemUiVisibility
            window.navigationBarColor = savedNavigationBarColor
            requestedOrientation = savedOrientation
        }
    }

    fun resolveStreamUrl(config: VideoItem?): String {
        if (config != null && !TextUtils.isEmpty(config.streamUrl)) {
            return AppUtils.decodeUrl(config.streamUrl, RemoteConfigs.getStreamUrlDecryptJson())
        }
        return "https://dummy.website/dfake.mp4"
    }

    open fun parseStreamData(bundle: Bundle?): VideoItem? {
        return try {
            Gson().fromJson(bundle!!.getString("x_stream_data"), VideoItem::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun applyFullscreenFlags() {
        if (isFullscreen) {
            window.decorView.systemUiVisibility = FULLSCREEN_UI_FLAGS
        }
    }

    open fun loadTopBannerAd() {
        bannerAdView = AdView(this)
        val unitId = RemoteConfigs.getAdmobBannerId()
        BannerAds.loadAdmobBanner(this, bannerAdView!!, unitId, true)
    }

    open fun loadMaxTopBannerAd() {
        val unitId = RemoteConfigs.getApplovinBannerId()
        topMaxAdView = MaxAdView(unitId, this)
        BannerAds.showApplovinBanner(this, topMaxAdView!!, true)
    }

    open fun loadFacebookBanner() {
        val unitId = RemoteConfigs.getFacebookBannerId()
        val adSize = if (AppUtils.isTablet(this)) AdSize.BANNER_HEIGHT_90 else AdSize.BANNER_HEIGHT_50
        bannerFbAdView = com.facebook.ads.AdView(this, unitId, adSize)
        BannerAds.showFacebookBanner(this, bannerFbAdView!!, true)
    }

    fun loadFullscreenBannerAd(skipCheck: Boolean) {
        if (AppPreferences.hasSubscription(this) || !skipCheck) {
            return
        }
        when (FirebaseRemoteConfig.getInstance().getString("default_banner_ads_fullscreen_module")) {
            "admob" -> {
                fullscreenAdView = AdView(this)
                val unitId = RemoteConfigs.getAdmobBannerIdFullscreen()
                BannerAds.loadFullscreenBanner(this, fullscreenAdView!!, unitId)
            }

            "facebook" -> {
                val unitId = RemoteConfigs.getFacebookBannerIdFullscreen()
                val adSize = AdSize.BANNER_HEIGHT_50
                fullscreenFbAdView = com.facebook.ads.AdView(this, unitId, adSize)
                BannerAds.loadFacebookFullscreenBanner(this, fullscreenFbAdView!!)
            }

            "applovin" -> {
                val unitId = RemoteConfigs.getApplovinBannerIdFullscreen()
                fullscreenMaxAdView = MaxAdView(unitId, this)
                BannerAds.loadApplovinFullscreen(this, fullscreenMaxAdView!!)
            }
        }
    }

    fun initPlayer() {
        if (player == null) {
            mediaItems = validateSources()
            if (mediaItems!!.isEmpty()) {
                return
            }
            trackSelector = DefaultTrackSelector( /* context= */this, AdaptiveTrackSelection.Factory())
            val builder = ExoPlayer.Builder( /* context= */this)
                .setRenderersFactory(DefaultRenderersFactory(this))
                .setMediaSourceFactory(DefaultMediaSourceFactory(adsConfig!!, DefaultExtractorsFactory()))
                .setTrackSelector(trackSelector!!)
                .setSeekBackIncrementMs(15000L)
                .setSeekForwardIncrementMs(15000L)

            player = builder.build()
            player!!.setTrackSelectionParameters(trackSelectorParams!!)
            player!!.addListener(PlayerEventListener(this))
            player!!.addAnalyticsListener(EventLogger(trackSelector))
            player!!.setAudioAttributes(AudioAttributes.DEFAULT,  /* handleAudioFocus= */true)
            player!!.playWhenReady = playWhenReady
            playerView!!.player = player
        }
        val haveStartPosition: Boolean = startItemIndex != C.INDEX_UNSET
        if (haveStartPosition) {
            player!!.seekTo(startItemIndex, startPosition)
        }
        player!!.setMediaItems(mediaItems!!,  /* resetPosition= */!haveStartPosition)
        player!!.prepare()
    }

    open fun loadMediaSources() {
        if (sourceTask != null) {
            sourceTask = null
        }
        sourceTask = SourceLoader(this, streamData)
        sourceTask!!.start()
    }

    open fun scheduleRefresh(immediate: Boolean) {
        if (!TextUtils.isEmpty(sourceUrl)) {
            if (webView != null) {
                webView!!.loadUrl("about:blank")
                webView!!.loadUrl(sourceUrl)
            }
        } else {
            cancelTimer()
            val interval: Long
            if (immediate) {
                interval = 0L
            } else {
                var delay = 1000L
                val unit: TimeUnit
                if (!TextUtils.isEmpty(fileId)) {
                    unit = TimeUnit.MILLISECONDS
                    if (BaseActivity.getFlussonicConfig() != null) {
                        delay = BaseActivity.getFlussonicConfig()!!.refreshDelayMillis.toLong()
                    }
                } else {
                    unit = TimeUnit.MILLISECONDS
                    val configDelay = FirebaseRemoteConfig.getInstance().getLong("media_source_refresh_delay_millis")
                    if (configDelay >= 1000L) {
                        delay = configDelay
                    }
                }
                interval = unit.toMillis(delay)
            }
            refreshHandler = Handler(Looper.getMainLooper())
            refreshHandler!!.postDelayed(TaskRunner(this, 5), interval)
        }
    }

    fun updateControls() {
        try {
            val streamData = streamData
            if (streamData != null) {
                val liveLayout: FrameLayout? = this.findViewById(R.id.liveBadge)
                if (liveLayout != null) {
                    liveLayout.visibility = if (isLiveStream(streamData)) View.VISIBLE else View.GONE
                    val durationLayout: FrameLayout? = this.findViewById(R.id.durationHolder)
                    if (durationLayout != null) {
                        durationLayout.visibility = if (isLiveStream(streamData)) View.GONE else View.VISIBLE
                    }
                }
                val subsLayout: FrameLayout? = this.findViewById(R.id.subtitleBtnHolder)
                if (subsLayout != null) {
                    val allowSubtitles = hasFeedConfig(streamData) && streamData.miscFlags!!.subtitles != null
                            && !streamData.miscFlags!!.subtitles!!.isEmpty()
                    subsLayout.visibility = if (allowSubtitles) View.VISIBLE else View.GONE
                }
                try {
                    var showQuality = false
                    val mediaSource = this.getCurrentSource()
                    if (mediaSource != null && mediaSource.localConfiguration != null) {
                        val qualityTag = mediaSource.localConfiguration!!.tag
                        if (qualityTag is String && !TextUtils.isEmpty(qualityTag)) {
                            val correctedTag =
                                if (TextUtils.isDigitsOnly(qualityTag)) "${qualityTag}p" else qualityTag.uppercase(
                                    Locale.US)
                            (findViewById<View>(R.id.qualityTV) as TextView).text = correctedTag
                            showQuality = true
                        }
                    }
                    findViewById<View>(R.id.qualityBtnHolder).visibility =
                        if (showQuality) View.VISIBLE else View.GONE
                } catch (ignored: Exception) {
                    // ignore
                }
                val fullscreenLayout: FrameLayout? = this.findViewById(R.id.fullscreenBtnHolder)
                if (fullscreenLayout != null && playerView != null) {
                    var allowFullscreen = true
                    if (!AppPreferences.hasSubscription(this)) {
                        if (RemoteConfigs.isShowFullscreenButton()) {
                            val flags = if (hasFeedConfig(streamData)) streamData.miscFlags!!.flags else null
                            val hideFullscreen = flags?.hideFullscreenButton ?: false
                            if (hideFullscreen) {
                                allowFullscreen = false
                            }
                        } else {
                            allowFullscreen = false
                        }
                    }
                    if (allowFullscreen) {
                        playerView!!.setControllerOnFullScreenModeChangedListener(this)
                        fullscreenLayout.visibility = View.VISIBLE
                    } else {
                        playerView!!.setControllerOnFullScreenModeChangedListener(null)
                        fullscreenLayout.visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    fun validateSources(): List<MediaItem> {
        val items = mediaItems
        if (items == null || items.isEmpty()) {
            return Collections.emptyList()
        }
        for (mediaItem in items) {
            val error: Int
            if (!Util.checkCleartextTrafficPermitted(mediaItem)) {
                error = R.string.error_cleartext_not_permitted
            } else {
                val drmConfiguration = mediaItem.localConfiguration!!.drmConfiguration
                if (drmConfiguration == null || FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.scheme)) {
                    continue
                }
                error = R.string.error_drm_unsupported_scheme
            }
            Toast.makeText(this, getString(error), Toast.LENGTH_LONG).show()
            finish()
            return Collections.emptyList()
        }
        return items
    }

    open fun releasePlayer() {
        if (player != null) {
            trackSelectorParams = player!!.trackSelectionParameters as DefaultTrackSelector.Parameters
            saveTrackState()
            player!!.release()
            player = null
            playerView!!.player = null
            trackSelector = null
            if (thumbView != null && isEnded && !isFullscreen) {
                thumbView!!.visibility = View.VISIBLE
            }
        }
    }

    open fun savePlaybackPosition() {
        if (player == null || isLiveStream(streamData)) {
            return
        }
        val ended: Boolean = Objects.equals(player!!.playbackState, Player.STATE_ENDED)
        val mediaItemIndex: Int = if (ended) C.INDEX_UNSET else player!!.currentMediaItemIndex
        val playbackPosition: Long =
            if (ended) C.TIME_UNSET else Math.max(0L, player!!.contentPosition)

        val postId: String? = if (extrasBundle != null) extrasBundle!!.getString("post_id") else null
        val kalveId: String? = if (extrasBundle != null) extrasBundle!!.getString("kalve_id") else null
        val isKalbe: Boolean = extrasBundle != null && extrasBundle!!.getBoolean("is_kalbe")
        if (executor != null && !TextUtils.isEmpty(postId)) {
            executor!!.diskIO.execute(SaveHistoryTask(
                this, postId, mediaItemIndex,
                playbackPosition, kalveId, isKalbe))
        }
    }

    open fun cancelPendingRequests() {
        try {
            if (webView != null) {
                webView!!.loadUrl("about:blank")
            }
        } catch (ignored: Exception) {
            // ignore
        }
        cancelTimer()
        val requestManager = JsonHolder.getInstance()
        try {
            for (call in (requestManager.value as OkHttpClient).dispatcher.queuedCalls()) {
                if (call.request().tag(Any::class.java)!! == "REFRESH_MEDIA_SOURCE") {
                    call.cancel()
                }
            }
        } catch (ignored: Exception) {
            // ignore
        }
        try {
            for (call in (requestManager.value as OkHttpClient).dispatcher.runningCalls()) {
                if (call.request().tag(Any::class.java)!! == "REFRESH_MEDIA_SOURCE") {
                    call.cancel()
                }
            }
        } catch (ignored: Exception) {
            // ignore
        }
    }

    fun openDownload(bundle: Bundle) {
        val title = extrasBundle!!.getString("title", "")
        val fallbackUrl: String = extrasBundle!!.getString("b_url", "")
        val streamData: VideoItem? = streamData
        var url = ""
        if (hasFeedConfig(streamData) && !TextUtils.isEmpty(streamData!!.miscFlags!!.downloadUrl)) {
            url = streamData.miscFlags!!.downloadUrl.trim()
        }
        val b_url = bundle.getString("b_url")
        val x_cookie = bundle.getString("x_cookie")
        if (!TextUtils.isEmpty(url) || (!TextUtils.isEmpty(b_url) && TextUtils.isEmpty(x_cookie))) {
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(b_url)) {
                url = b_url!!
            }
            if (RemoteConfigs.isDownloadWithExternalBrowser()) {
                AppUtils.openWithChooser(this, url)
            } else {
                AppUtils.openInBrowser(this, url)
            }
        } else {
            AppUtils.openInWebView(this, bundle)
        }

        AppAnalytics.createAppLink(this, title, fallbackUrl)
    }

    // The names the module screens call these steps by.
    fun resetPlaybackState() = clearStartPosition()
    fun loadThumbnail() = scheduleThumbLayout()
    fun preparePlayer() = initPlayer()

    open fun clearStartPosition() {
        playWhenReady = true
        startItemIndex = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    open fun destroyBannerAds() {
        if (bannerAdView != null) {
            bannerAdView!!.destroy()
        }
        if (topMaxAdView != null) {
            topMaxAdView!!.destroy()
            topMaxAdView = null
        }
        if (bannerFbAdView != null) {
            bannerFbAdView!!.destroy()
            bannerFbAdView = null
        }

        val adHolder: RelativeLayout? = findViewById(R.id.bannerLayoutBottom)

        if (adHolder != null) {
            adHolder.removeAllViews()
        }
    }

    fun destroyFullscreenAds() {
        if (fullscreenAdView != null) {
            fullscreenAdView!!.destroy()
        }
        if (fullscreenFbAdView != null) {
            fullscreenFbAdView!!.destroy()
            fullscreenFbAdView = null
        }
        if (fullscreenMaxAdView != null) {
            fullscreenMaxAdView!!.destroy()
            fullscreenMaxAdView = null
        }

        val adHolder: RelativeLayout? = findViewById(R.id.bannerLayoutFullscreen)

        if (adHolder != null) {
            adHolder.removeAllViews()
        }
    }

    open fun releaseWebView() {
        try {
            if (webViewContainer != null && webView != null) {
                webViewContainer!!.removeAllViews()
                webView!!.clearHistory()
                webView!!.clearCache( /* includeDiskFiles= */true)
                webView!!.loadUrl("about:blank")
                webView!!.onPause()
                webView!!.removeAllViews()
                webView!!.destroyDrawingCache()
                webView!!.destroy()
                webView = null
            }
        } catch (ignored: Exception) {
            // ignore
        }
        cancelTimer()
    }

    fun getCurrentSource(): MediaItem? {
        if (player != null && qualityItems != null && qualityItems!!.isNotEmpty()) {
            for (qualitySource in qualityItems!!) {
                if (player!!.currentMediaItem != null && qualitySource.mediaId == player!!.currentMediaItem!!.mediaId) {
                    return qualitySource
                }
            }
        }
        return null
    }

    open fun scheduleThumbLayout() {
        try {
            val thumbUrl = extrasBundle!!.getString("thumb", "https://dummy.website/dfake.jpg")
            Glide.with(this).load(thumbUrl).into(thumbView!!)
        } catch (ignored: Exception) {
            // ignore
        }
    }

    fun isLiveStream(config: VideoItem?): Boolean {
        return hasFeedConfig(config) && config!!.miscFlags!!.isLive
    }

    fun hasFeedConfig(config: VideoItem?): Boolean {
        return config != null && config.miscFlags != null
    }

    open fun postSwipeRefreshTask() {
        val layout = swipeRefresh
        if (layout != null) {
            layout.postOnAnimationDelayed(RefreshTask(this, 0), 150L)
        }
    }

    fun addSource(source: MediaItem, prepare: Boolean) {
        if (player != null) {
            mediaItems = arrayListOf(source)
            val validated = validateSources()
            mediaItems = validated
            if (validated.isNotEmpty()) {
                player!!.playWhenReady = playWhenReady
                player!!.setMediaItems(validated,  /* resetPosition= */ prepare)
                player!!.prepare()
            }
        }
    }

    fun cancelTimer() {
        try {
            if (refreshHandler != null) {
                refreshHandler!!.removeCallbacksAndMessages(null)
                refreshHandler = null
            }
        } catch (ex: Exception) {
            // ignore
        }
    }

    open fun shareMedia(mediaUrl: String?) {
        if (extrasBundle != null) {
            AppAnalytics.logSelectContent(this,
                extrasBundle!!.getString("title"),
                extrasBundle!!.getString("b_url"), mediaUrl)
        }
    }

    fun saveTrackState() {
        if (player != null) {
            playWhenReady = player!!.playWhenReady
            startItemIndex = player!!.currentMediaItemIndex
            startPosition = Math.max(0L, player!!.contentPosition)
        }
    }

    override fun onVisibilityChange(visibility: Int) {
        if (visibility == View.VISIBLE) {
            updateControls()
        } else {
            Handler(Looper.getMainLooper()).postDelayed(RefreshTask(this, 1),
                TimeUnit.SECONDS.toMillis(3L))
        }
    }

    override fun onBackPressed() {
        if (this.isFullscreen) {
            val imageButton: ImageButton? = this.findViewById(com.google.android.exoplayer2.ui.R.id.exo_fullscreen)

            if (imageButton != null) {
                imageButton.performClick()
            }
        } else if (!this.goHome) {
            super.onBackPressed()
        } else {
            openHome(this)
        }
    }

    fun fetchDriveToken(tokenInfoUrl: String): String? {
        try {
            val httpClient = NetworkUtils.createBasicClient(true, 30L, 30L)
            httpClient.dispatcher.maxRequests = 1

            val request = Request.Builder()
                .url(tokenInfoUrl)
                .get()
                .build()
            val response: Response = httpClient.newCall(request).execute()

            val responseBody: String = response.body!!.string()
            if (!response.isSuccessful) {
                return null
            }
            if (!TextUtils.isEmpty(responseBody)) {
                val tokenInfo: TokenConfig? = Gson().fromJson(responseBody, TokenConfig::class.java)
                if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.source)) {
                    return tokenInfo.source
                }
            }
        } catch (ex: Exception) {
            // ignore
        }
        return null
    }

    fun buildDownloadBundle(title: String): Bundle {
        val mediaItem: MediaItem? = getCurrentSource()
        val localConfiguration = mediaItem?.localConfiguration
        if (localConfiguration == null || localConfiguration.drmConfiguration != null) {
            return Bundle()
        }
        var uri: Uri = localConfiguration.uri
        if (uri.toString().startsWith("file:///")) {
            uri = Uri.parse(resolveStreamUrl(streamData))
        }

        val scheme = uri.scheme
        val isHttpScheme = "http" == scheme || "https" == scheme
        if (!isHttpScheme) {
            return Bundle()
        }

        val url: String = uri.toString()
        val streamData: VideoItem? = streamData
        var mimeType: String? = if (hasFeedConfig(streamData) && !TextUtils.isEmpty(streamData!!.miscFlags!!.mimeType)) {
            streamData.miscFlags!!.mimeType
        } else {
            ""
        }
        if (TextUtils.isEmpty(mimeType)) {
            try {
                val mimeIndex = url.indexOf("mime=") + 5
                if (mimeIndex >= 5) {
                    mimeType = url.substring(mimeIndex, url.indexOf("&", mimeIndex))
                }
            } catch (ignored: Exception) {
                // ignore
            }
            val extension = MimeTypeMap.getFileExtensionFromUrl(url)
            if (TextUtils.isEmpty(mimeType) && TextUtils.isEmpty(extension)) {
                mimeType = "video/mp4"
            }
        }

        var group: String?
        try {
            group = title.replace(Regex("\\W+"), "_")
        } catch (e: Exception) {
            group = try {
                URLEncoder.encode(title, "UTF-8")
            } catch (e2: Exception) {
                null
            }
        }
        val fileName: String = URLUtil.guessFileName(url, null, mimeType)
        val postTitle: String = if (!TextUtils.isEmpty(group)) {
            String.format("%s%s%s", group, "_", fileName).replace("_videoplayback", "")
        } else {
            fileName
        }

        val bundle = Bundle()
        bundle.putString("b_url", url)
        bundle.putString("title", postTitle)
        bundle.putString("x_mime_type", mimeType)
        bundle.putString("x_cookie", cookies)

        return bundle
    }

    fun fetchDriveAccessToken(): String? {
        val config = Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("drive_tokenizer_json"),
            TokenConfig::class.java)
        var fetchedToken: String? = null
        try {
            val currentToken = PreferenceManager.getDefaultSharedPreferences(this).getString("drive_access_token", "")

            if (config.isCheckExpiration && !TextUtils.isEmpty(currentToken)) {
                val tokenTimeLimit: Long = PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("drive_token_expires_in", 0).toLong()
                val previousTime = PreferenceManager.getDefaultSharedPreferences(this)
                    .getLong("drive_token_start_time", 0L)

                val elapsedTime = SystemClock.elapsedRealtime() - previousTime
                if (elapsedTime >= 0) {
                    if (TimeUnit.MILLISECONDS.toSeconds(elapsedTime) < tokenTimeLimit) {
                        return currentToken
                    }
                }
            }
            val tokenLimit: Int
            if (config.isGetTokenFromJson) {
                fetchedToken = fetchDriveToken(config.tokenJsonUrl)

                if (TextUtils.isEmpty(fetchedToken)) {
                    return fetchedToken
                }
                AppPreferences.setDriveAccessToken(this, fetchedToken!!)
                val startTime = SystemClock.elapsedRealtime()
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putLong("drive_token_start_time", startTime)
                    .apply()
                tokenLimit = config.expiresIn
            } else {
                val httpClient = NetworkUtils.createBasicClient(true, 30L, 30L)
                httpClient.dispatcher.maxRequests = 1
                val tokenEndpoint: String = config.tokenEndpoint
                val formBody: RequestBody = buildMultipartBody(config)

                val request = Request.Builder()
                    .url(tokenEndpoint)
                    .post(formBody)
                    .build()
                val response: Response = httpClient.newCall(request).execute()

                val responseBody: String = response.body!!.string()
                if (!response.isSuccessful) {
                    return null
                }

                val driveAuthResponse: TokenResponse = Gson().fromJson(responseBody, TokenResponse::class.java)
                val tokenType: String? = if (!TextUtils.isEmpty(driveAuthResponse.tokenType)) {
                    driveAuthResponse.tokenType
                } else {
                    config.tokenType
                }

                if (!TextUtils.isEmpty(tokenType) && !driveAuthResponse.accessToken.startsWith(tokenType!!)) {
                    fetchedToken = String.format(Locale.US, "%s %s", tokenType, driveAuthResponse.accessToken)
                } else {
                    fetchedToken = driveAuthResponse.accessToken
                }
                if (TextUtils.isEmpty(fetchedToken)) {
                    return fetchedToken
                }
                AppPreferences.setDriveAccessToken(this, fetchedToken!!)
                val startTime = SystemClock.elapsedRealtime()
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putLong("drive_token_start_time", startTime)
                    .apply()
                tokenLimit = driveAuthResponse.expiresIn
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("drive_token_expires_in", tokenLimit)
                .apply()
        } catch (ex: Exception) {
            // ignore
        }
        return fetchedToken
    }

    fun loadFlussonicSource(streamId: String, initialUrl: String): MediaItem? {
        var fetchedSource: MediaItem? = null
        try {
            val bundle = Bundle()
            bundle.putBoolean("x_is_trust_all_certs", trustAllCerts)
            bundle.putStringArrayList("x_headers", headers)

            val httpClient = NetworkUtils.createClient(bundle)
            httpClient.dispatcher.maxRequests = 1

            val request = Request.Builder()
                .url("https://api.ipify.org/?format=json")
                .tag(Any::class.java, "REFRESH_MEDIA_SOURCE")
                .get()
                .build()
            val response = httpClient.newCall(request).execute()

            if (!response.isSuccessful) {
                response.close()
                return null
            }
            val respData = response.body!!.string()
            val ipAddress: String = JSONObject(respData).getString("ip")
            val pathParts = initialUrl.split("/").dropLastWhile { it.isEmpty() }

            val tokenParameter =
                if (BaseActivity.getFlussonicConfig() != null
                    && !TextUtils.isEmpty(BaseActivity.getFlussonicConfig()!!.tokenUrlParameter)
                ) BaseActivity.getFlussonicConfig()!!.tokenUrlParameter else "?token="

            var secretKey: String? = ""
            try {
                for (entry in BaseActivity.getFlussonicConfig()!!.secretKeys) {
                    if (entry.liveBoxId == streamId) {
                        secretKey = entry.secretKey
                        break
                    }
                }
            } catch (ignored: Exception) {
                secretKey = ""
            }

            val finalUrl = if (pathParts.size == 6) {
                val tokenPath = pathParts[pathParts.size - 3] + "/" + pathParts[pathParts.size - 2]
                val tokenValue = BaseActivity.md5Hex(tokenPath + "-" + ipAddress + secretKey) + ":" +
                        System.currentTimeMillis() / 1000L
                initialUrl + tokenParameter +
                        Base64.encodeToString(tokenValue.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
            } else {
                initialUrl
            }

            fetchedSource = MediaItem.Builder()
                .setUri(Uri.parse(finalUrl))
                .setMimeType("application/x-mpegURL")
                .build()
        } catch (ignored: Exception) {
            // ignore
        }
        return fetchedSource
    }

    fun loadMazaSource(urls: ArrayList<String>?, template: String): MediaItem? {
        try {
            val bearer = FirebaseRemoteConfig.getInstance().getString("maza_json_or_url")
            var metaData: String?
            if (!TextUtils.isEmpty(bearer)) {
                metaData = if (bearer.startsWith("{")) bearer else null
                if (bearer.startsWith("https://") || bearer.startsWith("http://")) {
                    val bundle = Bundle()
                    bundle.putBoolean("x_is_trust_all_certs", trustAllCerts)
                    bundle.putStringArrayList("x_headers", headers)
                    bundle.putString("x_auth", fetchDriveAccessToken())
                    val httpClient = NetworkUtils.createClient(bundle)
                    httpClient.dispatcher.maxRequests = 1
                    val request = Request.Builder()
                        .url(bearer)
                        .tag(Any::class.java, "REFRESH_MEDIA_SOURCE")
                        .get()
                        .build()
                    val response = httpClient.newCall(request).execute()

                    if (!response.isSuccessful) {
                        return null
                    }
                    metaData = response.body!!.string()
                }
            } else {
                metaData = null
            }

            val streamInfo = Gson().fromJson(metaData, PlaybackConfig::class.java)
                ?: return null

            var uri: String = streamInfo.drmTokenUrl
            val prefUrl = URL(uri)
            val scheme: String = if (uri.startsWith("https://")) "https" else "http"
            val builder: Uri.Builder = Uri.Builder()
            builder.scheme(scheme).authority(prefUrl.host)

            if (!TextUtils.isEmpty(prefUrl.path)) {
                builder.path(prefUrl.path)
            }

            if (urls != null && !urls.isEmpty()) {
                for (item in urls) {
                    val arr = item.split(":", limit = 2)
                    builder.appendQueryParameter(
                        arr[0].trim().replace("maza", streamInfo.sudo),
                        arr[1].trim())
                }
                uri = URLDecoder.decode(builder.build().toString(), "UTF-8")
            }
            val licenseUrl = streamInfo.drmLicenseUrl
            val tokenHeaderName = streamInfo.drmTokenHeaderName
            if (streamInfo.headers != null && !streamInfo.headers!!.isEmpty()) {
                this.headers = streamInfo.headers!!
            }

            val bundle = Bundle()
            bundle.putBoolean("x_is_trust_all_certs", streamInfo.trustAllCerts)
            bundle.putStringArrayList("x_headers", streamInfo.requestHeaders)
            bundle.putString("x_auth", streamInfo.userToken)

            val httpClient = NetworkUtils.createClient(bundle)
            httpClient.dispatcher.maxRequests = 1

            val request = Request.Builder()
                .url(uri)
                .get()
                .build()

            val response = httpClient.newCall(request).execute()
            val respData = response.body!!.string()
            if (!response.isSuccessful) {
                return null
            }

            val streamUri = Uri.parse(template)
            val mimeType =
                if (Util.inferContentType(streamUri, null) == C.TYPE_HLS) "application/x-mpegURL"
                else "application/dash+xml"

            val metaResp = Gson().fromJson(respData, ApiResponse::class.java)
            if (metaResp != null && metaResp.data != null) {
                val authMap: MutableMap<String, String> = HashMap()
                val keyPrefix: String? = streamInfo.drmTokenPrefix
                var drmKey: String? = metaResp.data!!.licenseUrl
                if (!TextUtils.isEmpty(drmKey)) {
                    if (!TextUtils.isEmpty(keyPrefix) && !drmKey!!.startsWith(keyPrefix!!)) {
                        drmKey = "$keyPrefix $drmKey"
                    }
                    if (!TextUtils.isEmpty(tokenHeaderName)) {
                        authMap[tokenHeaderName!!] = drmKey!!
                    }
                }
                val drmBuilder = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                val tokenHeaders = streamInfo.drmTokenHeaders
                if (tokenHeaders != null && !tokenHeaders.isEmpty()) {
                    for (item in tokenHeaders) {
                        val arr = item.split(":", limit = 2)
                        authMap[arr[0].trim()] = arr[1].trim()
                    }
                    if (authMap.isNotEmpty()) {
                        drmBuilder.setLicenseRequestHeaders(authMap)
                    }
                }
                drmBuilder.setLicenseUri(licenseUrl)
                return MediaItem.Builder()
                    .setUri(streamUri)
                    .setMimeType(mimeType)
                    .setDrmConfiguration(drmBuilder.build())
                    .build()
            }
        } catch (ex: Exception) {
            // ignore
        }
        return null
    }

    fun buildMultipartBody(config: TokenConfig): RequestBody {
        val builder = MultipartBody.Builder(UUID.randomUUID().toString())
        builder.setType(MultipartBody.FORM)

        val params1 = config.formBodyParams
        if (params1 != null && params1.isNotEmpty()) {
            for (item in params1) {
                val key = item.name
                var value = item.value
                val values = item.values
                if (values != null && values.isNotEmpty()) {
                    val itemValue = values[Random().nextInt(values.size)]
                    if (!TextUtils.isEmpty(itemValue)) {
                        value = itemValue
                    }
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.addFormDataPart(key!!, value!!)
                }
            }
        }

        return builder.build()
    }

    fun loadVtsdSource(contentId: String, streamUrl: String): MediaItem? {
        var fetchedSource: MediaItem? = null
        try {
            val configValue = FirebaseRemoteConfig.getInstance().getString("vtsd_json_or_url")
            var metaData: String?
            if (!TextUtils.isEmpty(configValue)) {
                metaData = if (configValue.startsWith("{")) configValue else null
                if (configValue.startsWith("https://") || configValue.startsWith("http://")) {
                    val bundle = Bundle()
                    bundle.putBoolean("x_is_trust_all_certs", trustAllCerts)
                    bundle.putStringArrayList("x_headers", headers)
                    bundle.putString("x_auth", fetchDriveAccessToken())
                    val httpClient = NetworkUtils.createClient(bundle)
                    httpClient.dispatcher.maxRequests = 1
                    val request = Request.Builder()
                        .url(configValue)
                        .tag(Any::class.java, "REFRESH_MEDIA_SOURCE")
                        .get()
                        .build()
                    val response = httpClient.newCall(request).execute()

                    if (!response.isSuccessful) {
                        return null
                    }
                    metaData = response.body!!.string()
                }
            } else {
                metaData = null
            }

            val streamConfig = Gson().fromJson(metaData, StreamConfig::class.java)
                ?: return null

            var licenseUrl: String? = streamConfig.licenseUrl
            if (streamConfig.headers != null && !streamConfig.headers!!.isEmpty()) {
                this.headers = streamConfig.headers!!
            }
            if (!TextUtils.isEmpty(licenseUrl) && licenseUrl!!.startsWith("http") && licenseUrl.contains("ContentId=%s")) {
                licenseUrl = licenseUrl.replace("ContentId=%s", String.format(Locale.US, "ContentId=%s", contentId))
            }
            if (streamConfig.requiresToken) {
                val bundle = Bundle()
                bundle.putBoolean("x_is_trust_all_certs", streamConfig.trustAllCerts)
                bundle.putStringArrayList("x_headers", streamConfig.headers)
                bundle.putString("x_auth", streamConfig.authToken)
                val httpClient = NetworkUtils.createClient(bundle)
                httpClient.dispatcher.maxRequests = 1
                val request = Request.Builder()
                    .url(streamConfig.sessionJsonUrl)
                    .tag(Any::class.java, "REFRESH_MEDIA_SOURCE")
                    .post(FormBody.Builder().build())
                    .build()
                val response = httpClient.newCall(request).execute()
                if (response.isSuccessful) {
                    val respData = response.body!!.string()
                    val jsonObject = JSONObject(respData)
                    val keys = streamConfig.sessionJsonKeys
                    val tokenObject = jsonObject.optJSONObject(keys[0])
                    if (tokenObject != null) {
                        val firstValue = tokenObject.optString(keys[1])
                        val secondValue = tokenObject.optString(keys[2])
                        val licenseTemplate = streamConfig.licenseUrlTemplate
                        if (!TextUtils.isEmpty(licenseTemplate) && licenseTemplate!!.startsWith("http")
                            && !TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(secondValue)
                        ) {
                            licenseUrl = if (licenseTemplate.contains("ContentId=%s")) {
                                String.format(Locale.US, licenseTemplate, contentId, firstValue, secondValue)
                            } else {
                                String.format(Locale.US, licenseTemplate, firstValue, secondValue)
                            }
                        }
                    }
                } else {
                    response.close()
                }
            }

            val uri = Uri.parse(streamUrl)
            val mimeType =
                if (Util.inferContentType(uri, null) == C.TYPE_HLS) "application/x-mpegURL"
                else "application/dash+xml"
            val drmBuilder = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
            drmBuilder.setLicenseUri(licenseUrl)
            fetchedSource = MediaItem.Builder()
                .setUri(uri)
                .setMimeType(mimeType)
                .setDrmConfiguration(drmBuilder.build())
                .build()
        } catch (ignored: Exception) {
            // ignore
        }
        return fetchedSource
    }

    class SourceLoader(
        activity: BasePlayerActivity,
        config: VideoItem?,
    ) {
        val activityRef: WeakReference<BasePlayerActivity> = WeakReference(activity)
        val config: VideoItem? = config
        var cookie: String = ""
        var customSources: List<MediaItem.SubtitleConfiguration>? = null

        var title: String? = null
        var usedFallback = false

        fun start() {
            try {
                val activity = activityRef.get()
                if (activity != null && !activity.isFinishing) {
                    if (activity.bufferLayout != null) {
                        activity.bufferLayout!!.visibility = View.VISIBLE
                    }
                    activity.executor!!.networkIO.execute(TaskRunnable2(this, activity, 4))
                }
            } catch (ignored: Exception) {
                // ignore
            }
        }

        fun loadSources(): List<MediaItem>? {
            var fetchedLinks: List<MediaItem>? = null
            val activity = activityRef.get() ?: return null
            try {
                if (activity.isFinishing) {
                    return null
                }
                val config = this.config ?: return null
                title = if (!TextUtils.isEmpty(config.streamUrl)) {
                    AppUtils.decodeUrl(config.streamUrl, RemoteConfigs.getStreamUrlDecryptJson())
                } else {
                    "file.mp4"
                }

                if (activity.hasFeedConfig(config)) {
                    val feed: FeedConfig = config.miscFlags!!
                    activity.trustAllCerts = feed.trustAllCerts
                    if (feed.headers != null && !feed.headers!!.isEmpty()) {
                        activity.headers = feed.headers!!
                    }
                    if (feed.subtitles != null && !feed.subtitles!!.isEmpty()) {
                        customSources = convertSubtitles(activity, feed.subtitles!!)
                    }
                    activity.sourceType = ""
                    activity.playbackErrorCode = -100001
                    fetchedLinks = loadGoogleDriveSources(activity, feed)
                    if (FirebaseRemoteConfig.getInstance().getBoolean("is_start_with_onedrive")) {
                        if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                            fetchedLinks = loadOneDriveSources(activity, feed)
                        }
                        if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                            fetchedLinks = loadMediafireSources(activity, feed)
                        }
                    } else {
                        if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                            fetchedLinks = loadMediafireSources(activity, feed)
                        }
                        if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                            fetchedLinks = loadOneDriveSources(activity, feed)
                        }
                    }
                    if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                        fetchedLinks = loadBloggerSources(activity, feed)
                        if (fetchedLinks != null && fetchedLinks.isNotEmpty()) {
                            activity.sourceType = "BLOGGER"
                        }
                    }
                    if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                        fetchedLinks = loadDirectSources(feed)
                        if (fetchedLinks.isNotEmpty()) {
                            activity.sourceType = "DS"
                        }
                    }
                    if (fetchedLinks.isEmpty()) {
                        fetchedLinks = if (!TextUtils.isEmpty(feed.flussonicId)) {
                            val streamId = feed.flussonicId
                            val source = activity.loadFlussonicSource(streamId, title!!)
                            activity.fileId = streamId
                            if (source != null) arrayListOf(source) else null
                        } else {
                            null
                        }
                    }
                    if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                        fetchedLinks = if (!TextUtils.isEmpty(feed.vtsd)) {
                            val vtsdId = feed.vtsd
                            val source = activity.loadVtsdSource(vtsdId, title!!)
                            activity.vtsdUrl = vtsdId
                            if (source != null) arrayListOf(source) else null
                        } else {
                            null
                        }
                    }
                    if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                        val mazaParams = feed.mazaParams
                        fetchedLinks = if (mazaParams != null && !mazaParams.isEmpty()) {
                            val source = activity.loadMazaSource(mazaParams, title!!)
                            activity.mazaUrls = mazaParams
                            if (source != null) arrayListOf(source) else null
                        } else {
                            null
                        }
                    }
                    if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                        fetchedLinks = loadHlsSources(activity, feed)
                    }
                }
            } catch (ignored: Exception) {
                return fetchedLinks
            }
            try {
                if (fetchedLinks == null || fetchedLinks.isEmpty()) {
                    usedFallback = true
                }
                if (usedFallback) {
                    val uri = Uri.parse(title)
                    val mediaItem = if (customSources != null && customSources!!.isNotEmpty()) {
                        MediaItem.Builder()
                            .setUri(uri)
                            .setSubtitleConfigurations(customSources!!)
                            .build()
                    } else {
                        MediaItem.fromUri(uri)
                    }
                    fetchedLinks = arrayListOf(mediaItem)
                }
            } catch (ignored: Exception) {
                return fetchedLinks
            }
            try {
                restoreResumePosition(activity)
            } catch (ignored: Exception) {
                // ignore
            }
            return fetchedLinks
        }

        fun loadDirectSources(feed: FeedConfig): MutableList<MediaItem> {
            val fetchedSources = ArrayList<MediaItem>()
            try {
                val directSrc = feed.directSrc
                if (directSrc == null || directSrc.isEmpty()) {
                    return fetchedSources
                }
                val size = directSrc.size
                for (index in 0 until size) {
                    val item = directSrc[index]
                    if (TextUtils.isEmpty(item.url)) {
                        continue
                    }
                    val link = AppUtils.decodeUrl(item.url, RemoteConfigs.getStreamUrlDecryptJson())
                    val mime = if (!TextUtils.isEmpty(item.mimeType)) item.mimeType else null
                    var quality = if (size == 1) "HD" else String.format("HD - %s", index + 1)
                    if (!TextUtils.isEmpty(item.quality)) {
                        quality = item.quality
                    }
                    val licenseUrl = if (!TextUtils.isEmpty(item.drmLicenseUrl)) item.drmLicenseUrl else null
                    val drmUuid: UUID? = if (!TextUtils.isEmpty(item.drmScheme)) Util.getDrmUuid(item.drmScheme) else null

                    val uri = Uri.parse(link)
                    val headerMap: MutableMap<String, String> = HashMap()
                    // No DRM configuration for a source without a known scheme: the builder needs one.
                    val drmBuilder = drmUuid?.let { MediaItem.DrmConfiguration.Builder(it) }
                    val drmHeaders = item.drmHeaders
                    if (drmHeaders != null && !drmHeaders.isEmpty()) {
                        for (header in drmHeaders) {
                            val arr = header.split(":", limit = 2)
                            headerMap[arr[0].trim()] = arr[1].trim()
                        }
                        if (headerMap.isNotEmpty()) {
                            drmBuilder?.setLicenseRequestHeaders(headerMap)
                        }
                    }
                    drmBuilder?.setLicenseUri(licenseUrl)
                    val builder = MediaItem.Builder()
                        .setUri(uri)
                        .setMediaId(uri.toString())
                        .setMimeType(mime)
                        .setDrmConfiguration(drmBuilder?.build())
                        .setTag(quality)
                    if (customSources != null && customSources!!.isNotEmpty()) {
                        builder.setSubtitleConfigurations(customSources!!)
                    }
                    fetchedSources.add(builder.build())
                }
            } catch (ignored: Exception) {
                // ignore
            }
            return fetchedSources
        }

        fun loadBloggerSources(activity: BasePlayerActivity,
                               feed: FeedConfig): List<MediaItem>? {
            var fetchedSources: List<MediaItem>? = ArrayList()
            try {
                if (feed.blogger != null) {
                    if (!TextUtils.isEmpty(feed.blogger!!.token)) {
                        fetchedSources = parseBloggerStreams(activity, String.format(FirebaseRemoteConfig.getInstance()
                            .getString("blogger_video_token_url"), feed.blogger!!.token))
                    }
                    if ((fetchedSources == null || fetchedSources.isEmpty()) && !TextUtils.isEmpty(
                            feed.blogger!!.source)) {
                        fetchedSources = fetchBloggerPage(activity, feed.blogger!!.source)
                    }
                }
            } catch (ignored: Exception) {
                // ignore
            }
            return fetchedSources
        }

        fun loadGoogleDriveSources(activity: BasePlayerActivity,
                                   feed: FeedConfig): List<MediaItem>? {
            var fetchedSources: List<MediaItem>? = ArrayList()
            try {
                if (feed.dFileIds != null && !feed.dFileIds!!.isEmpty()) {
                    if (TextUtils.isEmpty(activity.fetchDriveAccessToken())) {
                        return null
                    }
                    for (contentId in feed.dFileIds!!) {
                        try {
                            cookie = ""
                            fetchedSources = fetchDriveSources(activity, contentId)
                            if (fetchedSources != null && fetchedSources.isNotEmpty()) {
                                activity.sourceType = "GD"
                                return fetchedSources
                            }
                        } catch (ignored: Exception) {
                            // ignore
                        }
                    }
                    return fetchedSources
                }
            } catch (ignored: Exception) {
                // ignore
            }
            return fetchedSources
        }

        fun loadOneDriveSources(activity: BasePlayerActivity,
                                feed: FeedConfig): List<MediaItem>? {
            var fetchedSources: List<MediaItem>? = ArrayList()
            try {
                if (feed.oFileSrc != null && !feed.oFileSrc!!.isEmpty()) {
                    if (TextUtils.isEmpty(fetchOneDriveToken(activity))) {
                        return null
                    }
                    for (contentId in feed.oFileSrc!!) {
                        try {
                            fetchedSources = fetchOneDriveSources(activity, contentId)
                            if (fetchedSources != null && fetchedSources.isNotEmpty()) {
                                activity.sourceType = "1D"
                                return fetchedSources
                            }
                        } catch (ignored: Exception) {
                            // ignore
                        }
                    }
                    return fetchedSources
                }
            } catch (ignored: Exception) {
                // ignore
            }
            return fetchedSources
        }

        fun loadMediafireSources(activity: BasePlayerActivity,
                                 feed: FeedConfig): List<MediaItem>? {
            var fetchedSources: List<MediaItem>? = ArrayList()
            try {
                if (feed.mFileSrc != null && !feed.mFileSrc!!.isEmpty()) {
                    for (contentId in feed.mFileSrc!!) {
                        try {
                            fetchedSources = fetchMediafireSources(activity, contentId)
                            if (fetchedSources != null && fetchedSources.isNotEmpty()) {
                                activity.sourceType = "MF"
                                return fetchedSources
                            }
                        } catch (ignored: Exception) {
                            // ignore
                        }
                    }
                    return fetchedSources
                }
            } catch (ignored: Exception) {
                // ignore
            }
            return fetchedSources
        }

        fun loadHlsSources(activity: BasePlayerActivity,
                           feed: FeedConfig): MutableList<MediaItem> {
            val fetchedSources = ArrayList<MediaItem>()
            try {
                if (!TextUtils.isEmpty(feed.sourceUrl)) {
                    activity.sourceUrl = feed.sourceUrl

                    if (feed.hlsKeywords != null && !feed.hlsKeywords!!.isEmpty()) {
                        activity.hlsKeywords = feed.hlsKeywords!!
                    }
                    fetchedSources.add(MediaItem.Builder()
                        .setUri(Uri.parse(title))
                        .setMimeType("application/x-mpegURL")
                        .build())
                }
            } catch (ignored: Exception) {
                // ignore
            }
            return fetchedSources
        }

        @Throws(IOException::class, JSONException::class)
        fun fetchBloggerPage(activity: BasePlayerActivity,
                             pUrl: String): List<MediaItem>? {
            val bundle = Bundle()
            bundle.putBoolean("x_is_trust_all_certs", activity.trustAllCerts)
            bundle.putStringArrayList("x_headers", activity.headers)

            val httpClient = NetworkUtils.createClient(bundle)
            httpClient.dispatcher.maxRequests = 1
            val result = makeGetRequest(httpClient, pUrl)
            if (!result.isSuccessful) {
                return null
            }
            val response = result.body!!.string()

            val doc = Jsoup.parse(response)
            val cssQuery = FirebaseRemoteConfig.getInstance().getString("blogger_video_element_css_query")
            val attr = FirebaseRemoteConfig.getInstance().getString("blogger_video_token_url_attribute_key")
            val videoElement = doc.body().selectFirst(cssQuery)

            if (videoElement != null && videoElement.hasAttr(attr) && !TextUtils.isEmpty(videoElement.attr(attr))) {
                return parseBloggerStreams(activity, videoElement.attr(attr))
            }
            return null
        }

        @Throws(IOException::class)
        fun makeGetRequest(client: OkHttpClient, url: String): Response {
            val request = Request.Builder()
                .url(url)
                .build()
            return client.newCall(request).execute()
        }

        @Throws(IOException::class, JSONException::class)
        fun parseBloggerStreams(activity: BasePlayerActivity,
                                url: String): List<MediaItem>? {
            val bundle = Bundle()
            bundle.putBoolean("x_is_trust_all_certs", activity.trustAllCerts)
            bundle.putStringArrayList("x_headers", activity.headers)

            val httpClient = NetworkUtils.createClient(bundle)
            httpClient.dispatcher.maxRequests = 1

            val result = makeGetRequest(httpClient, url)
            if (!result.isSuccessful) {
                return null
            }
            val response = result.body!!.string()
            // find js config
            val scriptFiles = Jsoup.parse(response).select("script")
            val contentKey = FirebaseRemoteConfig.getInstance().getString("blogger_play_url_key")
            var jsVarValue = ""

            for (jsFile in scriptFiles) {
                if (jsFile == null || !jsFile.data().contains(contentKey)) {
                    continue
                }
                val value = jsFile.data()
                val index = value.indexOf("{")
                jsVarValue = jsFile.data().substring(index)
                if (jsVarValue.endsWith(";")) {
                    val endIndex = value.lastIndexOf(";")
                    jsVarValue = jsFile.data().substring(index, endIndex)
                }
                break
            }
            if (TextUtils.isEmpty(jsVarValue)) {
                return null
            }
            val playStreams = JSONObject(jsVarValue).getJSONArray(FirebaseRemoteConfig.getInstance()
                .getString("blogger_streams_array_key"))
            val fetchedSources: MutableList<MediaItem> = ArrayList()
            for (index in 0 until playStreams.length()) {
                val stream = playStreams.getJSONObject(index)
                val label = FirebaseRemoteConfig.getInstance().getString("blogger_format_id_key")
                // Maps format ids to their video heights
                val quality = if (!TextUtils.isEmpty(label) && !stream.isNull(label)) {
                    stream.getString(label).replace("18", "360").replace("59", "480")
                        .replace("22", "720").replace("37", "1080")
                } else {
                    ""
                }

                val link = Uri.parse(stream.getString(contentKey))
                val builder = MediaItem.Builder()
                    .setUri(link)
                    .setMediaId(link.toString())
                    .setTag(quality)
                if (customSources != null && customSources!!.isNotEmpty()) {
                    builder.setSubtitleConfigurations(customSources!!)
                }
                fetchedSources.add(builder.build())
            }
            if (fetchedSources.isNotEmpty()) {
                Collections.sort(fetchedSources, ResultOrderComparator.BY_STRING_ORDER)
            }
            return fetchedSources
        }

        @Throws(IOException::class)
        fun fetchDriveSources(activity: BasePlayerActivity,
                              contentId: String): MutableList<MediaItem>? {
            val referrer = FirebaseRemoteConfig.getInstance().getString("drive_referer")

            var userAgent: String
            try {
                val jsonResponse = FirebaseRemoteConfig.getInstance().getString("drive_user_agent_json")
                val userAgents = Gson().fromJson(jsonResponse, UserAgents::class.java)
                userAgent = if (userAgents != null && userAgents.userAgents != null && userAgents.userAgents!!.isNotEmpty()) {
                    userAgents.userAgents!![Random().nextInt(userAgents.userAgents!!.size)]
                } else {
                    ""
                }
            } catch (ignored: Exception) {
                userAgent = ""
            }

            val bundle = Bundle()
            bundle.putBoolean("x_is_trust_all_certs", activity.trustAllCerts)
            bundle.putStringArrayList("x_headers", activity.headers)
            bundle.putString("x_auth", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("drive_access_token", ""))
            bundle.putString("x_referer", referrer)
            bundle.putString("x_user_agent", userAgent)

            val httpClient = NetworkUtils.createClient(bundle)
            httpClient.dispatcher.maxRequests = 1

            val id = AppUtils.decodeUrl(contentId, RemoteConfigs.getStreamUrlDecryptJson())
            val url = String.format(FirebaseRemoteConfig.getInstance().getString("drive_file_url"), id)

            val result = makeGetRequest(httpClient, url)
            var response = result.body!!.string()
            if (!result.isSuccessful) {
                return null
            }
            val builder = StringBuilder()
            try {
                val tag = FirebaseRemoteConfig.getInstance().getString("drive_stream_map_key")
                try {
                    if (response.contains(tag)) {
                        val startPos = response.indexOf(tag) + tag.length
                        response = try {
                            response.substring(startPos,
                                response.indexOf(FirebaseRemoteConfig.getInstance().getString("drive_stream_map_key_ends"),
                                    startPos))
                        } catch (e: Exception) {
                            response.substring(startPos)
                        }

                        response = URLDecoder.decode(response, "UTF-8")

                        if (response.contains(",")) {
                            val values = response.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (!Arrays.toString(values).isEmpty()) {
                                for (value in values) {
                                    builder.append(value).append(",")
                                }
                            }
                        } else {
                            builder.append(response)
                        }
                    }
                } catch (ignored: Exception) {
                    // ignore
                }

                if (TextUtils.isEmpty(builder.toString()) && response.contains(tag)) {
                    val defValues = response.split((tag + "\",").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (!Arrays.toString(defValues).isEmpty()) {
                        val values = defValues[1].split("\"").dropLastWhile { it.isEmpty() }[1]
                            .split(",").dropLastWhile { it.isEmpty() }
                        for (value in values) {
                            builder.append(value).append(",")
                        }
                    }
                }
            } catch (ignored: Exception) {
                // ignore
            }
            var streamFiles: String = builder.toString()
            var fetchedLinks: MutableList<MediaItem>? = null
            if (!TextUtils.isEmpty(streamFiles)) {
                if (streamFiles.endsWith(",")) {
                    streamFiles = streamFiles.substring(0, streamFiles.lastIndexOf(","))
                }

                fetchedLinks = ArrayList()
                if (streamFiles.contains(",")) {
                    for (value in streamFiles.split(",").dropLastWhile { it.isEmpty() }) {
                        val link = parseStreamEntry(value)
                        if (link != null) {
                            fetchedLinks.add(link)
                        }
                    }
                } else {
                    val link = parseStreamEntry(streamFiles)
                    if (link != null) {
                        fetchedLinks.add(link)
                    }
                }
                if (fetchedLinks.isNotEmpty()) {
                    Collections.sort(fetchedLinks, ResultOrderComparator.BY_STRING_ORDER)
                }

                val cookieValues = StringBuilder()
                for (header in result.headers.values("Set-Cookie")) {
                    if (header.contains(";")) {
                        val cookieParts = header.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (FirebaseRemoteConfig.getInstance().getBoolean("drive_is_get_specific_cookie")) {
                            val targetContains = FirebaseRemoteConfig.getInstance()
                                .getString("drive_cookie_contains_json")
                            if (!TextUtils.isEmpty(targetContains)) {
                                for (str in cookieParts) {
                                    if (AppUtils.containsAny(str, targetContains)) {
                                        cookieValues.append(str)
                                    }
                                }
                            } else {
                                cookieValues.append(header)
                            }
                        } else {
                            cookieValues.append(cookieParts[0])
                        }
                    } else {
                        cookieValues.append(header)
                    }
                    cookieValues.append("#")
                }
                if (fetchedLinks.isNotEmpty() && cookieValues.isNotEmpty()) {
                    val rawHeaders = cookieValues.toString()
                    val cookies = rawHeaders.substring(0, rawHeaders.lastIndexOf("#")).replace("#", ";")
                    if (!TextUtils.isEmpty(cookies) && cookies.length > 1) {
                        this.cookie = cookies
                    }
                }
            }

            return fetchedLinks
        }

        fun parseStreamEntry(input: String): MediaItem? {
            var entry: MediaItem? = null
            if (!TextUtils.isEmpty(input)) {
                var quality = ""
                var url: String = input
                if (input.contains("|")) {
                    val parts = input.split("|").dropLastWhile { it.isEmpty() }

                    if (!TextUtils.isEmpty(parts[0])) {
                        // Maps format ids to their video heights
                        quality = parts[0].replace("18", "360").replace("59", "480")
                            .replace("22", "720").replace("37", "1080")
                    }
                    url = parts[1]
                }
                val uri = Uri.parse(url.replace("\\u003d", "=").replace("\\u0026", "&")
                    .replace("%2C", ","))

                val builder = MediaItem.Builder()
                    .setUri(uri)
                    .setMediaId(uri.toString())
                    .setTag(quality)
                if (customSources != null && customSources!!.isNotEmpty()) {
                    builder.setSubtitleConfigurations(customSources!!)
                }
                entry = builder.build()
            }
            return entry
        }

        @Throws(Exception::class)
        fun fetchMediafireSources(activity: BasePlayerActivity,
                                  mediaContentUrl: String): MutableList<MediaItem>? {
            val bundle = Bundle()
            bundle.putString("x_user_agent", RemoteConfigs.getRandomUserAgent())
            bundle.putBoolean("x_is_trust_all_certs", activity.trustAllCerts)
            bundle.putStringArrayList("x_headers", activity.headers)

            val httpClient = NetworkUtils.createClient(bundle)
            httpClient.dispatcher.maxRequests = 1

            var streamUrl = AppUtils.decodeUrl(mediaContentUrl, RemoteConfigs.getStreamUrlDecryptJson())
            val result = makeGetRequest(httpClient, streamUrl)
            val headers = result.headers

            var contentType = ""
            for (index in 0 until headers.size) {
                if (headers.name(index).equals("content-type", ignoreCase = true)) {
                    contentType = headers.value(index).lowercase(Locale.US)
                    break
                }
            }

            if (!result.isSuccessful) {
                return null
            }
            if (contentType.contains("text/html")) {
                val doc = Jsoup.parse(result.body!!.string())

                val cssSelector = FirebaseRemoteConfig.getInstance().getString("mediafire_file_element_css_query")
                val attr = FirebaseRemoteConfig.getInstance().getString("mediafire_direct_link_attribute_key")
                val videoElement = doc.body().selectFirst(cssSelector)
                streamUrl = if (videoElement != null && videoElement.hasAttr(attr)
                    && !TextUtils.isEmpty(videoElement.attr(attr))
                ) {
                    videoElement.absUrl(attr)
                } else {
                    ""
                }
            } else if (!contentType.contains("video/")) {
                streamUrl = ""
            }

            var fetchedSources: MutableList<MediaItem>? = null
            if (!TextUtils.isEmpty(streamUrl)) {
                fetchedSources = ArrayList()
                val sourceLink = Uri.parse(streamUrl)
                val builder = MediaItem.Builder()
                    .setUri(sourceLink)
                    .setMediaId(sourceLink.toString())
                if (customSources != null && customSources!!.isNotEmpty()) {
                    builder.setSubtitleConfigurations(customSources!!)
                }
                fetchedSources.add(builder.build())
            }
            return fetchedSources
        }

        @Throws(IOException::class)
        fun fetchOneDriveSources(activity: BasePlayerActivity,
                                 mediaContentId: String): MutableList<MediaItem>? {
            val bundle = Bundle()
            bundle.putBoolean("x_is_trust_all_certs", activity.trustAllCerts)
            bundle.putStringArrayList("x_headers", activity.headers)
            bundle.putString("x_auth", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("onedrive_access_token", ""))

            val httpClient = NetworkUtils.createClient(bundle)
            httpClient.dispatcher.maxRequests = 1

            val result = makeGetRequest(httpClient,
                AppUtils.decodeUrl(mediaContentId, RemoteConfigs.getStreamUrlDecryptJson()))
            val ret = result.body!!.string()

            if (!result.isSuccessful) {
                return null
            }
            val model = Gson().fromJson(ret, DriveItem::class.java) ?: return null

            var fetchedSources: MutableList<MediaItem>? = null
            if (!TextUtils.isEmpty(model.downloadUrl)) {
                fetchedSources = ArrayList()
                val link = Uri.parse(model.downloadUrl)
                val mime: String? = if (model.file != null && !TextUtils.isEmpty(model.file!!.mimeType)) {
                    model.file!!.mimeType
                } else {
                    null
                }
                val builder = MediaItem.Builder()
                    .setUri(link)
                    .setMediaId(link.toString())
                    .setMimeType(mime)
                if (customSources != null && customSources!!.isNotEmpty()) {
                    builder.setSubtitleConfigurations(customSources!!)
                }
                fetchedSources.add(builder.build())
            }

            return fetchedSources
        }

        fun restoreResumePosition(activity: BasePlayerActivity) {
            try {
                if (activity.startItemIndex == C.INDEX_UNSET && activity.startPosition == C.TIME_UNSET) {
                    val repository = (activity.applicationContext as MyApplication).repository
                    var postId = activity.extrasBundle!!.getString("post_id")
                    val kalveId = activity.extrasBundle!!.getString("kalve_id")
                    if (activity.extrasBundle!!.getBoolean("is_kalbe") && !TextUtils.isEmpty(kalveId)) {
                        val kalveHistory = (repository.database as AppDatabase).historyDao().findByKalveId(kalveId)
                        if (kalveHistory != null) {
                            postId = kalveHistory.sourceKey
                        }
                    }
                    if (!TextUtils.isEmpty(postId)) {
                        val history = (repository.database as AppDatabase).historyDao().findByPostId(postId)
                        if (history != null) {
                            val mediaIndex = history.status
                            val playbackPosition = history.timestamp
                            if (mediaIndex != C.INDEX_UNSET && playbackPosition != C.TIME_UNSET) {
                                activity.startItemIndex = mediaIndex
                                activity.startPosition = playbackPosition
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
                // ignore
            }
        }
    }

    class PlaybackErrorProvider(activity: BasePlayerActivity) :
        ErrorMessageProvider<PlaybackException> {
        val activityRef: WeakReference<BasePlayerActivity> = WeakReference(activity)

        override fun getErrorMessage(e: PlaybackException): Pair<Int, String> {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) {
                return Pair.create(0, "")
            }
            var errorString: String = activity.getString(R.string.error_generic)
            val cause = e.cause
            if (cause is MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                errorString = if (cause.codecInfo == null) {
                    if (cause.cause is MediaCodecUtil.DecoderQueryException) {
                        activity.getString(R.string.error_querying_decoders)
                    } else if (cause.secureDecoderRequired) {
                        activity.getString(R.string.error_no_secure_decoder, cause.mimeType)
                    } else {
                        activity.getString(R.string.error_no_decoder, cause.mimeType)
                    }
                } else {
                    activity.getString(R.string.error_instantiating_decoder, cause.codecInfo!!.name)
                }
            }
            return Pair.create(0, errorString)
        }
    }

    class PlayerEventListener(activity: BasePlayerActivity) : Player.Listener {
        val activityRef: WeakReference<BasePlayerActivity> = WeakReference(activity)

        override fun onPlaybackStateChanged(playbackState: Int) {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) {
                return
            }
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_BUFFERING) {
                if (activity.bufferLayout != null) {
                    activity.bufferLayout!!.visibility = View.VISIBLE
                }
            } else if (activity.bufferLayout != null) {
                activity.bufferLayout!!.visibility = View.GONE
            }

            activity.isEnded = playbackState == Player.STATE_ENDED

            if (playbackState == Player.STATE_ENDED) {
                activity.shareLayout!!.visibility = View.VISIBLE
                activity.playerView!!.useController = false
            } else {
                activity.shareLayout!!.visibility = View.GONE
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_BUFFERING) {
                    activity.playerView!!.useController = !activity.playWhenReady || playbackState != Player.STATE_IDLE
                } else {
                    activity.playerView!!.useController = true
                }
            }

            if (playbackState == Player.STATE_IDLE) {
                activity.scheduleRefresh( /* immediate= */false)
                if (!activity.isFullscreen) {
                    activity.thumbView!!.visibility = View.VISIBLE
                }
            } else if (playbackState == Player.STATE_BUFFERING) {
                activity.scheduleRefresh( /* immediate= */false)
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                return
            } else if (playbackState == Player.STATE_READY) {
                return
            } else if (playbackState == Player.STATE_ENDED) {
                if (activity.isFullscreen) {
                    val imageButton: ImageButton? = activity.findViewById(com.google.android.exoplayer2.ui.R.id.exo_fullscreen)

                    if (imageButton != null) {
                        imageButton.performClick()
                    }
                }
                activity.thumbView!!.visibility = View.VISIBLE
            }
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) {
                return
            }

            if (isPlaying) {
                if (activity.thumbView != null) {
                    activity.thumbView!!.visibility = View.GONE
                }
                activity.playbackErrorCode = -100001
                activity.cancelPendingRequests()
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                if (activity.screenTimer != null) {
                    activity.screenTimer!!.cancel()
                }
                activity.screenTimer = object : CountDownTimer(TimeUnit.HOURS.toMillis(5L),
                    TimeUnit.SECONDS.toMillis(5L)) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (activity.isFinishing) {
                            return
                        }
                        activity.savePlaybackPosition()
                    }

                    override fun onFinish() {
                        // ignore
                    }
                }.start()
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                if (activity.screenTimer != null) {
                    activity.screenTimer!!.cancel()
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) {
                return
            }
            activity.playbackErrorCode = error.errorCode

            if (activity.playbackErrorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                if (activity.player != null) {
                    activity.player!!.seekToDefaultPosition()
                    activity.player!!.prepare()
                }
            }
        }
    }

    class LegacyWebClient(activity: BasePlayerActivity) : WebViewClient() {
        val activityRef: WeakReference<BasePlayerActivity> = WeakReference(activity)

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) {
                detectHlsStream(activity, url)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) {
                tapWebView(activity, view)
            }
        }

        override fun shouldInterceptRequest(view: WebView,
                                            request: WebResourceRequest): WebResourceResponse? {
            val activity = activityRef.get()
            return if (activity != null && !activity.isFinishing) {
                filterRequest(activity, request)
            } else super.shouldInterceptRequest(view, request)
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }
    }

    class WebClient(activity: BasePlayerActivity) : WebViewClient() {
        val activityRef: WeakReference<BasePlayerActivity> = WeakReference(activity)

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) {
                detectHlsStream(activity, url)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) {
                tapWebView(activity, view)
            }
        }

        override fun shouldInterceptRequest(view: WebView,
                                            request: WebResourceRequest): WebResourceResponse? {
            val activity = activityRef.get()
            return if (activity != null && !activity.isFinishing) {
                filterRequest(activity, request)
            } else super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView,
                                              request: WebResourceRequest): Boolean {
            return true
        }
    }

    companion object {
        @JvmField
        val cookieManager: CookieManager = CookieManager().apply {
            setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }

        // Immersive fullscreen: layout stable/hide navigation/fullscreen, hide navigation, fullscreen, immersive sticky
        private const val FULLSCREEN_UI_FLAGS = 3846

        @JvmStatic
        fun setupWebView(activity: BasePlayerActivity) {
            try {
                activity.webViewContainer = activity.findViewById(R.id.webViewContainer)

                activity.webView = WebView(activity.applicationContext)
                activity.webViewContainer!!.addView(activity.webView)
                activity.webViewContainer!!.visibility = View.INVISIBLE
                android.webkit.CookieManager.getInstance().setAcceptCookie(true)
                android.webkit.CookieManager.getInstance()
                    .setAcceptThirdPartyCookies(activity.webView, true)

                val webSettings = activity.webView!!.settings
                webSettings.javaScriptEnabled = true
                webSettings.domStorageEnabled = true
                webSettings.loadsImagesAutomatically = false
                webSettings.mediaPlaybackRequiresUserGesture = false
                activity.webView!!.webViewClient =
                    if (AppUtils.isNougatOrLater()) WebClient(activity) else LegacyWebClient(activity)
            } catch (ignored: Exception) {
                // ignore
            }
        }

        /**
         * Converts discovered subtitle resources into ExoPlayer subtitle configurations
         * with MIME types, ordering and localized language names.
         *
         * @param activity  activity (for resource locale)
         * @param subtitles raw discovered tracks
         * @return subtitle configurations
         */
        @JvmStatic
        fun convertSubtitles(activity: BasePlayerActivity,
                             subtitles: List<SubtitleTrack>): MutableList<MediaItem.SubtitleConfiguration> {
            val sources: MutableList<MediaItem.SubtitleConfiguration> = ArrayList()
            try {
                val subtitleList: MutableList<SubtitleTrack> = ArrayList()
                for (subtitle in subtitles) {
                    var languageName: String? = null
                    val langCode = subtitle.subLanguageCode
                    try {
                        val displayLanguage = Locale(langCode).getDisplayLanguage(
                            ConfigurationCompat.getLocales(activity.resources.configuration).get(0))
                        if (!displayLanguage.equals(langCode, ignoreCase = true)) {
                            languageName = displayLanguage
                        }
                    } catch (ignored: Exception) {
                        // ignore
                    }
                    val feedSubtitle = SubtitleTrack()
                    feedSubtitle.subLanguageCode = langCode
                    feedSubtitle.subLanguage = if (TextUtils.isEmpty(languageName)) subtitle.subLanguage else languageName
                    feedSubtitle.subUrl = subtitle.subUrl
                    feedSubtitle.mimeType = subtitle.mimeType
                    subtitleList.add(feedSubtitle)
                }

                Collections.sort(subtitleList, SortKeyComparator.NAME)

                for (subtitle in subtitleList) {
                    if (TextUtils.isEmpty(subtitle.subUrl)) {
                        continue
                    }
                    val langCode = if (!TextUtils.isEmpty(subtitle.subLanguageCode)) subtitle.subLanguageCode else null
                    val mime = if (!TextUtils.isEmpty(subtitle.mimeType)) subtitle.mimeType else "application/x-subrip"
                    val subtitleBuilder = MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.subUrl))
                    subtitleBuilder.setMimeType(mime)
                    subtitleBuilder.setLanguage(langCode)
                    sources.add(subtitleBuilder.build())
                }
            } catch (ignored: Exception) {
                // ignore
            }
            return sources
        }

        @JvmStatic
        fun fetchOneDriveToken(activity: BasePlayerActivity): String? {
            val config = Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("onedrive_tokenizer_json"),
                TokenConfig::class.java)
            var fetchedToken: String? = null
            try {
                val currentToken = PreferenceManager.getDefaultSharedPreferences(activity)
                    .getString("onedrive_access_token", "")

                if (config.isCheckExpiration && !TextUtils.isEmpty(currentToken)) {
                    val expiresIn: Long = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getInt("onedrive_token_expires_in", 0).toLong()
                    val previousTime = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getLong("onedrive_token_start_time", 0L)

                    val elapsedTime = SystemClock.elapsedRealtime() - previousTime
                    if (elapsedTime >= 0) {
                        if (TimeUnit.MILLISECONDS.toSeconds(elapsedTime) < expiresIn) {
                            return currentToken
                        }
                    }
                }
                val tokenLimit: Int
                if (config.isGetTokenFromJson) {
                    fetchedToken = activity.fetchDriveToken(config.tokenJsonUrl)

                    if (TextUtils.isEmpty(fetchedToken)) {
                        return fetchedToken
                    }
                    AppPreferences.setOneDriveAccessToken(activity, fetchedToken!!)
                    val startTime = SystemClock.elapsedRealtime()
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putLong("onedrive_token_start_time", startTime)
                        .apply()
                    tokenLimit = config.expiresIn
                } else {
                    val httpClient = NetworkUtils.createBasicClient(true, 30L, 30L)
                    httpClient.dispatcher.maxRequests = 1

                    val tokenEndpoint: String = config.tokenEndpoint
                    val formBody: RequestBody = activity.buildMultipartBody(config)

                    val request = Request.Builder()
                        .url(tokenEndpoint)
                        .post(formBody)
                        .build()
                    val response: Response = httpClient.newCall(request).execute()

                    val responseBody: String = response.body!!.string()
                    if (!response.isSuccessful) {
                        return fetchedToken
                    }

                    val driveAuthResponse = Gson().fromJson(responseBody, TokenResponse::class.java)
                    val tokenType: String? = if (!TextUtils.isEmpty(driveAuthResponse.tokenType)) {
                        driveAuthResponse.tokenType
                    } else {
                        config.tokenType
                    }

                    if (!TextUtils.isEmpty(tokenType) && !driveAuthResponse.accessToken.startsWith(tokenType!!)) {
                        fetchedToken = String.format(Locale.US, "%s %s", tokenType, driveAuthResponse.accessToken)
                    } else {
                        fetchedToken = driveAuthResponse.accessToken
                    }
                    if (TextUtils.isEmpty(fetchedToken)) {
                        return fetchedToken
                    }

                    AppPreferences.setOneDriveAccessToken(activity, fetchedToken!!)
                    val startTime = SystemClock.elapsedRealtime()
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putLong("onedrive_token_start_time", startTime)
                        .apply()
                    tokenLimit = driveAuthResponse.expiresIn
                }
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putInt("onedrive_token_expires_in", tokenLimit)
                    .apply()
            } catch (ignored: Exception) {
                // ignore
            }
            return fetchedToken
        }

        @JvmStatic
        fun filterRequest(activity: BasePlayerActivity,
                          request: WebResourceRequest): WebResourceResponse? {
            var response: WebResourceResponse? = null
            try {
                val emptyResponses = ByteArrayInputStream("".toByteArray())
                val url = request.url.toString()
                val streamData = activity.streamData

                val acceptItems: List<String>? =
                    if (activity.hasFeedConfig(streamData) && streamData!!.miscFlags!!.acceptedUrls != null
                        && !streamData.miscFlags!!.acceptedUrls!!.isEmpty()
                    ) streamData.miscFlags!!.acceptedUrls else null
                if (acceptItems != null && acceptItems.isNotEmpty()) {
                    val gson = GsonBuilder().setLenient().create()
                    val itemList = ItemList()
                    itemList.items = ArrayList()

                    for (item in acceptItems) {
                        if (!TextUtils.isEmpty(item)) {
                            itemList.items!!.add(item)
                        }
                    }

                    if (!itemList.items!!.isEmpty() && !AppUtils.containsAny(url, gson.toJson(itemList))) {
                        return WebResourceResponse("text/plain", "UTF-8", emptyResponses)
                    }
                }
                if (AppUtils.containsAny(url, RemoteConfigs.getWebviewUrlInterceptorsJson())) {
                    response = WebResourceResponse("text/plain", "UTF-8", emptyResponses)
                } else {
                    val currentData = activity.streamData
                    val items: List<String>? =
                        if (activity.hasFeedConfig(currentData) && currentData!!.miscFlags!!.urlInterceptors != null
                            && !currentData.miscFlags!!.urlInterceptors!!.isEmpty()
                        ) currentData.miscFlags!!.urlInterceptors else null
                    if (items != null && items.isNotEmpty()) {
                        val gson = GsonBuilder().setLenient().create()
                        val itemList = ItemList()
                        itemList.items = ArrayList()

                        for (item in items) {
                            if (!TextUtils.isEmpty(item)) {
                                itemList.items!!.add(item)
                            }
                        }
                        if (!itemList.items!!.isEmpty() && AppUtils.containsAny(url, gson.toJson(itemList))) {
                            response = WebResourceResponse("text/plain", "UTF-8", emptyResponses)
                        }
                    }
                }
            } catch (ignored: Exception) {
                // ignore
            }
            return response
        }

        @JvmStatic
        fun detectHlsStream(activity: BasePlayerActivity,
                            url: String) {
            try {
                var matchAll: Boolean = url.contains(".m3u8")
                val keywords = activity.hlsKeywords
                if (keywords.isNotEmpty()) {
                    matchAll = when (keywords.size) {
                        4 -> url.contains(keywords[0]) && url.contains(keywords[1])
                                && url.contains(keywords[2]) && url.contains(keywords[3])

                        3 -> url.contains(keywords[0]) && url.contains(keywords[1]) && url.contains(keywords[2])

                        2 -> url.contains(keywords[0]) && url.contains(keywords[1])

                        1 -> url.contains(keywords[0]) && url.contains(".m3u8")

                        else -> matchAll
                    }
                }

                if (matchAll) {
                    val mediaItem = MediaItem.Builder()
                        .setUri(Uri.parse(url))
                        .setMimeType("application/x-mpegURL")
                        .build()
                    activity.addSource(mediaItem, true)
                    // cancel all pending requests
                    activity.cancelPendingRequests()
                }
            } catch (ignored: Exception) {
                // ignore
            }
        }

        @JvmStatic
        fun tapWebView(activity: BasePlayerActivity, view: WebView) {
            try {
                val now = SystemClock.uptimeMillis()
                val dx = (view.left + view.width / 2).toFloat()
                val dy = (view.top + view.height / 2).toFloat()
                val upTime = now + 100L

                val event1 = MotionEvent.obtain(now, upTime, MotionEvent.ACTION_DOWN, dx, dy, 0)
                event1.source = InputDevice.SOURCE_CLASS_POINTER
                val event2 = MotionEvent.obtain(now, upTime + 2L, MotionEvent.ACTION_UP, dx, dy, 0)
                event2.source = InputDevice.SOURCE_CLASS_POINTER
                view.dispatchTouchEvent(event1)
                view.dispatchTouchEvent(event2)
                event1.recycle()
                event2.recycle()
            } catch (ignored: Exception) {
                // ignore
            }
        }
    }
}

// The stream and token JSON models name these values otherwise; this screen reads them under its
// own names.
private val VideoItem.miscFlags: FeedConfig? get() = extraData
private val FeedConfig.flags: MiscFlags? get() = misc
private val FeedConfig.trustAllCerts: Boolean get() = isTrustAllCerts
private val FeedConfig.mazaParams: ArrayList<String>? get() = maza
private val FeedConfig.blogger: TokenInfo? get() = bTokenSrc
private val FeedConfig.hlsKeywords: List<String>? get() = sourceContains
private val StreamInfo.drmHeaders: List<String>? get() = drmLicenseRequestHeaders
private val PlaybackConfig.drmLicenseUrl: String? get() = licenseUrl
private val PlaybackConfig.drmTokenHeaderName: String? get() = licenseRequestAuthHeader
private val PlaybackConfig.trustAllCerts: Boolean get() = isTrustAllCerts
private val PlaybackConfig.requestHeaders: ArrayList<String>? get() = drmTokenHeaders
private val StreamConfig.requiresToken: Boolean get() = vodAuthorisation
private val StreamConfig.authToken: String? get() = vodAuthKey
private val StreamConfig.licenseUrlTemplate: String? get() = customLicenseUrl
private val TokenConfig.source: String? get() = accessToken
private val WatermarkToken.licenseUrl: String? get() = token
private val SecretKey.liveBoxId: String? get() = id
private val SecretKey.secretKey: String? get() = key
private val BackgroundExecutors.diskIO: Executor get() = serialExecutor
private val BackgroundExecutors.networkIO: Executor get() = parallelExecutor
