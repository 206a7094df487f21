package app.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o_2;

import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;

import app.dialogs.ShareBottomSheet;

import fragments.BaseListFragment;

import html.HtmlParser;

import imageload.CropTransformation;
import imageload.ScaleMode;

import listdiff.ListDiffer;

import markup.MarkupParser;

import app.model5.VideoPost;

import remoteconfig.RemoteConfig;

import request.ImageRequestOptions;

import app.ads.AppUtils;
import app.ads.DateFormatter;

import java.io.StringReader;
import java.util.Objects;

/**
 * Binds VideoPost items held by the ListDiffer to list_item_video_youtube rows.
 */
public class YoutubeVideoAdapter extends RecyclerView.g_2 {
    /**
     * a() matches only when width and height are both equal. b() checks width alone, the same
     * value h() returns as the item id.
     */
    public final static o_2.e<VideoPost> diffCallback = new o_2.e<VideoPost>() {

        @Override
        public boolean a(VideoPost oldItem, VideoPost newItem) {
            return ((oldItem.width == newItem.width) && (oldItem.height == newItem.height));
        }

        @Override
        public boolean b(VideoPost oldItem, VideoPost newItem) {
            return (oldItem.width == newItem.width);
        }
    };

    public final ListDiffer<VideoPost> differ = new ListDiffer<>(this, diffCallback);
    /**
     * Defaults to true, so the channel label is hidden even when it has text.
     */
    public boolean hideChannel = true;
    public final Context context;
    public final VideoClickListener listener;

