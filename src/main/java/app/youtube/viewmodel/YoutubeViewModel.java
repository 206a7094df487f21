package app.youtube.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.lifecycle.q;

import app.model5.TextPost;
import app.model5.VideoPost;
import app.promo.TaskRunnable;
import app.repository.AppDataStore;
import app.ads.BackgroundExecutors;
import app.util.ModuleUtils;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.youtube.YoutubeKindVideoWorker;
import com.landetec.app.service.modules.youtube.YoutubeSearchWorker;

import d1.y_2;

import java.util.HashMap;
import java.util.UUID;

import v1.p_2;

import w1.k_2;

public class YoutubeViewModel extends androidx.lifecycle.a_2 {
    public final BackgroundExecutors executor = new BackgroundExecutors();
    public final p_2 workManager;
    public final AppDataStore appInstance;

    public final q<y_2<TextPost>> channelsLiveData;
    public final q<y_2<VideoPost>> videosLiveData;

    //search

    public String searchQuery;

    public YoutubeViewModel(Application application) {
        super(application);
        this.workManager = k_2.k(application.getApplicationContext());
        this.appInstance = ((MyApplication) application).getRepository();
        channelsLiveData = new q<>();
        videosLiveData = new q<>();

        channelsLiveData.k(null);
        videosLiveData.k(null);

    }

    public void videosRefresh(int id, String uniqueId, boolean isChannel) {
        Context appContext = c.getApplicationContext();

        String nextPageToken = ModuleUtils.getYoutubeNextPageTokenForIndex(appContext, id);

        // a refresh only starts when no next page token is stored
        if (!ModuleUtils.isYoutubeSearching(appContext, id) && TextUtils.isEmpty(nextPageToken)) {

            // Set before enqueueing. While it stays true for this id, both videosRefresh and
            // loadMoreVideos return without doing anything.
            ModuleUtils.setYoutubeSearching(appContext, id, true);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("id", id);
            hashMap.put("unique_id", uniqueId);
            hashMap.put("is_channel", isChannel);
            androidx.work.b_2 inputData = android.support.v4.media.session.b_2.f(hashMap, "is_load_more", Boolean.FALSE, hashMap);

            v1.q.a_2 builder = new v1.k_2.a_2(YoutubeKindVideoWorker.class);
            builder.b.e = inputData;
            // The tag carries the id, e.g. tag_kind_video_refresh_work7 for id 7, so each id gets
            // its own tag.
            v1.k_2 request = (v1.k_2) ((v1.k_2.a_2) builder.a("tag_kind_video_refresh_work" + id)).b();

            // KEEP leaves an unfinished job with the same unique name in place and drops this
            // request.
            k_2.k(appContext)
                    .b(android.support.v4.media.c_2.k("kind_video_refresh_work", id), v1.d_2.KEEP, request)
                    .c();
        }
    }

    public void loadMoreVideos(int id, String uniqueId, boolean isChannel) {

        Context appContext = c.getApplicationContext();

        String nextPageToken = ModuleUtils.getYoutubeNextPageTokenForIndex(appContext, id);

        // This is the reverse of videosRefresh: load-more needs a stored next page token, while
        // refresh needs none.
        if (!ModuleUtils.isYoutubeSearching(appContext, id) && (!TextUtils.isEmpty(nextPageToken))) {

            ModuleUtils.setYoutubeSearching(appContext, id, true);

            try {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("id", id);
                hashMap.put("unique_id", uniqueId);
                hashMap.put("is_channel", isChannel);
                hashMap.put("is_load_more", Boolean.TRUE);
                androidx.work.b_2 inputData = new androidx.work.b_2(hashMap);
                androidx.work.b_2.e(inputData);

                v1.q.a_2 builder = new v1.k_2.a_2(YoutubeKindVideoWorker.class);
                builder.b.e = inputData;
                v1.k_2 request = (v1.k_2) ((v1.k_2.a_2) builder.a("tag_kind_load_more_work" + id)).b();

                // The unique name is per id, e.g. kind_load_more_work7, so load-more requests for
                // different ids do not collide.
                k_2.k(appContext)
                        .b("kind_load_more_work" + id, v1.d_2.KEEP, request)
                        .c();
            } catch (Exception e) {
            }
        }
    }

    //search
    public void searchLoadMore(String searchQuery) {
        Context appContext = c.getApplicationContext();

        String nextPageToken = ModuleUtils.getYoutubeNextPageToken(appContext);

        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The search guard is one global flag, not a per-id flag like the one used by the video
        // methods.
        boolean isSearching = defaultSharedPrefs.getBoolean("is_youtube_searching", false);

        if (!isSearching && (!TextUtils.isEmpty(nextPageToken))) {
            ModuleUtils.setYoutubeSearchingFlag(appContext, true);

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("search_query", searchQuery);
            androidx.work.b_2 inputData = android.support.v4.media.session.b_2.f(hashMap, "is_load_more", Boolean.TRUE, hashMap);

            v1.q.a_2 builder = new v1.k_2.a_2(YoutubeSearchWorker.class);
            builder.b.e = inputData;
            builder.c.add("tag_search_load_more_work");
            v1.k_2 request = (v1.k_2) builder.b();

            // REPLACE cancels any pending search load-more under this single name and queues this
            // one, so only the latest request remains.
            k_2.k(appContext)
                    .b("search_load_more_work", v1.d_2.REPLACE, request)
                    .c();
        }
    }

    public void refreshAll() {
        // A new random value on each call guarantees that the stored trigger differs from the
        // previous one.
        ModuleUtils.setCancelWorkerTrigger(c.getApplicationContext(), UUID.randomUUID().toString());
        executor.serialExecutor.execute(new TaskRunnable(this, 22));
    }

}
