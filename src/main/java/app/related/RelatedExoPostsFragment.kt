/*
 * Shows a paged list of related posts, puts a rectangle banner ad above it and opens the right
 * player or detail screen when a post is tapped. onCreate gets a RelatedPostViewModel from the
 * fragment's own store, and onViewCreated gets the same instance back, gives it the fragment
 * arguments, starts paging and a refresh, then observes its results and two WorkManager tags. The
 * load-more tag switches the button between idle and loading. The banner view is created in
 * loadAdBanner, paused and resumed with the lifecycle and destroyed in releaseAds when the view
 * goes away, while the preference listener is registered in onResume and unregistered in
 * onDestroyView.
 */
package app.related

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView as FacebookAdView
import com.landetec.R
import app.ads.AppPreferences
import app.ads.AppUtils
import app.ads.BannerAds
import app.ads.RemoteConfigs
import app.dispatch.CallbackDispatcher
import app.dispatch.CallbackDispatcher2
import app.listeners.PreferenceChangeListener
import app.entity.RelatedPostEntity
import app.relatedposts.BaseVideoPostDetailFragment
import app.relatedposts.PremiumDialogFragment
import com.landetec.app.ui.activities.modules.PostDetailActivity
import com.landetec.app.ui.activities.modules.mub.MubPlayerExoActivity
import com.landetec.app.ui.activities.modules.mub.MubPlayerWebActivity
import app.ui.adapters2.SimpleVideoAdapter
import util.IntentFactory
import app.viewmodel2.RelatedPostViewModel
import com.google.android.gms.ads.AdView

/**
 * Open so subclasses can extend releaseAds; the adapter reports taps and long presses to it by
 * list position.
 */
open class RelatedExoPostsFragment : BaseVideoPostDetailFragment(), SimpleVideoAdapter.OnSimpleVideoClickListener {

    var viewModel: RelatedPostViewModel? = null
    /**
     * Assigned in onViewCreated; both click handlers read it, so they depend on that having run
     * first.
     */
    lateinit var adapter: SimpleVideoAdapter
    /**
     * Stays null if the host activity does not implement ExoPlayerCallback; the YouTube branch of
     * onItemClick uses it with !!, so that branch expects a host that implements it.
     */
    var callback: ExoPlayerCallback? = null

