/*
 * Menu-item handler that opens its stored link through AppUtils.openInBrowser; a null or empty
 * link does nothing.
 */
package app.entrydetail;

import android.text.TextUtils;
import android.view.MenuItem;

import app.ads.AppUtils;

/**
 * Opens the given link from the entry detail menu.
 */
public final class OpenLinkClickListener implements MenuItem.OnMenuItemClickListener {
    public final EntryDetailFragment fragment;
    public final String url;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (!TextUtils.isEmpty(url)) {
            AppUtils.openInBrowser(fragment.requireActivity(), url);
        }
        // Returns false so the click is not consumed and other menu handling still runs.
        return false;
    }

    public OpenLinkClickListener(EntryDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
}
