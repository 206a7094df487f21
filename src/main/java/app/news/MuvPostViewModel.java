/*
 * Schedules background fetches of a module's posts through WorkManager and exposes a paged list
 * for them. Both entry points read the module id from the argument bundle and use a per-module
 * loading flag in app preferences to avoid duplicate work. Both enqueue MuvPostWorker as unique
 * work with the KEEP policy. Load-more runs unless a load is already flagged, while refresh also
 * requires the stored paging position to be back at its start.
 */
package app.news;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.paging.PagedList;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.muv.MuvPostWorker;
import com.google.common.collect.s0;


import app.repository.AppDataStore;
import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.config2.SiteConfig;


import v4.MuvPost;


import java.util.HashMap;

/**
 * The ViewModel works with the {@link AppDataStore} to get the data.
 */
public class MuvPostViewModel extends AndroidViewModel {

    public final WorkManager workManager;
    public final AppDataStore appContainer;

    /**
     * Executor for background work.
     */
    public final BackgroundExecutors executors = new BackgroundExecutors();
    public final MediatorLiveData<PagedList<MuvPost>> pagedList;

    public MuvPostViewModel(Application application) {
        super(application);

        // Get the WorkManager instance
        workManager = WorkManager.getInstance(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedList = new MediatorLiveData<>();

        pagedList.setValue(null);
    }

    /**
     * Called from the boundary callback when the end of the list is reached; the bundle must carry
     * "module_id" and "cat_id".
     */
    public void loadMoreMuv(Bundle args) {

        Context context = getApplication().getApplicationContext();
        Data inputData;

        int moduleId = args.getInt("module_id");
        // A module already flagged as loading gets no second request; nothing in this class clears
        // the flag, so it stays set after this method returns.
        if(AppPreferences.isMuvPageLoading(context, moduleId))
            return; //isLoading, No need to do anything

        // mark the module as loading
        AppPreferences.setMuvPageLoading(context, moduleId, true);

        /* Start background processing */

        int loadModuleId = args.getInt("module_id");

        // Add the input data to the worker request
        HashMap<String, Object> data = new HashMap<>();
        data.put("module_id", loadModuleId);
        data.put("cat_id", args.getString("cat_id"));
        // Passes TRUE for "is_load_more" together with the module and category entries, which is
        // what separates this request from the one built in refreshMuv.
        inputData = android.support.v4.media.session.b_2.f(data, "is_load_more", Boolean.TRUE, data);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(MuvPostWorker.class);
        requestBuilder.setInputData(inputData);
        // The tag includes the module id, so module 7 gives "muv_load_more_work7" and work for one
        // module can be looked up by tag without touching the others.
        OneTimeWorkRequest loadMoreMuvWorker =
                requestBuilder.addTag("muv_load_more_work" + loadModuleId).build();

        // With KEEP, the new request is dropped while unique work of the same name is still
        // pending or running, a second guard beside the preference flag.
        WorkManager
                .getInstance(context)
                // ExistingWorkPolicy KEEP leaves existing work with the same unique name in place.
                .beginUniqueWork(
                        android.support.v4.media.c_2.k("name_muv_load_more_work", loadModuleId),
                        ExistingWorkPolicy.KEEP,
                        loadMoreMuvWorker
                )
                .enqueue();
    }

    /**
     * Called when the initial paging load finds no rows; it enqueues a fresh fetch only if the
     * stored paging position shows the module has not paged past its start.
     */
    public void refreshMuv(Bundle args) {

        Context context = getApplication().getApplicationContext();
        Data inputData;

        int moduleId = args.getInt("module_id");
        // reset only when paging is back at its start and nothing is loading
        boolean canReset = false;
        // The site counts as Blogger only when a config is present and both its url and its Google
        // blog id are non-blank after trimming.
        boolean isBlogger = false;
        SiteConfig siteConfig = s0.k(context);
        if(siteConfig != null
                && !TextUtils.isEmpty(siteConfig.url.trim())
                && !TextUtils.isEmpty(siteConfig.googleBlogId.trim())) {
            isBlogger = true;
        }
        String blogNextToken = AppPreferences.getBloggerMuvNextPageToken(context, moduleId);
        int currentTotalPosts = AppPreferences.getWpMuvPageNumber(context, moduleId);
        // Blogger paging is at its start when no next-page token is stored. Other sites use a page
        // number, so a stored page of 1 allows a reset while page 3, for example, does not.
        if(isBlogger && TextUtils.isEmpty(blogNextToken)) {
            canReset = true;
        }
        else if(!isBlogger && currentTotalPosts == 1) {
            canReset = true;
        }
        boolean isLoading = AppPreferences.isMuvPageLoading(context, moduleId);

        // Both conditions are required: with a load in flight, or with paging past the first page,
        // the call does nothing.
        if(!isLoading && canReset) {


            // mark the module as loading
            AppPreferences.setMuvPageLoading(context, moduleId, true);

            /* Start background processing */

            int loadModuleId = args.getInt("module_id");

            // Add the input data to the worker request
            HashMap<String, Object> data = new HashMap<>();
            data.put("module_id", loadModuleId);
            data.put("cat_id", args.getString("cat_id"));
            // Same payload as loadMoreMuv but with FALSE for "is_load_more". It also uses a
            // different tag and a different base name for the unique work, so a refresh and a
            // load-more for one module are kept apart under KEEP.
            inputData = android.support.v4.media.session.b_2.f(data, "is_load_more", Boolean.FALSE, data);

            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(MuvPostWorker.class);
            requestBuilder.setInputData(inputData);
            OneTimeWorkRequest refreshMuvWorker =
                    requestBuilder.addTag("muv_post_refresh_work" + loadModuleId).build();

            WorkManager
                    .getInstance(context)
                    // ExistingWorkPolicy KEEP leaves existing work with the same unique name in place.
                    .beginUniqueWork(
                            android.support.v4.media.c_2.k("name_muv_refresh_work", loadModuleId),
                            ExistingWorkPolicy.KEEP,
                            refreshMuvWorker
                    )
                    .enqueue();
        }

    }


}
