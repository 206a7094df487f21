package app.articles;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.common.collect.s0;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.PostRelatedWorker;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.config3.VideoSettings;
import app.repository.AppDataStore;
import app.viewmodel.LiveDataRelay;
import model.LabeledPost;

/**
 * Related posts of the post module's players: the stored related posts of "post_id" paged from
 * the database, fetched by PostRelatedWorker ("related_post_refresh_work" and
 * "related_post_load_more_work"). Set arguments before start, load or reload.
 */
public class ArticleListPresenter extends AndroidViewModel {

    public Bundle arguments;
    public final Context context;
    public final BackgroundExecutors executors;
    public final AppDataStore holder;
    public final WorkManager workManager;
    public final MediatorLiveData<PagedList<LabeledPost>> loadingLiveData;

    public ArticleListPresenter(Application application) {
        super(application);
        this.context = application.getApplicationContext();
        this.workManager = WorkManager.getInstance(context);
        this.executors = new BackgroundExecutors();
        this.holder = ((MyApplication) application).getRepository();
        this.loadingLiveData = new MediatorLiveData<>();
        this.loadingLiveData.setValue(null);
    }

    /** Pages the stored related posts of the post into loadingLiveData. */
    public void start() {
        VideoSettings settings = s0.n(context);
        // Configured sizes below 10 are ignored, as in the other modules' related lists.
        int pageSize = settings != null && settings.relatedPerPage >= 10 ? settings.relatedPerPage : 10;
        DataSource.Factory<Integer, LabeledPost> factory =
                ((AppDatabase) holder.database).labeledPostDao().pagedExcluding(arguments.getString("post_id"));
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(pageSize)
                .setPrefetchDistance(pageSize).setEnablePlaceholders(true)
                .setInitialLoadSizeHint(pageSize * 3).build();
        LiveData<PagedList<LabeledPost>> livePagedList = new LivePagedListBuilder<>(factory, config)
                .setFetchExecutor(executors.serialExecutor).build();
        loadingLiveData.addSource(livePagedList, new LiveDataRelay(loadingLiveData, 0));
    }

    /** Fetches the first page of related posts, replacing the stored ones. */
    public void load() {
        enqueue(false, "related_post_refresh_work");
    }

    /** Fetches the next page of related posts (the load-more button). */
    public void reload() {
        enqueue(true, "related_post_load_more_work");
    }

    /** Forgets the paging position, so the next fetch starts at the first page again. */
    public synchronized void reset() {
        AppPreferences.setBloggerNextPageTokenRelated(context, "");
        AppPreferences.setWordpressPageNumberRelated(context, 1);
    }

    /** One PostRelatedWorker run for the post; a newer request replaces a pending one of its tag. */
    public final void enqueue(boolean loadMore, String tag) {
        Data data = new Data.Builder()
                .putString("post_id", arguments.getString("post_id"))
                // Missing categories or tags are sent as "" rather than null.
                .putString("is_post_categories", arguments.getString("b_categories", ""))
                .putString("is_post_tags", arguments.getString("b_tags", ""))
                .putBoolean("is_load_more", loadMore)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PostRelatedWorker.class)
                .setInputData(data).addTag(tag).build();
        workManager.beginUniqueWork("name_" + tag, ExistingWorkPolicy.REPLACE, request).enqueue();
    }
}
