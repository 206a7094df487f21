package app.entrydetail;

import android.content.Intent;
import android.os.Bundle;

import com.landetec.app.ui.activities.feed.EntryDetailActivity;
import com.landetec.app.ui.activities.feed.EntryDetailsActivity;

import app.ads.RemoteConfigs;
import app.model3.CachedEntry;

/**
 * UI step of a search hit (TaskRunnable2 kind 9): opens the cached copy of the entry in the
 * entry detail screen, single or paged as remote config says, under the category type of the
 * feed sources. Nothing happens once the fragment is detached or for a missing entry.
 */
public final class OpenEntryRunnable implements Runnable {

    public final EntrySearchFragment fragment;
    public final int type;
    public final CachedEntry entry;

    public OpenEntryRunnable(EntrySearchFragment fragment, int type, CachedEntry entry) {
        this.fragment = fragment;
        this.type = type;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (entry == null || !fragment.isAdded() || fragment.isRemoving()) {
            return;
        }
        // The same keys the other entry screens open an entry with.
        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", type);
        bundle.putInt("entry_id", entry.entryId);
        bundle.putString("post_id", entry.postId);
        bundle.putString("title", entry.title);
        bundle.putString("thumb_url", entry.thumbUrl);
        bundle.putString("b_url", entry.url);
        Intent intent = new Intent(fragment.requireContext(), RemoteConfigs.isSingleEntryDetailLayout()
                ? EntryDetailActivity.class : EntryDetailsActivity.class);
        intent.putExtra("i_bundle", bundle);
        fragment.startActivity(intent);
    }
}
