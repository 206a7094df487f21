/*
 * Menu click handler that opens a share sheet for url, filling in title and thumbnail only when
 * url is the host screen's own page. Type 0 reads these from a web view activity's extras; any
 * other type reads fields of an entry detail fragment. An empty url shows nothing, and the click
 * is always left unconsumed.
 */
package app.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.landetec.R;
import app.ads.AppUtils;
import app.dialogs.ShareDialogFragment;
import app.relatedposts.EntryDetailFragment;
import com.landetec.app.ui.activities.MyWebViewActivity;

public final class ShareMenuClickListener implements MenuItem.OnMenuItemClickListener {

    public final int type;
    public final Object target;
    public final String url;

    public ShareMenuClickListener(Object target, String url, int type) {
        this.type = type;
        this.target = target;
        this.url = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ShareDialogFragment bottomSheet;
        if (this.type != 0) {
            EntryDetailFragment entryDetailFragment = (EntryDetailFragment)this.target;
            String url = this.url;
            if (!TextUtils.isEmpty(url)) {
                String title;
                String thumbUrl;

                try {
                    // A url that differs from blogUrl, or a null blogUrl, gives empty title and
                    // thumbnail strings.
                    if (url.equals(entryDetailFragment.blogUrl)) {
                        title = entryDetailFragment.title;

                        try {
                            thumbUrl = entryDetailFragment.thumbUrl;
                        } catch (Exception e) {
                            thumbUrl = "";
                        }
                    } else {
                        title = "";
                        thumbUrl = title;
                    }
                } catch (Exception e) {
                    title = "";
                    thumbUrl = title;
                }

                bottomSheet = ShareDialogFragment.newInstance(
                  AppUtils.buildShareBundle((String)null, title, url, thumbUrl, url, entryDetailFragment.getString(R.string.scheme_my_app))
                );
                // The fragment's child fragment manager hosts this sheet, whereas the activity
                // branch below uses the support fragment manager.
                bottomSheet.show(entryDetailFragment.getChildFragmentManager(), bottomSheet.getTag());
            }

            return false;
        }

        MyWebViewActivity activity = (MyWebViewActivity)this.target;
        String url = this.url;
        if (!TextUtils.isEmpty(url)) {
            String title;
            // thumbUrl starts as "" so it still has a value when the inner read throws, since that
            // catch leaves it unassigned.
            String thumbUrl = "";

            try {
                // In the web view the title and thumbnail come from the screen's arguments, "" when
                // absent, and only when their b_url equals url.
                if (url.equals(activity.extras.getString("b_url", ""))) {
                    title = activity.extras.getString("title", "");

                    try {
                        thumbUrl = activity.extras.getString("thumb_url", "");
                    } catch (Exception e) {
                    }
                } else {
                    title = "";
                    thumbUrl = "";
                }
            } catch (Exception e) {
                title = "";
                thumbUrl = "";
            }

            Bundle bundle = AppUtils.buildShareBundle((String)null, title, url, thumbUrl, url, activity.getString(R.string.scheme_my_app));
            // Only the web view branch turns the report button off, and it does so after
            // buildShareBundle; the fragment branch passes the bundle on as built.
            bundle.putBoolean("show_report_button", false);
            bottomSheet = ShareDialogFragment.newInstance(bundle);
            bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
        }

        return false;
    }
}
