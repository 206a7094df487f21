/*
 * Shows a paged list of LabeledPost items as rows built from the list_item_video_post layout. An
 * AsyncPagedListDiffer holds the current paged list and works out updates in the background.
 * onBindViewHolder takes each item from the differ, and PostViewHolder.bindPost fills in the
 * title, thumbnail, date, play button, duration and badges. Remote config flags decide whether
 * dates and play buttons appear. Clicks and context-menu requests go back to OnPostClickListener
 * as adapter positions.
 */
package app.posts2;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.landetec.R;
import java.io.StringReader;

import java.util.Objects;

import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.ads.RemoteConfigs;
import model.LabeledPost;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.paging.AsyncPagedListDiffer;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    public final Context context;
    public final OnPostClickListener listener;
    /**
     * Items match by postId, and their contents count as equal under the same test, so a post that
     * keeps its id but changes its text or thumbnail is not rebound after a diff.
     */
    public static final DiffUtil.ItemCallback<LabeledPost> DIFF_CALLBACK = new DiffUtil.ItemCallback<LabeledPost>() {
        @Override
        public boolean areItemsTheSame(@NonNull LabeledPost oldPost, @NonNull LabeledPost newPost) {
            return Objects.equals(oldPost.postId, newPost.postId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull LabeledPost oldPost, @NonNull LabeledPost newPost) {
            return Objects.equals(oldPost.postId, newPost.postId);
        }
    };

    /**
     * The differ is built with this adapter, so its diff results arrive on it as item change
     * notifications.
     */
    public final AsyncPagedListDiffer<LabeledPost> differ =
            new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);


    public PostAdapter(Context context, OnPostClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PostViewHolder holder, int position) {
        // getItem returns null for a position whose page has not loaded yet when placeholders are
        // enabled, and bindPost handles that case. Asking for an item also makes the paged list
        // load data around that position.
        LabeledPost post = differ.getItem(position);
        if (post != null) {
            holder.bindPost(post, context);
        } else {
            holder.bindPost(null, context);
        }
    }

    /**
     * Ids equal positions, so they identify slots rather than posts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder from one
     * position at another, and a new holder is created for each distinct position it shows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbView;
        public TextView durationView;
        public ImageView playButton;
        public TextView titleView;
        public TextView dateView;
        public TextView badge1View;
        public TextView badge2View;
        public TextView badge3View;

        /**
         * Looks up the child views once and registers this holder as the row's click and
         * context-menu listener.
         */
        public PostViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.viewRoot);
            thumbView = itemView.findViewById(R.id.thumb);
            playButton = itemView.findViewById(R.id.play_btn);
            titleView = itemView.findViewById(R.id.postTitle);
            dateView = itemView.findViewById(R.id.date);
            durationView = itemView.findViewById(R.id.duration);
            badge1View = itemView.findViewById(R.id.badge1);
            badge2View = itemView.findViewById(R.id.badge2);
            badge3View = itemView.findViewById(R.id.badge3);
            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        void bindPost(LabeledPost post, Context context) {
            if (post != null) {
                try {
                    // Jsoup reduces HTML content to its visible text, so '<b>Hi</b> there' becomes
                    // 'Hi there'; if parsing throws, the raw string is shown instead.
                    String text = Jsoup.parse(post.content).text();
                    titleView.setText(text);
                } catch (Exception e) {
                    titleView.setText(post.content);
                }

                try {
                    // The same resource, chosen by AppUtils for this context, serves as both the
                    // placeholder and the error image.
                    int thumbSize = AppUtils.getPlaceholderRes(PostAdapter.this.context);
                    // An empty thumb is replaced by a fixed address so Glide always gets a
                    // non-empty URL; any exception thrown while starting the load is swallowed.
                    String url = TextUtils.isEmpty(post.thumb) ? "https://dummy.website/dfake.jpg": post.thumb;
                    ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                            .load(url)
                            .placeholder(thumbSize)).error(thumbSize))
                            .into(thumbView);
                } catch (Exception e) {

                }

                //set date
                if (RemoteConfigs.isShowDateModules()) {
                    // Starts from the raw date string. A nonzero timestamp replaces it with an
                    // abbreviated span relative to now, such as a short hours-ago phrase for a
                    // post an hour old. Otherwise DateFormatter's result is used when it is not
                    // empty, and any exception keeps the raw text.
                    String dateText = post.date;
                    try {
                        if (post.timestamp != 0) {
                            CharSequence ts = DateUtils.getRelativeTimeSpanString(post.timestamp, System.currentTimeMillis(), android.text.format.DateUtils.SECOND_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_ALL);
                            if (!TextUtils.isEmpty(ts)) {
                                dateText = ts.toString();
                            }
                        } else {
                            String formatedText = DateFormatter.format(dateText);
                            if (!TextUtils.isEmpty(formatedText)) {
                                dateText = formatedText;
                            }
                        }
                    } catch (Exception e) {

                    }
                    dateView.setText(dateText);
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }

                //set icons
                if (post.format.equalsIgnoreCase("video")) {
                    playButton.setVisibility(
                            RemoteConfigs.isShowPlayButton() ? View.VISIBLE : View.GONE);
                    if (!TextUtils.isEmpty(post.duration)) {
                        durationView.setText(post.duration);
                        durationView.setVisibility(View.VISIBLE);
                    } else {
                        durationView.setVisibility(View.GONE);
                    }
                } else {
                    playButton.setVisibility(View.GONE);
                }

                // Each badge is hidden when it is empty, which also clears text left over from an
                // earlier bind of this holder.
                if (!TextUtils.isEmpty(post.badge1)) {
                    badge1View.setText(post.badge1);
                    badge1View.setVisibility(View.VISIBLE);
                } else {
                    badge1View.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(post.badge2)) {
                    badge2View.setText(post.badge2);
                    badge2View.setVisibility(View.VISIBLE);
                } else {
                    badge2View.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(post.badge3)) {
                    badge3View.setText(post.badge3);
                    badge3View.setVisibility(View.VISIBLE);
                } else {
                    badge3View.setVisibility(View.GONE);
                }
            } else {
                // For a placeholder row the views are only redrawn; their text and images are not
                // cleared.
                durationView.invalidate();
                thumbView.invalidate();
                titleView.invalidate();
                playButton.invalidate();
            }
        }

        /**
         * getBindingAdapterPosition returns RecyclerView.NO_POSITION while the row is being
         * removed or the data is being updated, and that value is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPostClick(getBindingAdapterPosition());
            }
        }

        /**
         * Adds no menu items itself; it only reports the row position, so the listener decides
         * what to do with it.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                listener.onPostContextMenu(getBindingAdapterPosition());
            }
        }
    }

    /**
     * Receives adapter positions rather than posts, so callers look up the post themselves, for
     * example through differ.getItem.
     */
    public interface OnPostClickListener {
        void onPostClick(int position);

        void onPostContextMenu(int position);
    }
}
