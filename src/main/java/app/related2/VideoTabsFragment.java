/*
 * Hosts the video module's tabs and ViewPager2. On view creation, it picks the tab shadow from the
 * theme, can make swipes less sensitive, enqueues a one-time worker while the kinds flag is unset,
 * and calls refreshContent, which hands loading to a DispatchTask on a background thread.
 * moduleVersion holds the module JSON version this fragment last acted on; it is kept across
 * recreation, and onResume reloads content when the stored version differs. The options menu shows
 * favorite, refresh and recent-watched items, and a send-request item only when a contact address
 * is configured.
 */
package app.related2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.AppPreferences;
import app.ads.AppUtils;
import app.ads.RemoteConfigs;
import app.fragments.DispatchTask;
import app.listeners.PrefChangeListener;
import app.promo.AppAnalytics;

import com.landetec.R;
import com.landetec.app.service.modules.youtube.YoutubeKindDetailWorker;
import com.landetec.app.ui.activities.MyMainActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;


public class VideoTabsFragment extends Fragment {

    /**
     * Passed as the screen class name in the analytics screen-view log.
     */
    public static final String TAG = VideoTabsFragment.class.getSimpleName();

    /**
     * Holds the fragment weakly so the DispatchTask it is handed to does not keep a destroyed
     * fragment alive.
     */
    public static class FragmentRef {

        public final WeakReference<VideoTabsFragment> ref;

        public FragmentRef(VideoTabsFragment fragment) {
            this.ref = new WeakReference<>(fragment);
        }
    }

    /**
     * When null, onResume skips the version check; it becomes null if the instance state it is
     * restored from saved a null.
     */
    public String moduleVersion;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    /**
     * Registered in onResume and unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PrefChangeListener(this, 8);

    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Only a newly selected tab resets the token; reselecting the current tab leaves it
            // untouched.
            AppPreferences.resetToolbarClickToken(requireContext());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) { }

        @Override
        public void onTabReselected(TabLayout.Tab tab) { }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reading the version here gives onResume a baseline, so the first resume does not reload
        // unless the version really changed.
        moduleVersion = AppPreferences.getModuleVideoJsonVersion(requireContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A restored value replaces the one read in onCreate, so a version change made while the
        // fragment was gone still triggers a reload in onResume.
        if (savedInstanceState != null) {
            moduleVersion = savedInstanceState.getString("module_video_json_version");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);

        boolean isDark = !AppPreferences.getTheme(requireContext()).equals("LIGHT");
        view.findViewById(R.id.tabShadow).setVisibility(isDark ? View.GONE : View.VISIBLE);

        if (RemoteConfigs.isReduceVpDragSensitivity()) {
            // Raise the touch slop of the pager's inner RecyclerView to make swiping less sensitive
            try {
                // The private field names must match the library's internals; any lookup or access
                // failure lands in the catch and leaves the default slop.
                Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
                recyclerViewField.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);

                Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
                touchSlopField.setAccessible(true);
                int currentValue = (int) touchSlopField.get(recyclerView);
                // A drag must now travel four times as far before the pager treats it as a swipe;
                // for example, a slop of 16 px becomes 64 px.
                touchSlopField.set(recyclerView, currentValue * 4);
            } catch (Exception e) {
                // ignore
            }
        }

        tabLayout.addOnTabSelectedListener(tabListener);

        // The flag is written before the work is enqueued, so later views skip this block, and
        // KEEP also ignores a second request while kind_update_work is pending.
        if (!PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean("is_youtube_kinds_updated", false)) {

            PreferenceManager.getDefaultSharedPreferences(requireContext())
                    .edit()
                    .putBoolean("is_youtube_kinds_updated", true)
                    .apply();

            Context context = requireContext();
            Map<String, Object> metadata = new HashMap<>();
            // Built from an empty map, so the worker receives no input keys.
            Data data = new Data(metadata);
            Data.toByteArrayInternal(data);

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(YoutubeKindDetailWorker.class);
            builder.setInputData(data);
            OneTimeWorkRequest request = builder.build();

            WorkManager.getInstance(context).enqueueUniqueWork("kind_update_work", ExistingWorkPolicy.KEEP, request);
        }

        refreshContent();
    }

    public final void refreshContent() {
        FragmentRef fragmentRef = new FragmentRef(this);

        try {
            VideoTabsFragment fragment = fragmentRef.ref.get();
            if (fragment == null ||
                    !fragment.isAdded() ||
                    fragment.isRemoving()
            ) {
                return;
            }

            // DispatchTask runs with code 12 on one thread, and shutdown lets that queued task
            // finish before the thread ends; scheduling errors are swallowed.
            Executor executor = Executors.newSingleThreadExecutor();
            Executors.newFixedThreadPool(3);
            new Handler(Looper.getMainLooper());
            executor.execute(new DispatchTask(fragmentRef, fragment, 12));
            ((ExecutorService) executor).shutdown();

        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void onStart() {
        // The host activity must be a MyMainActivity or the cast below throws; the app bar is
        // expanded each time this screen starts.
        super.onStart();
        ((MyMainActivity) requireActivity()).expandAppBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences.registerPreferenceListener(requireContext(), preferenceListener);

        AppAnalytics.logScreenView(requireContext(), "VIDEO_MODULE", TAG);

        // The reload happens only when the stored version differs, and the new value is recorded
        // so the next resume does not reload again; for example, seen 3 and stored 4 sets
        // moduleVersion to 4 and calls refreshContent.
        if (moduleVersion != null) {
            String version = AppPreferences.getModuleVideoJsonVersion(requireContext());
            if (!version.equals(moduleVersion)) {
                moduleVersion = version;
                refreshContent();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onViewStateRestored can bring back the last seen version after recreation.
        outState.putString("module_video_json_version", moduleVersion);
    }

    @Override
    public void onDestroyView() {
        // Clearing the field drops the reference to the destroyed view's tab bar.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabListener);
            tabLayout = null;
        }
        AppPreferences.unregisterPreferenceListener(requireContext(), preferenceListener);
        super.onDestroyView();
    }

    /**
     * Pager adapter over a plain list of fragment instances; nothing in this class adds to the
     * list, so callers fill it, and positions must stay below its size.
     */
    public static class TabsPagerAdapter extends FragmentStateAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public TabsPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each item is looked up by id and changed only if the menu contains it.
        MenuItem fav = menu.findItem(R.id.action_favorite);
        if (fav != null) fav.setVisible(true);

        MenuItem refresh = menu.findItem(R.id.menu_refresh);
        if (refresh != null) refresh.setVisible(true);

        MenuItem recentWatched = menu.findItem(R.id.action_recent_watched);
        if (recentWatched != null) recentWatched.setVisible(true);

        MenuItem send = menu.findItem(R.id.menu_send);
        // Shown only when the remote config returns a contact address; TextUtils.isEmpty treats
        // both null and empty as none and hides the item.
        if (send != null) send.setVisible(!TextUtils.isEmpty(RemoteConfigs.getAppContactEmail()));

        super.onPrepareOptionsMenu(menu);
    }

    /** The send item mails a request to the app's contact address, as the movies tabs mail theirs. */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_send) {
            // With strings R and V, the subject reads R — [V], using an em dash.
            String subject = String.format("%s \u2014 [%s]", getString(R.string.request), getString(R.string.title_video));
            AppUtils.sendEmail(requireActivity(), subject, null, RemoteConfigs.getAppContactEmail());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
