/*
 * Handles a list of posts backed by PostAdapter: a tapped post opens in a detail screen or a web
 * or native video player, or is handed back to the hosting activity, and one rectangle banner
 * loads from a remotely configured ad network. onViewCreated builds the adapter and loads the
 * banner. It then gets the ArticleListPresenter from this fragment's ViewModel store, gives it the
 * fragment arguments, and calls start then load before observing its loading state and two tagged
 * WorkManager queues. Banners follow the fragment lifecycle, and the preference listener is
 * registered in onResume and unregistered in onDestroyView.
 */
package app.relatedposts

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import app.ads.AppPreferences
import app.ads.AppUtils
import app.ads.BannerAds
import app.ads.RemoteConfigs
import app.detail.CallbackDispatcher as DetailCallbackDispatcher
import app.dispatch.CallbackDispatcher
import app.dispatch.CallbackDispatcher2
import app.listeners.PreferenceChangeListener2
import app.posts2.PostAdapter
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.facebook.ads.AdSize
import com.landetec.R
import com.landetec.app.ui.activities.modules.PostDetailActivity
import com.landetec.app.ui.activities.modules.PostPlayerExoActivity
import com.landetec.app.ui.activities.modules.PostPlayerWebActivity
import com.google.android.gms.ads.AdView
import model.LabeledPost
import util.IntentFactory
import app.articles.ArticleListPresenter

