/*
 * Hosts exactly one content fragment in a ViewPager2 whose TabLayout is always hidden.
 * onViewCreated picks the child fragment type from the stored layout preference and takes a title
 * from the arguments. It puts that title on the host activity's action bar, and when a Remote
 * Config flag is on, it makes the pager less sensitive to drags by changing a private field. A
 * preference listener is registered on every resume and removed when the view is destroyed. The
 * host activity must be MyMainActivity, because onViewCreated and onStart cast to it.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;
import app.entrydetail.CategoryFragment;
import app.entrydetail.CategoryFragmentFactory;
import app.listener.PrefChangeListener;
import app.muv.TabTitleBinder;

import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TabViewPagerFragment extends Fragment {

    /**
     * Set only when the attaching context implements BundleCallback; otherwise the cast fails, the
     * exception is swallowed and the field keeps its prior value.
     */
    public BundleCallback callback;

    public ViewPager2 viewPager;

    public TabLayout tabLayout;

    /**
     * One listener instance per fragment, so the exact object registered in onResume is the one
     * unregistered in onDestroyView.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefChangeListener(this, 7);

    public TabViewPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            callback = (BundleCallback) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_entry_list, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        // Both views are kept in fields because onViewCreated configures them after inflation.
        viewPager = view.findViewById(R.id.viewPager2);
        tabLayout = view.findViewById(R.id.tabs);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The shadow under the tabs shows only for the "LIGHT" theme value; any other value hides
        // it.
        boolean isLightTheme = AppPreferences.getTheme(requireContext()).equals("LIGHT");
        view.findViewById(R.id.tabShadow).setVisibility(isLightTheme ? View.VISIBLE : View.GONE);

        TabPagerAdapter adapter = new TabPagerAdapter(this);

        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        Bundle args = requireArguments();
        final boolean isCategory = args.getBoolean("is_category");
        if (isCategory) {
            // Written into the same Bundle that is handed to the child fragment below, so the
            // child sees the refresh flag.
            args.putBoolean("is_refresh_category", true);
        }

        // Create fragments
        final String layoutType = AppPreferences.getEntryLayoutType(requireContext());
        final Fragment fragment;
        // Large and grid layouts use the factory; every other value, including an unknown one,
        // gets a plain CategoryFragment.
        if ("layout_type_large".equals(layoutType)
                || "layout_type_grid".equals(layoutType)) {
            fragment = CategoryFragmentFactory.newInstance(args);
        } else {
            fragment = CategoryFragment.newInstance(args);
        }
        // The list must be filled before setAdapter, since the adapter's item count is the list
        // size, here exactly one.
        adapter.fragments.add(fragment);

        // Generate tab titles
        final List<String> tabs = new ArrayList<>();
        final String feedTitle;
        // A missing "position" reads as 0; position 2 shows the bookmarks title instead of a feed
        // or category title.
        if (Objects.equals(args.getInt("position"), 2)) {
            feedTitle = getString(R.string.title_bookmarks);
        } else {
            // Category screens read "cat_title", other screens read "feed_title", and a missing
            // key gives "".
            feedTitle = args.getString(isCategory ? "cat_title" : "feed_title", "");
        }

        // With an empty title, no tab is added, the action bar keeps its old title and subtitle,
        // and the mediator below is not attached.
        if (!TextUtils.isEmpty(feedTitle)) {
            tabs.add(feedTitle);

            // Set up activity title
            MyMainActivity activity = (MyMainActivity) requireActivity();
            if (activity.actionBar != null) {
                if (!TextUtils.isEmpty(feedTitle)) {
                    activity.actionBar.setTitle(feedTitle);
                }
                // The subtitle is cleared so one left by a previous screen does not remain.
                activity.actionBar.setSubtitle("");
            }
        }

        viewPager.setAdapter(adapter);
        if (!tabs.isEmpty()) {
            // The mediator labels tab 0 with the title even though the strip is hidden on the next
            // line.
            new TabLayoutMediator(tabLayout, viewPager, new TabTitleBinder(tabs, 0)).attach();
        }
        tabLayout.setVisibility(View.GONE);

        // The field names are private internals of ViewPager2 and RecyclerView; if either lookup
        // fails, the exception is swallowed and the default slop stays. A slop of 8 px would
        // become 32 px.
        if (RemoteConfigs.isReduceVpDragSensitivity()) {
            try {
                // find the private RecyclerView field in ViewPager2
                Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
                recyclerViewField.setAccessible(true);
                RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager);
                // edit the mTouchSlop field in RecyclerView
                Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
                touchSlopField.setAccessible(true);
                int touchSlop = (int) touchSlopField.get(recyclerView);
                touchSlopField.set(recyclerView, touchSlop * 4);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away so preference changes stop reaching a fragment without
        // a view.
        AppPreferences.unregisterPreferenceListener(requireContext(), prefsListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on each resume, pairing with the removal in onDestroyView.
        AppPreferences.registerPreferenceListener(requireContext(), prefsListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MyMainActivity) requireActivity()).expandAppBar();
    }

    /**
     * Implemented by the host activity to receive a Bundle; onAttach stores it in callback.
     */
    public interface BundleCallback {
        void onArgumentsReady(@NonNull Bundle args);
    }

    /**
     * Pages come from a list of prebuilt fragments rather than being created on demand.
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int pos) {
            // pos must be below fragments.size(); the stored instance is returned rather than a
            // fresh one.
            return fragments.get(pos);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
