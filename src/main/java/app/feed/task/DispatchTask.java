package app.feed.task;

import android.content.Context;

import app.dispatch.TrackerTask;
import app.model3.FeedSource;
import app.muv.CallbackAdapter;
import app.repository.AppDataStore;

import com.landetec.app.service.feed.FeedSearchWorker;
import com.smaato.sdk.core.deeplink.LinkResolverFromApi30On;
import com.smaato.sdk.core.deeplink.SmaDeepLink;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenterImpl;
import com.verizon.ads.Logger;
import com.verizon.ads.PEXHandler;
import com.verizon.ads.utils.ThreadUtils;
import com.verizon.ads.verizonnativecontroller.VerizonNativeComponent;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that holds a target and three arguments; kind picks the call to run. Each slot's
 * runtime type must match the cast for that kind, or run throws ClassCastException.
 */
public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object target;
   public final Object first;
   public final Object second;
   public final Object third;

   public DispatchTask(Object target, Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.target = target;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      // kind selects which deferred call runs
      switch(this.kind) {
      // Kind 0: the target is a FeedSearchWorker, and the slots hold the data store, the feed
      // source and the query string.
      case 0:
         ((FeedSearchWorker)this.target).fetchSearchResults((AppDataStore)this.first, (FeedSource)this.second, (String)this.third);
         break;
      case 1:
         LinkResolverFromApi30On.g((LinkResolverFromApi30On)this.target, (Runnable)this.first, (SmaDeepLink)this.second, (SomaApiContext)this.third);
         break;
      case 2:
         RewardedCsmAdPresenterImpl.f((RewardedCsmAdPresenterImpl)this.target, (Context)this.first, (Map)this.second, (Map)this.third);
         break;
      // Any kind other than 0 to 2 handles an event action JSON: first is the JSON, second the
      // Context, and third an optional parameter map.
      default:
         VerizonNativeComponent component = (VerizonNativeComponent)this.target;
         JSONObject json = (JSONObject)this.first;
         Context context = (Context)this.second;
         Map params = (Map)this.third;
         Logger logger = VerizonNativeComponent.g;

         // A missing "type", "id", "urls" or "eventId" throws JSONException, which the outer catch
         // logs without rethrowing.
         try {
            String type = json.getString("type");
            if ("pex".equalsIgnoreCase(type)) {
               String id = json.getString("id");
               PEXHandler handler = component.h(id);
               if (handler != null) {
                  // A failing pex handler is caught and logged with its id, so the rest of the
                  // action still runs.
                  try {
                     handler.execute(context, new CallbackAdapter(component, id, 14), json.optJSONObject("args"));
                  } catch (Throwable error) {
                     VerizonNativeComponent.g.e(String.format("An error occurred executing pex with id = <%s>", id), error);
                  }
               } else {
                  VerizonNativeComponent.g.e(String.format("No loaded experience exists with id <%s>.", id));
               }
            } else {
               // Types other than pex, trackers and triggerEvent fall through and do nothing.
               boolean isTrackers = "trackers".equalsIgnoreCase(type);
               Object macros = null;
               if (isTrackers) {
                  JSONArray urls = json.getJSONArray("urls");
                  // Macros are optional; a null params map sends null macros to the tracker task.
                  if (params != null) {
                     macros = (Map)params.get("macros");
                  }

                  // An empty urls array schedules no tracker work.
                  if (urls.length() > 0) {
                     ThreadUtils.runOnWorkerThread(new TrackerTask(component, urls, (Map)macros, 5));
                  }
               } else if ("triggerEvent".equalsIgnoreCase(type)) {
                  component.k(context, json.getString("eventId"), null);
               }
            }
         } catch (Exception exception) {
            VerizonNativeComponent.g.e("An exception occurred processing event action json.", exception);
         }
      }

   }
}
