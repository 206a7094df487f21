/*
 * Shows related video posts for one post, read from the textEntityC table by post_id, and
 * schedules VideoPostRelatedWorker runs to fill that table. The arguments Bundle must be set
 * before enqueueLoadMore, loadRelatedPosts or enqueueRefresh is called, because each reads it
 * without a null check. Both enqueue methods use REPLACE with fixed names and check no loading
 * flag, so a new request replaces a pending one of the same kind. The paged list's boundary
 * callback does nothing, so further pages depend on calls to enqueueLoadMore.
 */
package app.viewmodel3;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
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


import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.video.VideoPostRelatedWorker;
import com.google.common.collect.s0;


import java.util.HashMap;
import java.util.concurrent.Executor;



public class RelatedVideoViewModel extends AndroidViewModel {

    public final WorkManager workManager;
    public final BackgroundExecutors loader;
    public final AppDataStore appContainer;
    public final MediatorLiveData<PagedList<TextEntityC>> pagedListLiveData;
    public Bundle arguments;

    public RelatedVideoViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application.getApplicationContext());
        loader = new BackgroundExecutors();
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        pagedListLiveData.setValue(null);
    }

    /**
     * Resets the related paging state to its start, an empty next-page token and page 1, then runs
     * an ActionRunnable with the data store on the serial executor.
     */
    public synchronized void resetCache() {
        Context appContext = getApplication().getApplicationContext();
        AppPreferences.setBloggerVideoNextPageTokenRelated(appContext, "");
        AppPreferences.setWpVideoPageNumberRelated(appContext, 1);

        loader.serialExecutor.execute(new ActionRunnable(appContainer, 1));
    }

    public void enqueueLoadMore() {
        Context appContext = getApplication().getApplicationContext();
        Bundle args = this.arguments;

        HashMap<String, Object> input = new HashMap<>();
        input.put("post_id", args.getString("post_id"));
        // A missing b_categories or b_tags becomes an empty string, while a missing post_id stays
        // null.
        input.put("is_post_categories", args.getString("b_categories", ""));
        input.put("is_post_tags", args.getString("b_tags", ""));

        Data data = android.support.v4.media.session.b_2.f(input, "is_load_more", Boolean.TRUE, input);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(VideoPostRelatedWorker.class);
        requestBuilder.setInputData(data);
        requestBuilder.addTag("related_video_post_load_more_work");

        OneTimeWorkRequest request = requestBuilder.build();
        // REPLACE cancels a pending or running request of this name in favour of the new one.
        WorkManager.getInstance(appContext).beginUniqueWork("name_related_video_post_load_more_work", ExistingWorkPolicy.REPLACE, request).enqueue();
    }

    public void loadRelatedPosts() {
        Context appContext = getApplication().getApplicationContext();
        VideoSettings settings = s0.n(appContext);

        int numPerPage = 10;
        // Settings below 10 are ignored: a relatedPerPage of 5 gives pages of 10, while 25 gives
        // pages of 25.
        if (settings != null && settings.relatedPerPage >= 10) {
            numPerPage = settings.relatedPerPage;
        }

        if (numPerPage < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        String postId = this.arguments.getString("post_id");

        DataSource.Factory dataSourceFactory =
                ((AppDatabase) appContainer.database).textEntityCDao().pagedComments(postId);

        // The prefetch distance equals the page size, and the first load is three pages, which is
        // 30 items at the default size.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(numPerPage).setPrefetchDistance(numPerPage).setEnablePlaceholders(true).setInitialLoadSizeHint(numPerPage * 3).build();
        RelatedPostsCallback callback = new RelatedPostsCallback(this);
        Executor fetchExecutor = loader.serialExecutor;
        LiveData livePagedList = new LivePagedListBuilder(dataSourceFactory, config).setBoundaryCallback(callback).setFetchExecutor(fetchExecutor).build();

        // Each call adds another source feeding the same MediatorLiveData.
        pagedListLiveData.addSource(livePagedList, new LiveDataRelay(pagedListLiveData, 3));
    }

    public void enqueueRefresh() {
        Context appContext = getApplication().getApplicationContext();
        Bundle args = this.arguments;

        HashMap<String, Object> input = new HashMap<>();
        input.put("post_id", args.getString("post_id"));
        input.put("is_post_categories", args.getString("b_categories", ""));
        input.put("is_post_tags", args.getString("b_tags", ""));

        Data data = android.support.v4.media.session.b_2.f(input, "is_load_more", Boolean.FALSE, input);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(VideoPostRelatedWorker.class);
        requestBuilder.setInputData(data);
        requestBuilder.addTag("related_post_video_refresh_work");

        OneTimeWorkRequest request = requestBuilder.build();
        // Refresh and load-more have separate unique names, so a refresh does not cancel a pending
        // load-more.
        WorkManager.getInstance(appContext).beginUniqueWork("name_related_post_video_refresh_work", ExistingWorkPolicy.REPLACE, request).enqueue();
    }
}
