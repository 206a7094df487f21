/*
 * An abstract fragment base that inflates the video post detail layout, binds its views to public
 * fields in onCreateView, then fills and wires them in onViewCreated. onViewCreated reads the
 * title, HTML content and stream JSON from the arguments and shows the title. It then combines
 * remote config, the arguments and the parsed VideoItem to choose one action row: download, EPG or
 * a share row. The remaining public methods toggle the progress, load-more and title-expansion
 * states. They also attach an adapter to the related list, and they all rely on the fields bound
 * in onCreateView.
 */
package app.relatedposts;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppUtils;
import app.dialogs.BaseFragment;
import app.model2.VideoItem;
import com.landetec.R;
import com.landetec.app.ui.view.ExpandableTextView;
import com.landetec.app.ui.view.RecyclerEmptyErrorView;
import com.google.gson.Gson;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.share.ShareTarget;

import org.jsoup.Jsoup;

public abstract class BaseVideoPostDetailFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Raw JSON from the "x_stream_data" argument, which has no default and may be null; it is
     * parsed into a VideoItem below.
     */
    public String streamData;
    public boolean isIframe;
    public boolean isWeb;

    public NestedScrollView scrollView;
    public RecyclerEmptyErrorView relatedList;
    public TextView relatedTitle;
    public ExpandableTextView titleText;
    /**
     * These views are null-checked in the show/hide helpers, so those helpers do nothing if called
     * before onCreateView.
     */
    public ProgressBar progressBar, loadMoreBar;
    public LinearLayout loadMoreIcon;
    public RelativeLayout loadMoreButton;
    public ImageView toggleMoreButton, scrollToTopButton;

    // Call super first
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String title = requireArguments().getString("title", "");
        String htmlButton = requireArguments().getString("content", "");
        // A null here makes Gson return null, which is handled the same way as a parse failure.
        streamData = requireArguments().getString("x_stream_data");
        isIframe = requireArguments().getBoolean("is_iframe", false);
        isWeb = requireArguments().getBoolean("is_web", false);

        titleText.setInterpolator(new OvershootInterpolator());
        titleText.setOnClickListener(v -> toggleExpanded());
        toggleMoreButton.setOnClickListener(v -> toggleExpanded());

        SpannableStringBuilder spanned = AppUtils.buildSpannedText(requireActivity(), title, htmlButton);

        if (spanned != null) {
            titleText.setText(spanned);
        } else {
            // Fall back to the plain text of the title parsed as HTML
            titleText.setText(Jsoup.parse(title).text());
        }

        LinearLayout downloadContainer = view.findViewById(R.id.downloadContainer);
        LinearLayout epgContainer = view.findViewById(R.id.epgContainer);
        LinearLayout telegramContainer = view.findViewById(R.id.telegramContainer);
        LinearLayout twitterContainer = view.findViewById(R.id.twitterContainer);

        VideoItem videoItem = null;

        // A parse failure leaves videoItem null, so every hasPostData check below is false and
        // only remote config and the arguments decide.
        try {
            videoItem = new Gson().fromJson(streamData, VideoItem.class);
        } catch (Exception ignored) {
        }

        // Download is allowed by remote config unless this post hides it
        boolean isDownloadButtonVisible = FirebaseRemoteConfig.getInstance().getBoolean("is_show_download_button");

        // Hidden only when misc exists and hideDownloadButton is true.
        if (isDownloadButtonVisible)
            isDownloadButtonVisible = !(hasPostData(videoItem) && videoItem.extraData.misc != null && videoItem.extraData.misc.hideDownloadButton);

        // A post counts as embedded if either argument flag is set or the parsed post marks itself
        // as web.
        boolean isEmbedAnIframe = isWeb || isIframe || (hasPostData(videoItem) && videoItem.extraData.isWeb);

        // Embedded posts only show the download button when a download URL is given
        if (isDownloadButtonVisible && isEmbedAnIframe)
            isDownloadButtonVisible = !TextUtils.isEmpty(hasPostData(videoItem) && !TextUtils.isEmpty(videoItem.extraData.downloadUrl) ? videoItem.extraData.downloadUrl.trim() : "");


        // Trimmed here too, so "  " gives an empty EPG url and no EPG row.
        String watchUrl = hasPostData(videoItem) && !TextUtils.isEmpty(videoItem.extraData.epgUrl) ? videoItem.extraData.epgUrl.trim() : "";
        boolean isEpgUrlAvailable = !TextUtils.isEmpty(watchUrl);

        // At most one of these three rows is shown, in priority order: download, then EPG, then
        // Twitter as the fallback. Example: with download on and an EPG URL present, only download
        // shows; with neither, only Twitter shows.
        downloadContainer.setVisibility(isDownloadButtonVisible ? View.VISIBLE : View.GONE);
        epgContainer.setVisibility((isEpgUrlAvailable && !isDownloadButtonVisible) ? View.VISIBLE : View.GONE);
        twitterContainer.setVisibility((isEpgUrlAvailable || isDownloadButtonVisible) ? View.GONE : View.VISIBLE);

        // Telegram replaces Twitter only when Twitter is not installed and Telegram is; if neither
        // app is installed, the Twitter row stays.
        if (twitterContainer.getVisibility() == View.VISIBLE && !AppUtils.isAppInstalled(requireActivity(), ShareTarget.TWITTER.packageName)) {
            if (AppUtils.isAppInstalled(requireActivity(), ShareTarget.TELEGRAM.packageName)) {
                twitterContainer.setVisibility(View.GONE);
                telegramContainer.setVisibility(View.VISIBLE);
            }
        }

        // scrollTo jumps to the top at once, without a smooth scroll animation.
        scrollToTopButton.setOnClickListener(v -> scrollView.scrollTo(0, 0));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollVisibilityListener(this));
    }

    /**
     * Both levels are checked because every caller reads fields of extraData directly.
     */
    public final boolean hasPostData(VideoItem postData) {
        return postData != null && postData.extraData != null;
    }

    /**
     * This undoes showLoadingMore: the button is re-enabled and the icon replaces the spinner.
     */
    public void showLoadMoreButton() {
        if (loadMoreButton != null) loadMoreButton.setEnabled(true);
        if (loadMoreBar != null) loadMoreBar.setVisibility(View.GONE);
        if (loadMoreIcon != null) loadMoreIcon.setVisibility(View.VISIBLE);
    }

    public void showLoadingMore() {
        // The button is disabled while the spinner shows, so it ignores taps until
        // showLoadMoreButton runs.
        if (loadMoreButton != null) loadMoreButton.setEnabled(false);
        if (loadMoreBar != null) loadMoreBar.setVisibility(View.VISIBLE);
        if (loadMoreIcon != null) loadMoreIcon.setVisibility(View.GONE);
    }

    public void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * This must be called after onCreateView, because relatedList, relatedTitle and loadMoreButton
     * are assigned there.
     */
    public void setupRelatedList(RecyclerView.Adapter adapter) {
        relatedList.setLayoutManager(new LinearLayoutManager(requireContext()));
        relatedList.setItemAnimator(new DefaultItemAnimator());
        relatedList.setAdapter(adapter);
        relatedList.setRecommendedTitleView(relatedTitle);
        relatedList.setLoadMoreButtonView(loadMoreButton);
        relatedList.setErrorView(null);
    }

    /**
     * The arrow's rotation follows the expanded state: 180 degrees when expanded, 0 when
     * collapsed.
     */
    public final void toggleExpanded() {
        if (titleText.expanded) {
            titleText.collapse();
            toggleMoreButton.setRotation(0f);
        } else {
            titleText.expand();
            toggleMoreButton.setRotation(180f);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_video_post_detail, container, false);
        scrollView = root.findViewById(R.id.nestedScrollView);
        relatedList = root.findViewById(R.id.relatedVideoPostList);
        relatedTitle = root.findViewById(R.id.relatedVideoPostTitle);
        titleText = root.findViewById(R.id.videoPostTitle);
        toggleMoreButton = root.findViewById(R.id.toggleMoreImgBtn);
        loadMoreIcon = root.findViewById(R.id.loadMoreTextIcon);
        loadMoreButton = root.findViewById(R.id.loadMoreButton);
        loadMoreBar = root.findViewById(R.id.loadMoreBar);
        scrollToTopButton = root.findViewById(R.id.scrollToTopImgBtn);
        progressBar = root.findViewById(R.id.progress);
        return root;
    }
}
