/*
 * Shows a paged list of related posts, opens the chosen post, and places a rectangle banner from
 * one of three ad SDKs. ArticleListPresenter pushes PagedLists into PostAdapter's differ. Taps and
 * context menus read a post back from that differ by position and turn it into a Bundle through
 * buildPostBundle. Depending on format and flags, a tap starts an activity, shows a premium dialog
 * or hands the Bundle to the host's PostActionListener. Ad views live in three nullable fields:
 * setupAds creates them, onPause and onResume pause and resume them, a preference listener re-runs
 * setupAds, and onDestroyView destroys them.
 */
package app.relatedposts

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import app.ads.AppPreferences
import app.ads.AppUtils
import app.ads.BannerAds
import app.ads.RemoteConfigs
import app.posts2.PostAdapter
import app.articles.ArticleListPresenter
import app.dispatch.ActionDispatcher
import app.entrydetail.CallbackHandler
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.facebook.ads.AdSize
import com.landetec.R
import com.landetec.app.ui.activities.modules.PostDetailActivity
import com.landetec.app.ui.activities.modules.PostPlayerWebActivity
import com.landetec.app.ui.activities.modules.PostPlayerYoutubeActivity
import com.google.android.gms.ads.AdView
import util.IntentFactory
import model.LabeledPost

