package app.news;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.work.Data;

import com.landetec.app.MyApplication;
import com.landetec.app.service.modules.muv.MuvPostWorker;
import com.google.common.collect.s0;

import d1.y_2;

import app.repository.AppDataStore;
import app.ads.AppPreferences;
import app.ads.BackgroundExecutors;
import app.config2.SiteConfig;

import v1.p_2;

import v4.MuvPost;

import w1.k_2;

import java.util.HashMap;

/**
 * The ViewModel works with the {@link AppDataStore} to get the data.
 */
public class MuvPostViewModel extends AndroidViewModel {

    public final p_2 workManager;
    public final AppDataStore appContainer;

    /**
     * Executor for background work.
     */
    public final BackgroundExecutors executors = new BackgroundExecutors();
    public final MediatorLiveData<y_2<MuvPost>> pagedList;

    public MuvPostViewModel(Application application) {
        super(application);

        // Get the WorkManager instance
        workManager = k_2.k(application.getApplicationContext());
        appContainer = ((MyApplication) application).getRepository();
        pagedList = new MediatorLiveData<>();

        pagedList.k(null);
    }

    public void loadMoreMuv(Bundle args) {

        Context context = c.getApplicationContext();
        Data inputData;

        // A missing module_id reads as 0, so all such modules share one loading flag and work
        // name.
        int moduleId = args.getInt("module_id");
        // The loading flag is per module, so modules page independently; while it is set, the call
        // returns without queuing work.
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
        inputData = android.support.v4.media.session.b_2.f(data, "is_load_more", Boolean.TRUE, data);

        v1.q.a_2 requestBuilder = new v1.k_2.a_2(MuvPostWorker.class);
        requestBuilder.b.e = inputData;
        // The tag is muv_load_more_work plus the id, e.g. muv_load_more_work7.
        v1.k_2 loadMoreMuvWorker =
                (v1.k_2) ((v1.k_2.a_2) requestBuilder.a("muv_load_more_work" + loadModuleId)).b();

        // The flag is set before the request is queued, so a second call in between returns early.
        k_2
                .k(context)
                // ExistingWorkPolicy KEEP leaves existing work with the same unique name in place.
                .b(
                        android.support.v4.media.c_2.k("name_muv_load_more_work", loadModuleId),
                        v1.d_2.KEEP,
                        loadMoreMuvWorker
                )
                .c();
    }

    public void refreshMuv(Bundle args) {

        Context context = c.getApplicationContext();
        Data inputData;

        int moduleId = args.getInt("module_id");
        // reset only when paging is back at its start and nothing is loading
        boolean canReset = false;
        boolean isBlogger = false;
        SiteConfig siteConfig = s0.k(context);
        // Blogger mode needs both url and googleBlogId non-blank after trim; a null url or
        // googleBlogId throws NullPointerException.
        if(siteConfig != null
                && !TextUtils.isEmpty(siteConfig.url.trim())
                && !TextUtils.isEmpty(siteConfig.googleBlogId.trim())) {
            isBlogger = true;
        }
        String blogNextToken = AppPreferences.getBloggerMuvNextPageToken(context, moduleId);
        int currentTotalPosts = AppPreferences.getWpMuvPageNumber(context, moduleId);
        // Reset is allowed only at the start of paging: Blogger with no next-page token, otherwise
        // page number exactly 1; e.g. stored page 3 means no refresh.
        if(isBlogger && TextUtils.isEmpty(blogNextToken)) {
            canReset = true;
        }
        else if(!isBlogger && currentTotalPosts == 1) {
            canReset = true;
        }
        boolean isLoading = AppPreferences.isMuvPageLoading(context, moduleId);

        // With a load running or paging past its start, nothing is queued and the call just
        // returns.
        if(!isLoading && canReset) {


            // mark the module as loading
            AppPreferences.setMuvPageLoading(context, moduleId, true);

            /* Start background processing */

            int loadModuleId = args.getInt("module_id");

            // Add the input data to the worker request
            HashMap<String, Object> data = new HashMap<>();
            data.put("module_id", loadModuleId);
            data.put("cat_id", args.getString("cat_id"));
            inputData = android.support.v4.media.session.b_2.f(data, "is_load_more", Boolean.FALSE, data);

            v1.q.a_2 requestBuilder = new v1.k_2.a_2(MuvPostWorker.class);
            requestBuilder.b.e = inputData;
            v1.k_2 refreshMuvWorker =
                    (v1.k_2) ((v1.k_2.a_2) requestBuilder.a("muv_post_refresh_work" + loadModuleId)).b();

            // The per-module name keeps refreshes for one module from stacking, and differs from
            // the load-more name so the two can coexist.
            k_2
                    .k(context)
                    // ExistingWorkPolicy KEEP leaves existing work with the same unique name in place.
                    .b(
                            android.support.v4.media.c_2.k("name_muv_refresh_work", loadModuleId),
                            v1.d_2.KEEP,
                            refreshMuvWorker
                    )
                    .c();
        }

    }


}
