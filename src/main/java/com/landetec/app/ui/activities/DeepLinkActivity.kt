/*
 * Turns an incoming link, either a Firebase dynamic link or the data of a VIEW intent, into a
 * Bundle describing one post, then passes it to TaskRunnable2 kind 2 on the UI thread for routing.
 * onCreate asks FirebaseDynamicLinks first and falls back to handleIntent, which strips the
 * YouTube and app scheme prefixes before building a PostResolver. PostResolver.startLoad shows the
 * progress bar, sorts the link's host as Blogger, WordPress or neither, and runs resolveBundle on
 * a worker thread. resolveBundle gets the post from the Blogger API, from the WordPress API
 * through ApiFactory, or by scraping the page and fetching JSON that parseBundle turns into a
 * cached entry.
 */
package com.landetec.app.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import com.landetec.R
import com.landetec.app.MyApplication
import com.landetec.app.api.wordpress.model.Post
import com.landetec.app.db.AppDatabase
import app.listeners.BaseActivity
import app.repository.AppDataStore
import app.config3.VideoSettings
import app.api.ApiFactory
import app.model3.CachedEntry
import app.ads.AppUtils
import app.ads.AppPreferences
import app.promo.TaskRunnable2
import app.ads.RemoteConfigs
import feed.FeedParser
import blogger.model.Post2
import blogger.BloggerApi
import com.google.common.collect.s0
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.jsoup.Jsoup
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.Executors

class DeepLinkActivity : BaseActivity() {

    companion object {
        const val NO_RESULT = 0
    }

    // A field for Java: TaskRunnable2 kind 2 hides it when the link is resolved.
    @JvmField
    var progressBar: ProgressBar? = null

    /**
     * Only an ACTION_VIEW intent, compared without case, supplies a link. A missing or empty link,
     * or any exception while reading it, sends the user home through openHome instead.
     */
    fun handleIntent() {
        try {
            val intent = intent

            val uri = if (intent != null && intent.action != null && intent.action.equals(
                    Intent.ACTION_VIEW,
                    ignoreCase = true
                )
            ) intent.data else null

            val link = if (uri != null && !TextUtils.isEmpty(uri.toString())) uri.toString() else ""

            if (!TextUtils.isEmpty(link)) {
                var url = link

                // Scheme for Youtube videos links
                val schemeYouTube = getString(R.string.scheme_youtube) + "://"
                if (link.startsWith(schemeYouTube)) {
                    url = link.substring(schemeYouTube.length)
                }

                // The app scheme is checked against the already stripped url, so a link carrying
                // the YouTube prefix and then the app prefix loses both.
                val scheme = getString(R.string.scheme_my_app) + "://"
                if (url.startsWith(scheme)) {
                    url = url.substring(scheme.length)
                }

                // Resolution runs on a worker thread inside PostResolver, so this call returns at
                // once with the progress bar showing.
                PostResolver(this@DeepLinkActivity, url).startLoad()

            } else {
                openHome(this@DeepLinkActivity)
            }
        } catch (e: Exception) {
            openHome(this@DeepLinkActivity)
        }
    }

    /**
     * Holds one link and the host flags that startLoad computes, and does the network work for
     * that link. The link field can be rewritten by resolveBundle when it carries an xpId suffix.
     */
    class PostResolver(deepLinkActivity: DeepLinkActivity, url: String) {

        /**
         * Kept weak so the pending work does not hold a destroyed activity. Each entry point
         * rechecks get() and isFinishing before touching it.
         */
        val activityReference: WeakReference<DeepLinkActivity> = WeakReference(deepLinkActivity)

        // Fields for Java: TaskRunnable2 kind 2 reads the link and both host flags.
        @JvmField
        var link: String = url

        @JvmField
        var isBlogHost = false

        @JvmField
        var isAppHost = false

