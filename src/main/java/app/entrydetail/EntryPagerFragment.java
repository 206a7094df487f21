/*
 * Shows one entry per page in a ViewPager2 and keeps the pager's ids, selection and saved state in
 * step. onCreateView restores entryId, categoryId, feedId and isCategory from saved state or from
 * the launching intent's "i_bundle", creates the adapter, registers the page callback and builds
 * the CallbackHandler listener. onViewCreated then copies the ids into a Bundle and runs an
 * IdLoader on a one-off background thread through DispatchTask. Each page selection reads the
 * adapter's id array and forwards the position and count to the listener, and onSaveInstanceState
 * writes the same four keys that onCreateView reads.
 */
package app.entrydetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;

import app.repository.AppDataStore;
import app.fragments.DispatchTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntryPagerFragment extends Fragment {
    public static final int DEFAULT_INDEX;
    public int categoryId;
    public int entryId;
    public int feedId;
    public boolean isCategory;
    public ViewPager2 pager;
    public EntryPagerAdapter adapter;
    public PageListener pageListener;

    public static class IdLoader {

        /**
         * Weak so that a pending load does not keep a closed pager fragment alive; loadEntryIds
         * checks it before touching the database.
         */
        public final WeakReference<EntryPagerFragment> fragmentRef;

        public final Bundle args;

        /**
         * Chooses the query from the args: category ids when is_category is true, else feed ids
         * for a positive feed_id, else all entry ids. Returns null if the fragment is gone or not
         * added, or if any step throws, so callers must handle null as well as an empty array.
         */
        public final int[] loadEntryIds() {
            try {
                Fragment fragment = this.fragmentRef.get();
                if (fragment != null && fragment.isAdded()) {
                    AppDataStore appDataStore = ((MyApplication) fragment.requireActivity().getApplicationContext()).getRepository();
                    int feedId = this.args.getInt("feed_id", -1);
                    boolean isCategory = this.args.getBoolean("is_category");
                    if (isCategory) {
                        int categoryId = this.args.getInt("cat_id", -1);
                        return ((AppDatabase) appDataStore.database).entryDao().getEntryIdsByCategory(categoryId);
                    } else if (feedId > 0) {
                        return ((AppDatabase) appDataStore.database).entryDao().getEntryIdsByFeed(feedId);
                    } else {
                        return ((AppDatabase) appDataStore.database).entryDao().getAllEntryIds();
                    }
                } else {
                    return null;
                }
            } catch (Exception exception) {
                return null;
            }
        }

        public IdLoader(EntryPagerFragment pagerFragment, Bundle args) {
            this.fragmentRef = new WeakReference<>(pagerFragment);
            this.args = args;
        }
    }

    public interface PageListener {
    }

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Builds one EntryDetailFragment per id; the item count stays 0 until entryIds is set, so the
     * pager shows no pages before then.
     */
    public static class EntryPagerAdapter extends FragmentStateAdapter {
        public int[] entryIds;

        public EntryPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            int[] ids = this.entryIds;
            return ids == null ? 0 : ids.length;
        }

        @Override
        public Fragment createFragment(int position) {
            // Each page gets its id under "entry_id"; with no ids a bare EntryDetailFragment
            // without arguments is returned, a case that an item count of 0 normally keeps from
            // happening.
            if (this.entryIds != null && entryIds.length > 0) {
                int entryId = this.entryIds[position];
                EntryDetailFragment instance = new EntryDetailFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("entry_id", entryId);
                instance.setArguments(arguments);
                return instance;
            }
            return new EntryDetailFragment();
        }
    }

    /**
     * Fires on every selection; it records the entry id at that position and forwards the array
     * length as the count, so position must lie within the current array.
     */
    public final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            if (EntryPagerFragment.this.adapter == null) {
                return;
            }
            int[] ids = EntryPagerFragment.this.adapter.entryIds;
            if (ids != null && ids.length > 0) {
                EntryPagerFragment.this.entryId = ids[position];
                ((CallbackHandler) EntryPagerFragment.this.pageListener).onPageChanged(position, ids.length);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.viewpager, container, false);
        // Saved state wins over the intent, so a recreated fragment keeps the last selected entry
        // instead of the one it was opened with; missing keys read as -1 here but as 0 from the
        // intent bundle.
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id", -1);
            categoryId = savedInstanceState.getInt("cat_id", -1);
            feedId = savedInstanceState.getInt("feed_id", -1);
            isCategory = savedInstanceState.getBoolean("is_category");
        } else {
            Intent intent = requireActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getBundleExtra("i_bundle");
                if (bundle != null) {
                    entryId = bundle.getInt("entry_id");
                    categoryId = bundle.getInt("cat_id");
                    feedId = bundle.getInt("feed_id");
                    isCategory = bundle.getBoolean("is_category");
                }

            }
        }

        adapter = new EntryPagerAdapter(this);
        pager = root.findViewById(R.id.viewPager2);
        // When this remote config flag is true, one page on each side is kept created off screen;
        // when false, ViewPager2's default limit applies.
        if (com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("is_allow_vp_offscreen_page_limit")) {
            pager.setOffscreenPageLimit(1);
        }
        pager.registerOnPageChangeCallback(pageCallback);
        // The page callback casts this field to CallbackHandler and calls onPageChanged, so it
        // must be set before any page can be selected; onPageChanged does not read the kind value.
        pageListener = new CallbackHandler(this, 0);
        return root;
    }

    @Override
    public void onDestroyView() {
        if (pager != null) {
            // Unregistering stops the callback from firing for a pager whose fragment view is
            // gone.
            pager.unregisterOnPageChangeCallback(pageCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The loader's args come from the fields already restored in onCreateView, so it queries
        // the same category, feed and flag.
        Bundle args = new Bundle();
        args.putInt("cat_id", categoryId);
        args.putInt("feed_id", feedId);
        args.putBoolean("is_category", isCategory);
        IdLoader idLoader = new IdLoader(this, args);
        try {
            final Fragment fragment = idLoader.fragmentRef.get();
            // The load starts only while the fragment is added; the executor is shut down right
            // after submitting, which still lets the task finish and then frees its thread.
            if (fragment != null && fragment.isAdded()) {
                final Executor executor = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                executor.execute(new DispatchTask(idLoader, fragment, 5));
                ((ExecutorService) executor).shutdown();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys match the reads in onCreateView; entryId here is the last selected page, not
        // necessarily the one the screen opened with.
        bundle.putInt("entry_id", entryId);
        bundle.putInt("cat_id", categoryId);
        bundle.putInt("feed_id", feedId);
        bundle.putBoolean("is_category", isCategory);
    }
}