    /**
     * At most one of these three is created per loadAdBanner call, chosen by the remote-config
     * network name.
     */
    var adView: AdView? = null
    var maxAdView: MaxAdView? = null
    var facebookAdView: FacebookAdView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not an ExoPlayerCallback raises ClassCastException here, which is
            // caught and leaves callback null.
            callback = context as ExoPlayerCallback
        } catch (e: Exception) {
            // Ignore errors
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[RelatedPostViewModel::class.java]
        // Reset only on a fresh start; after a restore the existing view-model state is kept.
        if (savedInstanceState == null) {
            viewModel?.resetAndRefresh()
        }
    }

    override fun onDestroy() {
        viewModel?.resetAndRefresh()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Runs before super so the view still exists and releaseAds can clear the banner
        // containers.
        releaseAds()
        // Pairs with the registration in onResume.
        AppPreferences.unregisterPreferenceListener(requireContext(), mPrefsListener)
        super.onDestroyView()
    }

    override fun onPause() {
        // Only the AdMob view is paused and the AppLovin view stops auto-refreshing; the Facebook
        // view gets no pause call here.
        adView?.pause()
        maxAdView?.stopAutoRefresh()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppPreferences.registerPreferenceListener(requireContext(), mPrefsListener)
        adView?.resume()
        maxAdView?.startAutoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadMoreButton = view.findViewById<RelativeLayout>(R.id.loadMoreButton)
        // A tap enqueues load-more work, and the observer on the load-more tag below swaps the
        // button for the loading state until that work finishes.
        loadMoreButton!!.setOnClickListener { viewModel?.enqueueLoadMore() }
        
        adapter = SimpleVideoAdapter(requireActivity(), this)
        // Needs requireView, which works here because the view already exists.
        loadAdBanner()
        setupRelatedList(adapter)

        // Same store as in onCreate, so this returns the instance created there.
        val provider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
        viewModel = provider[RelatedPostViewModel::class.java]
        // The arguments are set before paging and refresh are started.
        viewModel!!.arguments = requireArguments()
        viewModel!!.loadPagedList()
        viewModel!!.enqueueRefresh()
        // Observed with viewLifecycleOwner, so delivery stops when the view is destroyed and
        // starts again for a new view.
        viewModel!!.results.observe(viewLifecycleOwner, CallbackDispatcher2(this, 6))
        viewModel!!.workManager.getWorkInfosByTagLiveData("related_mub_post_refresh_work").observe(viewLifecycleOwner, CallbackDispatcher(this, 8))
        viewModel!!.workManager.getWorkInfosByTagLiveData("related_mub_post_load_more_work").observe(viewLifecycleOwner) { workInfo ->
            if (workInfo.isNullOrEmpty()) return@observe
            // Only the first WorkInfo is checked; a finished state covers success, failure and
            // cancellation, and any of them brings the button back.
            if (workInfo[0].state.isFinished) showLoadMoreButton() else showLoadingMore()
        }
    }

    override fun onItemClick(position: Int) {
        // An out-of-range position or a failing lookup becomes null, and the click is ignored.
        val post = try {
            adapter.differ.getItem(position)
        } catch (e: Exception) {
            null
        } ?: return

        val args = buildArgs(post)
        val intent = IntentFactory.create("i_bundle", args)
        intent.putExtra("is_go_home", isGoHome)
        
        // Example routes: format "Video" with isWeb 1 and a YouTube URL goes to the premium dialog
        // or the callback; isWeb 1 with any other URL opens MubPlayerWebActivity; isWeb 0 and
        // isIFrame 0 opens MubPlayerExoActivity; any other format opens PostDetailActivity.
        val activityClass: Class<*> = if (post.format.equals("video", ignoreCase = true)) {
            if (post.isWeb == 1 || post.isIFrame == 1) {
                if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                    // Both branches return early, so the intent built above is not started; the
                    // dialog shows only when hasPostData(args) is true and the user has neither
                    // premium nor a subscription.
                    if (hasPostData(args) && !AppPreferences.hasPremiumOrSubscription(requireContext())) {
                        val dialog = PremiumDialogFragment.newInstance(args)
                        dialog.show(childFragmentManager, dialog.tag)
                        return
                    } else {
                        callback!!.openExoPlayer(args)
                        return
                    }
                } else {
                    MubPlayerWebActivity::class.java
                }
            } else {
                MubPlayerExoActivity::class.java
            }
        } else {
            PostDetailActivity::class.java
        }

        intent.setClass(requireContext(), activityClass)
        startPostActivity(requireActivity(), intent, args)
    }

    override fun onItemLongClick(position: Int) {
        val post = try {
            adapter.differ.getItem(position)
        } catch (e: Exception) {
            null
        } ?: return

        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        val dialog = PostDetailFragment.newInstance(buildArgs(post))
        dialog.show(childFragmentManager, dialog.tag)
    }

    fun loadAdBanner() {
        // requireContext and requireView would throw on a fragment that is detached or being
        // removed.
        if (!isAdded || isRemoving) return

        val context = requireContext()
        // Only a subscription suppresses ads here, while onItemClick gates on premium or
        // subscription.
        val hasSubscription = AppPreferences.hasSubscription(context)

        if (!hasSubscription && app.ads.NetworkUtils.isNetworkAvailable(requireActivity())) {
            val rootView = requireView()
            // Any value other than the three names creates no ad view and leaves all three fields
            // null.
            when (RemoteConfigs.getDefaultBannerAdsRectangleModuleDetailYt()) {
                "admob" -> {
                    adView = AdView(context)
                    val adId = RemoteConfigs.getAdmobBannerIdRectangleModuleDetail()
                    BannerAds.loadRectangleBanner(context, rootView, adView!!, adId)
                }
                "facebook" -> {
                    val placementId = RemoteConfigs.getFacebookBannerIdRectangleModuleDetailYt()
                    facebookAdView = FacebookAdView(context, placementId, AdSize.RECTANGLE_HEIGHT_250)
                    BannerAds.loadFacebookRectangle(context, rootView, facebookAdView!!)
                }
                "applovin" -> {
                    val adId = RemoteConfigs.getApplovinBannerIdRectangleModuleDetailYt()
                    maxAdView = MaxAdView(adId, MaxAdFormat.MREC, context)
                    BannerAds.loadApplovinRectangle(context, rootView, maxAdView!!)
                }
            }
        }
    }

    /**
     * Each view is destroyed and then nulled, so a second call finds nothing left to destroy.
     */
    open fun releaseAds() {
        try {
            adView?.destroy()
            adView = null
            facebookAdView?.destroy()
            facebookAdView = null
            maxAdView?.destroy()
            maxAdView = null

            // The container lookups run only while a view exists.
            if (view != null) {
                val container = requireView().findViewById<RelativeLayout>(R.id.bannerLayoutRectangle)
                container?.removeAllViews()
                requireView().findViewById<View>(R.id.bannerRectLayoutContainer).visibility = View.GONE
            }
        } catch (e: Exception) {
            // Ignore errors during ad cleanup
        }
    }

    /**
     * Flattens the entity into the keys read by the target screens; isWeb and isIFrame become
     * booleans, so 1 gives true and any other value gives false.
     */
    fun buildArgs(post: RelatedPostEntity): Bundle {
        return Bundle().apply {
            putString("post_id", post.postId)
            putString("title", post.title)
            putString("date", post.date)
            putLong("date_millis", post.dateMillis)
            putString("content", post.content)
            putString("format", post.format)
            putString("posta", post.posta)
            putString("thumb", post.thumb)
            putString("thumbFull", post.thumbFull)
            putString("videoUrl", post.videoUrl)
            putString("x_stream_data", post.streamData)
            putString("b_url", post.url)
            putString("b_categories", post.categories)
            putString("b_tags", post.tags)
            putString("b_badge1", post.badge1)
            putString("b_badge2", post.badge2)
            putString("b_badge3", post.badge3)
            putBoolean("is_web", post.isWeb == 1)
            putBoolean("is_iframe", post.isIFrame == 1)
        }
    }

    /**
     * onItemClick hands the post arguments to the host through this interface for YouTube posts
     * that pass the premium check.
     */
    interface ExoPlayerCallback {
        fun openExoPlayer(args: Bundle)
    }

    companion object {
        const val defaultIndex = 0
    }
    /**
     * Built once with this fragment; it is registered in onResume and unregistered in
     * onDestroyView.
     */
    val mPrefsListener: SharedPreferences.OnSharedPreferenceChangeListener = PreferenceChangeListener(this, 3)

    /** Shows the progress bar while the related posts refresh (the shared work observers call it). */
    fun showRefreshing() = showProgress()

    /** Hides the progress bar once the refresh ends. */
    fun hideRefreshing() = hideProgress()
}
