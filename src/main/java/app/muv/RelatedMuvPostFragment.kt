/*
 * Lists the posts related to a video post in a paged list with one rectangle banner ad, and routes
 * a tapped post to a YouTube player, a web player, a detail screen or the host. onViewCreated
 * wires the inherited load-more button, creates the adapter, loads the banner and gets
 * RelatedPostsViewModel. It then observes the paged list and two WorkManager tags, and the first
 * WorkInfo under each tag switches the progress bar and the load-more row. Only the ad view picked
 * by remote config is created; it follows the fragment's pause and resume and is destroyed along
 * with the view. The view model's related posts are cleared on a fresh create and on destroy.
 */
package app.muv

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.ads.AppPreferences
import app.ads.AppUtils
import app.ads.BannerAds
import app.ads.RemoteConfigs
import app.grid.RelatedPostAdapter
import util.IntentFactory
import app.news.RelatedPostsViewModel
import app.relatedposts.BaseVideoPostDetailFragment
import app.relatedposts.PremiumDialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.work.WorkInfo
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.facebook.ads.AdSize
import com.landetec.R
import com.landetec.app.ui.activities.modules.PostDetailActivity
import com.landetec.app.ui.activities.modules.muv.MuvPlayerWebActivity
import com.landetec.app.ui.activities.modules.muv.MuvPlayerYoutubeActivity
import com.google.android.gms.ads.AdView
import v4.PostItem

/**
 * Receives item taps and long presses from RelatedPostAdapter; the host may also be used as an
 * OpenPostCallback.
 */
class RelatedMuvPostFragment : BaseVideoPostDetailFragment(), RelatedPostAdapter.RelatedItemListener {

    /**
     * Assigned in onViewCreated and read by both tap handlers through its differ.
     */
    lateinit var adapter: RelatedPostAdapter
    /**
     * onCreate and onViewCreated both fetch it with ViewModelProvider(this), so they get one
     * shared instance.
     */
    var relatedViewModel: RelatedPostsViewModel? = null
    /**
     * Non-null only when the host context implements OpenPostCallback.
     */
    var callback: OpenPostCallback? = null
    /**
     * loadBannerAd creates at most one of these three views; the null ones are skipped by the safe
     * calls in the lifecycle methods.
     */
    var admobView: AdView? = null
    var facebookView: com.facebook.ads.AdView? = null
    var applovinView: MaxAdView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button is inherited, and each press asks the view model for the next page.
        loadMoreButton.setOnClickListener {
            relatedViewModel?.loadMoreRelated()
        }

        // Created before the banner and list setup so setupRelatedList receives it.
        adapter = RelatedPostAdapter(requireActivity(), this@RelatedMuvPostFragment)
        loadBannerAd()
        setupRelatedList(adapter)

        val provider = ViewModelProvider(this)
        relatedViewModel = provider[RelatedPostsViewModel::class.java]
        // The arguments are set before either load call so that both run with this fragment's
        // arguments.
        relatedViewModel!!.arguments = requireArguments()
        relatedViewModel!!.loadPagedRelated()
        relatedViewModel!!.refreshRelated()

        // The observer ends with the view's lifecycle; a null list is ignored.
        relatedViewModel!!.pagedList.observe(viewLifecycleOwner) { posts ->
            if (posts != null) {
                setDataToAdapter(adapter, posts)
            }
        }

        // Only the first WorkInfo under the tag is read; a null or empty list changes nothing.
        relatedViewModel!!.workManager.getWorkInfosByTagLiveData("related_muv_post_refresh_work").observe(viewLifecycleOwner) { workInfo ->
            setupRefreshStatus(workInfo, adapter)
        }

