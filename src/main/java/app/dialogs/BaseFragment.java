package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.landetec.R;

import app.model2.VideoItem;

/**
 * Base of the post list and post detail fragments: it knows whether the screen was opened with
 * "is_go_home" (back then leads to the main screen), opens the screen of a chosen post, tells
 * whether a post carries stream data or needs the premium unlock, and holds the refresh and
 * progress views that its layouts may have.
 */
public abstract class BaseFragment extends Fragment {

    /** The host activity's "is_go_home" extra; passed on to the post screens opened from here. */
    public boolean isGoHome = false;

    public SwipeRefreshLayout refreshLayout;
    /** Row under the list (load more); hidden once the list has no more pages. */
    public View footer;
    /** Spinner shown while a list has no rows yet. */
    public ProgressBar progressBarBig;
    /** Spinner shown while more rows of a non-empty list load. */
    public ProgressBar progressBarSmall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = requireActivity().getIntent();
        if (intent != null) {
            isGoHome = intent.getBooleanExtra("is_go_home", false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout without one of these views leaves its field null.
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        footer = view.findViewById(R.id.footer);
        progressBarBig = view.findViewById(R.id.progress_bar_big);
        progressBarSmall = view.findViewById(R.id.progress_bar_small);
    }

    /** Opens {@code target} with the post intent built by the caller. */
    public void openActivity(Intent intent, Class<?> target, Bundle bundle) {
        intent.setClass(requireContext(), target);
        startPostActivity(requireActivity(), intent, bundle);
    }

    /**
     * Starts the post screen the intent already names. The post's bundle travels inside the
     * intent under "i_bundle"; nothing is started once the activity is finishing.
     */
    public void startPostActivity(Activity activity, Intent intent, Bundle bundle) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(intent);
    }

    /** True when the post's "x_stream_data" holds a stream with its x_data part. */
    public boolean hasPostData(Bundle bundle) {
        VideoItem item = readStreamData(bundle);
        return item != null && item.extraData != null;
    }

    /** True when the post's stream data marks it premium, so it plays only after the unlock. */
    public boolean needsUnlock(Bundle bundle) {
        VideoItem item = readStreamData(bundle);
        return item != null && item.extraData != null && item.extraData.misc != null
                && item.extraData.misc.premium;
    }

    /** The VideoItem of the bundle's "x_stream_data", or null when absent or unreadable. */
    private static VideoItem readStreamData(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String json = bundle.getString("x_stream_data");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, VideoItem.class);
        } catch (Exception e) {
            return null;
        }
    }
}
