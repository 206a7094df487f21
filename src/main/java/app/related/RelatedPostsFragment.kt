/*
 * Shows a paged list of related posts with a rectangle banner ad and routes taps to a player, a
 * premium dialog or the post detail screen. The view model from the fragment's own store is reset
 * on a fresh start and again on destroy; onViewCreated gives it the arguments, starts paging and a
 * refresh, and observes results plus two WorkManager tags. Web and iframe videos open a YouTube or
 * web player activity, while other videos pass a premium check and then go to the host's
 * VideoPlayerCallback. Banner views follow the lifecycle: created in loadAdBanner, paused and
 * resumed, and destroyed in releaseAds.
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
import app.detail.CallbackDispatcher
import app.dialogs.ActionClickListener
import app.dispatch.CallbackDispatcher2
import app.entrydetail.PreferenceChangeListener
import app.entity.RelatedPostEntity
import app.relatedposts.BaseVideoPostDetailFragment
import app.relatedposts.PremiumDialogFragment
import com.landetec.app.ui.activities.modules.PostDetailActivity
import com.landetec.app.ui.activities.modules.mub.MubPlayerWebActivity
import com.landetec.app.ui.activities.modules.mub.MubPlayerYoutubeActivity
import app.ui.adapters2.SimpleVideoAdapter
import util.IntentFactory
import app.viewmodel2.RelatedPostViewModel
import com.google.android.gms.ads.AdView

/**
 * Open so subclasses can extend releaseAds; the adapter calls back into it with list positions.
 */
open class RelatedPostsFragment : BaseVideoPostDetailFragment(), SimpleVideoAdapter.OnSimpleVideoClickListener {

    var viewModel: RelatedPostViewModel? = null
    /**
     * Nullable and set in onViewCreated; the click handlers dereference it with !!.
     */
    var adapter: SimpleVideoAdapter? = null
    /**
     * Null when the host does not implement VideoPlayerCallback; the non-web video branch of
     * onItemClick uses it with !!.
     */
    var callback: VideoPlayerCallback? = null

