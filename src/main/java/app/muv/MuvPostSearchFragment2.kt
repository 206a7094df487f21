/*
 * Runs a search screen: a SearchView in the options menu gives live title suggestions, and a
 * submitted query starts a unique WorkManager job while results are shown through a paged list
 * read from the local database. Typing calls fetchSearchSuggestions, which starts a
 * SuggestionFetchTask thread. That thread makes a blocking HTTP request and posts a
 * SuggestionCursorUpdater to the main thread, which fills the suggestion cursor. Picking a
 * suggestion or submitting text reaches startSearch through onQueryTextSubmit. searchQuery,
 * latestSuggestionQuery and suggestionsAdapter are shared between the fragment and these helpers.
 * onViewCreated must run before startSearch, because it creates the view model that startSearch
 * dereferences.
 */
package app.muv

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import app.ads.AppPreferences
import app.ads.NetworkUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.config2.ImdbConfig
import app.detail.CallbackDispatcher
import app.dialogs.BaseFragment
import app.dispatch.ActionDispatcher
import app.dispatch.CallbackDispatcher as CallbackDispatcher2
import app.grid.MuvFeedAdapter
import app.grid.SearchSuggestionAdapter
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.listeners.LoadMoreClickListener
import app.listeners.ViewClickListener
import v4.PostSearch
import app.news.SearchCallback
import app.news.SearchViewModel
import app.promo.AppAnalytics
import app.viewmodel.LiveDataRelay
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.landetec.R
import com.landetec.app.db.AppDatabase
import com.landetec.app.service.modules.muv.MuvPostSearchWorker
import com.landetec.app.ui.view.AutoFitGridRecyclerView
import com.google.common.collect.s0
import com.google.gson.Gson
import org.json.JSONObject
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.lang.ref.WeakReference

/**
 * The fragment passes itself to MuvFeedAdapter as the item listener, and to the suggestion helpers
 * below, which hold it only weakly.
 */
class MuvPostSearchFragment2 : BaseFragment(), MuvFeedAdapter.FeedItemListener {

    var viewModel: SearchViewModel? = null
    var recyclerView: AutoFitGridRecyclerView? = null
    var adapter: MuvFeedAdapter? = null
    var suggestionsAdapter: SearchSuggestionAdapter? = null

