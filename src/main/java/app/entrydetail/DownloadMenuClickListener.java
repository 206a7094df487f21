/*
 * Menu-item handler that starts a download of the link it was built with, naming the file from the
 * URL alone.
 */
package app.entrydetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.URLUtil;

import app.ads.AppUtils;

/**
 * Starts a download of the given link from the entry detail menu.
 */
public final class DownloadMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final EntryDetailFragment fragment;
    public final String url;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (!TextUtils.isEmpty(url)) {
            // With no content disposition or MIME type given, the file name is guessed from the
            // URL only.
            String fileName = URLUtil.guessFileName(url, null, null);
            Bundle downloadArgs = new Bundle();
            downloadArgs.putString("b_url", url);
            downloadArgs.putString("title", fileName);
            AppUtils.startDownload(fragment.requireActivity(), downloadArgs);
        }
        // Returning false does not consume the click, so the menu's other click handling still
        // runs.
        return false;
    }

    public DownloadMenuClickListener(EntryDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
}