        /**
         * Must run on the main thread because it sets view visibility. It decides both host flags
         * before resolveBundle reads them on the worker thread.
         */
        fun startLoad() {
            try {
                val activity = activityReference.get()
                if (activity == null || activity.isFinishing) {
                    return
                }

                val progressBar = activity.progressBar
                progressBar?.visibility = View.VISIBLE

                // URL throws for a link with no known protocol, such as a bare path left after
                // stripping a scheme. The outer catch then opens home.
                val hostName = URL(link).host

                isBlogHost = AppPreferences.getBloggerVideoApiBaseUrl(activity).contains(hostName)
                        || AppPreferences.getBloggerMubApiBaseUrl(activity).contains(hostName)
                        || AppPreferences.getBloggerMuvApiBaseUrl(activity).contains(hostName)

                isAppHost = AppPreferences.getWpVideoApiBaseUrl(activity).contains(hostName)
                        || AppPreferences.getWpMubApiBaseUrl(activity).contains(hostName)
                        || AppPreferences.getWpMuvApiBaseUrl(activity).contains(hostName)
                // Only a base URL whose host is the link's host counts; containing it is not enough.
                isBlogHost = isBlogHost && listOf(AppPreferences.getBloggerVideoApiBaseUrl(activity), AppPreferences.getBloggerMubApiBaseUrl(activity),
                    AppPreferences.getBloggerMuvApiBaseUrl(activity)).any { hostName.equals(Uri.parse(it).host, ignoreCase = true) }
                isAppHost = isAppHost && listOf(AppPreferences.getWpVideoApiBaseUrl(activity), AppPreferences.getWpMubApiBaseUrl(activity),
                    AppPreferences.getWpMuvApiBaseUrl(activity)).any { hostName.equals(Uri.parse(it).host, ignoreCase = true) }

                Executors.newSingleThreadExecutor()

                // A new pool is built for each call but gets only one task. shutdown right after
                // execute lets that task finish, refuses any later tasks, and lets the threads end
                // afterwards.
                val executorService = Executors.newFixedThreadPool(3)
                Handler(Looper.getMainLooper())
                executorService.execute {
                    // An empty bundle is turned into null, so TaskRunnable2 sees only one shape
                    // for "nothing resolved".
                    val bundle: Bundle? = resolveBundle()
                    val finalBundle: Bundle? = if (bundle != null && !bundle.isEmpty) bundle else null

                    // The activity captured here is a strong reference taken before the task
                    // started, so isFinishing is checked again before routing.
                    activity.runOnUiThread {
                        try {
                            if (!activity.isFinishing) {
                                // The routing (post, player or entry screen; home; browser) is
                                // TaskRunnable2 kind 2.
                                TaskRunnable2(this, finalBundle, 2).run()
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
                executorService.shutdown()
            } catch (ignored: Exception) {
                // Reached when the URL is malformed or submitting the task fails. No result is
                // routed in that case, so the user goes home unless the activity is already
                // finishing.
                activityReference.get()?.let { if (!it.isFinishing) it.openHome(it) }
            }
        }

        /**
         * Returns bundle with entry values else Returns null
         */
        fun resolveBundle(): Bundle? {
            // Runs on the worker thread and blocks on network calls. It tries, in order: the xpId
            // suffix, a YouTube check, the Blogger API, the WordPress API, then scraping the page.
            // Any exception gives null.
            return try {
                val activity = activityReference.get()
                if (activity == null || activity.isFinishing) {
                    return null
                }

                val applicationContext: Context = activity.applicationContext

                var postId: String? = null

                if (link.contains("&xpId=")) {
                    val linkSplit = TextUtils.split(link, "&xpId=")
                    link = linkSplit[0]
                    if (!TextUtils.isEmpty(linkSplit[1])) {
                        postId = linkSplit[1]
                    }
                }

                // YouTube links give null, so TaskRunnable2 receives no bundle for them.
                if (AppUtils.isYoutubeUrl(link)) {
                    return null
                }

                val url = URL(link)

                val hostname = url.host

                if (isBlogHost) {
                    val postUrl = url.path

                    val baseUrl: String
                    val apiToken: String
                    val blogId: String?

                    if (AppPreferences.getBloggerVideoApiBaseUrl(applicationContext).contains(hostname)) {
                        baseUrl = AppPreferences.getBloggerVideoApiBaseUrl(applicationContext)
                        apiToken = RemoteConfigs.getBloggerVideoApiKey()
                        val videoSettings: VideoSettings? = s0.n(applicationContext)
                        blogId = if (videoSettings != null) videoSettings.blogId else ""
                    } else if (AppPreferences.getBloggerMubApiBaseUrl(applicationContext).contains(hostname)) {
                        baseUrl = AppPreferences.getBloggerMubApiBaseUrl(applicationContext)
                        apiToken = RemoteConfigs.getBloggerMubApiKey()
                        val appConfig = s0.j(applicationContext)
                        blogId = if (appConfig != null) appConfig.blogId else ""
                    } else if (AppPreferences.getBloggerMuvApiBaseUrl(applicationContext).contains(hostname)) {
                        baseUrl = AppPreferences.getBloggerMuvApiBaseUrl(applicationContext)
                        apiToken = RemoteConfigs.getBloggerMuvApiKey()
                        val siteConfig = s0.k(applicationContext)
                        blogId = if (siteConfig != null) siteConfig.googleBlogId else ""
                    } else {
                        baseUrl = ""
                        apiToken = ""
                        blogId = ""
                    }

                    AppPreferences.setModuleApiBaseUrl(applicationContext, baseUrl)

                    // execute() is synchronous, which is fine only because this runs off the main
                    // thread.
                    val bloggerResponse = BloggerApi.getService().getPostByPath(blogId, postUrl, apiToken).execute()

                    if (bloggerResponse.isSuccessful) {
                        val gBloggerPostData: Post2? = bloggerResponse.body()

                        if (gBloggerPostData != null) {
                            val bundle = s0.g(activity, gBloggerPostData, false)
                            return if (bundle != null && !bundle.isEmpty) bundle else null
                        }
                    }
                    return null
                }

                // The WordPress API needs a numeric post id. Without an xpId suffix it is scraped
                // from the page, and with none found the link resolves to nothing.
                if (isAppHost) {
                    if (TextUtils.isEmpty(postId)) {
                        val bundle = scrapePostInfo()
                        if (!bundle.isEmpty) {
                            postId = bundle.getString("post_id")
                        }
                    }

                    if (TextUtils.isEmpty(postId)) {
                        return null
                    }

                    var baseUrl = ""

                    if (AppPreferences.getWpVideoApiBaseUrl(applicationContext).contains(hostname)) {
                        baseUrl = AppPreferences.getWpVideoApiBaseUrl(applicationContext)
                    } else if (AppPreferences.getWpMubApiBaseUrl(applicationContext).contains(hostname)) {
                        baseUrl = AppPreferences.getWpMubApiBaseUrl(applicationContext)
                    } else if (AppPreferences.getWpMuvApiBaseUrl(applicationContext).contains(hostname)) {
                        baseUrl = AppPreferences.getWpMuvApiBaseUrl(applicationContext)
                    }
                    // The base URL whose host is the link's host wins over an earlier one that only contains it.
                    listOf(AppPreferences.getWpVideoApiBaseUrl(applicationContext), AppPreferences.getWpMubApiBaseUrl(applicationContext),
                        AppPreferences.getWpMuvApiBaseUrl(applicationContext)).firstOrNull { hostname.equals(Uri.parse(it).host, ignoreCase = true) }?.let { baseUrl = it }

                    // Stored before the API call so the call below runs after the chosen base URL
                    // has been written.
                    AppPreferences.setModuleApiBaseUrl(applicationContext, baseUrl)

                    ApiFactory.retrofit = null

                    val postResponse = ApiFactory.getApi(applicationContext).fetchPost(postId).execute()

                    if (!postResponse.isSuccessful) {
                        return null
                    }

                    val postData: Post? = postResponse.body()

                    if (postData != null) {
                        val bundle = s0.s(activity, postData, false)
                        return if (bundle != null && !bundle.isEmpty) bundle else null
                    }
                    return null
                }

                // Fallback for hosts that match no configured base URL. The cast throws if the
                // application is not MyApplication, and the outer catch then returns null.
                val appDataStore: AppDataStore = (applicationContext as MyApplication).repository

                val callFactory = app.ads.NetworkUtils.createBasicClient(true, 10L, 10L)

                // scrapePostInfo looks for a Blogger blog id only when it found no post id. So a
                // google_blog_id here means the Blogger JSON API path is taken.
                if (TextUtils.isEmpty(postId)) {
                    val bundle = scrapePostInfo()
                    if (!bundle.isEmpty) {
                        postId = bundle.getString("post_id")
                    }

                    val googleBlogId = bundle.getString("google_blog_id") ?: ""
                    if (!TextUtils.isEmpty(googleBlogId)) {
                        val fullPath: String = url.path

                        val uriBuilder = Uri.Builder()
                        uriBuilder
                            .scheme("https")
                            .authority("www.googleapis.com")
                            .appendPath("blogger")
                            .appendPath(RemoteConfigs.getBloggerJsonApiVersion())
                            .appendPath("blogs")
                            .appendPath(googleBlogId)
                            .appendPath("posts")
                            .appendPath("bypath")
                            .appendQueryParameter("path", fullPath)
                            .appendQueryParameter("fetchBodies", "true")
                            .appendQueryParameter("key", RemoteConfigs.getApiAndroidDeveloperKey())

                        return parseBundle(
                            applicationContext,
                            fetchResponse(
                                client = callFactory,
                                url = uriBuilder.build().toString()
                            ),
                            appDataStore,
                            isFromGoogleApi = true
                        )
                    }
                }

                return if (!TextUtils.isEmpty(postId)) {
                    var wpUrl = String.format(
                        "%s://%s/wp-json/wp/v2/posts?_embed&include=%s",
                        url.protocol,
                        url.authority,
                        postId
                    )

                    parseBundle(
                        applicationContext,
                        fetchResponse(client = callFactory, url = wpUrl),
                        appDataStore,
                        isFromGoogleApi = false
                    )
                } else {
                    null
                }

            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Blocks until headers arrive and returns the open response. parseBundle is responsible
         * for closing its body. toHttpUrl throws IllegalArgumentException on an unparsable URL.
         */
        @Throws(IOException::class)
        fun fetchResponse(client: OkHttpClient, url: String): Response {
            val request = Request.Builder()
                .url(url.toHttpUrl())
                .build()

            return client.newCall(request).execute()
        }

        /**
         * Parses a Blogger or WordPress JSON response into cached entries, keeps only the first
         * one, and makes sure it exists in the database so it has an entry id. It returns null on
         * an unsuccessful response, no entries, or an early failure, and the body is always
         * closed.
         */
        fun parseBundle(
            applicationContext: Context,
            response: Response,
            appDataStore: AppDataStore,
            isFromGoogleApi: Boolean
        ): Bundle? {
            var result: Bundle? = null
            try {
                if (response.isSuccessful) {
                    try {
                        val appDatabase = appDataStore.database as AppDatabase
                        // The feed source looked up by this fixed URL is passed to the parser and
                        // supplies cat_id for the result.
                        val feedSource = appDatabase.feedSourceDao()
                            .findByUrl("https://deeplink.co2.fake")

                        val feedParser = FeedParser()

                        val streams: List<CachedEntry> = if (isFromGoogleApi) {
                            feedParser.parseBloggerPosts(
                                applicationContext,
                                feedSource,
                                response.body!!.byteStream()
                            )
                        } else {
                            feedParser.parseWordpressPosts(
                                applicationContext,
                                feedSource,
                                response.body!!.byteStream()
                            )
                        }

                        if (streams.isEmpty()) {
                            return null
                        }

                        // An entry already cached under the same URL is reused. Otherwise the
                        // first parsed entry is inserted and read back by the returned row id, so
                        // entryId holds the database value.
                        var stream = appDataStore.getStreamByKey(streams[0].url)

                        if (stream == null) {
                            val cacheInsert = appDatabase.cachedEntryDao().insert(streams[0])
                            stream = appDatabase.cachedEntryDao().findById(cacheInsert.toInt())
                        }

                        if (stream == null) {
                            return null
                        }

                        val bundle = Bundle()
                        // A partly filled bundle is still returned if one of the values fails
                        result = bundle
                        bundle.putInt("cat_id", feedSource.categoryId)
                        bundle.putInt("entry_id", stream.entryId)
                        bundle.putString("post_id", stream.postId)
                        bundle.putString("title", stream.title)
                        bundle.putString("thumb_url", stream.thumbUrl)
                        bundle.putString("b_url", stream.url)
                    } catch (e: Exception) {
                    } finally {
                        // This inner finally closes the stream even when parsing throws. The outer
                        // finally closes the body, which also covers an unsuccessful response.
                        response.body?.byteStream()?.close()
                    }
                }
            } catch (e: Exception) {
            } finally {
                try {
                    response.body?.close()
                } catch (e: Exception) {
                }
            }
            // Stays null unless the bundle was created. After that it holds whatever keys were
            // written before any failure.
            return result
        }

        /**
         * Fetches link with Jsoup, which is a blocking network call, and tries three sources in
         * order, stopping at the first post id found. Any failure gives an empty bundle, never
         * null.
         */
        fun scrapePostInfo() : Bundle {
            val bundle = Bundle()
            try {
                val document = Jsoup.connect(link).get()

                var postId: String? = null

                // 1. Post id from link rel="shortlink" href=".../?p={postId}"
                val element = document.selectFirst("link[rel=shortlink]")
                if (element != null && element.hasAttr("href")) {
                    val href = element.attr("href")
                    if (!TextUtils.isEmpty(href)
                            && href.contains("/?p=")
                            && !TextUtils.isEmpty(TextUtils.split(href, "=")[1])) {
                        postId = TextUtils.split(href, "=")[1]
                        bundle.putString("post_id", postId)
                    }
                }

                // 2. class="postid-1676"
                if (TextUtils.isEmpty(postId)) {
                    // Worked example: body classes "single postid-1676" give the id "1676". The
                    // first matching class with a non-empty remainder wins.
                    val elementClassNames: Set<String> = document.body().classNames()
                    if (!elementClassNames.isEmpty()) {
                        for (className in elementClassNames) {
                            if (className.startsWith("postid-")) {
                                // postid-1676
                                val id = className.replace("postid-", "")
                                if (!TextUtils.isEmpty(id)) {
                                    postId = id
                                    bundle.putString("post_id", id)
                                    break
                                }
                            }
                        }
                    }
                }

                // 3. Blogger blog id from link rel="service.post" href=".../feeds/{blogId}/posts/"
                if (TextUtils.isEmpty(postId)) {

                    val elementBlogger = document.selectFirst("link[rel=service.post]")

                    if (elementBlogger != null && elementBlogger.hasAttr("href")) {

                        val href = elementBlogger.attr("href")

                        if (!TextUtils.isEmpty(href) && href.contains("feeds/")
                            && href.contains("/posts")) {
                            val startIndex = href.indexOf("feeds/") + 6
                            val lastIndex = href.indexOf("/posts", startIndex)
                            val googleBlogId = href.substring(startIndex, lastIndex)

                            if (!TextUtils.isEmpty(googleBlogId)) {
                                bundle.putString("google_blog_id", googleBlogId)
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            return bundle
        }
    }


    /**
     * The layout and progressBar are set before any resolution starts, so startLoad can show the
     * bar. The listeners are passed the activity, so the Task API drops them when the activity
     * stops.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_loading)
        progressBar = findViewById(R.id.progress)

        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                val deepLink = pendingDynamicLinkData?.link
                if (deepLink != null) {
                    PostResolver(this, deepLink.toString()).startLoad()
                } else {
                    handleIntent()
                }
            }
            .addOnFailureListener(this) { handleIntent() }
    }

    /**
     * Any return to this activity after it was stopped sends the user home instead of leaving them
     * on the loading layout.
     */
    override fun onRestart() {
        super.onRestart()
        openHome(this@DeepLinkActivity)
    }
}
