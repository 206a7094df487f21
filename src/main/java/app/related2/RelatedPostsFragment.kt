/*
 * Shows a list of related posts and opens the tapped post in the screen that suits its format. A
 * long press opens a favourite dialog instead. The shared view model is fetched in onCreate, which
 * clears its cache on a fresh start, and again in onViewCreated, which feeds it the fragment
 * arguments, starts loading and observes the paged list and two tagged work queues. One rectangle
 * banner, whose network is chosen by remote config, is created in setupAds. It is paused and
 * resumed with the fragment and released in destroyAds from onDestroyView.
 */
package app.related2

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import app.ads.AppPreferences
import app.ads.AppUtils
import app.ads.NetworkUtils
import app.ads.BannerAds
import app.ads.RemoteConfigs
import app.dialogs.ActionClickListener
import app.detail.CallbackDispatcher
import app.dispatch.CallbackDispatcher2
import app.entrydetail.CallbackHandler
import app.entrydetail.PreferenceChangeListener
import util.IntentFactory
import app.relatedposts.BaseVideoPostDetailFragment
import app.relatedposts.PremiumDialogFragment
import app.ui.adapters.PostSelectionAdapter
import app.viewmodel3.RelatedVideoViewModel
import app.model4.TextEntityC
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView as FacebookAdView
import com.landetec.R
import com.landetec.app.ui.activities.modules.PostDetailActivity
import com.landetec.app.ui.activities.modules.video.VideoPlayerWebActivity
import com.landetec.app.ui.activities.modules.video.VideoPlayerYoutubeActivity
import com.google.android.gms.ads.AdView

class RelatedPostsFragment : BaseVideoPostDetailFragment(), PostSelectionAdapter.PostSelectionCallback {

    interface PostOpenListener {
        fun openDetail(args: Bundle?)
    }

    companion object {
        const val NO_FLAG = 0
    }

    /**
     * Holds the same instance that onCreate obtained, since ViewModelProvider keyed on this
     * fragment returns one view model per owner.
     */
    var relatedViewModel: RelatedVideoViewModel? = null
    lateinit var adapter: PostSelectionAdapter
    /**
     * Stays null if the host activity does not implement PostOpenListener, because onAttach
     * ignores a failed cast.
     */
    var listener: PostOpenListener? = null
    var admobBanner: AdView? = null
    var applovinBanner: MaxAdView? = null
    var facebookBanner: FacebookAdView? = null
    /**
     * Registered on every onResume and unregistered only in onDestroyView.
     */
    val prefsListener: SharedPreferences.OnSharedPreferenceChangeListener = PreferenceChangeListener(this, 4)

    override fun onItemClick(position: Int) {
        // A position the differ cannot resolve throws, and the click is then dropped silently.
        val post = try {
            adapter.differ.getItem(position)
        } catch (e: Exception) {
            null
        } ?: return

        val args = buildArgs(post)
        val intent = IntentFactory.create("i_bundle", args)
        intent.putExtra("is_go_home", isGoHome)

        // The format is compared ignoring case, so "Video" and "VIDEO" both count as video.
        val targetClass = if (post.format.equals("video", ignoreCase = true)) {
            // Videos that are neither web nor iframe go through the premium dialog or the host
            if (post.isWeb != 1 && post.isIFrame != 1) {
                // Users without premium or a subscription get the premium dialog, but only when
                // hasPostData accepts the arguments.
                if (hasPostData(args) && !AppPreferences.hasPremiumOrSubscription(requireContext())) {
                    val dialog = PremiumDialogFragment.newInstance(args)
                    dialog.show(childFragmentManager, dialog.tag)
                    return
                }
                // The host must implement PostOpenListener, because listener is dereferenced with
                // !! here.
                listener!!.openDetail(args)
                return
            }
            // A YouTube URL goes to the YouTube player and any other URL to the web player.
            if (AppUtils.isYoutubeUrl(post.videoUrl))
                VideoPlayerYoutubeActivity::class.java
            else
                VideoPlayerWebActivity::class.java
        } else {
            PostDetailActivity::class.java
        }

        // The intent built by IntentFactory only gets its target class here, after routing has
        // picked one.
        intent.setClass(requireContext(), targetClass)
        startPostActivity(requireActivity(), intent, args)
    }

    override fun onItemLongClick(position: Int) {
        val post = try {
            adapter.differ.getItem(position)
        } catch (e: Exception) {
            null
        } ?: return
        val args = buildArgs(post)
        val dialog = PostFavoriteFragment.newInstance(args)
        dialog.show(childFragmentManager, dialog.tag)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        loadMoreButton.setOnClickListener(ActionClickListener(this, 4))
        adapter = PostSelectionAdapter(requireContext(), this)
        setupAds()
        setupRelatedList(adapter)

        // Arguments must be set before loadRelatedPosts so the view model knows which post to
        // relate to.
        relatedViewModel = ViewModelProvider(this)[RelatedVideoViewModel::class.java]
        relatedViewModel?.arguments = requireArguments()
        relatedViewModel?.loadRelatedPosts()
        relatedViewModel?.enqueueRefresh()
        // Observers use viewLifecycleOwner so they detach when the view is destroyed and are not
        // duplicated when it is recreated.
        relatedViewModel?.pagedListLiveData?.observe(viewLifecycleOwner, CallbackHandler(this, 6))
        relatedViewModel?.workManager?.getWorkInfosByTagLiveData("related_post_video_refresh_work")
            ?.observe(viewLifecycleOwner, CallbackDispatcher(this, 11))
        relatedViewModel?.workManager?.getWorkInfosByTagLiveData("related_video_post_load_more_work")
            ?.observe(viewLifecycleOwner, CallbackDispatcher2(this, 12))
    }

