/*
 * Shows the related posts under a video detail screen, opens a tapped post in the matching player
 * or detail screen, and shows one rectangle banner ad. onCreate clears the view model cache on a
 * fresh start. onViewCreated wires the load-more button, builds the adapter, loads the banner and
 * sets up the list before initViewModel starts loading and feeds paged results into the adapter's
 * differ. The ad view fields let the pause, resume and destroy hooks act on whichever ad network
 * was loaded. The preference listener is registered in onResume and unregistered in onDestroyView.
 */
package app.related2

import app.ui.adapters.PostSelectionAdapter
import app.ads.AppPreferences
import app.ads.AppUtils
import app.ads.BannerAds
import app.ads.RemoteConfigs
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.facebook.ads.AdSize
import com.landetec.R
import com.landetec.app.ui.activities.modules.PostDetailActivity
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity
import com.landetec.app.ui.activities.modules.video.VideoPlayerWebActivity
import com.google.android.gms.ads.AdView
import util.IntentFactory
import app.model4.TextEntityC
import app.dispatch.ActionDispatcher as RefreshWorkObserver
import app.entrydetail.CallbackHandler as LoadMoreWorkObserver
import app.listeners.PreferenceChangeListener
import app.relatedposts.BaseVideoPostDetailFragment
import app.relatedposts.PremiumDialogFragment
import app.viewmodel3.RelatedVideoViewModel

class RelatedPostsFragment2 : BaseVideoPostDetailFragment(), PostSelectionAdapter.PostSelectionCallback {

    /**
     * Registration and unregistration must use this same instance, or the unregister call will not
     * match the registered listener.
     */
    val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener =
        PreferenceChangeListener(this, 6)

    /**
     * Assigned in both onCreate and initViewModel, and ViewModelProvider(this) returns the same
     * instance both times for this fragment.
     */
    var viewModel: RelatedVideoViewModel? = null
    var adapter: PostSelectionAdapter? = null
    /**
     * Stays null when the host activity does not implement VideoOpenListener, so YouTube posts
     * that skip the premium dialog then do nothing.
     */
    var listener: VideoOpenListener? = null

    /**
     * loadBannerAd sets at most one of these three fields, depending on the network named in
     * remote config.
     */
    var admobView: AdView? = null
    var appLovinAdView: MaxAdView? = null
    var facebookAdView: com.facebook.ads.AdView? = null

