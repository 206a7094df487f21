/*
 * Menu click handler that, depending on type, either opens url in a browser or builds a share
 * sheet for it. A null or empty url does nothing, and every branch returns false, so the click is
 * never consumed and normal menu handling continues.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.landetec.R;
import app.ads.AppUtils;
import app.dialogs.ShareDialogFragment;
import app.relatedposts.EntryDetailFragment;
import com.landetec.app.ui.activities.MyWebViewActivity;

/**
 * Type 0 opens url in MyWebViewActivity, type 1 shows a share sheet from the entry detail, and
 * any other value opens url from EntryDetailFragment.
 */
public final class ReportMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final Object target;
    public final String url;

    public ReportMenuClickListener(Object target, String url, int type) {
        this.type = type;
        this.target = target;
        this.url = url;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (this.type) {
            case 0: {
                MyWebViewActivity activity = (MyWebViewActivity)this.target;
                String url = this.url;
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.openInBrowser(activity, url);
                }

                return false;
            }
            case 1: {
                // This branch casts to the EntryDetailFragment from the entrydetail package, while
                // the default branch casts to the imported relatedposts class with the same simple
                // name. Passing the other class throws ClassCastException.
                app.entrydetail.EntryDetailFragment fragment = (app.entrydetail.EntryDetailFragment) this.target;
                String url = this.url;
                String thumbUrl = "";
                if (!TextUtils.isEmpty(url)) {
                    String title;

                    try {
                        // The fragment's subtitle and source are used only when url is the
                        // fragment's own entry url. A different url, or a null entryUrl, leaves
                        // title and thumbnail as empty strings.
                        if (url.equals(fragment.entryUrl)) {
                            title = fragment.entrySubtitle;

                            try {
                                thumbUrl = fragment.entrySource;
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

                    // url is passed twice, along with the app's scheme string. The sheet is shown
                    // through the child fragment manager, so it is tied to this fragment.
                    ShareDialogFragment shareBottomSheetInstance = ShareDialogFragment.newInstance(AppUtils.buildShareBundle((String)null, title, url, thumbUrl, url, fragment.getString(R.string.scheme_my_app)));
                    shareBottomSheetInstance.show(fragment.getChildFragmentManager(), shareBottomSheetInstance.getTag());
                }

                return false;
            }
            default: {
                Fragment fragment = (EntryDetailFragment)this.target;
                String url = this.url;
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.openInBrowser(fragment.requireActivity(), url);
                }

                return false;
            }
        }
    }
}