    public YoutubeVideoAdapter(Context context, VideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.c0_2 q(ViewGroup parent, int viewType) {
        View view = androidx.activity.result.c_2.o(parent, R.layout.list_item_video_youtube, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void p(RecyclerView.c0_2 viewHolder, int position) {
        // A null item only invalidates the views. Text, images and visibility left by an earlier
        // setData stay in place.
        VideoViewHolder holder = (VideoViewHolder) viewHolder;

        VideoPost video = differ.getItem(position);
        if (video != null) {
            holder.setData(video);
        } else {
            holder.clear();
        }
    }

    @Override
    public int g() {
        return differ.getItemCount();
    }

    @Override
    public long h(int position) {
        // The stable id is the item's width, so two items with the same width share an id. A
        // missing item gives -1.
        VideoPost video = differ.getItem(position);
        if (video != null) {
            return video.width;
        }
        return -1L;
    }

    public interface VideoClickListener {
    }

    public class VideoViewHolder extends RecyclerView.c0_2 implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ImageView thumbnail;
        public TextView duration;
        public TextView title;
        public TextView channel;
        public TextView date;
        public LinearLayout container;
        public ImageView viewsIcon;
        public ImageView playButton;
        public TextView views;

        public VideoViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            duration = view.findViewById(R.id.duration);
            title = view.findViewById(R.id.youtubeVideoTitle);
            channel = view.findViewById(R.id.channel);
            date = view.findViewById(R.id.date);
            container = view.findViewById(R.id.viewContainer);
            viewsIcon = view.findViewById(R.id.views_icon);
            playButton = view.findViewById(R.id.play_btn);
            views = view.findViewById(R.id.views);

            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        public void setData(VideoPost videoPost) {

            // The id field is shown as the title. When it is empty, the platform "untitled" string
            // is used with angle brackets removed. Otherwise the markup is parsed out and only its
            // text is kept. Any parse failure shows the raw id.
            String text = videoPost.id;
            try {
                if (TextUtils.isEmpty(text)) {
                    text = context.getString(android.R.string.untitled);
                    text = text
                            .replace("<", "")
                            .replace(">", "");
                    title.setText(text);
                } else {
                    // strip markup from the title
                    MarkupParser parser = MarkupParser.getDefault();
                    title.setText(
                            ((HtmlParser) parser.builder).parse(new StringReader(text), "", parser).text()
                    );
                }
            } catch (Exception e) {
                title.setText(text);
            }

            // Visibility and text change only when content is non-empty; otherwise the view keeps
            // its previous state.
            if (!TextUtils.isEmpty(videoPost.content)) {
                channel.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                channel.setText(videoPost.content);
            }

            // A non-zero timestamp wins and is shown relative to now: a timestamp 120,000 ms
            // before now gives abbreviated text like "2 min. ago". With zero, dateText is
            // reformatted. An empty result falls back to the raw dateText, and so does any
            // exception.
            try {
                String videoDate = videoPost.dateText;
                if (videoPost.timestamp != 0L) {
                    CharSequence t = DateUtils.getRelativeTimeSpanString(videoPost.timestamp, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                    if (!TextUtils.isEmpty(t)) {
                        videoDate = t.toString();
                    }
                } else {
                    String formattedDate = DateFormatter.formatDate(videoDate);
                    if (!TextUtils.isEmpty(formattedDate)) {
                        videoDate = formattedDate;
                    }
                }
                date.setText(videoDate);
            } catch (Exception ignored) {
                date.setText(videoPost.dateText);
            }

            // The type field holds the view count. Its container is hidden when type is null or
            // empty, and nothing here makes it visible again.
            views.setText(videoPost.type);

            // hide views container if views are missing
            if (TextUtils.isEmpty(videoPost.type)) {
                container.setVisibility(View.GONE);
            }

            // The title field fills the duration badge.
            if (!TextUtils.isEmpty(videoPost.title)) {
                duration.setText(videoPost.title);
                duration.setVisibility(View.VISIBLE);
            }

            boolean isShowPlayButton = RemoteConfig.getInstance().getBoolean("is_show_play_button_youtube");
            playButton.setVisibility(isShowPlayButton ? View.VISIBLE : View.GONE);

            // The duration field is the image source, and an empty one uses a fixed placeholder
            // URL. The same placeholder drawable serves the loading and error states. Exceptions
            // are swallowed and leave the thumbnail as it was.
            try {
                int device_resolution = AppUtils.getPlaceholderImage(context);
                String file = videoPost.duration;
                if (TextUtils.isEmpty(videoPost.duration)) {
                    file = "https://dummy.website/dfake.jpg";
                }

                ImageRequestOptions request = ((com.bumptech.glide.h_2) com.bumptech.glide.b_2.d(context)
                        .k(file)
                        .placeholder(device_resolution))
                        .error(device_resolution);

                ((com.bumptech.glide.h_2) request
                        .transform(ScaleMode.CROP_MODE, new CropTransformation()))
                        .D(thumbnail);
            } catch (Exception ignored) {
            }
        }

        public void clear() {
            duration.invalidate();
            thumbnail.invalidate();
            title.invalidate();
            channel.invalidate();
            date.invalidate();
            container.invalidate();
            viewsIcon.invalidate();
            playButton.invalidate();
            views.invalidate();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener must be a BaseListFragment or the cast throws. The position is
                // mapped through getItemPosition, and any failure leaves video null, so the tap
                // does nothing.
                int position = f();

                BaseListFragment fragment = (BaseListFragment) listener;
                Objects.requireNonNull(fragment);

                VideoPost video = null;
                try {
                    YoutubeVideoAdapter adapter = fragment.adapter;
                    int itemPosition = fragment.getItemPosition(position);
                    video = adapter.differ.getItem(itemPosition);
                } catch (Exception ignored) {
                }

                if (video != null) {
                    // title carries id and videoId carries url. The arguments are stored on the
                    // fragment before branching, and the interstitial branch does not open the
                    // video here.
                    Bundle videoArguments = new Bundle();
                    videoArguments.putString("title", video.id);
                    videoArguments.putString("videoId", video.url);
                    fragment.pendingArguments = videoArguments;

                    boolean isCanShowInterstitial = RemoteConfig.getInstance().getBoolean("show_interstitial_youtube_module");
                    // Needs both the remote flag and a ready interstitial. The activity must be a
                    // MyMainActivity.
                    if (isCanShowInterstitial && ((MyMainActivity) fragment.requireActivity()).isInterstitialReady()) {
                        ((MyMainActivity) fragment.requireActivity()).showInterstitial();
                    } else
                        fragment.openVideo(fragment.pendingArguments);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            if (listener != null) {
                int position = f();

                BaseListFragment fragment = (BaseListFragment) listener;
                Objects.requireNonNull(fragment);

                VideoPost video = null;
                try {
                    YoutubeVideoAdapter adapter = fragment.adapter;
                    int itemPosition = fragment.getItemPosition(position);
                    video = adapter.differ.getItem(itemPosition);
                } catch (Exception ignored) {
                }

                if (video != null) {
                    String videoLink = String.format("https://youtu.be/%s", video.url);
                    Bundle videoArguments = AppUtils.createShareBundle(
                            null,
                            video.id,
                            videoLink,
                            video.duration,
                            videoLink, fragment.getString(R.string.scheme_youtube));
                    videoArguments.putString("videoId", video.url);
                    videoArguments.putBoolean("show_report_button", false);

                    ShareBottomSheet dialog = ShareBottomSheet.newInstance(videoArguments);
                    dialog.show(fragment.getChildFragmentManager(), dialog.getTag());
                }
            }
        }
    }
}
