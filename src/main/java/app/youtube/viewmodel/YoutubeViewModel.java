/*
 * Holds paged LiveData for text posts and videos, and schedules WorkManager jobs that fetch
 * further pages. Each video request is gated by per-id preferences: a searching flag, set here
 * before enqueuing, and a stored next-page token. A refresh runs only when no token is stored and
 * load-more runs only when one is. Video work uses unique names with KEEP, so a duplicate request
 * for the same id is dropped while one is pending. Search load-more is global rather than per id
 * and uses REPLACE.
 */
package app.youtube.viewmodel;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.paging.PagedList;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;


import app.model5.TextPost;
import app.model5.VideoPost;
import app.promo.TaskRunnable;
import app.repository.AppDataStore;
import app.ads.BackgroundExecutors;
import app.ads.AppPreferences;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.youtube.YoutubeKindVideoWorker;
import com.landetec.app.service.modules.youtube.YoutubeSearchWorker;


import java.util.HashMap;
import java.util.UUID;



public class YoutubeViewModel extends AndroidViewModel {
    public final BackgroundExecutors executor = new BackgroundExecutors();
    public final WorkManager workManager;
    public final AppDataStore appInstance;

    /**
     * Holds paged TextPost lists, and videosLiveData holds VideoPost lists.
     */
    public final MediatorLiveData<PagedList<TextPost>> channelsLiveData;
    public final MediatorLiveData<PagedList<VideoPost>> videosLiveData;

    //search

    public String searchQuery;

    public YoutubeViewModel(Application application) {
        super(application);
        this.workManager = WorkManager.getInstance(application.getApplicationContext());
        this.appInstance = ((MyApplication) application).getRepository();
        channelsLiveData = new MediatorLiveData<>();
        videosLiveData = new MediatorLiveData<>();

        // Starting with an explicit null gives the LiveData a value, so observers attached later
        // receive null at once instead of nothing.
        channelsLiveData.setValue(null);
        videosLiveData.setValue(null);

    }

    /**
     * Enqueues a first-page fetch for id; it does nothing if a fetch is flagged as running or a
     * next-page token already exists.
     */
    public void videosRefresh(int id, String uniqueId, boolean isChannel) {
        Context appContext = getApplication().getApplicationContext();

        String nextPageToken = AppPreferences.getYoutubeNextPageTokenForIndex(appContext, id);

        // a refresh only starts when no next page token is stored
        if (!AppPreferences.isYoutubeSearching(appContext, id) && TextUtils.isEmpty(nextPageToken)) {

            // The flag is set before enqueuing so that a second boundary callback arriving before
            // the worker starts sees it and returns.
            AppPreferences.setYoutubeSearching(appContext, id, true);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("id", id);
            hashMap.put("unique_id", uniqueId);
            hashMap.put("is_channel", isChannel);
            Data inputData = android.support.v4.media.session.b_2.f(hashMap, "is_load_more", Boolean.FALSE, hashMap);

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class);
            builder.setInputData(inputData);
            OneTimeWorkRequest request = builder.addTag("tag_kind_video_refresh_work" + id).build();

            // With KEEP, a request is discarded if unique work of the same name is still pending
            // or running.
            WorkManager.getInstance(appContext)
                    .beginUniqueWork(android.support.v4.media.c_2.k("kind_video_refresh_work", id), ExistingWorkPolicy.KEEP, request).enqueue();
        }
    }

    /**
     * The mirror of videosRefresh: it runs only when a next-page token is stored, for example a
     * non-empty token for id 3 enqueues "kind_load_more_work3".
     */
    public void loadMoreVideos(int id, String uniqueId, boolean isChannel) {

        Context appContext = getApplication().getApplicationContext();

        String nextPageToken = AppPreferences.getYoutubeNextPageTokenForIndex(appContext, id);

        if (!AppPreferences.isYoutubeSearching(appContext, id) && (!TextUtils.isEmpty(nextPageToken))) {

            AppPreferences.setYoutubeSearching(appContext, id, true);

            // Any exception while building or enqueuing the request is swallowed, and the
            // searching flag set just above stays true.
            try {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("id", id);
                hashMap.put("unique_id", uniqueId);
                hashMap.put("is_channel", isChannel);
                hashMap.put("is_load_more", Boolean.TRUE);
                Data inputData = new Data.Builder().putAll(hashMap).build();

                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeKindVideoWorker.class);
                builder.setInputData(inputData);
                OneTimeWorkRequest request = builder.addTag("tag_kind_load_more_work" + id).build();

                WorkManager.getInstance(appContext)
                        .beginUniqueWork("kind_load_more_work" + id, ExistingWorkPolicy.KEEP, request).enqueue();
            } catch (Exception e) {
            }
        }
    }

    //search
    public void searchLoadMore(String searchQuery) {
        // Unlike the video paths, this uses a single global token and flag rather than per-id
        // values.
        Context appContext = getApplication().getApplicationContext();

        String nextPageToken = AppPreferences.getYoutubeNextPageToken(appContext);

        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The flag is read straight from the default SharedPreferences key "is_youtube_searching",
        // not through AppPreferences.
        boolean isSearching = defaultSharedPrefs.getBoolean("is_youtube_searching", false);

        if (!isSearching && (!TextUtils.isEmpty(nextPageToken))) {
            AppPreferences.setYoutubeSearchingFlag(appContext, true);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("search_query", searchQuery);
            Data inputData = android.support.v4.media.session.b_2.f(hashMap, "is_load_more", Boolean.TRUE, hashMap);

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class);
            builder.setInputData(inputData);
            builder.addTag("tag_search_load_more_work");
            OneTimeWorkRequest request = builder.build();

            // REPLACE cancels any pending search load-more and enqueues this one, so the newest
            // request wins.
            WorkManager.getInstance(appContext)
                    .beginUniqueWork("search_load_more_work", ExistingWorkPolicy.REPLACE, request).enqueue();
        }
    }

    /**
     * Stores a new random UUID as the cancel trigger on every call, so its value always changes,
     * then runs TaskRunnable with kind 22 on the executor's serialExecutor.
     */
    public void refreshAll() {
        AppPreferences.setCancelWorkerTrigger(getApplication().getApplicationContext(), UUID.randomUUID().toString());
        executor.serialExecutor.execute(new TaskRunnable(this, 22));
    }

}
