/*
 * Shows a list of recent video posts with an empty-state view. While the is_recent_video_refreshed
 * preference is false, it enqueues a unique background refresh worker; once the preference is
 * true, it asks the view model to load posts directly. Both paths observe the view model's paged
 * list, and a separate observer watches the worker's state by tag. buildArguments turns a post
 * into the Bundle of fields that FavoriteToggleTask reads back, and the list's scroll position is
 * kept across recreation through the instance state.
 */
package app.related2;

import android.content.Context;
import android.content.SharedPreferences;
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

import app.dialogs.BaseFragment;
import app.entrydetail.CallbackHandler;
import app.model4.TextEntityB;
import app.muv.CallbackAdapter;
import app.ui.adapters.VideoPostAdapter;
import app.viewmodel3.PostListViewModel;

import com.landetec.R;
import com.landetec.app.service.modules.video.VideoPostRecentWorker;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.ExistingWorkPolicy;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;


public class VideoSearchFragment extends BaseFragment implements VideoPostAdapter.PostNavigator {

    public static final int INITIAL_VALUE = 0;

    /**
     * Created in onCreateView with this fragment as its PostNavigator, and attached to the list in
     * onViewCreated.
     */
    public VideoPostAdapter adapter;
    public RecyclerEmptyErrorView emptyErrorView;
    public ProgressBar progressBar;
    public View emptyView;
    // ────────────────────────────────
// Lifecycle - Created
// ────────────────────────────────
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment contribute items to the options menu.
        setHasOptionsMenu(true);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The views found below are kept in fields because onViewCreated and the state callbacks
        // use them after this method returns.
        View view = inflater.inflate(R.layout.fragment_video_post_search, container, false);

        // --- Initialize Views ---
        emptyErrorView = view.findViewById(R.id.rvVideoList);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyView = view.findViewById(R.id.empty_view);

        // --- Set Empty State Icon ---
        ImageView iconView = view.findViewById(R.id.empty_icon);
        // The layout may lack the icon, so the icon is set only when it is found.
        if (iconView != null) {
            iconView.setImageDrawable(
                    AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_television_play_24dp)
            );
        }

        // --- Adapter Setup ---
        adapter = new VideoPostAdapter(requireContext(), this);

        return view;
    }

    // ────────────────────────────────
// Lifecycle - View Created
// ────────────────────────────────
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // --- RecyclerView Setup ---
        RecyclerEmptyErrorView rv = emptyErrorView;

        // emptyErrorView is set only in onCreateView, which the fragment lifecycle runs before
        // this method.
        rv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(requireContext()));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setVerticalScrollBarEnabled(true);

        rv.setAdapter(adapter);
        rv.setEmptyView(emptyView);
        // Scoped to this fragment, so the view model and its list survive configuration changes.
        PostListViewModel viewModel = new ViewModelProvider(this).get(PostListViewModel.class);

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(requireContext());

        // Already refreshed: load posts; otherwise trigger the refresh worker
        if (sharedPreferences.getBoolean("is_recent_video_refreshed", false)) {
            // This method only reads the flag, so while it stays false every view creation takes
            // the worker branch instead.
            viewModel.loadPosts();
            // CallbackHandler with code 9 receives each new paged list, and using the view
            // lifecycle owner stops delivery once the view is destroyed.
            viewModel.pagedListLiveData.observe(getViewLifecycleOwner(), new CallbackHandler(this, 9));

        } else {

            Context context = viewModel.getApplication().getApplicationContext();
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(VideoPostRecentWorker.class);
            // This tag must match the one passed to getWorkInfosByTagLiveData below, or the state observer
            // never sees this work.
            builder.addTag("recent_video_post_refresh_work");
            OneTimeWorkRequest request = builder.build();
            // KEEP makes this a no-op while work with the same unique name is still pending or
            // running, so repeated view creations do not start parallel refreshes.
            WorkManager.getInstance(context).enqueueUniqueWork("name_recent_video_refresh_work", ExistingWorkPolicy.KEEP, request);

            // The list is observed on this path too, so anything the view model posts later
            // reaches the same handler.
            viewModel.pagedListLiveData.observe(getViewLifecycleOwner(), new CallbackHandler(this, 9));

        }

        // Monitor Worker State
        CallbackAdapter observer = new CallbackAdapter(this, viewModel, 1);
        // Finished work records are pruned before the tag observer attaches, so states of earlier
        // completed runs are cleared from WorkManager's store.
        viewModel.workManager.pruneWork();
        viewModel.workManager.getWorkInfosByTagLiveData("recent_video_post_refresh_work")
                .observe(getViewLifecycleOwner(), observer);
    }
    /**
     * Each post field goes under a fixed key; FavoriteToggleTask reads the same keys when it saves
     * the post.
     */
    public final Bundle buildArguments(@NonNull TextEntityB post) {
        Bundle args = new Bundle();

        args.putString("post_id", post.text);
        args.putString("title", post.title);
        args.putString("date", post.date);
        args.putLong("date_millis", post.dateMillis);
        args.putString("content", post.content);
        args.putString("format", post.format);
        args.putString("posta", post.posta);
        args.putString("thumb", post.thumb);
        args.putString("thumbFull", post.thumbFull);
        args.putString("videoUrl", post.videoUrl);
        args.putString("x_stream_data", post.streamData);
        args.putString("b_url", post.url);
        args.putString("b_categories", post.categories);
        args.putString("b_tags", post.tags);
        args.putString("b_badge1", post.badge1);
        args.putString("b_badge2", post.badge2);
        args.putString("b_badge3", post.badge3);
        // Int flags become booleans, and only 1 maps to true, so a stored 2 would read as false.
        args.putBoolean("is_web", post.isWeb == 1);
        args.putBoolean("is_iframe", post.isIFrame == 1);

        return args;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        RecyclerEmptyErrorView rv = emptyErrorView;
        if (rv != null && rv.getLayoutManager() != null) {
            // The layout manager's saved scroll state goes under the key that onViewStateRestored
            // reads.
            outState.putParcelable("parcelable.recycler.layout", rv.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored runs after onViewCreated, so the layout manager set there already
        // exists when the saved position is applied.
        if (savedInstanceState != null) {
            RecyclerEmptyErrorView rv = emptyErrorView;
            if (rv != null && rv.getLayoutManager() != null) {
                Parcelable state = savedInstanceState.getParcelable("parcelable.recycler.layout");
                rv.getLayoutManager().onRestoreInstanceState(state);
            }
        }
    }

}