    fun setupAds() {
        // Skips ads when the fragment is detached or leaving, since requireContext and requireView
        // would throw.
        if (!isAdded || isRemoving) return
        val hasSubscription = AppPreferences.hasSubscription(requireContext())
        // No banner is shown to subscribers or when the network is unavailable.
        if (!hasSubscription && NetworkUtils.isNetworkAvailable(requireContext())) {
            val ctx = requireContext()
            val adView = requireView()
            val banner = RemoteConfigs.getDefaultBannerAdsRectangleModuleDetail()
            // An unrecognised config value leaves every banner field unchanged and shows no ad.
            when (banner) {
                "admob" -> {
                    // Any previous banner of the same network is destroyed before it is replaced,
                    // so repeated calls do not leak the old view.
                    admobBanner?.destroy()
                    admobBanner = AdView(ctx)
                    BannerAds.loadRectangleBanner(ctx, adView, admobBanner, RemoteConfigs.getAdmobBannerIdRectangleModuleDetail())
                }
                "facebook" -> {
                    facebookBanner?.destroy()
                    facebookBanner = FacebookAdView(ctx, RemoteConfigs.getFacebookBannerIdRectangleModuleDetail(), AdSize.RECTANGLE_HEIGHT_250)
                    BannerAds.loadFacebookRectangle(ctx, adView, facebookBanner)
                }
                "applovin" -> {
                    applovinBanner?.destroy()
                    applovinBanner = MaxAdView(RemoteConfigs.getApplovinBannerIdRectangleModuleDetail(), MaxAdFormat.MREC, ctx)
                    BannerAds.loadApplovinRectangle(ctx, adView, applovinBanner)
                }
                else -> {}
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as PostOpenListener
        } catch (ignored: Exception) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        relatedViewModel = ViewModelProvider(this)[RelatedVideoViewModel::class.java]
        // The cache is cleared only on a fresh start, so a fragment rebuilt from saved state keeps
        // the view model's cached posts.
        if (savedInstanceState == null) relatedViewModel?.resetCache()
    }

    override fun onDestroy() {
        relatedViewModel?.resetCache()
        super.onDestroy()
    }

    override fun onDestroyView() {
        destroyAds()
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener)
        super.onDestroyView()
    }

    override fun onPause() {
        // Only the AdMob and AppLovin banners are paused here. The Facebook banner gets no pause
        // call.
        admobBanner?.pause()
        applovinBanner?.stopAutoRefresh()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppPreferences.registerPreferenceListener(requireContext(), prefsListener)
        admobBanner?.resume()
        applovinBanner?.startAutoRefresh()
    }

    /**
     * Nulling each field makes later onPause and onResume calls do nothing for that banner. Any
     * exception during teardown is swallowed.
     */
    fun destroyAds() {
        try {
            admobBanner?.destroy()
            admobBanner = null
            if (facebookBanner != null) { facebookBanner?.destroy(); facebookBanner = null }
            if (applovinBanner != null) { applovinBanner?.destroy(); applovinBanner = null }
            view?.let {
                // Empties the banner slot and hides its container, so no blank space stays behind.
                it.findViewById<RelativeLayout?>(R.id.bannerLayoutRectangle)?.removeAllViews()
                val llm = it.findViewById<View>(R.id.bannerRectLayoutContainer)
                llm.visibility = View.GONE
            }
        } catch (ignored: Exception) {}
    }

    /**
     * Packs the post into the argument keys used by the dialogs and activities above, with post_id
     * taken from the text field.
     */
    fun buildArgs(p: TextEntityC): Bundle {
        val args = Bundle()
        args.putString("post_id", p.text)
        args.putString("title", p.title)
        args.putString("date", p.date)
        args.putLong("date_millis", p.dateMillis)
        args.putString("content", p.content)
        args.putString("format", p.format)
        args.putString("posta", p.posta)
        args.putString("thumb", p.thumb)
        args.putString("thumbFull", p.thumbFull)
        args.putString("videoUrl", p.videoUrl)
        args.putString("x_stream_data", p.streamData)
        args.putString("b_url", p.url)
        args.putString("b_categories", p.categories)
        args.putString("b_tags", p.tags)
        args.putString("b_badge1", p.badge1)
        args.putString("b_badge2", p.badge2)
        args.putString("b_badge3", p.badge3)
        // An integer flag of 1 maps to true and any other value to false, so a value of 2 counts
        // as not iframe.
        args.putBoolean("is_iframe", (p.isIFrame == 1))
        args.putBoolean("is_web", (p.isWeb == 1))
        return args
    }
}
