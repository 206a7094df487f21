/*
 * Handles clicks for several screens; the kind number given at construction decides which type
 * target is cast to and what a click does. Kinds 0, 3, 4, 6 and 8 forward to a single method on
 * their screen. Kind 1 hands a task to the activity's executor, kind 2 opens a web view sheet,
 * kind 5 resubmits a stored search and kind 7 composes a request email.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.BackgroundExecutors;
import app.ads.RemoteConfigs;
import app.dispatch.TaskRunnable;
import app.dialogs.WebViewBottomSheet;
import app.related.DetailFragment;
import app.related.MubSearchFragment;
import app.related2.SettingsFragment;
import app.muv.MuvGridFragment;
import app.muv.MuvPostSearchFragment2;
import app.relatedposts.BaseVideoPostDetailFragment;
import app.relatedposts.VideoContextSheet;

import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;

import java.util.Locale;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void onClick(View v) {
        // Kinds outside 0 to 8 match no case, so the click does nothing.
        switch (this.kind) {
            case 0: {
                MyMainActivity This = ((MyMainActivity) this.target);
                AppPreferences.resetToolbarClickToken(This);
                break;
            }

            case 1: {
                MuvPlayerExoActivity This = ((MuvPlayerExoActivity) this.target);
                Bundle extrasBundle = This.extrasBundle;

                BackgroundExecutors executor = This.executor;
                // Without an executor the click is dropped; otherwise the bundle read at click
                // time goes with TaskRunnable kind 5 onto the serial executor.
                if (executor != null) {
                    executor.serialExecutor.execute(new TaskRunnable(This, extrasBundle, 5));
                }
                break;
            }

            case 2: {
                VideoContextSheet This = ((VideoContextSheet) this.target);
                Bundle args = This.args;
                WebViewBottomSheet sheet = WebViewBottomSheet.newInstance(args);
                // The sheet is shown through this sheet's child fragment manager, so it belongs to
                // the context sheet rather than to the activity.
                sheet.show(This.getChildFragmentManager(), sheet.getTag());
                break;
            }

            case 3: {
                BaseVideoPostDetailFragment This = ((BaseVideoPostDetailFragment) this.target);
                This.toggleExpanded();
                break;
            }

            case 4: {
                DetailFragment This = ((DetailFragment) this.target);
                This.reloadContent();
                break;
            }

            case 5: {
                MubSearchFragment This = ((MubSearchFragment) this.target);

                String queryParam = This.query;

                // A null or empty stored query leaves the search view untouched; passing true to
                // setQuery also submits the query.
                if (!TextUtils.isEmpty(queryParam)) {
                    if (This.searchView != null) {
                        This.searchView.setQuery(queryParam, true);
                    }
                }

                break;
            }

            case 6: {
                MuvGridFragment This = ((MuvGridFragment) this.target);
                This.refreshModule();
                break;
            }

            case 7: {
                MuvPostSearchFragment2 This = ((MuvPostSearchFragment2) this.target);

                Activity activity = This.requireActivity();
                Context context = This.requireContext();

                String requestTitle = This.getString(R.string.request);
                String titleModule = This.getString(R.string.title_muv);
                // With request string R, module title T and region US, the subject becomes R — [T]
                // [us]; with no region it stays R — [T].
                String subject = String.format("%s \u2014 [%s]", requestTitle, titleModule);

                String region = AppUtils.getCountryCode(context);

                if (!TextUtils.isEmpty(region)) {
                    // Locale.US keeps the lowercased region independent of the device language.
                    subject = String.format("%s [%s]", subject, region.toLowerCase(Locale.US));
                }

                String emailContact = RemoteConfigs.getAppContactEmailMuv();
                String htmlBody = This.getSearchQuery();

                AppUtils.sendEmail(activity, subject, htmlBody, emailContact);
                break;
            }

            case 8: {
                SettingsFragment This = ((SettingsFragment) this.target);
                This.reloadContent();
                break;
            }

        }
    }
}
