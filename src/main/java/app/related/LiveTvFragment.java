/*
 * Hosts a tab strip over a ViewPager2 for the live TV section and reloads its tabs when the stored
 * module JSON version changes. The version is read in onCreate, saved and restored across instance
 * state, and compared on each resume; a mismatch stores the new value and calls loadTabs again.
 * loadTabs hands the work to a TaskRunnable on a one-shot background thread. Selecting a tab
 * resets a toolbar click token, and a preference listener is registered on resume and unregistered
 * when the view is destroyed.
 */
package app.related;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.fragments.TaskRunnable;
import app.listeners.PreferenceChangeListener;
import app.promo.AppAnalytics;

import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveTvFragment extends Fragment {

    public TabLayout tabLayout;

    public ViewPager2 viewPager;

    /**
     * The module JSON version this fragment last loaded tabs for; while it is null, onResume skips
     * the version check.
     */
    public String moduleVersion;

    public static final String TAG = LiveTvFragment.class.getSimpleName();

    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            // requireContext throws IllegalStateException if a tab event arrives after the
            // fragment is detached.
            AppPreferences.resetToolbarClickToken(requireContext());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Registered on every onResume and unregistered only in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =

            new PreferenceChangeListener(this, 4);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        moduleVersion = AppPreferences.getModuleMubJsonVersion(requireContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_search, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Each of the three items is shown only if the inflated menu contains its id; a missing
        // item is skipped without error.
        MenuItem item = menu.findItem(R.id.action_favorite);

        if (item != null) {
            item.setVisible(true);
        }

        MenuItem menuRate = menu.findItem(R.id.menu_refresh);

        if (menuRate != null) {
            menuRate.setVisible(true);
        }

        MenuItem recentWatched = menu.findItem(R.id.action_recent_watched);

        if (recentWatched != null) {
            recentWatched.setVisible(true);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.viewPager2);

        tabLayout = view.findViewById(R.id.tabs);

        // Exact string match: any theme value other than LIGHT hides the tab shadow.
        boolean isLightTheme = AppPreferences.getTheme(requireContext()).equals("LIGHT");

        View shadowView = view.findViewById(R.id.tabShadow);

        shadowView.setVisibility(isLightTheme ? View.VISIBLE : View.GONE);

        if (RemoteConfigs.isReduceVpDragSensitivity()) {

            // Raise the pager's inner touch slop so that horizontal swipes need a longer drag.
            try {

                // Reads private fields of ViewPager2 and RecyclerView by reflection; if a field is
                // missing or inaccessible, the exception is swallowed and the default slop stays.
                Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");

                recyclerViewField.setAccessible(true);

                RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

                Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");

                touchSlopField.setAccessible(true);

                int touchSlop = (int) touchSlopField.get(recyclerView);

                // Example: a slop of 8 px becomes 32 px, so a drag must travel four times as far
                // before the pager treats it as a swipe.
                touchSlopField.set(recyclerView, touchSlop * 4);
            } catch (Exception ignore) {

            }
        }

        // onDestroyView removes this listener again.
        tabLayout.addOnTabSelectedListener(tabListener);

        loadTabs();
    }

    /**
     * Wraps the fragment in a WeakReference, so holding this object does not stop the fragment
     * from being garbage collected.
     */
    public static class TabsRefTask {

        public final WeakReference<LiveTvFragment> fragmentRef;

        public TabsRefTask(LiveTvFragment fragment) {

            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    public static class TabsPagerAdapter extends FragmentStateAdapter {

        /**
         * Filled outside this class; createFragment indexes it directly, so position must be below
         * its size.
         */
        public final List<Fragment> fragments = new ArrayList<>();

        public TabsPagerAdapter(Fragment fragment) {

            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {

            return fragments.get(position);
        }

        @Override
        public int getItemCount() {

            return fragments.size();
        }
    }

    public final void loadTabs() {

        TabsRefTask refTask = new TabsRefTask(this);

        try {

            // Read right after the holder is built, so this is the current fragment; the checks
            // stop loading if it is detached or being removed.
            LiveTvFragment fragment = refTask.fragmentRef.get();

            if (fragment == null || !fragment.isAdded() || fragment.isRemoving()) {
                return;
            }

            // A new single-thread executor is made on every call; shutdown after execute lets the
            // queued task finish and then ends the thread.
            Executor ioExecutor = Executors.newSingleThreadExecutor();

            Executors.newFixedThreadPool(3);

            Handler mainHandler = new Handler(Looper.getMainLooper());

            // TaskRunnable gets both the weak holder and the fragment, and runs on the background
            // thread.
            ioExecutor.execute(new TaskRunnable(refTask, fragment, 11));
            ((ExecutorService) ioExecutor).shutdown();

        } catch (Exception e) {
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {

            // Replaces the value read in onCreate with the one saved before recreation; a missing
            // key gives null, which turns off the resume check.
            moduleVersion = savedInstanceState.getString("module_mub_json_version");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putString("module_mub_json_version", moduleVersion);
    }

    @Override
    public void onStart() {

        super.onStart();

        // The cast is unconditional, so hosting this fragment in any other activity throws
        // ClassCastException.
        MyMainActivity activity = (MyMainActivity) requireActivity();

        activity.expandAppBar();
    }

    @Override
    public void onResume() {

        super.onResume();

        AppPreferences.registerPreferenceListener(requireContext(), prefsListener);

        AppAnalytics.logScreenView(requireContext(), "LIVE_TV_MODULE", TAG);

        // Example: saved "3" and stored "4" make moduleVersion "4" and reload the tabs; equal
        // strings skip the reload.
        if (moduleVersion != null) {

            String currentVersion = AppPreferences.getModuleMubJsonVersion(requireContext());

            // A null current version would throw NullPointerException here.
            if (!currentVersion.equals(moduleVersion)) {

                moduleVersion = currentVersion;

                loadTabs();
            }

        }

    }

    @Override
    public void onDestroyView() {

        // A null tabLayout means the view was never set up or was already torn down.
        if (tabLayout != null) {

            tabLayout.removeOnTabSelectedListener(tabListener);

            tabLayout = null;
        }

        // Pairs with the registration in onResume.
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener);

        super.onDestroyView();
    }
}
