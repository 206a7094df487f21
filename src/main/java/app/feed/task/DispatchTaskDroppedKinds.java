/*
 * Runs one of three actions chosen by kind, reading target and up to three payload slots as the
 * types that kind needs. Kinds 1 and 2 pass their four values straight to static library helpers.
 * Every other kind handles an event-action JSON for a native ad component: "pex" runs the handler
 * the component returns for the JSON id, "trackers" fires the listed URLs on a worker thread with
 * optional macros, and "triggerEvent" fires the named event. Any exception while reading the JSON
 * is logged, not thrown.
 */
package app.feed.task;

// Kinds of DispatchTask that reach only library internals no program caller selects (GUIDE item 4); kept verbatim, out of the build.

import android.content.Context;

import app.dispatch.TrackerTask;
import app.muv.CallbackAdapter;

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

final class DispatchTaskDroppedKinds {
   public final int kind;
   public final Object target;
   public final Object first;
   public final Object second;
   public final Object third;

   public final void run() {
      // A kind paired with payloads of other types fails with ClassCastException at the cast.
      switch(this.kind) {
      case 1:
         LinkResolverFromApi30On.g((LinkResolverFromApi30On)this.target, (Runnable)this.first, (SmaDeepLink)this.second, (SomaApiContext)this.third);
         break;
      case 2:
         RewardedCsmAdPresenterImpl.f((RewardedCsmAdPresenterImpl)this.target, (Context)this.first, (Map)this.second, (Map)this.third);
         break;
      default:
         VerizonNativeComponent component = (VerizonNativeComponent)this.target;
         JSONObject json = (JSONObject)this.first;
         Context context = (Context)this.second;
         Map params = (Map)this.third;
         Logger logger = VerizonNativeComponent.g;

         try {
            String type = json.getString("type");
            // Type names match case-insensitively, so "PEX" also runs a handler.
            if ("pex".equalsIgnoreCase(type)) {
               String id = json.getString("id");
               PEXHandler handler = component.h(id);
               if (handler != null) {
                  try {
                     // A handler that throws is logged with its id here, so its failure does not
                     // propagate out of run().
                     handler.execute(context, new CallbackAdapter(component, id, 14), json.optJSONObject("args"));
                  } catch (Throwable error) {
                     VerizonNativeComponent.g.e(String.format("An error occurred executing pex with id = <%s>", id), error);
                  }
               } else {
                  VerizonNativeComponent.g.e(String.format("No loaded experience exists with id <%s>.", id));
               }
            } else {
               boolean isTrackers = "trackers".equalsIgnoreCase(type);
               Object macros = null;
               if (isTrackers) {
                  JSONArray urls = json.getJSONArray("urls");
                  // With null params the tracker task gets null macros; an empty urls array
                  // schedules nothing.
                  if (params != null) {
                     macros = (Map)params.get("macros");
                  }

                  if (urls.length() > 0) {
                     ThreadUtils.runOnWorkerThread(new TrackerTask(component, urls, (Map)macros, 5));
                  }
               } else if ("triggerEvent".equalsIgnoreCase(type)) {
                  component.k(context, json.getString("eventId"), null);
               }
            }
         } catch (Exception exception) {
            // A missing "type", "id", "urls" or "eventId" key makes the JSONObject getter throw
            // JSONException, which is caught and logged here.
            VerizonNativeComponent.g.e("An exception occurred processing event action json.", exception);
         }
      }

   }
}
