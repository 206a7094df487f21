package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.d1_2;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.landetec.R;
import com.landetec.app.ui.activities.DeepLinkActivity;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.SettingsActivity;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.smaato.sdk.banner.widget.BannerViewLoader;
import com.smaato.sdk.core.configcheck.AppConfigChecker;
import com.smaato.sdk.core.util.fi.CheckedRunnable;
import com.smaato.sdk.core.util.fi.NullableSupplier;
import com.smaato.sdk.core.util.fi.Predicate;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

import pb.j0_2;

import s7.a1_2;
import s7.c1_2;

import app.listeners.BaseActivity;
import dialog.LegalDocsDialogFragment;
import app.related.DetailFragment;
import app.related.EntryFragment;
import entry.RelatedEntryPostsFragment;
import app.related.RelatedExoPostsFragment;
import entryadapters.EntryPagedAdapter;
import entryadapters.EntryPostsAdapter;
import feed.FeedFragment;
import app.muv.MuvPostSearchFragment2;
import app.muv.RelatedMuvExoPostFragment;
import app.muv.RelatedMuvPostFragment;
import app.muv.SavedMuvPostFragment;
import muvadapters.MuvPagedAdapter;
import muvadapters.MuvPostsAdapter;
import postadapters.PostsPagedAdapter;
import posts.BasePostsFragment;
import posts.RelatedPostsFragment;
import posts.RelatedPostsFragment2;
import util.AppConfig;
import app.ads.NetworkUtils;
import util.ScreenUtils;
import video.RelatedVideoPostsFragment;
import app.related2.VideoSearchFragment2;
import videoadapters.VideoPagedAdapter;
import web.CustomWebChromeClient;

/**
 * One object serves many single-method callback interfaces. `target` is cast to whatever type the
 * called method or `kind` branch expects, so a wrong target/kind pairing only fails, with a
 * ClassCastException, when the callback first fires.
 */
public final class CallbackDispatcher implements o.a_2, AppLovinSdk.SdkInitializationListener, OnFailureListener, CustomWebChromeClient.FullscreenCallback, Preference.OnPreferenceClickListener, Observer, p7.b_2.a_2, p9.p_2.a_2, ob.b_2, Continuation, kc.a_2.a_3, NullableSupplier, Predicate, CheckedRunnable {

   // selects which callback is run against the target
   public final int kind;
   public final Object target;

   /**
    * Nothing here checks that `target` fits `kind`; the pairing is the caller's responsibility.
    */
   public CallbackDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * The whole body holds the provider's monitor, so the type check on provider.c, the add to
    * provider.d and the call on provider.c happen as one step. The handler is recorded in
    * provider.d only while c is an ob.c_2, but is passed to c.a in every case.
    */
   @Override
   public void a(ob.a_2 handler) {
      lb.a_2 provider = (lb.a_2)this.target;
      synchronized(provider) {
         if(provider.c instanceof ob.c_2) {
            provider.d.add(handler);
         }

         provider.c.a(handler);
      }
   }

   /**
    * The argument is cast but never used; a non-null value of another type still throws here.
    * Always returns null.
    */
   @Override
   public Object apply(Object value) {
      PlayerCore playerCore = (PlayerCore)this.target;
      k1.a_2 input = (k1.a_2)value;
      playerCore.update();
      return null;
   }