class RelatedPostsFragment2 :
    BaseVideoPostDetailFragment(),
    PostAdapter.OnPostClickListener {
    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Set in onAttach only when the host context implements PostOpenListener; otherwise it stays
     * null.
     */
    var listener: PostOpenListener? = null

    lateinit var relatedViewModel: ArticleListPresenter
    lateinit var adapter: PostAdapter

    // Banners
    var adMobBanner: AdView? = null
    var facebookBanner: com.facebook.ads.AdView? = null
    var applovinBanner: MaxAdView? = null
    val preferenceListener = PreferenceChangeListener2(this, 7)

    /**
     * Chooses where the tapped row goes: video posts marked web or iframe go to the web player,
     * other video posts go to the ExoPlayer activity, and every non-video format goes to
     * PostDetailActivity. YouTube URLs among web or iframe videos return early, either to the
     * premium dialog or to the host listener.
     */
    override fun onPostClick(position: Int) {
        // A position the differ cannot resolve, whether it throws or yields null, ends the click
        // with no action.
        val post = try {
            adapter.differ.getItem(position)
        } catch (_: Exception) {
            return
        } ?: return
        val bundle = createPostBundle(post)
        val i =
            IntentFactory.create("i_bundle", bundle)
        i.putExtra("is_go_home", isGoHome)
        val targetActivity = when {
            // The comparison ignores case, so "Video" and "VIDEO" also take the video branch.
            post.format.equals("video", true) -> {
                if (post.isWeb == 1 || post.isIframe == 1) {
                    if (AppUtils.isYoutubeUrl(post.videoUrl)) {
                        // A locked post, for a user with neither premium nor a subscription, opens
                        // PremiumDialogFragment with the same bundle instead of playing.
                        if (needsUnlock(bundle) && !AppPreferences.hasPremiumOrSubscription(requireContext())) {
                            val dialog = PremiumDialogFragment.newInstance(bundle)
                            dialog.show(childFragmentManager, dialog.tag)
                            return
                        }
                        // The hosting activity plays this video itself
                        listener!!.openVideo(bundle)
                        return
                    }
                    PostPlayerWebActivity::class.java
                } else {
                    PostPlayerExoActivity::class.java
                }
            }

            else -> PostDetailActivity::class.java
        }
        // The intent is created with its extras first and given its target class here, so all
        // three activities receive identical extras.
        i.setClass(requireContext(), targetActivity)
        startPostActivity(requireActivity(), i, bundle)
    }

    /**
     * Long-press path: shows VideoPostDetailSimpleFragment with the same bundle a click would
     * send, whatever the post's format.
     */
    override fun onPostContextMenu(position: Int) {
        val post = try {
            adapter.differ.getItem(position)
        } catch (_: Exception) {
            return
        } ?: return
        val bundle = createPostBundle(post)
        val fragment = VideoPostDetailSimpleFragment()
        fragment.arguments = bundle
        fragment.show(childFragmentManager, fragment.tag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadMoreButton = view.findViewById(R.id.loadMoreButton)
        loadMoreButton.setOnClickListener(
            CombinedClickListener(
                this,
                1,
            ),
        )
        // The adapter must exist before setupRelatedList receives it, and the click handlers read
        // it later.
        adapter = PostAdapter(requireContext(), this)
        loadBannerAd()
        setupRelatedList(adapter)
        // The same store was used in onCreate, so this returns the same presenter instance rather
        // than a new one.
        relatedViewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
        )[ArticleListPresenter::class.java]
        // Arguments are set before start and load run, and those two are called in that order.
        relatedViewModel.arguments = requireArguments()
        relatedViewModel.start()
        relatedViewModel.load()
        relatedViewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            DetailCallbackDispatcher(
                this,
                3,
            ),
        )
        // Refresh work and load-more work are watched separately by tag, each through its own
        // dispatcher.
        relatedViewModel.workManager.getWorkInfosByTagLiveData("related_post_refresh_work")
            .observe(
                viewLifecycleOwner,
                CallbackDispatcher2(this, 3),
            )
        relatedViewModel.workManager.getWorkInfosByTagLiveData("related_post_load_more_work")
            .observe(
                viewLifecycleOwner,
                CallbackDispatcher(
                    this,
                    6,
                ),
            )
    }

    /**
     * Returns without loading when the fragment is detached or being removed, the user has a
     * subscription, or there is no network. The remote config value picks one network, and any
     * value other than admob, facebook or applovin loads nothing and leaves every banner field
     * null.
     */
    fun loadBannerAd() {
        if (!isAdded || isRemoving || AppPreferences.hasSubscription(requireContext())) {
            return
        }
        if (!app.ads.NetworkUtils.isNetworkAvailable(requireActivity())) {
            return
        }

        val context = requireContext()
        // The fragment's root view is passed as the container for whichever banner is created.
        val adContainerView = requireView()

        when (RemoteConfigs.getDefaultBannerAdsRectangleModuleDetailYt()) {
            "admob" -> {
                adMobBanner = AdView(context)
                val adId = RemoteConfigs.getAdmobBannerIdRectangleModuleDetail()
                BannerAds.loadRectangleBanner(context, adContainerView, adMobBanner, adId)
            }

            "facebook" -> {
                val adUnitId = RemoteConfigs.getFacebookBannerIdRectangleModuleDetailYt()
                facebookBanner = com.facebook.ads.AdView(
                    context,
                    adUnitId,
                    AdSize.RECTANGLE_HEIGHT_250,
                )
                BannerAds.loadFacebookRectangle(context, adContainerView, facebookBanner)
            }

            "applovin" -> {
                val adUnitId = RemoteConfigs.getApplovinBannerIdRectangleModuleDetailYt()
                applovinBanner = MaxAdView(adUnitId, MaxAdFormat.MREC, context)
                BannerAds.loadApplovinRectangle(context, adContainerView, applovinBanner)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is swallowed, so listener keeps its previous value.
            listener = context as PostOpenListener
        } catch (ignored: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is reset only on a fresh creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            relatedViewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory)[ArticleListPresenter::class.java]
            if (::relatedViewModel.isInitialized) {
                relatedViewModel.reset()
            }
        }
    }

    override fun onDestroy() {
        // A restored instance destroyed before onViewCreated never assigned the field, so the
        // check avoids reading it unset.
        if (::relatedViewModel.isInitialized) {
            relatedViewModel.reset()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Banners are torn down together with the view they were attached to.
        destroyAds()
        // Pairs with the registration in onResume, so the listener is only active while the
        // fragment is resumed.
        AppPreferences.unregisterPreferenceListener(requireContext(), preferenceListener)
        super.onDestroyView()
    }

    override fun onPause() {
        adMobBanner?.pause()
        // Only AdMob and AppLovin banners are paused here; the Facebook banner has no pause step.
        applovinBanner?.stopAutoRefresh()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppPreferences.registerPreferenceListener(requireContext(), preferenceListener)
        adMobBanner?.resume()
        applovinBanner?.startAutoRefresh()
    }

    /**
     * Destroys each created banner and nulls its field so that onPause and onResume skip it, then
     * empties the rectangle layout and hides its container. Any exception during teardown is
     * swallowed.
     */
    fun destroyAds() {
        try {
            adMobBanner?.destroy()
            adMobBanner = null
            facebookBanner?.run {
                this.destroy()
                facebookBanner = null
            }

            applovinBanner?.run {
                this.destroy()
                applovinBanner = null
            }

            view?.apply {
                findViewById<RelativeLayout>(R.id.bannerLayoutRectangle)?.removeAllViews()
                findViewById<View>(R.id.bannerRectLayoutContainer).visibility = View.GONE
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Copies the post's fields into string, long and boolean extras. isWeb and isIframe become
     * true only when equal to 1, so both 0 and 2 give false.
     */
    fun createPostBundle(post: LabeledPost): Bundle {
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
            putString("b_url", post.blogUrl)
            putString("b_categories", post.categories)
            putString("b_tags", post.tags)
            putBoolean("is_web", post.isWeb == 1)
            putBoolean("is_iframe", post.isIframe == 1)
        }
    }

    /**
     * Implemented by the host activity to play a YouTube web or iframe video itself.
     */
    interface PostOpenListener {
        fun openVideo(bundle: Bundle)
    }
}

// LabeledPost names these columns otherwise; this screen reads them under its own names.
private val LabeledPost.blogUrl: String? get() = url
private val LabeledPost.isIframe: Int get() = isIFrame
