/*
 * Menu click handler that opens one fixed url in the browser, either from a web view activity
 * (type 0) or from an entry detail fragment (any other type).
 */
package app.listeners;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.ads.AppUtils;
import app.relatedposts.EntryDetailFragment;
import com.landetec.app.ui.activities.MyWebViewActivity;

public final class ExternalLinkClickListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final Object target;
    public final String url;

    public ExternalLinkClickListener(Object target, String url, int type) {
        this.type = type;
        this.target = target;
        this.url = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The fragment must still be attached, because requireActivity throws otherwise and
        // nothing here catches it.
        if (this.type != 0) {
            Fragment fragment = (EntryDetailFragment)this.target;
            String url = this.url;
            if (!TextUtils.isEmpty(url)) {
                AppUtils.openInBrowser(fragment.requireActivity(), url);
            }

            // Returning false leaves the click unconsumed, so the menu's normal item handling
            // still runs after the browser is opened.
            return false;
        }

        MyWebViewActivity activity = (MyWebViewActivity)this.target;
        String url = this.url;
        if (!TextUtils.isEmpty(url)) {
            AppUtils.openInBrowser(activity, url);
        }

        return false;
    }
}