    companion object{
        const val NO_INDEX = 0
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface, the cast throws and the exception is
            // swallowed, leaving listener null.
            listener = context as VideoOpenListener
        } catch (e: Exception) {
            // Ignore - not implementing the interface
        }
    }

    // -------------------------------------------------------------------------
    // PostSelectionCallback
    // -------------------------------------------------------------------------

    override fun onItemClick(position: Int) {
        // An out-of-range position, or a null adapter hit by !!, throws here. That is caught and
        // becomes null, so the click is ignored.
        val selectedPost = try {
            adapter!!.differ.getItem(position)
        } catch (e: Exception) {
            null
        }
        if (selectedPost == null) return
        val bundle = buildArguments(selectedPost)

        // The target class is chosen below. The extras stay the same whichever screen opens.
        val intent = IntentFactory.create("i_bundle", bundle).apply {
            putExtra("is_go_home", isGoHome)
        }

        when {
            // The format check ignores case. For example, format "Video" with isWeb 0 and isIFrame
            // 0 goes to VideoPlayerExoActivity, and any non-video format goes to
            // PostDetailActivity.
            selectedPost.format!!.equals("video", ignoreCase = true) -> {
                when {
                    selectedPost.isWeb == 1 || selectedPost.isIFrame == 1 -> {
                        if (AppUtils.isYoutubeUrl(selectedPost.videoUrl)) {
                            // The premium dialog appears only when hasPostData(bundle) is true and
                            // the user has neither premium nor a subscription. Otherwise the post
                            // goes to the host listener.
                            if (hasPostData(bundle) && !AppPreferences.hasPremiumOrSubscription(requireContext())) {
                                val dialog = PremiumDialogFragment.newInstance(bundle)
                                dialog.show(childFragmentManager, dialog.tag)
                            } else {
                                listener?.openVideo(bundle = bundle)
                            }
                            // Returns early so startPostActivity is not called for YouTube posts,
                            // which never get an activity class.
                            return
                        } else {
                            intent.setClass(requireContext(), VideoPlayerWebActivity::class.java)
                        }
                    }

                    else -> intent.setClass(requireContext(), VideoPlayerExoActivity::class.java)
                }
            }

            else -> intent.setClass(requireContext(), PostDetailActivity::class.java)
        }

        startPostActivity(requireActivity(), intent, bundle)
    }




    /**
     * Long press builds the same arguments as a click but opens the favorite dialog instead of a
     * screen.
     */
    override fun onItemLongClick(position: Int) {
        val selectedPost = try {
            adapter!!.differ.getItem(position)
        } catch (_: Exception) {
            null
        }
        if (selectedPost == null) return
        val fragment = PostFavoriteFragment.newInstance(buildArguments(selectedPost))

        fragment.show(childFragmentManager, fragment.tag)
    }

    // -------------------------------------------------------------------------
    // Fragment lifecycle
    // -------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 1) find views
        loadMoreButton = view.findViewById<RelativeLayout>(R.id.loadMoreButton)

        // 2) set listeners
        loadMoreButton.setOnClickListener { viewModel?.enqueueLoadMore() }

        // 3) adapter
        val adapterInstance = PostSelectionAdapter(requireContext(), this)
        // The adapter is stored before initViewModel runs, because the list observer submits
        // results through this field and drops them while it is null.
        this.adapter = adapterInstance

        // 4) banner ads
        loadBannerAd()

        // 5) list setup that depends on the adapter
        setupRelatedList(adapterInstance)

        initViewModel()


    }


    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(RelatedVideoViewModel::class.java)
        val model = viewModel!!
        // The arguments are given to the view model before loadRelatedPosts and enqueueRefresh are
        // called.
        model.arguments = requireArguments()
        model.loadRelatedPosts()
        model.enqueueRefresh()

        // observe the related posts and the refresh / load-more work
        model.pagedListLiveData.observe(viewLifecycleOwner) { posts ->
            if (posts != null) adapter?.differ?.submitList(posts)
        }
        // Observers are bound to viewLifecycleOwner, so they detach in onDestroyView and are not
        // stacked when the view is recreated.
        model.workManager.getWorkInfosByTagLiveData("related_post_video_refresh_work")
            .observe(viewLifecycleOwner, RefreshWorkObserver(this, 10))
        model.workManager.getWorkInfosByTagLiveData("related_video_post_load_more_work")
            .observe(viewLifecycleOwner, LoadMoreWorkObserver(this, 7))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RelatedVideoViewModel::class.java)
        // The cache is cleared only on a fresh creation, so recreation from saved state keeps the
        // cached related posts.
        if (savedInstanceState == null) {
            viewModel?.resetCache()
        }
    }

    override fun onDestroy() {
        viewModel?.resetCache()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Ads are torn down before super.onDestroyView, while view is still reachable for clearing
        // the banner container.
        destroyAds()
        AppPreferences.unregisterPreferenceListener(requireContext(), preferenceListener)
        super.onDestroyView()
    }

    override fun onPause() {
        // Only the AdMob and AppLovin views are paused here. The Facebook view is just destroyed
        // later.
        admobView?.pause()
        appLovinAdView?.stopAutoRefresh()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppPreferences.registerPreferenceListener(requireContext(), preferenceListener)
        admobView?.resume()
        appLovinAdView?.startAutoRefresh()
    }

    /**
     * Nulling each field makes later pause and resume calls no-ops. Any exception is swallowed,
     * which skips the remaining steps.
     */
    fun destroyAds() {
        try {
            admobView?.destroy()
            admobView = null

            facebookAdView?.destroy()
            facebookAdView = null

            appLovinAdView?.destroy()
            appLovinAdView = null

            // view is null once the view is gone. In that case only the ad objects are destroyed
            // and the layout is left alone.
            view?.apply {
                findViewById<RelativeLayout?>(R.id.bannerLayoutRectangle)?.removeAllViews()
                findViewById<View>(R.id.bannerRectLayoutContainer)?.visibility = View.GONE
            }
        } catch (_: Exception) {
        }
    }

    /**
     * The post id comes from the text field. The int flags become booleans only when equal to 1,
     * so isWeb 2 gives "is_web" false.
     */
    fun buildArguments(selectedPost: TextEntityC): Bundle {
        return Bundle().apply {
            putString("post_id", selectedPost.text)
            putString("title", selectedPost.title)
            putString("date", selectedPost.date)
            putLong("date_millis", selectedPost.dateMillis)
            putString("content", selectedPost.content)
            putString("format", selectedPost.format)
            putString("posta", selectedPost.posta)
            putString("thumb", selectedPost.thumb)
            putString("thumbFull", selectedPost.thumbFull)
            putString("videoUrl", selectedPost.videoUrl)
            putString("x_stream_data", selectedPost.streamData)
            putString("b_url", selectedPost.url)
            putString("b_categories", selectedPost.categories)
            putString("b_tags", selectedPost.tags)
            putString("b_badge1", selectedPost.badge1)
            putString("b_badge2", selectedPost.badge2)
            putString("b_badge3", selectedPost.badge3)
            putBoolean("is_iframe", selectedPost.isIFrame == 1)
            putBoolean("is_web", selectedPost.isWeb == 1)
        }
    }

    fun loadBannerAd() {
        // An unattached or removing fragment, a subscriber, or a missing network loads no ad and
        // leaves all ad fields null.
        if (!isAdded || isRemoving) return
        if (AppPreferences.hasSubscription(requireContext())) return
        if (!app.ads.NetworkUtils.isNetworkAvailable(requireActivity())) return

        val ctx = requireContext()
        val root = requireView()

        // The match is case-sensitive against "admob", "facebook" and "applovin". Any other value
        // loads no ad, and a null value throws through !!.
        when (RemoteConfigs.getDefaultBannerAdsRectangleModuleDetailYt()!!) {
            "admob" -> {
                admobView = AdView(ctx)
                BannerAds.loadRectangleBanner(ctx, root, admobView, RemoteConfigs.getAdmobBannerIdRectangleModuleDetail())
            }

            "facebook" -> {
                facebookAdView = com.facebook.ads.AdView(
                    ctx,
                    RemoteConfigs.getFacebookBannerIdRectangleModuleDetailYt(),
                    AdSize.RECTANGLE_HEIGHT_250
                )
                BannerAds.loadFacebookRectangle(ctx, root, facebookAdView!!)
            }

            "applovin" -> {
                appLovinAdView = MaxAdView(RemoteConfigs.getApplovinBannerIdRectangleModuleDetailYt(), MaxAdFormat.MREC, ctx)
                BannerAds.loadApplovinRectangle(ctx, root, appLovinAdView!!)
            }
        }
    }

    /**
     * Declared as a fun interface so a host can supply the callback as a lambda.
     */
    fun interface VideoOpenListener {
        fun openVideo(bundle: Bundle)
    }
}
