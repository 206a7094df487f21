/*
 * Binds a paged list of TextPost items to YouTube-style video rows in a RecyclerView. Lists go
 * through the AsyncPagedListDiffer, which diffs them by subtitle off the main thread and tells
 * this adapter which rows changed. onBindViewHolder then fills each row from its post, or calls
 * clear for a row whose item has not loaded yet. A tap logs a select-content event and opens the
 * video, and a long press opens a share dialog; both read the item back from the differ and need
 * the listener to be a VideoListFragment.
 */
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.promo.AppAnalytics;

import com.landetec.R;

import app.dialogs.ShareDialogFragment;

import app.list.VideoListFragment;





import app.model5.TextPost;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import app.ads.AppUtils;
import app.ads.DateFormatter;
import java.io.StringReader;

import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.DiffUtil;
import com.bumptech.glide.Glide;
import androidx.paging.AsyncPagedListDiffer;

public class FragmentVideoAdapter extends RecyclerView.Adapter {

    /**
     * Two posts are the same item, and also unchanged, exactly when their subtitle strings are
     * equal, so a change to any other field alone does not rebind the row. A null subtitle on the
     * old item throws NullPointerException.
     */
    public final static DiffUtil.ItemCallback<TextPost> diffCallback = new DiffUtil.ItemCallback<TextPost>() {

        @Override
        public boolean areContentsTheSame(TextPost oldItem, TextPost newItem) {
            return oldItem.subtitle.equals(newItem.subtitle);
        }

        @Override
        public boolean areItemsTheSame(TextPost oldItem, TextPost newItem) {
            return oldItem.subtitle.equals(newItem.subtitle);
        }
    };

    /**
     * Holds the submitted PagedList and is the only item source here. getItem returns null for a
     * position whose page has not loaded yet.
     */
    public final AsyncPagedListDiffer<TextPost> differ = new AsyncPagedListDiffer<>(this, diffCallback);
    public boolean hideChannel = true;
    public final Context context;
    /**
     * May be null, which turns off tap and long-press handling. When set, it must be a
     * VideoListFragment, because the holder casts it to one.
     */
    public final FragmentVideoListener listener;

    public FragmentVideoAdapter(Context context, FragmentVideoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_youtube, parent, false);
        return new FragmentVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FragmentVideoViewHolder holder = (FragmentVideoViewHolder) viewHolder;

        TextPost video = differ.getItem(position);
        // A null item is a placeholder for an unloaded page. clear only invalidates the views, so
        // the row shows its previous binding until the item loads.
        if (video != null) {
            holder.setData(video);
        } else {
            holder.clear();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    public interface FragmentVideoListener {
    }

    public class FragmentVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ImageView thumbnail;
        public TextView duration, title;
        public TextView channel;
        public TextView date;
        public LinearLayout container;
        public ImageView viewsIcon;
        public ImageView playButton;
        public TextView views;

        public FragmentVideoViewHolder(View view) {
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

        public void setData(TextPost videoPost) {

            // The id field carries the title. An empty or null id shows the platform "untitled"
            // string with angle brackets removed. Otherwise Jsoup keeps only the text, so "<b>Tom
            // &amp; Jerry</b>" becomes "Tom & Jerry". If either path throws, the raw text is
            // shown.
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
                    title.setText(
                            Jsoup.parse(text).text()
                    );
                }
            } catch (Exception e) {
                title.setText(text);
            }

            // The channel view is touched only when content is non-empty, so a recycled row with
            // empty content keeps its last channel text and visibility.
            if (!TextUtils.isEmpty(videoPost.content)) {
                channel.setVisibility(hideChannel ? View.GONE : View.VISIBLE);
                channel.setText(videoPost.content);
            }

            try {
                // A non-zero timestamp wins and is shown relative to now, abbreviated, at
                // one-second granularity. A zero timestamp formats dateText with DateFormatter and
                // keeps dateText itself when that result is null or empty. Any exception prints
                // the trace and shows the raw dateText.
                String videoDate = videoPost.dateText;
                if (videoPost.timestamp != 0L) {
                    CharSequence t = DateUtils.getRelativeTimeSpanString(videoPost.timestamp, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                    if (!TextUtils.isEmpty(t)) {
                        videoDate = t.toString();
                    }
                } else {
                    String formattedDate = DateFormatter.format(videoDate);
                    if (!TextUtils.isEmpty(formattedDate)) {
                        videoDate = formattedDate;
                    }
                }
                date.setText(videoDate);
            } catch (Exception ignored) {
                ignored.printStackTrace();
                date.setText(videoPost.dateText);
            }

            // The type field carries the view count; its container is hidden when it is null or
            // empty.
            views.setText(videoPost.type);

            // hide views container if views are missing
            if (TextUtils.isEmpty(videoPost.type)) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.VISIBLE);
            }

            // The title field carries the duration label; the badge is hidden when that label is
            // empty.
            if (!TextUtils.isEmpty(videoPost.title)) {
                duration.setText(videoPost.title);
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }

            // Remote config is read on every bind, so an activated change applies to rows bound
            // afterwards.
            boolean isShowPlayButton = FirebaseRemoteConfig.getInstance().getBoolean("is_show_play_button_youtube");
            playButton.setVisibility(isShowPlayButton ? View.VISIBLE : View.GONE);

            try {
                // The duration field carries the thumbnail URL, and an empty one is replaced by a
                // fixed dummy address. The same placeholder resource shows while loading and on
                // error, and exceptions leave the thumbnail as it was.
                int device_resolution = AppUtils.getPlaceholderRes(context);
                String file = videoPost.duration;
                if (TextUtils.isEmpty(videoPost.duration)) {
                    file = "https://dummy.website/dfake.jpg";
                }

                Glide.with(context)
                        .load(file)
                        .placeholder(device_resolution)
                        .error(device_resolution)
                        .centerCrop()
                        .into(thumbnail);
            } catch (Exception ignored) {
            }
        }

        /**
         * Only requests redraws. It resets no text, visibility or image.
         */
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
                // NO_POSITION means the row has no current adapter position, for example during
                // removal, so there is no item to act on.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                TextPost video = differ.getItem(position);
                if (video != null) {
                    Fragment fragment = (VideoListFragment) listener;
                    Objects.requireNonNull(fragment);

                    String videoLink = String.format("https://youtu.be/%s", video.subtitle);
                    AppAnalytics.logSelectContent(fragment.requireContext(), video.id, videoLink, VideoListFragment.KEY_LOG_EVENT_OPEN_VIDEO);

                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", video.subtitle);
                    AppUtils.openVideo(fragment.requireActivity(), bundle, 0);
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // A long press opens a share dialog; nothing is added to menu.
            if (listener != null) {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                TextPost video = differ.getItem(position);
                if (video != null) {
                    Fragment fragment = (VideoListFragment) listener;
                    Objects.requireNonNull(fragment);

                    String videoLink = String.format("https://youtu.be/%s", video.subtitle);
                    // The bundle gets the post's id, the youtu.be link twice, the thumbnail URL
                    // from duration and the scheme_youtube string. videoId and a false
                    // show_report_button are then added.
                    Bundle videoArguments = AppUtils.buildShareBundle(
                            null,
                            video.id,
                            videoLink,
                            video.duration,
                            videoLink, fragment.getString(R.string.scheme_youtube));
                    videoArguments.putString("videoId", video.subtitle);
                    videoArguments.putBoolean("show_report_button", false);

                    ShareDialogFragment dialog = ShareDialogFragment.newInstance(videoArguments);
                    dialog.show(fragment.getChildFragmentManager(),
                            dialog.getTag());

                }
            }
        }
    }
}
