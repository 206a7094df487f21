/*
 * Runs one of nine jobs chosen by the action code, casting target and argument to the types that
 * case expects. Cases 0, 3 and 4 read or write the app database from bundle extras. Cases 1 and 5
 * load data on the calling thread and post the result to the UI thread, and cases 6 to 8 fill
 * pagers and tab strips. Most cases swallow every exception inside a try, so a failed job does
 * nothing; case 2 has no try. An unknown action code does nothing.
 */
package app.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dispatch.TaskRunnable;
import app.entrydetail.CallbackHandler;
import app.entrydetail.EntryDetailFragment;
import app.entrydetail.EntryPagerFragment;
import app.muv.MuvGridFragment;
import app.muv.MuvTabsFragment;
import app.muv.TabTitleBinder;
import app.related2.SettingsFragment;
import app.related2.VideoTabsFragment;
import app.repository.AppDataStore;
import com.landetec.R;
import com.landetec.app.MyApplication;
import com.landetec.app.db.AppDatabase;
import com.landetec.app.ui.activities.modules.muv.MuvPlayerExoActivity;
import com.landetec.app.ui.activities.modules.video.VideoPlayerExoActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.material.tabs.TabLayoutMediator;

import app.dialogs.EmptyFragment;
import app.model4.TextEntityD;
import v4.SavedPost;
import v4.MuvPost2;

import app.list.BaseListFragment;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.model3.CachedEntry;
import model.CategoryItem;
import model.SubModuleItem;

public final class DispatchTask implements Runnable
{
    /**
     * Selects the switch case in run; values 0 to 8 are handled.
     */
    public final int action;
    public final Object target;
    public final Object argument;

