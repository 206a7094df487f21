/*
 * Routes callbacks from several sources to one target object fixed at construction: ad SDK
 * initialization, a failed task, web-view fullscreen toggles, a preference click and lifecycle
 * Observer updates. Every interface method except onChanged ignores kind and casts target straight
 * to the one type it serves. onChanged switches on kind to pick both the fragment type and the
 * shape of the emitted value. That value is either a paged list handed to an adapter's differ, or
 * a list of work info whose first entry drives loading indicators, error views and delayed
 * retries. The target must match the type the invoked callback expects, or the cast throws
 * ClassCastException.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.d1_2;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.landetec.R;
import com.landetec.app.ui.activities.DeepLinkActivity;
import com.landetec.app.ui.activities.MyWebViewActivity;
import com.landetec.app.ui.activities.SettingsActivity;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.listeners.BaseActivity;
import dialogs.LegalDocsDialog;
import app.related.DetailFragment;
import app.related.EntryFragment;
import app.related.RelatedExoPostsFragment;
import app.related.RelatedPostsFragment;
import app.grid.MuvGridAdapter2;
import app.ui.adapters2.PostGridAdapter;
import app.grid.RelatedPostAdapter;
import app.muv.MuvPostSearchFragment2;
import app.muv.RelatedMuvExoPostFragment;
import app.muv.RelatedMuvPostFragment;
import app.muv.SavedMuvPostFragment;
import app.relatedposts.RelatedPostsFragment2;
import app.ui.adapters2.SimpleVideoAdapter;
import app.ads.AppPreferences;
import app.ads.NetworkUtils;
import app.ads.RemoteConfigs;
import app.related2.VideoSearchFragment2;
import app.web.CustomWebChromeClient;

public final class CallbackDispatcher implements AppLovinSdk.SdkInitializationListener, OnFailureListener, CustomWebChromeClient.FullscreenListener, Preference.OnPreferenceClickListener, Observer {

   // selects which callback is run against the target
   public final int kind;
   /**
    * Receiver of every callback, whatever kind is. Its runtime type must match the cast in
    * whichever method fires: for example a MyWebViewActivity for setFullscreen, a DeepLinkActivity
    * for onFailure or a BaseActivity for onSdkInitialized.
    */
   public final Object target;

   /**
    * Both fields are final, so one instance serves a single receiver and, for onChanged, a single
    * branch for its whole life.
    */
   public CallbackDispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Shows the legal documents dialog on the settings fragment's child fragment manager under the
    * tag legalDocsFragment. Returning true tells the preference framework the click was handled.
    */
   @Override
   public boolean onPreferenceClick(Preference preference) {
      SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)this.target;
      LegalDocsDialog.newInstance(true).show(fragment.getChildFragmentManager(), "legalDocsFragment");
      return true;
   }

   /**
    * Switches the activity's window into fullscreen and back. Entering adds the fullscreen and
    * keep-screen-on flags and sets fixed UI visibility and navigation bar values. Leaving clears
    * both flags and reapplies the visibility, bar colour and orientation saved on entry. A second
    * true call with no false in between saves the already-fullscreen values, so the later restore
    * brings those back.
    */
   @Override
   public void setFullscreen(boolean fullscreen) {
      MyWebViewActivity activity = (MyWebViewActivity)this.target;
      Window window = activity.getWindow();
      int orientation;
      if(fullscreen) {
         // These values must be saved before any window change below, or the restore would bring
         // back the fullscreen state.
         // The activity keeps them in position (UI visibility), offset (navigation bar colour) and
         // count (orientation).
         activity.position = window.getDecorView().getSystemUiVisibility();
         activity.offset = activity.getWindow().getNavigationBarColor();
         activity.count = activity.getRequestedOrientation();
         // OR-ing the two flags into the current attributes keeps every other window flag that is
         // already set.
         WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
         attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
         attributes.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
         activity.getWindow().setAttributes(attributes);
         activity.getWindow().getDecorView().setSystemUiVisibility(2054);
         activity.getWindow().setNavigationBarColor(-16777216);
         // full sensor orientation while fullscreen
         orientation = 10;
      } else {
         // Clearing with AND-NOT removes only these two flags, so other window flags set elsewhere
         // stay as they are.
         WindowManager.LayoutParams attributes = window.getAttributes();
         attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
         attributes.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
         activity.getWindow().setAttributes(attributes);
         activity.getWindow().getDecorView().setSystemUiVisibility(activity.position);
         activity.getWindow().setNavigationBarColor(activity.offset);
         // Reuses the orientation captured when fullscreen was last entered instead of picking a
         // fixed value.
         orientation = activity.count;
      }

      // In both branches the orientation is applied after the window flags, and the banner flag
      // is set last, so the regular banners are hidden only while fullscreen.
      activity.setRequestedOrientation(orientation);
      AppPreferences.setTemporaryHideBanner(activity, fullscreen);
   }

   /**
    * Kinds without a case, such as 7 or 15, fall out of the switch, so their updates are ignored.
    * Each work-info branch looks only at the first list element and ignores null or empty lists.
    */
   @Override
   public void onChanged(Object value) {
      switch (this.kind) {
         // A null paged list is skipped rather than submitted. A fragment that has no adapter yet
         // drops the update, and the differ diffs each new list against the one it holds.
         case 5: {
            RelatedPostsFragment fragment = (RelatedPostsFragment)this.target;
            PagedList pagedList = (PagedList)value;
            if(pagedList != null) {
               SimpleVideoAdapter adapter = fragment.getAdapter();
               if(adapter != null) {
                  adapter.differ.submitList(pagedList);
               }
            }
            return;
         }
         // Unfinished work shows the loading-more indicator. Any finished state, whether
         // succeeded, failed or cancelled, shows the load-more button instead.
         case 6: {
            RelatedPostsFragment2 fragment = (RelatedPostsFragment2)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((WorkInfo)workInfos.get(0)).getState().isFinished()) {
                  fragment.showLoadingMore();
               } else {
                  fragment.showLoadMoreButton();
               }
            }
            return;
         }
         // Once the work has finished, the delayed runnable is posted when is_has_failed is true,
         // or when an adapter exists and holds zero items. For example: not failed with 3 items
         // returns, not failed with 0 items posts, and not failed with no adapter returns.
         case 8: {
            RelatedExoPostsFragment fragment = (RelatedExoPostsFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               WorkInfo workInfo = (WorkInfo)workInfos.get(0);
               boolean finished = workInfo.getState().isFinished();
               // A missing is_has_failed key reads as false, so work that never wrote the key
               // counts as not failed.
               boolean failed = workInfo.getOutputData().getBoolean("is_has_failed", false);
               if(!finished) {
                  fragment.showRefreshing();
               } else {
                  fragment.hideRefreshing();
                  // retry only after a failure or when nothing was loaded
                  if(!failed) {
                     SimpleVideoAdapter adapter = fragment.getAdapter();
                     if(adapter == null || adapter.getItemCount() != 0) {
                        return;
                     }
                  }
                  // The runnable built from the fragment and 12 runs on the main thread 500 ms
                  // later. toMillis on a millisecond value leaves 500 unchanged.
                  new Handler(Looper.getMainLooper()).postDelayed(new d1_2(fragment, 12), TimeUnit.MILLISECONDS.toMillis(500L));
               }
            }
            return;
         }
         // Handled the same way as kind 5, but the adapter comes from the fragment's adapter field
         // and is a PostGridAdapter.
         case 9: {
            DetailFragment fragment = (DetailFragment)this.target;
            PagedList pagedList = (PagedList)value;
            if(pagedList != null) {
               PostGridAdapter adapter = fragment.adapter;
               if(adapter != null) {
                  adapter.differ.submitList(pagedList);
               }
            }
            return;
         }
         // Drives the swipe-refresh spinner and the empty/error view from the first work entry's
         // finished state and failure flag.
         case 10: {
            EntryFragment fragment = (EntryFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               WorkInfo workInfo = (WorkInfo)workInfos.get(0);
               boolean finished = workInfo.getState().isFinished();
               boolean failed = workInfo.getOutputData().getBoolean("is_has_failed", false);
               if(!finished) {
                  SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
                  if(refreshLayout != null && !refreshLayout.isRefreshing()) {
                     // Showing is posted 150 ms later, and only while it is not already refreshing.
                     refreshLayout.postOnAnimationDelayed(new androidx.emoji2.text.k_2(fragment, 8), 150L);
                  }
               } else {
                  // The hide is posted 250 ms later on the animation timeline. The local is final
                  // so the lambda can capture it.
                  final SwipeRefreshLayout refreshLayout = fragment.swipeRefresh;
                  if(refreshLayout != null) {
                     refreshLayout.postOnAnimationDelayed(() -> refreshLayout.setRefreshing(false), 250L);
                  }
                  RecyclerEmptyErrorView emptyErrorView = fragment.emptyErrorView;
                  if(emptyErrorView != null) {
                     if(failed) {
                        // errorShown is set before the visibility calls, and the load-more view
                        // is updated after them.
                        emptyErrorView.errorShown = true;
                        emptyErrorView.updateContentView();
                        emptyErrorView.updateEmptyView();
                        emptyErrorView.updateErrorView();
                        emptyErrorView.updateLoadingView();
                        // The message is chosen at display time: no network gives the
                        // no-connection text, and otherwise the generic error text is shown.
                        View errorView = fragment.errorView;
                        if(errorView != null) {
                           ((TextView)errorView.findViewById(R.id.error_msg)).setText(fragment.getString(!NetworkUtils.isNetworkAvailable(fragment.requireContext()) ? R.string.error_msg_not_network_connection : R.string.error));
                        }
                     } else {
                        // A finished run without failure clears any error left by an earlier
                        // failed run.
                        emptyErrorView.clearError();
                     }
                  }
               }
            }
            return;
         }
         // Only toggles the loading state by finished or not; the failure output is not read in
         // this branch.
         case 11: {
            RelatedMuvPostFragment fragment = (RelatedMuvPostFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((WorkInfo)workInfos.get(0)).getState().isFinished()) {
                  fragment.showLoading();
               } else {
                  fragment.hideLoading();
               }
            }
            return;
         }
         // Mirrors kind 8 but uses a RelatedPostAdapter and the runnable argument 13. The same
         // rule applies: retry after a failure, or when the adapter exists and is empty, after 500
         // ms.
         case 12: {
            RelatedMuvExoPostFragment fragment = (RelatedMuvExoPostFragment)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               WorkInfo workInfo = (WorkInfo)workInfos.get(0);
               boolean finished = workInfo.getState().isFinished();
               boolean failed = workInfo.getOutputData().getBoolean("is_has_failed", false);
               if(!finished) {
                  fragment.showRefreshing();
               } else {
                  fragment.hideRefreshing();
                  // retry only after a failure or when nothing was loaded
                  if(!failed) {
                     RelatedPostAdapter adapter = fragment.getAdapter();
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
            PagedList pagedList = (PagedList)value;
            if(pagedList != null) {
               MuvGridAdapter2 adapter = fragment.adapter;
               if(adapter != null) {
                  adapter.differ.submitList(pagedList);
               }
            }
            return;
         }
         // The progress bar follows the finished state. The result panel is only ever made visible
         // in this branch, never hidden, so hiding it again happens elsewhere or not at all.
         case 14: {
            MuvPostSearchFragment2 fragment = (MuvPostSearchFragment2)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               WorkInfo workInfo = (WorkInfo)workInfos.get(0);
               boolean finished = workInfo.getState().isFinished();
               boolean failed = workInfo.getOutputData().getBoolean("is_has_failed", false);
               if(!finished) {
                  ProgressBar progressBar = fragment.getLoadingProgress();
                  if(progressBar != null) {
                     progressBar.setVisibility(View.VISIBLE);
                  }
               } else {
                  ProgressBar progressBar = fragment.getLoadingProgress();
                  if(progressBar != null) {
                     progressBar.setVisibility(View.GONE);
                  }
                  // The result panel appears only when the work reported failure and the fragment
                  // has no results or a failed load. The fragment keeps "no results" in
                  // isLoadingMore and "failed" in isRefreshing (see CallbackDispatcher2 kind 11);
                  // a failed load takes precedence over no results.
                  if(failed && (fragment.isLoadingMore() || fragment.isRefreshing())) {
                     fragment.getResultNotFoundView().setVisibility(View.VISIBLE);
                     TextView firstMessage = (TextView)fragment.getResultNotFoundView().findViewById(R.id.msg_1);
                     TextView secondMessage = (TextView)fragment.getResultNotFoundView().findViewById(R.id.msg_2);
                     Button retryButton = (Button)fragment.getResultNotFoundView().findViewById(R.id.retrySearchButton);
                     Button requestButton = (Button)fragment.getResultNotFoundView().findViewById(R.id.request_btn);
                     // For a failed load, the second message is hidden with INVISIBLE so it keeps
                     // its layout space, retry is offered and the request button is removed.
                     if(fragment.isRefreshing()) {
                        secondMessage.setVisibility(View.INVISIBLE);
                        retryButton.setVisibility(View.VISIBLE);
                        requestButton.setVisibility(View.GONE);
                        firstMessage.setText(fragment.getString(!NetworkUtils.isNetworkAvailable(fragment.requireContext()) ? R.string.error_msg_not_network_connection : R.string.error));
                     } else {
                        firstMessage.setText(fragment.getString(R.string.search_no_results));
                        secondMessage.setText(fragment.getString(R.string.search_try_different_keywords));
                        secondMessage.setVisibility(View.VISIBLE);
                        retryButton.setVisibility(View.GONE);
                        // The request button (a mail to the module's contact) appears only when that
                        // address is configured.
                        requestButton.setVisibility(TextUtils.isEmpty(RemoteConfigs.getAppContactEmailMuv()) ? View.GONE : View.VISIBLE);
                     }
                  }
               }
            }
            return;
         }
         // Only shows or hides the progress bar. The work's output data and failure flag are not
         // read here.
         case 16: {
            VideoSearchFragment2 fragment = (VideoSearchFragment2)this.target;
            List workInfos = (List)value;
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((WorkInfo)workInfos.get(0)).getState().isFinished()) {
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
      }
   }

   /**
    * The exception is discarded, so every failure is handled the same way whatever its cause.
    */
   @Override
   public void onFailure(Exception exception) {
      // A failed dynamic-link lookup falls back to the intent's own link, as DeepLinkActivity does.
      DeepLinkActivity activity = (DeepLinkActivity)this.target;
      activity.handleIntent();
   }

   /**
    * The configuration argument is not used. Both consent values come from Firebase Remote Config,
    * where a missing key reads as false.
    */
   @Override
   public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
      BaseActivity activity = (BaseActivity)this.target;
      // Both flags are read from remote config and passed to the privacy settings together.
      boolean hasConsent = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("has_consent");
      boolean ageRestricted = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("is_age_restricted");
      AppLovinPrivacySettings.setHasUserConsent(hasConsent, activity);
      AppLovinPrivacySettings.setIsAgeRestrictedUser(ageRestricted, activity);
      // A new random UUID is written each time this runs, so the stored value changes on every
      // reported initialization. apply() saves asynchronously without blocking the caller.
      String marker = UUID.randomUUID().toString();
      PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("applovin_sdk_initialized", marker).apply();
   }
}
