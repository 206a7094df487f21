/*
 * Exposes a paged list of related posts for one post, read from the local database, and schedules
 * MuvPostRelatedWorker jobs to refresh or extend them. The caller stores the post's argument
 * bundle in arguments first, and every loader reads the post id, categories and tags from it.
 * Refresh and load-more each use one fixed unique work name with REPLACE, so a newer request
 * cancels an older one. resetRelatedPosts rewinds the stored paging position and then runs a task
 * on the executor used for page fetches.
 */
package app.news;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.appcompat.widget.d1_2;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;


import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.service.modules.muv.MuvPostRelatedWorker;
import com.google.common.collect.s0;


import app.repository.AppDataStore;
import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.config2.SiteConfig;
import app.viewmodel.LiveDataRelay;


import v4.PostItem;


import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * The ViewModel works with the {@link AppDataStore} to get the data.
 */
public class RelatedPostsViewModel extends AndroidViewModel {

    /**
     * Executor for fetching pages and clearing data in the background.
     */
    public final BackgroundExecutors executors = new BackgroundExecutors();
    public final MediatorLiveData<PagedList<PostItem>> pagedList;

    public final AppDataStore appContainer;
    public final WorkManager workManager;

    /**
     * Must be set by the caller before any load; a null bundle makes loadPagedRelated,
     * refreshRelated and loadMoreRelated throw when they read "post_id".
     */
    public Bundle arguments;

    public RelatedPostsViewModel(Application application) {
        super(application);

        // Get the WorkManager instance
        workManager = WorkManager.getInstance(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedList = new MediatorLiveData<>();

        pagedList.setValue(null);
    }

    /**
     * Page size comes from the site config with a floor of 10, and defaults to 10 without a
     * config. For example, relatedPerPage 25 gives pages of 25, prefetch 25 and an initial load of
     * 75, while 4 is raised to 10 with an initial load of 30.
     */
    public void loadPagedRelated() {

        SiteConfig siteConfig = s0.k(getApplication().getApplicationContext());
        int relatedLimit = 10;
        if (siteConfig != null) {
            relatedLimit = siteConfig.relatedPerPage;
            if (relatedLimit < 10) relatedLimit = 10;
        }
        if (relatedLimit < 1) {
            throw new IllegalArgumentException("Page size must be a positive number");
        }
        DataSource.Factory postDataSourceFactory = ((AppDatabase) appContainer.database).postItemDao()
                .pagedByPostId(arguments.getString("post_id")); // Actual working datasource

        // page size, prefetch distance, placeholders, initial load size hint, max size
        PagedList.Config pagedListConfig =
                new PagedList.Config.Builder().setPageSize(relatedLimit).setPrefetchDistance(relatedLimit).setEnablePlaceholders(true).setInitialLoadSizeHint(relatedLimit * 3).build();

        // paged list LiveData that fetches on the serial executor
        Executor fetchExecutor = executors.serialExecutor;
        // The boundary callback is attached here, and page fetches run on the serial executor from
        // executors.
        LiveData mRelatedPostsPagingLiveData = new LivePagedListBuilder(postDataSourceFactory, pagedListConfig).setBoundaryCallback(new RelatedPostsCallback(this)).setFetchExecutor(fetchExecutor).build();

        MediatorLiveData<PagedList<PostItem>> postsPagedList = pagedList;
        // pagedList observes the database-backed list through a LiveDataRelay source; each call
        // builds a new LiveData and adds it as one more source.
        postsPagedList.addSource(mRelatedPostsPagingLiveData, new LiveDataRelay(postsPagedList, 1));
    }

    // resets the related posts paging state
    public synchronized void resetRelatedPosts () {
        Context context = getApplication().getApplicationContext();
        // Clears the stored Blogger token and sets the Wp page number back to 1, the start state
        // for related-post paging, before the background task is queued.
        AppPreferences.setBloggerMuvNextPageTokenRelated(context, "");
        AppPreferences.setWpMuvPageNumberRelated(context, 1);
        // The task is queued on the same executor that loadPagedRelated gives the paged list for
        // its fetches.
        executors.serialExecutor.execute(
                new d1_2(appContainer, 16));
    }

    public void refreshRelated() {

        Context context = getApplication().getApplicationContext();
        Data inputData;

        /* Start background processing */
        Bundle bundle = this.arguments;
        HashMap<String, Object> data = new HashMap<>();
        data.put("post_id", bundle.getString("post_id"));
        data.put("is_post_categories", bundle.getString("b_categories", ""));
        data.put("is_post_tags", bundle.getString("b_tags", ""));
        // FALSE for "is_load_more" marks this as a refresh; loadMoreRelated passes TRUE with the
        // same other entries.
        inputData = android.support.v4.media.session.b_2.f(data, "is_load_more", Boolean.FALSE, data);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(MuvPostRelatedWorker.class);
        requestBuilder.setInputData(inputData);
        requestBuilder.addTag("related_muv_post_refresh_work");
        OneTimeWorkRequest loadRelatedPostsWorker = requestBuilder.build();

        // Because the unique name is fixed rather than per post, a refresh for a newly opened post
        // cancels one still queued or running for the previous post.
        WorkManager
                .getInstance(context)
                // Use ExistingWorkPolicy.REPLACE to cancel and delete any existing work
                // chain with the same unique name when adding a new one.
                .beginUniqueWork(
                        "name_related_muv_post_refresh_work",
                        ExistingWorkPolicy.REPLACE,
                        loadRelatedPostsWorker
                ).enqueue();
    }

    public void loadMoreRelated() {

        Context context = getApplication().getApplicationContext();
        Data inputData;

        // Add the input data to the worker request
        Bundle bundle = this.arguments;
        HashMap<String, Object> data = new HashMap<>();
        data.put("post_id", bundle.getString("post_id"));
        data.put("is_post_categories", bundle.getString("b_categories", ""));
        data.put("is_post_tags", bundle.getString("b_tags", ""));
        inputData = android.support.v4.media.session.b_2.f(data, "is_load_more", Boolean.TRUE, data);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(MuvPostRelatedWorker.class);
        requestBuilder.setInputData(inputData);
        requestBuilder.addTag("related_muv_post_load_more_work");
        OneTimeWorkRequest loadMoreRelatedWorker = requestBuilder.build();

        // REPLACE here too, unlike the search and module load-more paths, which use KEEP. Each
        // call cancels any related load-more still queued or running and starts over, and no
        // loading flag is checked first.
        WorkManager
                .getInstance(context)
                .beginUniqueWork(
                        "name_related_muv_post_load_more_work",
                        ExistingWorkPolicy.REPLACE,
                        loadMoreRelatedWorker
                )
                .enqueue();
    }

}
