/*
 * Long-click counterpart of the click dispatcher: the int kind picks how the target is cast and
 * what happens. Only the default branch, which treats every kind other than 0 to 2 as a
 * VideoContextSheet and shows a favorite toast, returns true to consume the press; the others
 * return false, so Android can still handle the press as a click.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.landetec.R;
import com.landetec.app.ui.activities.NoneActivity;

import app.detail.BasePlayerActivity;
import app.feed.SimpleEntryAdapter;
import app.relatedposts.VideoContextSheet;

import java.net.CookieManager;
import java.util.Objects;

public final class DispatchingLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public DispatchingLongClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                NoneActivity activity = (NoneActivity) this.target;
                int i = NoneActivity.DEFAULT_VALUE;
                activity.showVpnWarning();
                return false;
            case 1:
                BasePlayerActivity playerActivity = (BasePlayerActivity) this.target;
                CookieManager cookieManager = BasePlayerActivity.cookieManager;
                Objects.requireNonNull(playerActivity);
                // Shows the favorite string with the activity as context, then leaves the press
                // unconsumed.
                Toast.makeText(playerActivity, R.string.favorite, Toast.LENGTH_SHORT).show();
                return false;
            case 2:
                int i2 = SimpleEntryAdapter.SimpleEntryViewHolder.NONE;
                // Kind 2 takes no action and leaves the press unconsumed.
                return false;
            default:
                VideoContextSheet sheet = (VideoContextSheet) this.target;
                int i3 = VideoContextSheet.requestCode;
                Toast.makeText(sheet.requireContext(), sheet.getString(R.string.favorite), Toast.LENGTH_SHORT).show();
                return true;
        }
    }
}