        relatedViewModel!!.workManager.getWorkInfosByTagLiveData("related_muv_post_load_more_work").observe(viewLifecycleOwner) { workInfo ->
            setupLoadMoreStatus(workInfo)
        }
    }

    /**
     * Skips loading when the fragment is detached or being removed, when the user has a
     * subscription, or when the network is down. The remote config value picks admob, facebook or
     * applovin, and an unknown value loads no ad. The created view is stored so that the pause,
     * resume and release steps can reach it.
     */
    fun loadBannerAd() {
        if (!isAdded || isRemoving) {
            return
        }
        if (AppPreferences.hasSubscription(requireContext()) || !app.ads.NetworkUtils.isNetworkAvailable(requireContext())) {
            return
        }
        val context = requireContext()
        val view = requireView()
        when (RemoteConfigs.getDefaultBannerAdsRectangleModuleDetail()) {
            "admob" -> {
                admobView = AdView(context)
                BannerAds.loadRectangleBanner(context, view, admobView, RemoteConfigs.getAdmobBannerIdRectangleModuleDetail())
            }
            "facebook" -> {
                facebookView = com.facebook.ads.AdView(
                    context,
                    RemoteConfigs.getFacebookBannerIdRectangleModuleDetail(),
                    AdSize.RECTANGLE_HEIGHT_250
                )
                BannerAds.loadFacebookRectangle(context, view, facebookView)
            }
            "applovin" -> {
                applovinView = MaxAdView(
                    RemoteConfigs.getApplovinBannerIdRectangleModuleDetail(),
                    MaxAdFormat.MREC,
                    context
                )
                BannerAds.loadApplovinRectangle(context, view, applovinView)
            }
        }
    }

    /**
     * If the context is not an OpenPostCallback, the failed cast is swallowed and callback is left
     * unchanged.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            callback = context as OpenPostCallback
        } catch (ignored: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset happens only when there is no saved state, so a recreated fragment keeps its
        // loaded posts.
        if (savedInstanceState == null) {
            relatedViewModel = ViewModelProvider(this)[RelatedPostsViewModel::class.java]
            relatedViewModel?.resetRelatedPosts()
        }
    }

    override fun onDestroy() {
        // Clears the related posts and then lets the fragment finish destroying.
        relatedViewModel?.resetRelatedPosts()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Releases ads and unregisters the listener that onResume registered, while the fragment
        // still has its view.
        releaseAds()
        AppPreferences.unregisterPreferenceListener(requireContext(), preferenceListener)
        super.onDestroyView()
    }

    override fun onPause() {
        // AdMob is paused and AppLovin auto refresh is stopped; the Facebook view has no pause
        // call here.
        admobView?.pause()
        applovinView?.stopAutoRefresh()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppPreferences.registerPreferenceListener(requireContext(), preferenceListener)
        admobView?.resume()
        applovinView?.startAutoRefresh()
    }

    /**
     * Destroys each ad view, setting the Facebook and AppLovin fields to null so later pause and
     * resume calls skip them. It then removes the banner's child views and sets its container to
     * GONE. Any exception from these steps is caught and dropped.
     */
    fun releaseAds() {
        try {
            admobView?.destroy()
            if (facebookView != null) {
                facebookView?.destroy()
                facebookView = null
            }
            if (applovinView != null) {
                applovinView?.destroy()
                applovinView = null
            }
            // Null once the view is destroyed, in which case the layout cleanup is skipped.
            val view = view
            if (view != null) {
                val bannerLayout = view.findViewById<RelativeLayout>(R.id.bannerLayoutRectangle)
                bannerLayout?.removeAllViews()
                view.findViewById<View>(R.id.bannerRectLayoutContainer).visibility =
                    View.GONE
            }
        } catch (ignored: Exception) {
        }
    }

    /** Hands a new page list to the adapter's differ. */
    private fun setDataToAdapter(adapter: RelatedPostAdapter, posts: PagedList<PostItem>) {
        adapter.differ.submitList(posts)
    }

    /** Shows the progress bar while the related posts refresh, and hides it when the work ends. */
    private fun setupRefreshStatus(workInfo: List<WorkInfo>?, adapter: RelatedPostAdapter) {
        if (workInfo.isNullOrEmpty()) return
        // isFinished covers succeeded, failed and cancelled work, so any ending hides the bar.
        if (workInfo[0].state.isFinished) hideProgress() else showProgress()
    }

    /** Shows the loading row while more related posts load, and the load-more button after. */
    private fun setupLoadMoreStatus(workInfo: List<WorkInfo>?) {
        if (workInfo.isNullOrEmpty()) return
        if (workInfo[0].state.isFinished) showLoadMoreButton() else showLoadingMore()
    }

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }

    /**
     * Registered in onResume and unregistered in onDestroyView.
     */
    val preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener =
        app.entrydetail.PreferenceChangeListener(this, 3)

    /**
     * Videos that are web or iframe open MuvPlayerYoutubeActivity when the URL is a YouTube URL
     * and MuvPlayerWebActivity otherwise. Other videos go to the host callback when hasPostData is
     * false or the user has premium or a subscription, and open a PremiumDialogFragment otherwise.
     * Any format other than video opens PostDetailActivity. For example, format "Video" with
     * isIFrame 1 and a non-YouTube URL opens the web player.
     */
    override fun onItemClick(position: Int) {
        // An out-of-range lookup throws and is turned into null; a null post ends the click.
        val post = try {
            adapter.differ.getItem(position)
        } catch (ignored: Exception) {
            null
        } ?: return
        val bundle = buildArguments(post)
        // The intent carries the post arguments together with the inherited isGoHome flag.
        val intent = IntentFactory.create("i_bundle", bundle).apply {
            putExtra("is_go_home", isGoHome)
        }
        if (post.format.equals("video", ignoreCase = true)) {
            if (post.isWeb == 1 || post.isIFrame == 1) {
                if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                    intent.setClass(requireContext(), MuvPlayerYoutubeActivity::class.java)
                } else {
                    intent.setClass(requireContext(), MuvPlayerWebActivity::class.java)
                }
            } else {
                if (!hasPostData(bundle) || AppPreferences.hasPremiumOrSubscription(requireContext())) {
                    callback!!.onPostSelected(bundle)
                    return
                }
                val dialog = PremiumDialogFragment.newInstance(bundle)
                dialog.show(childFragmentManager, dialog.tag)
                return
            }
        } else {
            intent.setClass(requireContext(), PostDetailActivity::class.java)
        }
        startPostActivity(requireActivity(), intent, bundle)
    }

    /**
     * Shows a PostDetailFragment dialog with the post's arguments, using the same guarded lookup
     * as a tap.
     */
    override fun onItemLongClick(position: Int) {
        val post = try {
            adapter.differ.getItem(position)
        } catch (ignored: Exception) {
            null
        } ?: return
        val dialog = PostDetailFragment.newInstance(buildArguments(post))
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * Puts the post's fields under fixed keys. The int flags map to booleans that are true only
     * for the value 1, so isKalbe 0 or 2 gives is_kalbe false.
     */
    fun buildArguments(post: PostItem): Bundle {
        val bundle = Bundle()
        bundle.putString("post_id", post.postId)
        bundle.putString("kalve_id", post.kalbeId)
        bundle.putString("title", post.title)
        bundle.putString("date", post.date)
        bundle.putLong("date_millis", post.dateMillis)
        bundle.putString("content", post.content)
        bundle.putString("format", post.format)
        bundle.putString("posta", post.posta)
        bundle.putString("thumb", post.thumb)
        bundle.putString("thumbFull", post.thumbFull)
        bundle.putString("videoUrl", post.videoUrl)
        bundle.putString("x_stream_data", post.streamData)
        bundle.putString("b_url", post.url)
        bundle.putString("b_categories", post.categories)
        bundle.putString("b_tags", post.tags)
        bundle.putString("b_badge1", post.badge1)
        bundle.putString("b_badge2", post.badge2)
        bundle.putString("b_badge3", post.badge3)
        bundle.putBoolean("is_web", post.isWeb == 1)
        bundle.putBoolean("is_iframe", post.isIFrame == 1)
        bundle.putBoolean("is_kalbe", post.isKalbe == 1)
        return bundle
    }

    /**
     * Implemented by the host to open a post itself from its argument bundle.
     */
    interface OpenPostCallback {
        fun onPostSelected(bundle: Bundle)
    }

    /** Shows the progress bar while the related posts refresh (the shared work observers call it). */
    fun showLoading() = showProgress()

    /** Hides the progress bar once the refresh ends. */
    fun hideLoading() = hideProgress()
}
