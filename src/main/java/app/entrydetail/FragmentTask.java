package app.entrydetail;

import android.content.Context;

import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import app.repository.AppDataStore;

import java.util.Collections;

/**
 * Type 0 toggles the bookmark of the entry, any other type refreshes the options menu.
 */
public final class FragmentTask implements Runnable {
    public final int type;
    public final EntryDetailFragment fragment;

    public FragmentTask(EntryDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // Updating bookmark
                try {
                    // Any failure, including a detached fragment, skips both the bookmark update
                    // and the menu refresh.
                    Context context = fragment.requireContext();
                    MyApplication app = (MyApplication) context.getApplicationContext();
                    AppDataStore repository = app.getRepository();
                    // A stored 1 becomes 0; any other value becomes 1.
                    int newBookmarkFlag = fragment.bookmarkState == 1 ? 0 : 1;
                    repository.replaceStreams(newBookmarkFlag, Collections.singletonList(fragment.entryUrl));

                    // refresh bookmark state
                    int entryId = fragment.entryId;
                    // The state is re-read from the database rather than taken from the toggled
                    // value. A null result here ends in the catch below.
                    fragment.bookmarkState = ((AppDatabase) repository.database).streamDao()
                            .getCachedEntry(entryId).isBookmarked;

                    // Run on UI thread
                    fragment.requireActivity().runOnUiThread(new FragmentTask(fragment, 1));
                } catch (Exception e) {
                    // ignore
                }
                return;
            }
            // Runs on the UI thread, only while the fragment is added, as requireActivity on a
            // detached fragment throws.
            default: {
                // Refresh menu
                if (fragment.isAdded()) {
                    fragment.requireActivity().invalidateOptionsMenu();
                }
                return;
            }
        }
    }
}
