/*
 * Runs callback bodies for several interfaces from one object, with the int kind choosing how
 * target is cast and which branch runs. The kinds cover observers that react to a list of work
 * infos or a paged list, an invoker that hands a stored value to a listener, a Task continuation,
 * and single-call wrappers that close an HTTP stream, fetch a value or test a class. Every method
 * reads only the final kind and target fields. A kind that a method does not list falls through to
 * that method's default branch and its cast.
 */
package app.dispatch;

// Kinds of CallbackDispatcher that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.util.Log;
import com.google.android.gms.tasks.Continuation;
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
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import org.json.JSONArray;
import org.json.JSONException;
import pb.j0_2;
import s7.a1_2;
import s7.c1_2;
import entry.RelatedEntryPostsFragment;
import feed.FeedFragment;
import posts.BasePostsFragment;
import video.RelatedVideoPostsFragment;
import videoadapters.VideoPagedAdapter;

final class CallbackDispatcherDroppedKinds {
   // The dropped members implemented these interfaces of the merged class: o.a_2, p7.b_2.a_2,
   // p9.p_2.a_2, ob.b_2, Continuation, kc.a_2.a_3, NullableSupplier, Predicate, CheckedRunnable.
   public final int kind;
   public final Object target;

   @Override
   public void a(ob.a_2 handler) {
      lb.a_2 provider = (lb.a_2)this.target;
      // Locking the provider makes the instanceof check, the add to d and the call to c run as one
      // step against other code that synchronizes on the same provider.
      synchronized(provider) {
         // The handler is stored in d only while c is an ob.c_2, but it is passed to c in both
         // cases.
         if(provider.c instanceof ob.c_2) {
            provider.d.add(handler);
         }

         provider.c.a(handler);
      }
   }

   @Override
   public Object apply(Object value) {
      PlayerCore playerCore = (PlayerCore)this.target;
      k1.a_2 input = (k1.a_2)value;
      playerCore.update();
      return null;
   }

   public void onChanged(Object value) {
      switch (this.kind) {
         case 7: {
            BasePostsFragment fragment = (RelatedEntryPostsFragment)this.target;
            List workInfos = (List)value;
            // A null or empty list leaves the loading state unchanged, and only the first
            // element's state decides it. For example, an unfinished first work shows loading even
            // if a later one has finished.
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((v1.o_2)workInfos.get(0)).b.a()) {
                  fragment.showLoading();
               } else {
                  fragment.hideLoading();
               }
            }
            return;
         }
         case 15: {
            RelatedVideoPostsFragment fragment = (RelatedVideoPostsFragment)this.target;
            d1.y_2 pagedList = (d1.y_2)value;
            // The submit to the adapter's differ is skipped while the paged list is null or the
            // fragment has no adapter yet.
            if(pagedList != null) {
               VideoPagedAdapter adapter = fragment.adapter;
               if(adapter != null) {
                  adapter.d.f(pagedList);
               }
            }
            return;
         }
         default: {
            FeedFragment fragment = (FeedFragment)this.target;
            List workInfos = (List)value;
            // This follows the same rule as kind 7 but toggles the fragment's own progress bar.
            // INVISIBLE hides the bar but keeps its layout space, and a null bar is skipped.
            if(workInfos != null && !workInfos.isEmpty()) {
               if(!((v1.o_2)workInfos.get(0)).b.a()) {
                  ProgressBar progressBar = fragment.progressBar;
                  if(progressBar != null) {
                     progressBar.setVisibility(View.VISIBLE);
                  }
               } else {
                  ProgressBar progressBar = fragment.progressBar;
                  if(progressBar != null) {
                     progressBar.setVisibility(View.INVISIBLE);
                  }
               }
            }
         }
      }
   }

   @Override
   public void invoke(Object listener) {
      // Each kind hands the object stored in target to a different listener method. Kind 19 passes
      // the field e of the playback info rather than the object itself.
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

   /**
    * An IOException from opening or closing the stream is not caught here and reaches the caller
    * through the throws clause.
    */
   @Override
   public void run() throws IOException {
      ((HttpURLConnection)this.target).getInputStream().close();
   }

   @Override
   public Object then(Task task) {
      switch (this.kind) {
         case 24: {
            TaskCompletionSource completionSource = (TaskCompletionSource)this.target;
            ExecutorService executor = j0_2.a;
            // Copies the task's outcome into completionSource, with the result on success and the
            // exception otherwise. The trySet calls return false instead of throwing if the source
            // has already completed.
            if(task.isSuccessful()) {
               completionSource.trySetResult(task.getResult());
            } else {
               Exception exception = task.getException();
               // A failed task that reports no exception throws NullPointerException here, so null
               // is never passed to trySetException.
               Objects.requireNonNull(exception);
               completionSource.trySetException(exception);
            }
            return null;
         }
         default: {
            uc.a_2 remoteConfig = (uc.a_2)this.target;
            boolean activated;
            // On success, the cached task c is replaced by an already completed task with a null
            // result. The file named by storageClient.b is then deleted under that client's lock.
            // true is returned for any successful task, even when the result is null or the
            // experiments cannot be applied.
            if(task.isSuccessful()) {
               vc.d_2 cacheClient = remoteConfig.d;
               synchronized(cacheClient) {
                  cacheClient.c = Tasks.forResult(null);
               }
               vc.h_2 storageClient = cacheClient.b;
               synchronized(storageClient) {
                  storageClient.a.deleteFile(storageClient.b);
               }
               if(task.getResult() != null) {
                  JSONArray experiments = ((vc.e)task.getResult()).d;
                  // Experiments are pushed only when remoteConfig.b is set. Parse and update
                  // failures are logged and swallowed, so they never change the returned value.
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

   /**
    * value must be a Class, or the cast throws ClassCastException before the checker is asked.
    */
   @Override
   public boolean test(Object value) {
      return AppConfigChecker.a((AppConfigChecker)this.target, (Class)value);
   }
}