open class RelatedPostsFragment : BaseVideoPostDetailFragment(),
    PostAdapter.OnPostClickListener {
    /*
    * START Business Logic
    * */
    private lateinit var adapter: PostAdapter
    /**
     * Assigned in onCreate and again in onViewCreated; both ask ViewModelProvider with this
     * fragment as owner, so both get the same presenter.
     */
    var viewModel: ArticleListPresenter? = null

    /**
     * The host activity implements this; onAttach picks it up by casting the context.
     */
    fun interface PostActionListener{
        fun openVideo(data: Bundle)
    }

    /**
     * Only the in-place video path uses this, and it stays null when the host does not implement
     * the interface.
     */
    private var listener: PostActionListener? = null


    /**
     * Routing example: a video post with isWeb 1 and a YouTube URL opens
     * PostPlayerYoutubeActivity, and one with isWeb 1 and any other URL opens
     * PostPlayerWebActivity. A video post with both flags 0 gets the premium dialog or goes to the
     * host. Any other format opens PostDetailActivity. Only the activity cases reach
     * startPostActivity.
     */
    override fun onPostClick(position: Int) {
        var post: LabeledPost? = null
        try {
            // A null item or an exception here, such as a position outside the current list, ends
            // the tap at the null check below.
            post = adapter.differ.getItem(position)
        } catch (e: Exception) {
        }
        if (post == null) return
        val data = buildPostBundle(post)
        val intent = IntentFactory.create("i_bundle", data)
        intent.putExtra("is_go_home", isGoHome)

        val format = post.format
        // The match ignores case, so "Video" takes this branch too.
        if (format.equals("video", ignoreCase = true)) {
            if (post.web == 1 || post.iframe == 1) {
                if (AppUtils.isYoutubeUrl(post.videoUrl))
                    intent.setClass(requireContext(), PostPlayerYoutubeActivity::class.java)
                else
                    intent.setClass(requireContext(), PostPlayerWebActivity::class.java)
            }
            else {
                // Users without premium or a subscription get the dialog when hasPostData accepts
                // the Bundle; the return keeps the tap from also reaching the host.
                if (hasPostData(data) && !AppPreferences.hasPremiumOrSubscription(requireContext())) {
                    val premiumDialog = PremiumDialogFragment.newInstance(data)
                    premiumDialog.show(childFragmentManager, premiumDialog.getTag())
                    return
                }
                // The host plays the video in place; this path returns before startPostActivity.
                listener?.openVideo(data)
                return
            }
        }
        else
            intent.setClass(requireContext(), PostDetailActivity::class.java)
        startPostActivity(requireActivity(), intent, data);
    }

    /**
     * onPostClick and onPostContextMenu both build their payload here, so renamed keys must match
     * every screen reading them. is_iframe and is_web are true only for the value 1: a post with
     * isWeb 2 stores false.
     */
    open fun buildPostBundle(post: LabeledPost): Bundle {
        val data = Bundle()
        data.putString("post_id", post.postId)
        data.putString("title", post.title)
        data.putString("date", post.date)
        data.putLong("date_millis", post.dateMillis)
        data.putString("content", post.content)
        data.putString("format", post.format)
        data.putString("posta", post.posta)
        data.putString("thumb", post.thumb)
        data.putString("thumbFull", post.thumbFull)
        data.putString("videoUrl", post.videoUrl)
        data.putString("x_stream_data", post.streamData)
        data.putString("b_url", post.bUrl)
        data.putString("b_categories", post.bCategories)
        data.putString("b_tags", post.bTags)
        data.putBoolean("is_iframe", post.iframe == 1)
        data.putBoolean("is_web", post.web == 1)
        return data
    }

    /**
     * Shows the detail dialog for any format with the same Bundle a tap would build, without the
     * premium check.
     */
    override fun onPostContextMenu(position: Int) {
        var post: LabeledPost? = null
        try {
            post = adapter.differ.getItem(position)
        } catch (e: Exception) {
        }
        if (post == null) return



        val data = buildPostBundle(post)

        val dialog = VideoPostDetailSimpleFragment()
        dialog.arguments = data
        dialog.show(childFragmentManager, dialog.getTag())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // START BindView
        loadMoreButton.setOnClickListener { listener: View? -> viewModel!!.reload() }

        // END BindView

        // Setup RecyclerView
        this.adapter = PostAdapter(requireContext(), this)
        // Runs after super.onViewCreated, so requireView inside setupAds finds the view.
        setupAds()

        // Needs the adapter built two lines above.
        setupRelatedList(adapter)

        // Setup model
        viewModel = ViewModelProvider(this).get(ArticleListPresenter::class.java)
        // Arguments must be set before start and load read them.
        viewModel!!.arguments = requireArguments()
        viewModel!!.start()

        viewModel!!.load()
        // Observing with the view lifecycle stops submissions in onDestroyView. Each PagedList
        // replaces what the differ holds, and onPostClick indexes into that list.
        viewModel!!.loadingLiveData.observe(
            getViewLifecycleOwner(),
            Observer<PagedList<LabeledPost>?> { value -> adapter.differ.submitList(value) })

        // Work Responses: the refresh shows the progress and retries when it failed
        // (ActionDispatcher 2); the load-more switches the button and its spinner (CallbackHandler 1).
        viewModel!!.workManager.getWorkInfosByTagLiveData("related_post_refresh_work").observe(
            getViewLifecycleOwner(), ActionDispatcher(this, 2))
        viewModel!!.workManager.getWorkInfosByTagLiveData("related_post_load_more_work").observe(
            getViewLifecycleOwner(), CallbackHandler(this, 1))
    }

    /*
    * END Business Logic
    * */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Hosts that do not implement the interface throw ClassCastException here; the catch
            // leaves listener null, so listener?.openVideo does nothing.
            listener = context as PostActionListener
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(ArticleListPresenter::class.java)
        // A null state means a fresh creation rather than a restore, so the presenter is reset
        // only then and a restored fragment keeps its data.
        if (savedInstanceState == null) viewModel?.reset()
    }


    override fun onDestroy() {
        // Unlike in onCreate, this reset does not depend on any state.
        viewModel?.reset()

        super.onDestroy()
    }


    override fun onDestroyView() {
        destroyAds()
        // Pairs with the registration in onResume, so preference changes stop re-running setupAds
        // once the view is gone.
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener)

        super.onDestroyView()
    }


    override fun onPause() {
        // AdMob pauses with the fragment while AppLovin only stops auto refresh; the Facebook view
        // gets no pause call.
        if (admobAdView != null)
            admobAdView!!.pause()

        if (applovinAdView != null)
            applovinAdView!!.stopAutoRefresh()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Registered on each resume; any preference change, whatever its key, rebuilds the banner
        // through setupAds.
        AppPreferences.registerPreferenceListener(requireContext(), prefsListener)

        if (admobAdView != null)
            admobAdView!!.resume()

        if (applovinAdView != null)
            applovinAdView!!.startAutoRefresh()
    }

    /*
    * ##########################################################
    * AdMob, Facebook & AppLovin Ads
    * ##########################################################
    * */
    private var admobAdView: AdView? = null
    private var facebookAdView: com.facebook.ads.AdView? = null
    private var applovinAdView: MaxAdView? = null

    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences: SharedPreferences?, key: String? -> setupAds() }

    /**
     * Loads at most one rectangle banner, from the SDK the remote config names. Nothing loads for
     * subscribers, when isShowMuvTitle is false, or for any other config value. onViewCreated and
     * prefsListener both call this, so it can run many times for one view.
     */
    fun setupAds() {
        // requireContext and requireView below throw once the fragment is detached or leaving,
        // which the listener path can hit.
        if ((!isAdded) || isRemoving) return

        val hasSubscription = AppPreferences.hasSubscription(requireContext())
        if (hasSubscription) return

        val isShowMuv = AppPreferences.isShowMuvTitle(requireContext())
        if (!isShowMuv) return
        val context = requireContext()
        val rootView = requireView()

        val adSdk = RemoteConfigs.getDefaultBannerAdsRectangleModuleDetail()
        when (adSdk) {
            "admob" -> {
                // ADMOB ------------------------------
                admobAdView?.destroy()
                // The previous AdMob view was destroyed just above, so a repeat call replaces it
                // rather than leaving it alive.
                admobAdView = AdView(context)
                val admobBannerId: String = RemoteConfigs.getAdmobBannerIdRectangleModuleDetail()
                BannerAds.loadRectangleBanner(context, rootView, admobAdView, admobBannerId)
            }

            "facebook" -> {
                // FACEBOOK ------------------------------
                val facebookBannerId: String? = RemoteConfigs.getFacebookBannerIdRectangleModuleDetail()
                // Same order as the AdMob branch: destroy the old view, then build the new one.
                facebookAdView?.destroy()
                facebookAdView = com.facebook.ads.AdView(context, facebookBannerId, AdSize.RECTANGLE_HEIGHT_250)
                BannerAds.loadFacebookRectangle(context, rootView, facebookAdView)
            }

            "applovin" -> {
                // APPLOVIN ------------------------------
                val applovinBannerId: String? = RemoteConfigs.getApplovinBannerIdRectangleModuleDetail()
                applovinAdView?.destroy()
                applovinAdView = MaxAdView(applovinBannerId, MaxAdFormat.MREC, context)
                BannerAds.loadApplovinRectangle(context, rootView, applovinAdView)
            }
        }
    }

    open fun destroyAds() {
        try {
            if (admobAdView != null)
                admobAdView!!.destroy()
            admobAdView = null

            if (facebookAdView != null) {
                facebookAdView!!.destroy()
                facebookAdView = null
            }

            if (applovinAdView != null) {
                applovinAdView!!.destroy()
                applovinAdView = null
            }

            // view is null once the view is gone, where requireView would throw, so the layout
            // lookups run only while it exists.
            if (view != null) {
                val bannerLayout = requireView().findViewById<RelativeLayout>(R.id.bannerLayoutRectangle)
                bannerLayout?.removeAllViews()

                val bannerLayoutContainer = requireView().findViewById<View>(R.id.bannerRectLayoutContainer)
                // Any exception in this block, such as a missing container, is caught, so
                // onDestroyView still reaches super.
                bannerLayoutContainer.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /*
    * ##########################################################
    * Constant Values
    * ##########################################################
    * */
    companion object {
        const val DEFAULT_INDEX = 0
    }
}

// LabeledPost names these columns otherwise; this screen reads them under its own names.
private val LabeledPost.web: Int get() = isWeb
private val LabeledPost.iframe: Int get() = isIFrame
private val LabeledPost.bUrl: String? get() = url
private val LabeledPost.bCategories: String? get() = categories
private val LabeledPost.bTags: String? get() = tags
