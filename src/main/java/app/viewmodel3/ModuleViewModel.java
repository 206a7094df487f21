/*
 * Schedules background fetches of one module's video posts through WorkManager, keyed by the
 * module_id and cat_id taken from a Bundle. Both public methods follow the same path: check a
 * per-module loading flag in AppPreferences, set it, build input Data with is_load_more, and
 * enqueue a VideoPostWorker as unique work named after the module. Load-more runs whenever the
 * flag is clear. Refresh also needs the stored paging position to be at its start. The flag is set
 * here and is not cleared by this class.
 */
package app.viewmodel3;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.paging.PagedList;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.config3.VideoSettings;
import app.model4.TitledEntity;
import app.repository.AppDataStore;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.video.VideoPostWorker;
import com.google.common.collect.s0;


import java.util.HashMap;



public class ModuleViewModel extends AndroidViewModel
{
    public final WorkManager workManager;
    public final BackgroundExecutors loader = new BackgroundExecutors();
    public final MediatorLiveData<PagedList<TitledEntity>> pagedListLiveData;
    public final AppDataStore appContainer;

    public ModuleViewModel(Application application) {
        super(application);
        workManager = WorkManager.getInstance(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedListLiveData = new MediatorLiveData<>();
        // Starts as null, and no method in this class adds a source to it.
        pagedListLiveData.setValue(null);
    }

    public void enqueueLoadMore(Bundle args) {
        Context appContext = getApplication().getApplicationContext();
        int moduleId = args.getInt("module_id");
        if (!AppPreferences.isVideoPageLoading(appContext, moduleId)) {
            // Because the flag is set before enqueueing, a second call for the same module is
            // skipped until the flag is cleared.
            AppPreferences.setVideoPageLoading(appContext, moduleId, true);
            int moduleId2 = args.getInt("module_id");

            HashMap<String, Object> input = new HashMap<>();
            input.put("module_id", moduleId2);
            input.put("cat_id", args.getString("cat_id"));

            Data data = android.support.v4.media.session.b_2.f(input, "is_load_more", Boolean.TRUE, input);

            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(VideoPostWorker.class);
            requestBuilder.setInputData(data);
            // Module 7, for example, gets the tag "load_more_work7".
            OneTimeWorkRequest request = requestBuilder.addTag("load_more_work" + moduleId2).build();

            // KEEP leaves a pending or running unique work of the same name in place and drops
            // this request.
            WorkManager.getInstance(appContext).beginUniqueWork(android.support.v4.media.c_2.k("name_load_more_work", moduleId2), ExistingWorkPolicy.KEEP, request).enqueue();
        }
    }

    public void enqueueRefreshIfNeeded(Bundle args) {
        Context appContext = getApplication().getApplicationContext();
        int moduleId = args.getInt("module_id");
        VideoSettings settings = s0.n(appContext);
        // Both url and blogId must be non-blank after trimming for the token-based check to apply.
        boolean isYouTubeValid =
                settings != null
                        && !TextUtils.isEmpty(settings.url.trim())
                        && !TextUtils.isEmpty(settings.blogId.trim());
        String nextPageToken = AppPreferences.getBloggerVideoNextPageToken(appContext, moduleId);
        int pageNumber = AppPreferences.getWpVideoPageNumber(appContext, moduleId);
        // A fresh start means no stored next-page token when the settings are valid, or page
        // number 1 otherwise. For example, invalid settings with page 3 stored give false, so no
        // refresh is queued.
        boolean isFreshStart = isYouTubeValid
                ? TextUtils.isEmpty(nextPageToken)
                : pageNumber == 1;
        if (!AppPreferences.isVideoPageLoading(appContext, moduleId) &&
                isFreshStart) {
            AppPreferences.setVideoPageLoading(appContext, moduleId, true);
            int moduleId2 = args.getInt("module_id");

            HashMap<String, Object> input = new HashMap<>();
            input.put("module_id", moduleId2);
            input.put("cat_id", args.getString("cat_id"));

            Data data = android.support.v4.media.session.b_2.f(input, "is_load_more", Boolean.FALSE, input);

            OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(VideoPostWorker.class);
            requestBuilder.setInputData(data);
            OneTimeWorkRequest request = requestBuilder.addTag("post_refresh_work" + moduleId2).build();

            // Refresh work has its own unique name and tag, so it neither replaces nor blocks
            // load-more work for the same module.
            WorkManager.getInstance(appContext).beginUniqueWork(android.support.v4.media.c_2.k("name_post_refresh_work", moduleId2), ExistingWorkPolicy.KEEP, request).enqueue();
        }
    }
}