    var searchView: SearchView? = null
    var progressBar: ProgressBar? = null
    var loadingProgress: ProgressBar? = null
    var loadMoreBar: ProgressBar? = null
    var resultNotFoundView: View? = null
    var isLoadingMore = false
    var isRefreshing = false
    /**
     * The query last submitted or picked from the suggestions; it is saved under "search_query",
     * and the retry button and restoreSearchQuery submit it again.
     */
    var searchQuery: String? = null
    // Set by onViewStateRestored: the next menu pass resubmits the saved query (onDestroy emptied
    // the results), later passes only refill the text field.
    private var resubmitQuery = false
    // The text the latest suggestion request was made for; older answers are dropped.
    private var latestSuggestionQuery: String? = null
    // The paged source this view added to the view model's list; removed with the view.
    private var pagedListSource: LiveData<PagedList<PostSearch>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu callbacks below never run, and the SearchView exists only inside
        // the options menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_muv_post_search, container, false)
        recyclerView = root.findViewById(R.id.rvMuvList)
        progressBar = root.findViewById(R.id.progress_bar)
        loadingProgress = root.findViewById(R.id.progress)
        loadMoreBar = root.findViewById(R.id.loadMoreBar)
        val resultNotFound = root.findViewById<View>(R.id.result_not_found)
        resultNotFoundView = resultNotFound
        val button = resultNotFound.findViewById<Button>(R.id.retrySearchButton)
        // Retrying submits the last query again.
        button.setOnClickListener {
            if (!TextUtils.isEmpty(searchQuery)) searchView?.setQuery(searchQuery, true)
        }
        val requestButton = root.findViewById<Button>(R.id.request_btn)
        requestButton.setOnClickListener(ViewClickListener(this, 7))
        adapter = MuvFeedAdapter(requireContext(), this)
        // PREVENT keeps RecyclerView from restoring layout state on its own for this adapter until
        // the policy is changed; the layout state is restored by hand in onViewStateRestored.
        adapter!!.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        return root
    }

    override fun onPause() {
        super.onPause()
        // The scroll listener refuses to load more while this bar is visible, so hiding it on
        // pause lets the next scroll to the bottom request a page again.
        val loadMoreBar = this.loadMoreBar
        if (loadMoreBar != null) {
            loadMoreBar.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Each new view builds its own paged LiveData; removing the old one keeps a recreated view
        // from leaving an extra source feeding the shared list.
        pagedListSource?.let { viewModel?.pagedList?.removeSource(it) }
        pagedListSource = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // This runs only when the fragment itself is destroyed, not on every view teardown, so
        // results survive a view that is only recreated.
        viewModel!!.refreshSearch()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_view, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val mi = menu.findItem(R.id.action_search_view)
        if (mi != null) {
            // The search item is kept expanded on every menu pass; a collapse instead backs out of
            // the screen, and returning false keeps the item from collapsing.
            mi.expandActionView()
            mi.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    requireActivity().onBackPressed()
                    return false
                }
            })
            val searchView = mi.actionView as SearchView?
            this.searchView = searchView
            if (searchView != null) {
                var hint = getString(R.string.search)
                val title = getString(R.string.title_muv)
                // The hint is built as "<search text> - <screen title>" from two string resources.
                hint = String.format("%s - %s", hint, title)
                searchView.queryHint = hint
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(s: String): Boolean {
                        // Any exception from startSearch is swallowed, so a failed submit still
                        // clears focus and closes the keyboard; returning false leaves
                        // SearchView's own submit handling in place.
                        try {
                            startSearch(s.trim { it <= ' ' })
                        } catch (e: Exception) {
                        }
                        this@MuvPostSearchFragment2.searchView?.clearFocus()
                        return false
                    }

                    override fun onQueryTextChange(s: String): Boolean {
                        // trim with this predicate strips spaces and control characters at both
                        // ends, not inner spaces.
                        val query = s.trim { it <= ' ' }
                        fetchSearchSuggestions(query)
                        return true
                    }
                })
                searchView.setOnQueryTextFocusChangeListener(SearchFocusListener(this, 0))
                // A new adapter is made on each menu pass; updaters read the field when they run,
                // so they fill whichever adapter is current.
                suggestionsAdapter = SearchSuggestionAdapter(requireContext())
                searchView.suggestionsAdapter = suggestionsAdapter
                searchView.setOnSuggestionListener(SuggestionClickListener(this, null))
                if (resubmitQuery) {
                    resubmitQuery = false
                    restoreSearchQuery()
                } else if (!TextUtils.isEmpty(searchQuery)) {
                    searchView.setQuery(searchQuery, false)
                }
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    private fun fetchSearchSuggestions(query: String) {
        // This is set before the empty check, so clearing the text also makes pending answers for
        // older text stale.
        latestSuggestionQuery = query
        if (TextUtils.isEmpty(query)) return
        // Each non-empty text change starts its own thread. Their cursor updates land in whatever
        // order the threads finish, and only the one for the latest text is applied.
        val thread = Thread(SuggestionFetchTask(this, query))
        thread.start()
    }

    /**
     * Runs off the main thread and holds the fragment weakly, so a slow request does not keep a
     * closed screen in memory.
     */
    class SuggestionFetchTask(fragment: MuvPostSearchFragment2, var query: String?) : Runnable {

        val fragmentRef: WeakReference<MuvPostSearchFragment2> = WeakReference(fragment)
        var mainHandler = Handler(Looper.getMainLooper())

        override fun run() {
            try {
                val fragment = fragmentRef.get()
                // requireContext throws once the fragment is detached, so the attachment check
                // must come first.
                if (fragment == null || !fragment.isAdded || fragment.isRemoving) return
                val context = fragment.requireContext()
                // fetchSuggestions rewrites query, so the text it was asked for is kept here.
                val requestedQuery = query
                // The suggestion settings are read from Remote Config and parsed with Gson on
                // every request, so config changes apply to the next keystroke.
                val configManager = FirebaseRemoteConfig.getInstance()
                val jsonConfig = configManager.getString("muv_search_suggestions_json")
                val gson = Gson()
                val config = gson.fromJson(jsonConfig, ImdbConfig::class.java)
                val suggestions = fetchSuggestions(context, config)
                // With no suggestions nothing is posted, and the list from the previous answer
                // stays on screen.
                if (suggestions == null || suggestions.isEmpty()) return
                val updater = SuggestionCursorUpdater(fragment, suggestions)
                updater.requestedQuery = requestedQuery
                // The cursor must be changed on the main thread, so the result is handed over
                // through a main-looper Handler.
                mainHandler.post(updater)
            } catch (e: Exception) {
            }
        }

        /**
         * Returns null for a non-success response, a missing results key, an empty array or a null
         * first item, or an empty allowed-type list. Otherwise it returns the matching titles in
         * response order without duplicates. Any exception ends the work early and returns
         * whatever was collected so far.
         */
        fun fetchSuggestions(context: Context, config: ImdbConfig): ArrayList<String>? {
            val suggestions = ArrayList<String>()
            try {
                val allowedTypes = config.imdbAllowedTypes
                val filterWords = config.filterWords
                val maxChars = config.maxChars
                // Normalize the query into the lowercase word-character form used by the suggestion URL
                query = query!!.replace(" ", "_")
                query = query!!.replace("-", "_")
                query = query!!.replace("\u2014", "_")
                val regex = Regex("(\\W|^_)*")
                query = query!!.replace(regex, "")
                query = query!!.lowercase(Locale.US)
                // Example: "Top Gun: Maverick" becomes "Top_Gun:_Maverick", then loses the colon
                // and is lowercased to "top_gun_maverick"; with maxChars 6 it becomes "top_gu". A
                // maxChars of zero or less means no cut.
                if (maxChars > 0 && query!!.length > maxChars) {
                    query = query!!.substring(0, maxChars)
                }
                // If normalizing leaves nothing, substring throws, the catch below returns an
                // empty list, and run posts no update.
                val searchChar = query!!.substring(0, 1)
                // The URL template receives the first character first and the full normalized
                // query second, for example "t" and "top_gu".
                val url = String.format(config.imdbSearchUrl, searchChar, query)
                val bundle = Bundle()
                bundle.putStringArrayList("x_headers", config.imdbHeaders)
                bundle.putString("x_user_agent", WebSettings.getDefaultUserAgent(context))
                bundle.putLong("connection_timeout", config.cTimeout.toLong())
                bundle.putLong("read_timeout", config.rTimeout.toLong())
                val client = NetworkUtils.createClient(bundle)
                val response = executeRequest(client, url)
                val body = response.body
                val data = body!!.string()
                if (!response.isSuccessful) return null
                val json = JSONObject(data)
                val keyResults = config.imdbResultsArray
                val keyTitle = config.imdbTitle
                val keyType = config.imdbType
                // Missing or null results under the configured key, or an empty array, end the
                // lookup with null, so no cursor update follows.
                if (json.isNull(keyResults)) {
                    return null
                }
                val items = json.getJSONArray(keyResults)
                if (items.length() == 0 || items.isNull(0)) {
                    return null
                }
                if (allowedTypes == null || allowedTypes.isEmpty()) {
                    return null
                }
                // This walks every index from 0 to length-1 in order. If one entry is not a JSON
                // object, the exception keeps the titles gathered before it.
                var index = 0
                if (items.length() > index) {
                    do {
                        val item = items.getJSONObject(index)
                        val title = item.optString(keyTitle, "")
                        if (TextUtils.isEmpty(title)) {
                        } else {
                            var isFiltered = false
                            // Filtering is a case-insensitive substring test on the title: with
                            // the filter word "trailer", "Dune Official Trailer" is dropped. Blank
                            // filter words are skipped.
                            if (filterWords != null && !filterWords.isEmpty()) {
                                for (word in filterWords) {
                                    if (TextUtils.isEmpty(word)) continue
                                    if (title.lowercase(Locale.US).contains(word.lowercase(Locale.US))) {
                                        isFiltered = true
                                    }
                                }
                            }
                            if (!isFiltered) {
                                // A title is kept only if its type is non-empty and listed in
                                // allowedTypes. A repeated title is added once, at its first
                                // position.
                                val type = item.optString(keyType, "")
                                if (TextUtils.isEmpty(type)) {
                                } else if (!allowedTypes.contains(type)) {
                                } else if (!suggestions.contains(title)) {
                                    suggestions.add(title)
                                }
                            }
                        }
                        val itemCount = items.length()
                        if (itemCount <= index + 1) break
                        index++
                    } while (true)
                }
            } catch (e: Exception) {
            }
            return suggestions
        }

        /**
         * execute() is synchronous and blocks the calling thread until the response arrives, so it
         * must only be used from the background task.
         */
        fun executeRequest(client: OkHttpClient, url: String): Response {
            val request = Request.Builder().url(url).get().build()
            val call = client.newCall(request)
            return call.execute()
        }
    }

    /**
     * Applies one answer on the main thread, unless the fragment is gone or the user has typed
     * further since the request.
     */
    class SuggestionCursorUpdater(fragment: MuvPostSearchFragment2, val suggestions: ArrayList<String>) : Runnable {

        val fragmentRef: WeakReference<MuvPostSearchFragment2> = WeakReference(fragment)
        var requestedQuery: String? = null

        override fun run() {
            val fragment = fragmentRef.get()
            if (fragment == null || !fragment.isAdded || fragment.isRemoving) return
            // Example: the user types "ali" and then "alie". If the "ali" answer arrives second,
            // it no longer matches latestSuggestionQuery and is dropped.
            if (fragment.latestSuggestionQuery != requestedQuery) return
            val adapter = fragment.suggestionsAdapter!!
            // Each row is (position as text, title): ["Alien", "Aliens"] gives rows ("0", "Alien")
            // and ("1", "Aliens"), using the adapter's own column set.
            val cursor = MatrixCursor(adapter.PROJECTION)
            for ((j, suggestion) in suggestions.withIndex()) {
                val row = arrayOf<Any?>(j.toString(), suggestion)
                cursor.addRow(row)
            }
            // CursorAdapter.changeCursor closes the previous cursor, so each answer replaces the
            // last one fully.
            adapter.changeCursor(cursor)
        }
    }

    /**
     * Both callbacks read the title from column 1 of the clicked row. The second constructor
     * argument is ignored.
     */
    class SuggestionClickListener(fragment: MuvPostSearchFragment2, unused: Any?) : SearchView.OnSuggestionListener {

        val fragmentRef: WeakReference<MuvPostSearchFragment2> = WeakReference(fragment)

        override fun onSuggestionClick(position: Int): Boolean {
            val fragment = fragmentRef.get()
            if (fragment == null || !fragment.isAdded || fragment.isRemoving) return false
            val adapter = fragment.suggestionsAdapter
            val cursor = adapter!!.getItem(position) as Cursor
            val query = cursor.getString(1)
            fragment.searchQuery = query
            // Setting the field and then submitting goes through setQuery(..., true) and
            // onQueryTextSubmit, so a picked suggestion runs a full search.
            fragment.restoreSearchQuery()
            return false
        }

        /**
         * Selection, for example by keyboard focus, only records the title and does not search.
         * Returning false leaves SearchView's default handling in place.
         */
        override fun onSuggestionSelect(position: Int): Boolean {
            val fragment = fragmentRef.get()
            if (fragment == null || !fragment.isAdded || fragment.isRemoving) return false
            val adapter = fragment.suggestionsAdapter
            val cursor = adapter!!.getItem(position) as Cursor
            val query = cursor.getString(1)
            fragment.searchQuery = query
            return false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("search_query", searchQuery)
        if (recyclerView != null && recyclerView!!.layoutManager != null) {
            // The layout manager's scroll state is saved next to the query so the grid position
            // can come back after recreation.
            outState.putParcelable("parcelable.recycler.layout", recyclerView!!.layoutManager!!.onSaveInstanceState())
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // A missing key yields an empty query, which restoreSearchQuery and the menu pass then
            // leave unsubmitted.
            searchQuery = savedInstanceState.getString("search_query", "")
            resubmitQuery = true
            if (recyclerView != null && recyclerView!!.layoutManager != null) {
                val parcel = savedInstanceState.getParcelable<Parcelable>("parcelable.recycler.layout")
                recyclerView!!.layoutManager!!.onRestoreInstanceState(parcel)
            }
        }
    }

    /**
     * Submitting through the SearchView instead of calling startSearch directly keeps the text
     * field and the search in step.
     */
    fun restoreSearchQuery() {
        if (!TextUtils.isEmpty(searchQuery)) {
            if (searchView != null) {
                searchView!!.setQuery(searchQuery, true)
            }
        }
    }

    fun startSearch(query: String) {
        if (TextUtils.isEmpty(query)) return
        // Queries of one character are ignored: "a" changes nothing, and "ab" searches.
        if (query.length <= 1) return
        searchQuery = query
        // The stored pagination is reset so that load-more for the new query starts from its first
        // page.
        AppPreferences.setBloggerMuvNextPageTokenSearch(requireContext(), "")
        AppPreferences.setWpMuvPageNumberSearch(requireContext(), 1)
        resultNotFoundView!!.visibility = View.GONE
        viewModel!!.refreshSearch()
        viewModel!!.query = query
        val appContext = viewModel!!.getApplication<android.app.Application>().applicationContext
        val inputData = workDataOf("search_query" to query, "is_load_more" to false)
        // Unique work under one name with REPLACE means a new submit replaces any earlier refresh
        // that is still queued or running, so only the latest query's job goes on.
        val refreshRequest = OneTimeWorkRequestBuilder<MuvPostSearchWorker>()
            .setInputData(inputData)
            .addTag("muv_post_search_refresh_work")
            .build()
        WorkManagerImpl.getInstance(appContext)
            .beginUniqueWork("name_muv_post_search_refresh_work", ExistingWorkPolicy.REPLACE, refreshRequest)
            .enqueue()
        // The search is logged only after the work is enqueued, so queries rejected above are
        // never logged.
        AppAnalytics.logSearch(requireContext(), query)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val feedAdapter = adapter
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.isVerticalScrollBarEnabled = true
        recyclerView!!.adapter = feedAdapter
        // More results are requested only when the list cannot scroll further down, scrolling is
        // idle (state 0), and neither progress bar is visible (visibility 0).
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (recyclerView.canScrollVertically(1) || newState != 0) return
                if (loadingProgress != null && loadingProgress!!.visibility == 0) return
                if (loadMoreBar != null && loadMoreBar!!.visibility == 0) return
                val rvAdapter = recyclerView.adapter ?: return
                val size = rvAdapter.itemCount
                val siteConfig = s0.k(requireContext())
                // The threshold is postPerPage when it is at least 15, otherwise 15. With
                // postPerPage 10 the threshold is 15, and with 20 it is 20.
                var i = 15
                if (siteConfig != null && siteConfig.postPerPage >= 15) {
                    i = siteConfig.postPerPage
                }
                // A list shorter than one page is taken as complete: 8 items against a threshold
                // of 15 never triggers load-more.
                if (size >= i && viewModel != null) {
                    if (NetworkUtils.isNetworkAvailable(requireContext())) {
                        viewModel!!.loadMoreSearch(viewModel!!.query)
                    } else {
                        val message = getString(R.string.error_msg_not_network_connection)
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
        // The view model is scoped to this fragment, so it survives view recreation; every method
        // above that dereferences it relies on this assignment.
        val viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        this.viewModel = viewModel
        val siteConfig = s0.k(viewModel.getApplication<android.app.Application>().applicationContext)
        val pageSize = if (siteConfig != null && siteConfig.postPerPage >= 15) siteConfig.postPerPage else 15
        if (pageSize < 1) {
            throw IllegalArgumentException("Page size must be a positive number")
        }
        // Paged search results come from the local database; the boundary callback loads further pages
        val factory = (viewModel.appContainer.database as AppDatabase).muvPostSearchDao().pagingSource()
        // Example: a page size of 15 gives an initial load of 45 rows, with the next page fetched
        // when the user is within 10 rows of the loaded end.
        val config = PagedList.Config.Builder().setPageSize(pageSize).setPrefetchDistance(10)
            .setEnablePlaceholders(true).setInitialLoadSizeHint(pageSize * 3).build()
        // A serial executor makes page loads for this list run one at a time.
        val fetchExecutor = viewModel.executors.serialExecutor
        val boundaryCallback = SearchCallback(viewModel)
        val livePagedList = LivePagedListBuilder(factory, config).setBoundaryCallback(boundaryCallback as PagedList.BoundaryCallback<PostSearch>)
            .setFetchExecutor(fetchExecutor).build()
        val pagedList = viewModel.pagedList
        // The source is remembered so onDestroyView can detach exactly this LiveData.
        pagedList.addSource(livePagedList, LiveDataRelay(pagedList, 2))
        pagedListSource = livePagedList
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are registered again by the next onViewCreated.
        viewModel.pagedList.observe(viewLifecycleOwner, CallbackDispatcher(this, 10))
        // pruneWork clears finished work records, so the tag observers below do not start from the
        // outcome of an earlier search.
        viewModel.workManager.pruneWork()
        // Kind 11 of app.dispatch.CallbackDispatcher2 follows the search; the alias CallbackDispatcher2
        // above is app.dispatch.CallbackDispatcher, whose kind 14 shows the partner search's result panel.
        viewModel.workManager.getWorkInfosByTagLiveData("muv_post_search_refresh_work").observe(viewLifecycleOwner, app.dispatch.CallbackDispatcher2(this, 11))
        viewModel.workManager.pruneWork()
        viewModel.workManager.getWorkInfosByTagLiveData("muv_kalbe_search_refresh_work").observe(viewLifecycleOwner, CallbackDispatcher2(this, 14))
        // Load-more jobs are observed under their own tag, apart from the refresh jobs started by
        // startSearch.
        viewModel.workManager.getWorkInfosByTagLiveData("muv_post_search_load_more_work").observe(viewLifecycleOwner, ActionDispatcher(this, 9))
    }

    /**
     * The integer flags become booleans only when they equal 1; a stored value of 0 or 2 gives
     * false.
     */
    fun postToBundle(post: PostSearch): Bundle {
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

    companion object {
        const val startIndex = 0
    }
}
