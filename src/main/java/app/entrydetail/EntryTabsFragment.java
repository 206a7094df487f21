package app.entrydetail;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;

import app.ads.AppPreferences;
import app.fragments.TaskRunnable;
import app.listeners.PreferenceChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Home section: one tab per feed category (the first is "All"), each a paged entry list. The tabs
 * are built by TaskRunnable kind 9 (categories read off the main thread) and DispatchTask kind 6.
 */
public class EntryTabsFragment extends Fragment {

    public ViewPager2 viewPager;

    public TabLayout tabLayout;

    // Kind 2 rebuilds the tabs when a global refresh or a layout type change is stored.
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this, 2);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The entry search and layout toggle items are handled by MyMainActivity.
        inflater.inflate(R.menu.menu_entry_list, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isLightTheme = "LIGHT".equals(AppPreferences.getTheme(requireContext()));
        view.findViewById(R.id.tabShadow).setVisibility(isLightTheme ? View.VISIBLE : View.GONE);
        preloadFragments();
    }

    /**
     * Reads the categories off the main thread; DispatchTask kind 6 then sets the pager adapter and
     * the tab titles.
     */
    public void preloadFragments() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable(new WeakFragmentHolder(this), this, 9));
        executor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences.registerPreferenceListener(requireContext(), prefsListener);
    }

    @Override
    public void onDestroyView() {
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MyMainActivity) requireActivity()).expandAppBar();
    }

    /**
     * Holds the fragment weakly while the categories load, so a closed screen is not kept alive.
     */
    public static class WeakFragmentHolder {
        public final WeakReference<EntryTabsFragment> fragmentRef;

        public WeakFragmentHolder(EntryTabsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Serves the tab fragments built in advance, by position.
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
