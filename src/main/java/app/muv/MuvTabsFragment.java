/*
 * Hosts the module's tabs in a ViewPager2 with a TabLayout and rebuilds the tab fragments in the
 * background when the view is created and whenever the stored module JSON version differs from the
 * last one seen. onCreate records that version, the saved-state methods carry it across
 * recreation, and onResume compares it with the current preference value. The class also fills the
 * options menu with the item ids that MuvGridFragment handles, and when a remote flag is set it
 * makes the pager less sensitive to horizontal drags.
 */
package app.muv;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.fragments.DispatchTask;
import app.listeners.PrefChangeListener;
import app.promo.AppAnalytics;

public class MuvTabsFragment extends Fragment {

    public static final String TAG = MuvTabsFragment.class.getSimpleName();

    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    public String moduleVersion;

    /**
     * Returns the stored fragment instance at each position rather than building a new one, so
     * fragments must be filled before the pager asks for items.
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Holds the tabs fragment weakly, so a background task holding this object does not stop the
     * fragment from being collected.
     */
    public static class FragmentWeakRef {

        public final WeakReference<MuvTabsFragment> fragmentRef;

        public FragmentWeakRef(MuvTabsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Runs one DispatchTask on a new single-thread executor, only while the fragment is attached
     * and not being removed; shutdown lets that task finish and then ends the thread, and any
     * exception here is ignored.
     */
    public final void refreshTabFragments() {
        final FragmentWeakRef weakRef = new FragmentWeakRef(this);
        try {
            final MuvTabsFragment fragment = weakRef.fragmentRef.get();
            if (fragment != null && fragment.isAdded() && ! fragment.isRemoving()) {
                Executor dataIoDispatcher = Executors.newSingleThreadExecutor();
                Executors.newFixedThreadPool(3);
                new Handler(Looper.getMainLooper());
                dataIoDispatcher.execute(new DispatchTask(weakRef, fragment, 10));
                ((ExecutorService) dataIoDispatcher).shutdown();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager2) view.findViewById(R.id.viewPager2);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The tab shadow is only shown for the "LIGHT" theme.
        boolean isLightTheme = AppPreferences.getTheme(requireContext()).equals("LIGHT");
        view.findViewById(R.id.tabShadow).setVisibility(isLightTheme ? View.VISIBLE : View.GONE);

        // Workaround: Reduce swipe sensitivity
        if (RemoteConfigs.isReduceVpDragSensitivity()) {
            try {
                Field f = ViewPager2.class.getDeclaredField("mRecyclerView"); // Private field of ViewPager2
                f.setAccessible(true);
                RecyclerView vpRV = (RecyclerView) f.get(viewPager);

                Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
                touchSlopField.setAccessible(true);
                int touchSlop = (int) touchSlopField.get(vpRV);
                // A default slop of 8 px becomes 32 px, so a drag must travel four times as far
                // before the pager takes it as a swipe; any reflection failure leaves the default
                // in place.
                touchSlopField.set(vpRV, touchSlop * 4);
            } catch (Exception ex) {
            }
        }

        // Removed again in onDestroyView, so a recreated view does not stack listeners.
        tabLayout.addOnTabSelectedListener(tabListener);

        refreshTabFragments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        moduleVersion = AppPreferences.getModuleMuvJsonVersion(requireContext());
    }

    @Override
    public void onDestroyView() {
        if (tabLayout != null) {
            // The field is set to null so nothing keeps the destroyed view's TabLayout.
            tabLayout.removeOnTabSelectedListener(tabListener);
            tabLayout = null;
        }
        // Pairs with the registration in onResume.
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that onResume compares against the version this instance last used rather than
        // a fresh read.
        outState.putString("module_muv_json_version", moduleVersion);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            moduleVersion = savedInstanceState.getString("module_muv_json_version");
        }
    }

    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new PrefChangeListener(this, 7);

    public final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Each tab change resets the stored toolbar click token.
            AppPreferences.resetToolbarClickToken(requireContext());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Favorites, refresh and recently watched are always shown; only the request item depends
        // on remote config.
        MenuItem favorite = menu.findItem(R.id.action_favorite);
        if (favorite != null) {
            boolean isShowFavorites = true;

            favorite.setVisible(isShowFavorites);
        }

        MenuItem refresh = menu.findItem(R.id.menu_refresh);
        if (refresh != null) {
            boolean isShowRefresh = true;

            refresh.setVisible(isShowRefresh);
        }

        MenuItem recentWatched = menu.findItem(R.id.action_recent_watched);
        if (recentWatched != null) {
            boolean isShowWatchedList = true;

            recentWatched.setVisible(isShowWatchedList);
        }

        MenuItem request = menu.findItem(R.id.menu_request);
        if (request != null) {
            boolean emailRequest = !TextUtils.isEmpty(RemoteConfigs.getAppContactEmailMuv());
            request.setVisible(emailRequest);
        }

        MenuItem toggleTitle = menu.findItem(R.id.menu_toggle_title);
        if (toggleTitle != null) {
            // The checked state always equals the user's saved preference: when the remote flag is
            // off, the first operand is false and the second decides.
            toggleTitle.setChecked((RemoteConfigs.isShowMuvTitle() && AppPreferences.isShowMuvTitle(requireContext()))
                || AppPreferences.isShowMuvTitle(requireContext()));
            toggleTitle.setVisible(true);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppPreferences.registerPreferenceListener(requireContext(), prefsListener);

        // Analytics for module
        AppAnalytics.logScreenView(requireContext(), "MOVIES_MODULE", TAG);

        // moduleVersion is null only if the saved state had no value; then no comparison is made.
        // A stored "3" against a saved "2" updates the field and rebuilds the tabs.
        if (moduleVersion != null) {
            String latestVersion = AppPreferences.getModuleMuvJsonVersion(requireContext());
            if (!latestVersion.equals(moduleVersion)) {
                moduleVersion = latestVersion;

                refreshTabFragments();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        ((MyMainActivity) requireActivity()).expandAppBar();
    }
}