    public DispatchTask(Object obj, Object obj2, int i) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0: {
                BaseActivity activity = (BaseActivity) this.target;
                Bundle bundle = (Bundle) this.argument;
                // This check and the casts above it sit outside the try, so a null or mismatched
                // target throws out of run instead of being swallowed; the same holds in the other
                // cases.
                Objects.requireNonNull(activity);
                try {
                    AppDataStore dataStore = ((MyApplication) activity.getApplicationContext()).getRepository();
                    String postId = bundle.getString("post_id");
                    // Strings missing from the bundle become empty strings, except post_id and
                    // format, which stay null; the boolean extras are stored as 1 or 0.
                    boolean isMore = bundle.getBoolean("is_kalbe");

                    MuvPost2 muvPost = new MuvPost2();
                    muvPost.postId = postId;
                    muvPost.kalbeId = bundle.getString("kalve_id", "");
                    muvPost.title = bundle.getString("title", "");
                    muvPost.date = bundle.getString("date", "");
                    muvPost.dateMillis = bundle.getLong("date_millis");
                    muvPost.content = bundle.getString("content", "");
                    muvPost.format = bundle.getString("format");
                    muvPost.posta = bundle.getString("posta", "");
                    muvPost.thumb = bundle.getString("thumb", "");
                    muvPost.thumbFull = bundle.getString("thumbFull", "");
                    muvPost.videoUrl = bundle.getString("videoUrl", "");
                    muvPost.streamData = bundle.getString("x_stream_data", "");
                    muvPost.url = bundle.getString("b_url", "");
                    muvPost.categories = bundle.getString("b_categories", "");
                    muvPost.tags = bundle.getString("b_tags", "");
                    muvPost.badge1 = bundle.getString("b_badge1", "");
                    muvPost.badge2 = bundle.getString("b_badge2", "");
                    muvPost.badge3 = bundle.getString("b_badge3", "");
                    muvPost.isWeb = (bundle.getBoolean("is_web") ? 1 : 0);
                    muvPost.isIFrame = (bundle.getBoolean("is_iframe") ? 1 : 0);
                    muvPost.isKalbe = (isMore ? 1 : 0);
                    muvPost.timestamp = System.currentTimeMillis();
                    // For an is_kalbe post, an existing row with the same kalbeId lends its
                    // postId, so the insert reuses that id instead of the bundle's.
                    if(isMore) {
                        String kalveId = muvPost.kalbeId;
                        MuvPost2 existing = ((AppDatabase) dataStore.database).muvPost2Dao().findOne(kalveId);
                        if(existing != null) {
                            muvPost.postId = existing.postId;
                        }
                    }
                    ((AppDatabase) dataStore.database).muvPost2Dao().insert(muvPost);
                    // Reached only after a successful insert; starts BackgroundTaskRunner action
                    // 3.
                    activity.runInBackground();
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                BasePlayerActivity activity = (BasePlayerActivity) this.target;
                String url = (String) this.argument;
                CookieManager cookieManager = BasePlayerActivity.cookieManager;
                Objects.requireNonNull(activity);
                try {
                    // The fetch runs on this background thread; only the UI step is posted.
                    // The argument is the Flussonic stream id, the stream URL the one the screen plays.
                    MediaItem entry = activity.loadFlussonicSource(url, activity.resolveStreamUrl(activity.streamData));
                    // Nothing is posted when the loader returns null or the activity is finishing,
                    // so a closing screen is never updated.
                    if (entry != null && !activity.isFinishing()) {
                        // Hands the item to the fragments package's DispatchTask action 3 on the
                        // main thread.
                        activity.runOnUiThread(new app.fragments.DispatchTask(activity, entry, 3));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 2: {
                BasePlayerActivity activity = (BasePlayerActivity) this.target;
                MediaItem entry = (MediaItem) this.argument;
                CookieManager cookieManager = BasePlayerActivity.cookieManager;
                // No try or null check here, so any failure propagates to whoever runs this task.
                activity.addSource(entry, true);
                return;
            }
            case 3: {
                Activity activity = (MuvPlayerExoActivity) this.target;
                Bundle bundle = (Bundle) this.argument;
                int mode = MuvPlayerExoActivity.DEFAULT_FLAG;
                Objects.requireNonNull(activity);
                try {
                    AppDataStore dataStore = ((MyApplication) activity.getApplicationContext()).getRepository();
                    String postId = bundle.getString("post_id");
                    String kalveId = bundle.getString("kalve_id");
                    boolean isKalbe = bundle.getBoolean("is_kalbe");
                    // The post_id lookup always runs; for is_kalbe posts its result is replaced by
                    // the lookup by kalve_id.
                    SavedPost summary = dataStore.findMuvFavorite(postId);
                    if (isKalbe) {
                        summary = dataStore.findMuvFavoriteByKalveId(kalveId);
                    }
                    if (!activity.isFinishing()) {
                        // The summary, possibly null, goes to the fragments package's TaskRunnable
                        // action 5 on the main thread.
                        activity.runOnUiThread(new app.fragments.TaskRunnable(summary, activity, 5));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {
                VideoPlayerExoActivity activity = (VideoPlayerExoActivity) this.target;
                Bundle bundle = (Bundle) this.argument;
                int mode = VideoPlayerExoActivity.defaultIndex;
                Objects.requireNonNull(activity);
                try {
                    AppDataStore dataStore = ((MyApplication) activity.getApplicationContext()).getRepository();
                    String postId = bundle.getString("post_id");
                    // Toggles the saved state of the video
                    if (dataStore.findSavedVideo(postId) != null) {
                        ((AppDatabase) dataStore.database).savedVideoDao().deleteByPostId(postId);
                    } else {
                        // Built only when no saved row exists for post_id; unlike case 0 there is
                        // no is_web field and the post id goes into text.
                        TextEntityD video = new TextEntityD();
                        video.text = postId;
                        video.title = bundle.getString("title", "");
                        video.date = bundle.getString("date", "");
                        video.dateMillis = bundle.getLong("date_millis");
                        video.content = bundle.getString("content", "");
                        video.format = bundle.getString("format");
                        video.posta = bundle.getString("posta", "");
                        video.thumb = bundle.getString("thumb", "");
                        video.thumbFull = bundle.getString("thumbFull", "");
                        video.videoUrl = bundle.getString("videoUrl", "");
                        video.streamData = bundle.getString("x_stream_data", "");
                        video.url = bundle.getString("b_url", "");
                        video.categories = bundle.getString("b_categories", "");
                        video.tags = bundle.getString("b_tags", "");
                        video.badge1 = bundle.getString("b_badge1", "");
                        video.badge2 = bundle.getString("b_badge2", "");
                        video.badge3 = bundle.getString("b_badge3", "");
                        video.isIFrame = (bundle.getBoolean("is_iframe") ? 1 : 0);
                        video.timestamp = System.currentTimeMillis();
                        ((AppDatabase) dataStore.database).savedVideoDao().insertPost(video);
                    }
                    // Called after either branch, so it follows both the delete and the insert.
                    activity.prefetchData(activity.extrasBundle);
                } catch (Exception ignored) {
                }
                return;
            }
            case 5: {
                EntryDetailFragment.UrlEntryLoader loader = (EntryDetailFragment.UrlEntryLoader) this.target;
                Fragment fragment = (EntryDetailFragment) this.argument;
                Objects.requireNonNull(loader);
                try {
                    // findEntry runs on this thread; checking isAdded first keeps requireActivity
                    // from throwing on a detached fragment.
                    CachedEntry data = loader.findEntry();
                    if (fragment.isAdded() && !fragment.requireActivity().isFinishing()) {
                        // The result goes to TaskRunnable action 7 only while the fragment is
                        // attached and its activity is not finishing.
                        fragment.requireActivity().runOnUiThread(new TaskRunnable(loader, data, 7));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 6: {
                EntryPagerFragment.IdLoader loader = (EntryPagerFragment.IdLoader) this.target;
                int[] ids = (int[]) this.argument;
                Objects.requireNonNull(loader);
                try {
                    EntryPagerFragment fragment = loader.fragmentRef.get();
                    // Leaves the pager untouched when the fragment was collected or is detached,
                    // or the id list is null or empty.
                    if (fragment != null && fragment.isAdded() && ids != null && ids.length != 0) {
                        EntryPagerFragment.EntryPagerAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            adapter.entryIds = ids;
                            int currentId = fragment.entryId;
                            int position;
                            // With a current entry, its index in ids becomes the page and an id
                            // missing from the list falls back to 0; e.g. ids {5, 9, 12} with
                            // entryId 9 gives position 1 and onPageChanged(1, 3), while entryId 7
                            // gives 0.
                            if (currentId != 0) {
                                position = -1;
                                for (int i = 0; i < ids.length; i++) {
                                    if (ids[i] == currentId) {
                                        position = i;
                                        break;
                                    }
                                }
                                if (position == -1) {
                                    position = 0;
                                }
                                EntryPagerFragment.PageListener listener = fragment.pageListener;
                                if (listener != null) {
                                    ((CallbackHandler) listener).onPageChanged(position, ids.length);
                                }
                            } else {
                                // With no current entry (0), the first id becomes current and page
                                // 0 is reported.
                                fragment.entryId = ids[0];
                                EntryPagerFragment.PageListener listener = fragment.pageListener;
                                if (listener != null) {
                                    ((CallbackHandler) listener).onPageChanged(0, ids.length);
                                }
                                position = 0;
                            }
                            // The adapter must be set before setCurrentItem; false jumps to the
                            // page without smooth scrolling.
                            fragment.pager.setAdapter(fragment.adapter);
                            fragment.pager.setCurrentItem(position, false);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 7: {
                MuvTabsFragment.FragmentWeakRef ref = (MuvTabsFragment.FragmentWeakRef) this.target;
                List items = (List) this.argument;
                Objects.requireNonNull(ref);
                try {
                    MuvTabsFragment f = ref.fragmentRef.get();
                    if (f != null && f.isAdded() && !f.isRemoving()) {
                        List<String> tabTitles = new ArrayList<>();
                        // Builds one MuvGridFragment page per CategoryItem with module_id and
                        // cat_id, adding exactly one title per page so the title list stays in
                        // step with the page list.
                        MuvTabsFragment.TabPagerAdapter pagerAdapter = new MuvTabsFragment.TabPagerAdapter(f);

                        if (items != null && !items.isEmpty()) {
                            for (CategoryItem categories : (List<CategoryItem>) items) {
                                Bundle args = new Bundle();
                                args.putInt("module_id", categories.moduleId);
                                args.putString("cat_id", categories.catId);
                                Fragment fragment = new MuvGridFragment();
                                fragment.setArguments(args);
                                pagerAdapter.fragments.add(fragment);
                                String tabTitle = categories.title;
                                // Empty or null titles become empty strings; For You, matched
                                // ignoring case, is swapped for the localized resource string.
                                if (TextUtils.isEmpty(tabTitle)) {
                                    tabTitle = "";
                                } else if (tabTitle.equalsIgnoreCase("For You")) {
                                    tabTitle = f.getString(R.string.title_for_you);
                                }
                                tabTitles.add(tabTitle);
                            }
                        }

                        // An empty or null item list still yields one untitled EmptyFragment page,
                        // so the pager always has a page and titles stay aligned.
                        if (pagerAdapter.getItemCount() == 0) {
                            EmptyFragment placeholder = new EmptyFragment();
                            pagerAdapter.fragments.add(placeholder);
                            tabTitles.add("");
                        }

                        f.viewPager.setAdapter(pagerAdapter);
                        if (!tabTitles.isEmpty()) {
                            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(f.tabLayout, f.viewPager, new TabTitleBinder(tabTitles, 0));
                            tabLayoutMediator.attach();
                        }

                        // Tabs exist only after attach, so this count reflects the mediator; a
                        // single tab hides the strip.
                        if (f.tabLayout.getTabCount() > 1) {
                            f.tabLayout.setVisibility(View.VISIBLE);
                        } else {
                            f.tabLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 8: {
                VideoTabsFragment.FragmentRef ref = (VideoTabsFragment.FragmentRef) this.target;
                List list = (List) this.argument;
                Objects.requireNonNull(ref);
                try {
                    VideoTabsFragment f2 = ref.ref.get();
                    if (f2 != null && f2.isAdded() && !f2.isRemoving()) {
                        List<String> tabTitles = new ArrayList<>();
                        // Like case 7, but each SubModuleItem's subType picks the page:
                        // sub_module_video gives a SettingsFragment with module_id and cat_id,
                        // sub_module_youtube a BaseListFragment with kind_id, unique_id and
                        // is_channel.
                        VideoTabsFragment.TabsPagerAdapter pagerAdapter = new VideoTabsFragment.TabsPagerAdapter(f2);
                        BaseListFragment videoFragment = null;

                        if (list != null && !list.isEmpty()) {
                            for (SubModuleItem subs : (List<SubModuleItem>) list) {
                                // A null subType throws here, is swallowed, and leaves the pager
                                // without a new adapter.
                                if (subs.subType.equals("sub_module_video")) {
                                    Bundle args = new Bundle();
                                    args.putInt("module_id", subs.moduleId);
                                    args.putString("cat_id", subs.catId);
                                    Fragment fragment = new SettingsFragment();
                                    fragment.setArguments(args);
                                    pagerAdapter.fragments.add(fragment);
                                } else if (subs.subType.equals("sub_module_youtube")) {
                                    int modId = subs.moduleId;
                                    String cat = subs.catId;
                                    int channelFlag = subs.channelFlag;
                                    videoFragment = new BaseListFragment();
                                    Bundle args = new Bundle();
                                    args.putInt("kind_id", modId);
                                    args.putString("unique_id", cat);
                                    args.putInt("is_channel", channelFlag);
                                    videoFragment.setArguments(args);
                                    pagerAdapter.fragments.add(videoFragment);
                                } else {
                                    // Other types add neither a page nor a title, keeping both
                                    // lists the same length.
                                    continue;
                                }
                                String tabTitle = subs.title;
                                if (TextUtils.isEmpty(tabTitle)) {
                                    tabTitle = "";
                                } else if (tabTitle.equalsIgnoreCase("For You")) {
                                    tabTitle = f2.getString(R.string.title_for_you);
                                }
                                tabTitles.add(tabTitle);
                            }
                        }

                        if (pagerAdapter.getItemCount() == 0) {
                            EmptyFragment placeholder = new EmptyFragment();
                            pagerAdapter.fragments.add(placeholder);
                            tabTitles.add("");
                        }

                        f2.viewPager.setAdapter(pagerAdapter);
                        if (!tabTitles.isEmpty()) {
                            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(f2.tabLayout, f2.viewPager, new TabTitleBinder(tabTitles, 1));
                            tabLayoutMediator.attach();
                        }

                        // videoFragment is non-null once any YouTube page was added, so a lone
                        // sub_module_youtube item gives one tab yet a visible strip.
                        if (f2.tabLayout.getTabCount() > 1 || videoFragment != null) {
                            f2.tabLayout.setVisibility(View.VISIBLE);
                        } else {
                            f2.tabLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
