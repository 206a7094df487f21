package app.detail;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.exoplayer2.MediaItem;

import java.util.List;

/**
 * Quality popup of the ExoPlayer screen: an item's id is its index in qualityItems; picking
 * another quality than the one playing swaps the player to it at the same position.
 */
public final class QualityMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BasePlayerActivity activity;
    public final int selectedIndex;
    public final Context context;

    public QualityMenuClickListener(BasePlayerActivity activity, int selectedIndex, Context context) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        this.context = context;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int index = item.getItemId();
        List<MediaItem> qualities = activity.qualityItems;
        // The disabled title row (id 1000) and the quality already playing change nothing.
        if (qualities == null || index == selectedIndex || index < 0 || index >= qualities.size()) {
            return false;
        }
        // Keeps the play state and position; addSource without a position reset resumes there.
        activity.saveTrackState();
        activity.addSource(qualities.get(index), false);
        return true;
    }
}
