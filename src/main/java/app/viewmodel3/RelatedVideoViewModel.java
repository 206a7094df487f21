package app.viewmodel3;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.config3.VideoSettings;
import app.model4.TextEntityC;
import app.news.ActionRunnable;
import app.repository.AppDataStore;
import app.viewmodel.LiveDataRelay;

import bj.m0_2;
import bj.v_2;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.video.VideoPostRelatedWorker;
import com.google.common.collect.s0;

import d1.i0_2;
import d1.y_2;

import java.util.HashMap;
import java.util.concurrent.Executor;

import v1.p_2;

import w1.k_2;

/**
 * arguments must be set before loadRelatedPosts, enqueueLoadMore or enqueueRefresh. Each of them
 * reads "post_id" from it.
 */
public class RelatedVideoViewModel extends AndroidViewModel {

    public final p_2 workManager;
    public final BackgroundExecutors loader;
    public final AppDataStore appContainer;
    public final MediatorLiveData<y_2<TextEntityC>> pagedListLiveData;
    public Bundle arguments;

    public RelatedVideoViewModel(Application application) {
        super(application);
        workManager = k_2.k(application.getApplicationContext());
        loader = new BackgroundExecutors();
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        pagedListLiveData.k(null);
    }

    /**
     * Resets both paging cursors, to an empty token and page 1, then queues ActionRunnable on the
     * serial executor. It is synchronized so that concurrent resets do not interleave their
     * writes.
     */
    public synchronized void resetCache() {
        Context appContext = c.getApplicationContext();
        AppPreferences.setBloggerVideoNextPageTokenRelated(appContext, "");
        AppPreferences.setWpVideoPageNumberRelated(appContext, 1);

        loader.serialExecutor.execute(new ActionRunnable(appContainer, 1));
    }

    public void enqueueLoadMore() {
        Context appContext = c.getApplicationContext();
        Bundle args = this.arguments;

        HashMap<String, Object> input = new HashMap<>();
        input.put("post_id", args.getString("post_id"));
        // Missing category or tag arguments are sent as "" rather than null.
        input.put("is_post_categories", args.getString("b_categories", ""));
        input.put("is_post_tags", args.getString("b_tags", ""));

        androidx.work.b_2 data = android.support.v4.media.session.b_2.f(input, "is_load_more", Boolean.TRUE, input);

        v1.q.a_2 requestBuilder = new v1.k_2.a_2(VideoPostRelatedWorker.class);
        requestBuilder.b.e = data;
        requestBuilder.c.add("related_video_post_load_more_work");

        v1.k_2 request = (v1.k_2) requestBuilder.b();
        // With REPLACE, a new request under this unique name supersedes one that is still pending.
        k_2.k(appContext).b("name_related_video_post_load_more_work", v1.d_2.REPLACE, request).c();
    }

    public void loadRelatedPosts() {
        Context appContext = c.getApplicationContext();
        VideoSettings settings = s0.n(appContext);

        int numPerPage = 10;
        // Configured sizes below 10 are ignored, so 5 gives 10 and 25 gives 25.
        if (settings != null && settings.relatedPerPage >= 10) {
            numPerPage = settings.relatedPerPage;
        }

        if (numPerPage < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        String postId = this.arguments.getString("post_id");

        d1.e.b_2 dataSourceFactory =
                ((AppDatabase) appContainer.store).textEntityCDao().getPagedForPost(postId);

        // Here the second argument equals the page size and the fourth is three times it, so 10
        // gives 10 and 30.
        y_2.c_2 config = new y_2.c_2(
                numPerPage,
                numPerPage,
                true,
                numPerPage * 3,
                Integer.MAX_VALUE);
        ra.e.f(dataSourceFactory, "dataSourceFactory");
        m0_2 scope = m0_2.a;
        a3.f_2.h(m.a_2.e);
        Executor fetchExecutor = loader.serialExecutor;
        ra.e.f(fetchExecutor, "fetchExecutor");
        v_2 fetchDispatcher = a3.f_2.h(fetchExecutor);

        // This callback ignores both events, so reaching either end of this list never queues
        // work.
        RelatedPostsCallback callback = new RelatedPostsCallback(this);

        ra.e.f(fetchDispatcher, "fetchDispatcher");
        i0_2 pagingSourceFactory = new i0_2<>(fetchDispatcher, new d1.f_2(fetchDispatcher, dataSourceFactory));
        d1.q livePagedList = new d1.q<>(scope, null, config, callback, pagingSourceFactory, a3.f_2.h(m.a_2.d), fetchDispatcher);

        pagedListLiveData.addSource(livePagedList, new LiveDataRelay(pagedListLiveData, 3));
    }

    public void enqueueRefresh() {
        Context appContext = c.getApplicationContext();
        Bundle args = this.arguments;

        HashMap<String, Object> input = new HashMap<>();
        input.put("post_id", args.getString("post_id"));
        input.put("is_post_categories", args.getString("b_categories", ""));
        input.put("is_post_tags", args.getString("b_tags", ""));

        androidx.work.b_2 data = android.support.v4.media.session.b_2.f(input, "is_load_more", Boolean.FALSE, input);

        v1.q.a_2 requestBuilder = new v1.k_2.a_2(VideoPostRelatedWorker.class);
        requestBuilder.b.e = data;
        // Refresh and load-more use different unique names, so neither replaces the other.
        requestBuilder.c.add("related_post_video_refresh_work");

        v1.k_2 request = (v1.k_2) requestBuilder.b();
        k_2.k(appContext).b("name_related_post_video_refresh_work", v1.d_2.REPLACE, request).c();
    }
}