    var adView: AdView? = null
    var maxAdView: MaxAdView? = null
    var facebookAdView: FacebookAdView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is caught and leaves callback null.
            callback = context as VideoPlayerCallback
        } catch (e: Exception) {
            // Ignore errors
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[RelatedPostViewModel::class.java]
        // Only a fresh creation resets; a restored fragment keeps its view-model state.
        if (savedInstanceState == null) {
            viewModel?.resetAndRefresh()
        }
    }

    override fun onDestroy() {
        viewModel?.resetAndRefresh()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Ads are released before super while the view still exists.
        releaseAds()
        AppPreferences.unregisterPreferenceListener(requireContext(), mPrefsListener)
        super.onDestroyView()
    }

    override fun onPause() {
        // Pauses the AdMob banner and stops AppLovin refresh; nothing is called on the Facebook
        // view.
        adView?.pause()
        maxAdView?.stopAutoRefresh()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume; onDestroyView is where it is removed.
        AppPreferences.registerPreferenceListener(requireContext(), mPrefsListener)
        adView?.resume()
        maxAdView?.startAutoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on loadMoreButton already being non-null at this point; the !! throws otherwise.
        loadMoreButton!!.setOnClickListener(ActionClickListener(this, 2))
        adapter = SimpleVideoAdapter(requireActivity(), this@RelatedPostsFragment)
        loadAdBanner()
        // Safe to assert because the adapter was assigned on the line above.
        setupRelatedList(adapter!!)

        val provider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)
        // Returns the same instance created in onCreate because the store is the same.
        viewModel = provider[RelatedPostViewModel::class.java]
        // The arguments are set before paging and refresh are started.
        viewModel!!.arguments = requireArguments()
        viewModel!!.loadPagedList()
        viewModel!!.enqueueRefresh()
        // Bound to viewLifecycleOwner, so observers detach with the view.
        viewModel!!.results.observe(viewLifecycleOwner, CallbackDispatcher(this, 5))
        viewModel!!.workManager.getWorkInfosByTagLiveData("related_mub_post_refresh_work").observe(viewLifecycleOwner, CallbackDispatcher2(this, 5))
        viewModel!!.workManager.getWorkInfosByTagLiveData("related_mub_post_load_more_work").observe(viewLifecycleOwner) { workInfo ->
            if (workInfo.isNullOrEmpty()) return@observe
            // Only the first entry is read; any finished state, including failure, shows the
            // button again.
            if (workInfo[0].state.isFinished) showLoadMoreButton() else showLoadingMore()
        }
    }

    override fun onItemClick(position: Int) {
        // A bad position or failing lookup yields null, and the tap is ignored.
        val post = try {
            adapter!!.differ.getItem(position)
        } catch (e: Exception) {
            null
        } ?: return

        val args = buildArgs(post)
        val intent = IntentFactory.create("i_bundle", args)
        intent.putExtra("is_go_home", isGoHome)

        // Example routes: format "video" with isIFrame 1 and a YouTube URL opens
        // MubPlayerYoutubeActivity; isWeb 1 with a non-YouTube URL opens MubPlayerWebActivity;
        // isWeb 0 and isIFrame 0 goes to the premium dialog or the callback; any other format
        // opens PostDetailActivity.
        val activityClass: Class<*> = if (post.format.equals("video", ignoreCase = true)) {
            if (post.isWeb == 1 || post.isIFrame == 1) {
                if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                    MubPlayerYoutubeActivity::class.java
                } else {
                    MubPlayerWebActivity::class.java
                }
            } else if (hasPostData(args) && !AppPreferences.hasPremiumOrSubscription(requireContext())) {
                val dialog = PremiumDialogFragment.newInstance(args)
                dialog.show(childFragmentManager, dialog.tag)
                return
            } else {
                callback!!.openVideo(args)
                return
            }
        } else {
            PostDetailActivity::class.java
        }

        intent.setClass(requireContext(), activityClass)
        startPostActivity(requireActivity(), intent, args)
    }

    override fun onItemLongClick(position: Int) {
        val post = try {
            adapter!!.differ.getItem(position)
        } catch (e: Exception) {
            null
        } ?: return

        // Attached to the child fragment manager so the dialog belongs to this fragment.
        val dialog = PostDetailFragment.newInstance(buildArgs(post))
        dialog.show(childFragmentManager, dialog.tag)
    }

    fun loadAdBanner() {
        // Avoids requireContext and requireView throwing once the fragment is detached or being
        // removed.
        if (!isAdded || isRemoving) return

        val context = requireContext()
        // A subscription alone suppresses ads; premium without a subscription still sees them.
        val hasSubscription = AppPreferences.hasSubscription(context)

        if (!hasSubscription && app.ads.NetworkUtils.isNetworkAvailable(context)) {
            val rootView = requireView()
            // An unrecognised network name creates no ad view.
            when (RemoteConfigs.getDefaultBannerAdsRectangleModuleDetail()) {
                "admob" -> {
                    adView = AdView(context)
                    val adId = RemoteConfigs.getAdmobBannerIdRectangleModuleDetail()
                    BannerAds.loadRectangleBanner(context, rootView, adView!!, adId)
                }
                "facebook" -> {
                    val placementId = RemoteConfigs.getFacebookBannerIdRectangleModuleDetail()
                    facebookAdView = FacebookAdView(context, placementId, AdSize.RECTANGLE_HEIGHT_250)
                    BannerAds.loadFacebookRectangle(context, rootView, facebookAdView!!)
                }
                "applovin" -> {
                    val adId = RemoteConfigs.getApplovinBannerIdRectangleModuleDetail()
                    maxAdView = MaxAdView(adId, MaxAdFormat.MREC, context)
                    BannerAds.loadApplovinRectangle(context, rootView, maxAdView!!)
                }
            }
        }
    }

    /**
     * Destroys, then nulls each view so repeated calls do nothing more, and swallows any exception
     * raised during cleanup.
     */
    open fun releaseAds() {
        try {
            adView?.destroy()
            adView = null
            facebookAdView?.destroy()
            facebookAdView = null
            maxAdView?.destroy()
            maxAdView = null

            // Container cleanup is skipped when there is no view.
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
     * The keys must match what the target screens read; the int flags become booleans, so 1 gives
     * true and any other value gives false.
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
     * Implemented by the host activity, which receives the arguments for non-web videos that pass
     * the premium check.
     */
    interface VideoPlayerCallback {
        fun openVideo(args: Bundle)
    }

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Created with this fragment and registered or unregistered by the lifecycle methods above.
     */
    val mPrefsListener: SharedPreferences.OnSharedPreferenceChangeListener = PreferenceChangeListener(this, 2)
}
