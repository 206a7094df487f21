/*
 * Shows saved video posts in a recycler list with an empty-state view. When the view is created it
 * either loads posts at once, if a stored preference flag is true, or enqueues a one-time unique
 * refresh work. A DelegatingCallback that observes that work's tag shows the progress bar while
 * the work runs, then hides it and loads posts when the work ends. Paged-list updates reach the
 * fragment through a CallbackDispatcher2. The list's scroll position is saved under a bundle key
 * and restored when state is restored.
 */
package app.related2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialogs.BaseFragment;
import app.dispatch.CallbackDispatcher2;
import app.model4.TextEntityD;
import app.ui.adapters.PostListAdapter;
import app.viewmodel3.VideoPostViewModel;

import com.landetec.R;
import com.landetec.app.service.modules.video.VideoPostSavedWorker;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.ExistingWorkPolicy;
import androidx.appcompat.content.res.AppCompatResources;


public class SavedVideosFragment extends BaseFragment implements PostListAdapter.PostListener {
    public static final int FLAG = 0;
    public RecyclerEmptyErrorView videoList;
    public PostListAdapter adapter;
    /**
     * Public because DelegatingCallback reads it directly, and it stays null when the inflated
     * layout has no view with this id.
     */
    public ProgressBar progressBar;
    public View emptyView;

    public SavedVideosFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_post_search, container, false);
        videoList = (RecyclerEmptyErrorView) view.findViewById(R.id.rvVideoList);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_view);
        ImageView emptyImageView = (ImageView) view.findViewById(R.id.empty_icon);
        // The empty-state icon is optional in the layout, so the drawable is set only when that
        // view exists.
        if (emptyImageView != null) {
            Drawable drawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_television_play_24dp);
            emptyImageView.setImageDrawable(drawable);
        }

        // Created here, before onViewCreated attaches it to the list, with this fragment passed as
        // the PostListener for item actions.
        adapter = new PostListAdapter(requireContext(), this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PostListAdapter adapter = this.adapter;
        videoList.setLayoutManager(new LinearLayoutManager(requireContext()));
        videoList.setItemAnimator(new DefaultItemAnimator());
        videoList.setVerticalScrollBarEnabled(true);
        videoList.setAdapter(adapter);
        videoList.setEmptyView(emptyView);

        // Get a new or existing ViewModel from the ViewModelProvider.
        VideoPostViewModel videoPostViewModel = new ViewModelProvider(this).get(VideoPostViewModel.class);

        String key = "is_saved_video_refreshed";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // The flag defaults to false, so when the key is absent the refresh work is scheduled
        // instead of reading posts directly.
        boolean isSearchRefreshed = sharedPreferences.getBoolean(key, false);
        if (isSearchRefreshed) {
            videoPostViewModel.loadPosts();
        } else {
            // Schedule a one-time refresh of the saved videos
            Context applicationContext = videoPostViewModel.getApplication().getApplicationContext();
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(VideoPostSavedWorker.class);
            // This tag must match the one observed below, or DelegatingCallback never sees this
            // request's state.
            builder.addTag("saved_video_post_refresh_work");
            OneTimeWorkRequest request = builder.build();
            // With REPLACE, a new enqueue under the same unique name cancels any pending or
            // running refresh and starts this request instead.
            WorkManager.getInstance(applicationContext).enqueueUniqueWork("name_saved_video_refresh_work", ExistingWorkPolicy.REPLACE, request);
        }
        // Observers tied to the view lifecycle owner are removed when the view is destroyed, so
        // they never touch a dead view.
        videoPostViewModel.pagedListLiveData.observe(getViewLifecycleOwner(), new CallbackDispatcher2(this, 14));
        // Asks WorkManager to delete records of finished work, which would otherwise also show up
        // in the tag list observed next.
        videoPostViewModel.workManager.pruneWork();
        videoPostViewModel.workManager.getWorkInfosByTagLiveData("saved_video_post_refresh_work").observe(getViewLifecycleOwner(), new DelegatingCallback(this, videoPostViewModel, 0));
    }

    /**
     * Copies the post's fields into a Bundle under fixed string keys that any reader of it must
     * also use. The int flags isWeb and isIFrame become booleans that are true only when equal to
     * 1, so 0 or 2 both give false.
     */
    public final Bundle postToBundle(TextEntityD postD) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postD.text);
        bundle.putString("title", postD.title);
        bundle.putString("date", postD.date);
        bundle.putLong("date_millis", postD.dateMillis);
        bundle.putString("content", postD.content);
        bundle.putString("format", postD.format);
        bundle.putString("posta", postD.posta);
        bundle.putString("thumb", postD.thumb);
        bundle.putString("thumbFull", postD.thumbFull);
        bundle.putString("videoUrl", postD.videoUrl);
        bundle.putString("x_stream_data", postD.streamData);
        bundle.putString("b_url", postD.url);
        bundle.putString("b_categories", postD.categories);
        bundle.putString("b_tags", postD.tags);
        bundle.putString("b_badge1", postD.badge1);
        bundle.putString("b_badge2", postD.badge2);
        bundle.putString("b_badge3", postD.badge3);
        bundle.putBoolean("is_web", postD.isWeb == 1);
        bundle.putBoolean("is_iframe", postD.isIFrame == 1);
        return bundle;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Registers this fragment to receive options-menu callbacks from its host.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when the list or its layout manager was never set up, so no null layout state is
        // written.
        if (videoList != null && videoList.getLayoutManager() != null) {
            Parcelable listState = videoList.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("parcelable.recycler.layout", listState);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, and the layout manager's state is restored only
        // when there is saved state and the list exists.
        if (savedInstanceState != null) {
            if (videoList != null && videoList.getLayoutManager() != null) {
                Parcelable listState = savedInstanceState.getParcelable("parcelable.recycler.layout");
                videoList.getLayoutManager().onRestoreInstanceState(listState);
            }
        }
    }
}
