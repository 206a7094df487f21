/*
 * Refreshes the stored details of every post returned by savedPostDao().getKalbePosts(), using
 * settings parsed from the remote MuvConfig JSON. doWork picks a random post URL format and user
 * agent, builds one OkHttp client, refreshes the first id itself through saveSavedMuvItems, and
 * hands each other id, with the same client and settings, to a PostSavedKalbeTask on a
 * three-thread pool. saveSavedMuvItems fetches one detail JSON, reads its fields by the key names
 * in MuvConfig, packs title, description, stream sources and matched subtitles into a VideoItem,
 * and writes the Gson output plus display fields back into the same saved row. doWork returns once
 * the pool tasks are queued, not when they finish.
 */
package com.landetec.app.service.modules.muv

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.landetec.app.MyApplication
import com.google.common.collect.s0
import com.landetec.app.db.AppDatabase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.model2.FeedConfig
import app.model2.StreamInfo
import app.model2.SubtitleTrack
import app.model2.VideoItem
import model.MuvConfig
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import app.repository.AppDataStore
import app.task.PostSavedKalbeTask
import app.ads.AppUtils
import app.ads.NetworkUtils
import app.ads.RemoteConfigs
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import java.util.concurrent.Executors

class MuvPostSavedKalbeWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Fails when there are no saved ids or when any step before or during task submission throws.
     * Success only means the first refresh ran and the rest were queued; saveSavedMuvItems
     * swallows its own errors, so success does not mean that any row changed.
     */
    override fun doWork(): Result {
        val restAppContext = applicationContext

        return try {
            // The cast expects the application context to be MyApplication; a ClassCastException
            // lands in the catch below and yields failure.
            val appRepository = (restAppContext as MyApplication).repository
            // Get saved post keys
            val postKeys = ArrayList<String>()
            // A null or empty list leaves postKeys empty, which ends the work at the next check.
            val savedList = (appRepository.database as AppDatabase).savedPostDao().getKalbePosts()
            if (savedList != null && !savedList.isEmpty()) {
                for (saved in savedList) {
                    postKeys.add(saved.kalbeId)
                }
            }
            // Having nothing to refresh is reported the same way as an error.
            if (postKeys.isEmpty()) return Result.failure()

            // Site config
            val config = s0.k(restAppContext)
            // When s0.k returns null, every refreshed row gets an empty site url.
            val siteUrl = if (config != null) config.url else ""

            // get remote config
            val muvConfig = Gson().fromJson(RemoteConfigs.getKalbeJson(), MuvConfig::class.java)

            // select random url format
            var postUrlFormat = ""
            val postUrlFormats = muvConfig.postUrlFormats
            if (postUrlFormats != null && !postUrlFormats.isEmpty()) {
                // nextInt(size) yields an index in 0 until size, e.g. 0, 1 or 2 for three formats.
                // A null or empty entry keeps the empty default format.
                val postUrlFormatIndex = Random().nextInt(postUrlFormats.size)
                val postUrlFormat2 = postUrlFormats[postUrlFormatIndex]
                if (!postUrlFormat2.isNullOrEmpty()) {
                    postUrlFormat = postUrlFormat2
                }
            }

            // get language
            val appLanguage = AppUtils.getAppLanguage()
            val language: String
            // The flag only changes letter case, e.g. an app language of "en" becomes "EN" when
            // isUppercaseLanguage is set.
            if (muvConfig.isUppercaseLanguage) {
                language = appLanguage.uppercase(Locale.US)
            } else {
                language = appLanguage.lowercase(Locale.US)
            }

            // select random user agent
            var userAgent = AppUtils.getDefaultUserAgent()
            val userAgents = muvConfig.userAgents
            if (userAgents != null && !userAgents.isEmpty()) {
                // Same random pick as the URL format; a null or empty entry keeps the default user
                // agent from AppUtils.
                val userAgentIndex = Random().nextInt(userAgents.size)
                val userAgent2 = userAgents[userAgentIndex]
                if (!userAgent2.isNullOrEmpty()) {
                    userAgent = userAgent2
                }
            }

            // create client
            val bundle = Bundle()
            // NetworkUtils.createClient reads the headers and user agent from these two Bundle
            // keys. The single client built here is shared by the synchronous refresh and by every
            // pool task.
            bundle.putStringArrayList("x_headers", muvConfig.headers)
            bundle.putString("x_user_agent", userAgent)
            val client = NetworkUtils.createClient(bundle)

            // the first post is refreshed here, the rest on a thread pool
            var hasOneTaskProcessed = false
            // Three threads cap concurrent refreshes at three; further tasks wait in the pool
            // queue.
            val service = Executors.newFixedThreadPool(3)
            for (key in postKeys) {
                if (!hasOneTaskProcessed) {
                    // The first id runs on the worker thread, so its refresh is finished before
                    // doWork returns.
                    saveSavedMuvItems(client, appRepository, key, muvConfig, siteUrl, postUrlFormat, language)
                    hasOneTaskProcessed = true
                } else {
                    Executors.newSingleThreadExecutor()
                    Handler(Looper.getMainLooper())
                    val task = PostSavedKalbeTask(this, client, appRepository, key, muvConfig, siteUrl, postUrlFormat, language)
                    // Each queued task gets this worker, the shared client and the same URL
                    // format, language and site url.
                    service.execute(task)
                }
            }
            // shutdown stops new submissions but does not wait; queued tasks keep running after
            // Result.success() is returned.
            service.shutdown()
            Result.success()
        } catch (ignored: Exception) {
            Result.failure()
        }
    }

    @Throws(IOException::class)
    fun fetchSavedResponse(client: OkHttpClient, url: String): Response {
        val call: Call = client.newCall(Request.Builder().url(url).build())
        return call.execute()
    }

    /**
     * Overwrites one saved row with freshly fetched details. A missing row, a non-successful
     * response, a missing root object, an empty item list or any thrown exception makes it return
     * silently and leaves the row as it was.
     */
    fun saveSavedMuvItems(
        client: OkHttpClient,
        appRepository: AppDataStore,
        key: String?,
        config: MuvConfig,
        siteUrl: String?,
        postUrlFormat: String,
        language: String
    ) {
        try {
            val directKeys = config.directKeys
            val hlsKeys = config.hlsKeys
            val otherKeys = config.otherKeys

            // Returns without a request when no saved row has this id.
            val savedPost = (appRepository.database as AppDatabase).savedPostDao().findByKalbeId(key) ?: return

            // fetch post details
            val detailUrl = String.format(postUrlFormat, key, language)
            val response = fetchSavedResponse(client, detailUrl)
            // The body is read before the status check, so a failed response is still fully read
            // before the method returns.
            val responseBody = response.body!!
            val html = responseBody.string()
            if (!response.isSuccessful) return

            // prefs
            PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putBoolean("is_saved_muv_kalbe_refreshed", true).apply()

            val jsonResponse = JSONObject(html)
            val data = jsonResponse.optJSONObject(config.rootKey) ?: return
            val dataArray = data.optJSONArray(config.itemsKey)
            // JSONArray.isNull also returns true for an index past the end, so this guards
            // getJSONObject(0).
            if (dataArray == null || dataArray.length() == 0 || dataArray.isNull(0)) return

            // Runs exactly once, so only the first item of the array is used.
            for (i in 0 until 1) {
                val dataObject = dataArray.getJSONObject(i)
                val title = dataObject.optString(config.titleKey)
                val desc = dataObject.optString(config.descriptionKey)
                val rating = dataObject.optString(config.ratingKey)
                val views = dataObject.optString(config.extraKey)
                val imageUrl = dataObject.optString(config.posterKey)
                val detail: StringBuilder = StringBuilder()
                // Builds HTML detail text, e.g. desc "Plot" and extra "1K" give
                // "<p>Plot</p><br>1K"; an empty desc leaves only the extra text.
                if (!TextUtils.isEmpty(desc)) {
                    val formatDesc = String.format("<p>%s</p><br>", desc)
                    detail.append(formatDesc)
                }
                if (!TextUtils.isEmpty(views)) {
                    val formatViews = String.format("%s", views)
                    detail.append(formatViews)
                }
                val detailDescription = detail.toString()
                val videoItem = VideoItem()
                videoItem.title = title
                val feedConfig = FeedConfig()
                feedConfig.isMuv = true
                feedConfig.rating = rating
                feedConfig.description = detailDescription
                feedConfig.poster = imageUrl
                feedConfig.thumb = imageUrl
                feedConfig.trailer = ""
                feedConfig.downloadUrl = ""
                feedConfig.mFileSrc = java.util.ArrayList()
                feedConfig.directSrc = java.util.ArrayList()
                // Each source type is lowercased and sorted: directKeys gives a plain URL in
                // mFileSrc, hlsKeys gives a StreamInfo marked HLS, otherKeys gives a StreamInfo
                // with only the URL, and any other or empty type is dropped. directKeys is checked
                // first, so a type listed in both goes to mFileSrc.
                val sourceArray = dataObject.optJSONArray(config.sourcesKey)
                if (sourceArray != null && !sourceArray.isNull(0)) {
                    for (k in 0 until sourceArray.length()) {
                        val sourceObject = sourceArray.getJSONObject(k)
                        val type = sourceObject.optString(config.sourceTypeKey)
                        val fileUrl = sourceObject.optString(config.sourceUrlKey)
                        if (!TextUtils.isEmpty(type)) {
                            val fileType = type.lowercase(Locale.US)
                            if (directKeys.contains(fileType)) {
                                feedConfig.mFileSrc.add(fileUrl)
                            } else if (hlsKeys.contains(fileType) || otherKeys.contains(fileType)) {
                                val streamInfo = StreamInfo()
                                if (hlsKeys.contains(fileType)) {
                                    streamInfo.mimeType = "application/x-mpegURL"
                                    streamInfo.quality = "HLS"
                                }
                                streamInfo.url = fileUrl
                                feedConfig.directSrc.add(streamInfo)
                            }
                        }
                    }
                }

                // add subtitles whose name matches a known language
                feedConfig.subtitles = ArrayList<SubtitleTrack>()
                // For every ISO language code, all subtitles are scanned and a track is added when
                // its name equals that code's English display name ignoring case, e.g. a subtitle
                // named "french" is stored with code "fr" and name "French". The subtitles array
                // is re-read on each pass, and errors on one code or one subtitle only skip that
                // one.
                val isoList = Locale.getISOLanguages()
                for (isoCode in isoList) {
                    try {
                        val locale = Locale(isoCode)
                        var localeName = locale.getDisplayLanguage(Locale.US)
                        localeName = localeName.trim { it <= ' ' }
                        val subtitlesArray = dataObject.optJSONArray(config.subtitlesKey) ?: continue
                        if (!subtitlesArray.isNull(0)) {
                            for (t in 0 until subtitlesArray.length()) {
                                try {
                                    val subObject = subtitlesArray.getJSONObject(t)
                                    var subLangName = subObject.optString(config.subtitleNameKey, "")
                                    val subFileUrl = subObject.optString(config.subtitleUrlKey)
                                    subLangName = subLangName.trim { it <= ' ' }
                                    // Without a name, the file name guessed from the URL minus its
                                    // last extension is used, e.g. "English.srt" yields "English".
                                    if (TextUtils.isEmpty(subLangName)) {
                                        val oldFileName = URLUtil.guessFileName(subFileUrl, null, null)
                                        if (!TextUtils.isEmpty(oldFileName) && oldFileName.contains(".")) {
                                            val subIndex = oldFileName.lastIndexOf(".")
                                            subLangName = oldFileName.substring(0, subIndex)
                                        }
                                    }
                                    if (!TextUtils.isEmpty(subLangName) && subLangName.equals(localeName, ignoreCase = true)) {
                                        val subtitleTrack = SubtitleTrack()
                                        subtitleTrack.subLanguageCode = isoCode
                                        subtitleTrack.subLanguage = localeName
                                        subtitleTrack.subUrl = subFileUrl
                                        feedConfig.subtitles.add(subtitleTrack)
                                    }
                                } catch (ignored: java.lang.Exception) {
                                }
                            }
                        }
                    } catch (ignored: java.lang.Exception) {
                    }
                }
                videoItem.extraData = feedConfig
                val gsonBuilder = GsonBuilder()
                // serializeNulls writes unset fields as explicit nulls in streamData instead of
                // omitting them.
                gsonBuilder.serializeNulls()
                val json = gsonBuilder.create().toJson(videoItem)

                val type = "video"
                val posterUrl = imageUrl
                val thumbUrl = imageUrl

                // Updates the row that was loaded above, so its primary key and other unset
                // columns stay as they were.
                savedPost.title = title
                savedPost.content = detailDescription
                savedPost.format = type
                savedPost.posta = posterUrl
                savedPost.thumb = thumbUrl
                savedPost.thumbFull = imageUrl
                savedPost.streamData = json
                savedPost.url = siteUrl
                // Marks the row as kalbe again after the refresh.
                savedPost.isKalbe = 1
                (appRepository.database as AppDatabase).savedPostDao().update(savedPost)
            }
        } catch (ignored: java.lang.Exception) {
        }
    }
}