   /**
    * Returning true marks the click as handled. Every click shows a new dialog instance under the
    * same tag.
    */
   @Override
   public boolean onPreferenceClick(Preference preference) {
      SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)this.target;
      LegalDocsDialogFragment.newInstance(true).show(fragment.getChildFragmentManager(), "legalDocsFragment");
      return true;
   }

   /**
    * Entering fullscreen saves the UI visibility, navigation bar colour and orientation that
    * leaving restores. Calls must alternate: two true calls in a row overwrite the saved values
    * with the fullscreen ones.
    */
   @Override
   public void setFullscreen(boolean fullscreen) {
      MyWebViewActivity activity = (MyWebViewActivity)this.target;
      Window window = activity.getWindow();
      int orientation;
      if(fullscreen) {
         // These values must be saved before any window change below, or the restore would bring
         // back the fullscreen state.
         activity.savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
         activity.savedNavigationBarColor = activity.getWindow().getNavigationBarColor();
         activity.savedOrientation = activity.getRequestedOrientation();
         WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
         attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
         attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
         activity.getWindow().setAttributes(attributes);
         activity.getWindow().getDecorView().setSystemUiVisibility(2054);
         activity.getWindow().setNavigationBarColor(-16777216);
         // full sensor orientation while fullscreen
         orientation = 10;
      } else {
         WindowManager.LayoutParams attributes = window.getAttributes();
         attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
         attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
         activity.getWindow().setAttributes(attributes);
         activity.getWindow().getDecorView().setSystemUiVisibility(activity.savedSystemUiVisibility);
         activity.getWindow().setNavigationBarColor(activity.savedNavigationBarColor);
         orientation = activity.savedOrientation;
      }

      // In both branches the orientation is applied after the window flags, and ScreenUtils runs
      // last.
      activity.setRequestedOrientation(orientation);
      ScreenUtils.applyFullscreen(activity, fullscreen);
   }

   /**
    * LiveData observer. In every branch a null value, or an empty work-info list, is ignored. For
    * lists, only the state of the first element is read.
    */
   @Override
   public void onChanged(Object value) {
      switch (this.kind) {
         case 5: {
            RelatedPostsFragment fragment = (RelatedPostsFragment)this.target;
            // The adapter may not exist yet, so the paged list is delivered only when both it and
            // the adapter are present.
            d1.y_2 pagedList = (d1.y_2)value;
            if(pagedList != null) {
               PostsPagedAdapter adapter = fragment.adapter;
               if(adapter != null) {
                  adapter.d.f(pagedList);
               }
            }
            return;
         }
         case 6: {
            BasePostsFragment fragment = (RelatedPostsFragment2)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               // While b.a() is false the loading indicator is shown; once it turns true it is
               // hidden.
               if(!((v1.o_2)workInfos.get(0)).b.a()) {
                  fragment.showLoading();
               } else {
                  fragment.hideLoading();
               }
            }
            return;
         }
         case 7: {
            BasePostsFragment fragment = (RelatedEntryPostsFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((v1.o_2)workInfos.get(0)).b.a()) {
                  fragment.showLoading();
               } else {
                  fragment.hideLoading();
               }
            }
            return;
         }
         case 8: {
            RelatedExoPostsFragment fragment = (RelatedExoPostsFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               v1.o_2 workInfo = (v1.o_2)workInfos.get(0);
               boolean finished = workInfo.b.a();
               // The flag defaults to false, so output without the key counts as success.
               boolean failed = workInfo.c.b("is_has_failed", false);
               if(!finished) {
                  fragment.showRefreshing();
               } else {
                  fragment.hideRefreshing();
                  // retry only after a failure or when nothing was loaded
                  if(!failed) {
                     EntryPostsAdapter adapter = fragment.adapter;
                     // No retry when the adapter is missing or already holds items; a missing
                     // adapter retries only after a failure.
                     if(adapter == null || adapter.getItemCount() != 0) {
                        return;
                     }
                  }
                  // The retry is posted 500 ms later on the main looper. Each qualifying finished
                  // emission posts another retry.
                  new Handler(Looper.getMainLooper()).postDelayed(new d1_2(fragment, 12), TimeUnit.MILLISECONDS.toMillis(500L));
               }
            }
            return;
         }
         case 9: {
            DetailFragment fragment = (DetailFragment)this.target;
            d1.y_2 pagedList = (d1.y_2)value;
            if(pagedList != null) {
               EntryPagedAdapter adapter = fragment.adapter;
               if(adapter != null) {
                  adapter.d.f(pagedList);
               }
            }
            return;
         }
         case 10: {
            EntryFragment fragment = (EntryFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               v1.o_2 workInfo = (v1.o_2)workInfos.get(0);
               boolean finished = workInfo.b.a();
               boolean failed = workInfo.c.b("is_has_failed", false);
               if(!finished) {
                  SwipeRefreshLayout refreshLayout = fragment.swipeRefreshLayout;
                  if(refreshLayout != null && !refreshLayout.c) {
                     // Showing is posted 150 ms later, and only while refreshLayout.c is false.
                     refreshLayout.postOnAnimationDelayed(new androidx.emoji2.text.k_2(fragment, 8), 150L);
                  }
               } else {
                  SwipeRefreshLayout refreshLayout = fragment.swipeRefreshLayout;
                  if(refreshLayout != null) {
                     // Hiding waits 250 ms, longer than the 150 ms show delay. A hide posted after
                     // a show therefore always runs after it, even when the work finishes within
                     // 100 ms.
                     refreshLayout.postOnAnimationDelayed(new RunnableDispatcher(fragment, 17), 250L);
                  }
                  RecyclerEmptyErrorView emptyErrorView = fragment.emptyErrorView;
                  if(emptyErrorView != null) {
                     if(failed) {
                        // showError is set before the visibility calls, and refreshState runs
                        // after them.
                        emptyErrorView.showError = true;
                        emptyErrorView.hideRecycler();
                        emptyErrorView.hideEmptyView();
                        emptyErrorView.showErrorView();
                        emptyErrorView.refreshState();
                        View errorView = fragment.errorView;
                        if(errorView != null) {
                           ((TextView)errorView.findViewById(R.id.error_msg)).setText(fragment.getString(!NetworkUtils.isConnected(fragment.requireContext()) ? R.string.error_msg_not_network_connection : R.string.error));
                        }
                     } else {
                        emptyErrorView.hideErrorView();
                     }
                  }
               }
            }
            return;
         }
         case 11: {
            BasePostsFragment fragment = (RelatedMuvPostFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((v1.o_2)workInfos.get(0)).b.a()) {
                  fragment.showLoading();
               } else {
                  fragment.hideLoading();
               }
            }
            return;
         }
         case 12: {
            RelatedMuvExoPostFragment fragment = (RelatedMuvExoPostFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               v1.o_2 workInfo = (v1.o_2)workInfos.get(0);
               boolean finished = workInfo.b.a();
               boolean failed = workInfo.c.b("is_has_failed", false);
               if(!finished) {
                  fragment.showRefreshing();
               } else {
                  fragment.hideRefreshing();
                  // retry only after a failure or when nothing was loaded
                  if(!failed) {
                     MuvPostsAdapter adapter = fragment.adapter;
                     if(adapter == null || adapter.getItemCount() != 0) {
                        return;
                     }
                  }
                  new Handler(Looper.getMainLooper()).postDelayed(new d1_2(fragment, 13), TimeUnit.MILLISECONDS.toMillis(500L));
               }
            }
            return;
         }
         case 13: {
            SavedMuvPostFragment fragment = (SavedMuvPostFragment)this.target;
            d1.y_2 pagedList = (d1.y_2)value;
            if(pagedList != null) {
               MuvPagedAdapter adapter = fragment.adapter;
               if(adapter != null) {
                  adapter.d.f(pagedList);
               }
            }
            return;
         }
         case 14: {
            MuvPostSearchFragment2 fragment = (MuvPostSearchFragment2)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               v1.o_2 workInfo = (v1.o_2)workInfos.get(0);
               boolean finished = workInfo.b.a();
               boolean failed = workInfo.c.b("is_has_failed", false);
               if(!finished) {
                  ProgressBar progressBar = fragment.progressBar;
                  if(progressBar != null) {
                     progressBar.setVisibility(View.VISIBLE);
                  }
               } else {
                  ProgressBar progressBar = fragment.progressBar;
                  if(progressBar != null) {
                     progressBar.setVisibility(View.GONE);
                  }
                  // The result panel appears only when the work reported failure and the fragment
                  // has no results or a failed load. loadFailed takes precedence over noResults.
                  if(failed && (fragment.noResults || fragment.loadFailed)) {
                     fragment.resultView.setVisibility(View.VISIBLE);
                     TextView firstMessage = (TextView)fragment.resultView.findViewById(R.id.msg_1);
                     TextView secondMessage = (TextView)fragment.resultView.findViewById(R.id.msg_2);
                     Button retryButton = (Button)fragment.resultView.findViewById(R.id.retrySearchButton);
                     Button requestButton = (Button)fragment.resultView.findViewById(R.id.request_btn);
                     if(fragment.loadFailed) {
                        secondMessage.setVisibility(View.INVISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        requestButton.setVisibility(View.GONE);
                        firstMessage.setText(fragment.getString(!NetworkUtils.isConnected(fragment.requireContext()) ? R.string.error_msg_not_network_connection : R.string.error));
                     } else {
                        firstMessage.setText(fragment.getString(R.string.search_no_results));
                        secondMessage.setText(fragment.getString(R.string.search_try_different_keywords));
                        secondMessage.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.GONE);
                        // The request button appears only when a request link is configured.
                        requestButton.setVisibility(TextUtils.isEmpty(AppConfig.getRequestLink()) ? View.GONE : View.VISIBLE);
                     }
                  }
               }
            }
            return;
         }
         case 15: {
            RelatedVideoPostsFragment fragment = (RelatedVideoPostsFragment)this.target;
            d1.y_2 pagedList = (d1.y_2)value;
            if(pagedList != null) {
               VideoPagedAdapter adapter = fragment.adapter;
               if(adapter != null) {
                  adapter.d.f(pagedList);
               }
            }
            return;
         }
         case 16: {
            VideoSearchFragment2 fragment = (VideoSearchFragment2)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((v1.o_2)workInfos.get(0)).b.a()) {
                  ProgressBar progressBar = fragment.progressBar;
                  if(progressBar != null) {
                     progressBar.setVisibility(View.VISIBLE);
                  }
               } else {
                  ProgressBar progressBar = fragment.progressBar;
                  if(progressBar != null) {
                     progressBar.setVisibility(View.GONE);
                  }
               }
            }
            return;
         }
         // Every kind not listed above lands here, so an unexpected kind is cast to FeedFragment.
         default: {
            FeedFragment fragment = (FeedFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((v1.o_2)workInfos.get(0)).b.a()) {
                  ProgressBar progressBar = fragment.progressBar;
                  if(progressBar != null) {
                     progressBar.setVisibility(View.VISIBLE);
                  }
               } else {
                  ProgressBar progressBar = fragment.progressBar;
                  if(progressBar != null) {
                     // INVISIBLE keeps the bar's layout space, unlike GONE in the search
                     // fragments.
                     progressBar.setVisibility(View.INVISIBLE);
                  }
               }
            }
         }
      }
   }

   @Override
   public void invoke(Object listener) {
      // Kinds 19 to 21 call the listener with data taken from the target. Any other kind treats
      // the target as the event time and the listener as t7.b_2.
      switch (this.kind) {
         case 19:
            a1_2 playbackInfo = (a1_2)this.target;
            c1_2.d_2 playerListener = (c1_2.d_2)listener;
            playerListener.J(playbackInfo.e);
            return;
         case 20:
            s7.m_2 event = (s7.m_2)this.target;
            ((c1_2.d_2)listener).f0(event);
            return;
         case 21:
            q9.r_2 result = (q9.r_2)this.target;
            ((c1_2.d_2)listener).i(result);
            return;
         default:
            t7.b_2.a_2 eventTime = (t7.b_2.a_2)this.target;
            ((t7.b_2)listener).H(eventTime);
      }
   }

   @Override
   public void onFailure(Exception exception) {
      DeepLinkActivity activity = (DeepLinkActivity)this.target;
      activity.onLinkResolveFailed();
   }

   @Override
   public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
      BaseActivity activity = (BaseActivity)this.target;
      // Both flags are read from uc.a_2.c() and passed to the privacy settings together.
      boolean hasConsent = uc.a_2.c().b("has_consent");
      boolean ageRestricted = uc.a_2.c().b("is_age_restricted");
      AppLovinPrivacySettings.setHasUserConsent(hasConsent, activity);
      AppLovinPrivacySettings.setIsAgeRestrictedUser(ageRestricted, activity);
      // A new random value is written on every initialization. Readers can rely only on the key's
      // presence or on the value changing, not on its content.
      String marker = UUID.randomUUID().toString();
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("applovin_sdk_initialized", marker).apply();
   }

   @Override
   public void run() throws IOException {
      ((HttpURLConnection)this.target).getInputStream().close();
   }

   @Override
   public Object then(Task task) {
      switch (this.kind) {
         case 24: {
            // trySet leaves an already completed source unchanged instead of throwing.
            TaskCompletionSource completionSource = (TaskCompletionSource)this.target;
            ExecutorService executor = j0_2.a;
            if(task.isSuccessful()) {
               completionSource.trySetResult(task.getResult());
            } else {
               Exception exception = task.getException();
               // A failed task with no exception throws a NullPointerException here.
               Objects.requireNonNull(exception);
               completionSource.trySetException(exception);
            }
            return null;
         }
         default: {
            // Returns true whenever the task succeeded, even when the result is null or the
            // experiments could not be applied; returns false otherwise.
            uc.a_2 remoteConfig = (uc.a_2)this.target;
            boolean activated;
            if(task.isSuccessful()) {
               vc.d_2 cacheClient = remoteConfig.d;
               // The two monitors are taken one after the other, never nested.
               synchronized(cacheClient) {
                  // On success, cacheClient.c is reset to a completed null task, and the file
                  // named by storageClient.b is deleted.
                  cacheClient.c = Tasks.forResult(null);
               }
               vc.h_2 storageClient = cacheClient.b;
               synchronized(storageClient) {
                  storageClient.a.deleteFile(storageClient.b);
               }
               if(task.getResult() != null) {
                  JSONArray experiments = ((vc.e)task.getResult()).d;
                  // Experiments are forwarded only when remoteConfig.b exists. Parse and update
                  // errors are logged and swallowed, so activation still reports success.
                  if(remoteConfig.b != null) {
                     try {
                        List<Map<String, String>> experimentList = uc.a_2.g(experiments);
                        remoteConfig.b.c(experimentList);
                     } catch (JSONException e) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                     } catch (fb.a_2 e) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
                     }
                  }
               } else {
                  Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
               }
               activated = true;
            } else {
               activated = false;
            }
            return activated;
         }
      }
   }

   @Override
   public Object execute() {
      return ((o7.c_2)this.target).e();
   }

   @Override
   public Object get() {
      return BannerViewLoader.g((BannerViewLoader)this.target);
   }

   @Override
   public boolean test(Object value) {
      return AppConfigChecker.a((AppConfigChecker)this.target, (Class)value);
   }
}
