/*
 * Binds a paged list of TextEntityC posts into the same row layout and fields as the other post
 * adapters, with an AsyncPagedListDiffer holding the list and feeding onBindViewHolder. Taps and
 * long presses are not resolved here: the holder hands only the row position to the
 * PostSelectionCallback, and the receiver looks the item up itself.
 */
package app.ui.adapters;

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
import com.landetec.R;

import app.ads.RemoteConfigs;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.model4.TextEntityC;
import model.BasePost;

import java.io.StringReader;
import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.paging.AsyncPagedListDiffer;

/**
 * Declared with the raw adapter type, so onBindViewHolder casts the holder it receives.
 */
public class PostSelectionAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final PostSelectionCallback callback;

    /**
     * Both methods get the binding position unchanged, which may be NO_POSITION (-1) while an
     * update is pending or after the row is removed.
     */
    public interface PostSelectionCallback {
        void onItemClick(int pos);
        void onItemLongClick(int pos);
    }

    /**
     * Both checks compare only text, so two items judged the same row are always judged unchanged
     * too; a post that keeps its text but gets a new title or thumbnail is not rebound by a list
     * update.
     */
    public static final DiffUtil.ItemCallback<TextEntityC> diffCallback = new DiffUtil.ItemCallback<TextEntityC>() {
        @Override
        public boolean areContentsTheSame(@NonNull TextEntityC oldItem, @NonNull TextEntityC newItem) {
            return Objects.equals(oldItem.text, newItem.text);
        }

        @Override
        public boolean areItemsTheSame(@NonNull TextEntityC oldItem, @NonNull TextEntityC newItem) {
            return Objects.equals(oldItem.text, newItem.text);
        }
    };


    /**
     * Public so owning code can submit lists and read items by position.
     */
    public final AsyncPagedListDiffer<TextEntityC> differ;

    public PostSelectionAdapter(Context context, PostSelectionCallback callback) {
        // The differ sends its change notifications directly to this adapter.
        this.differ = new AsyncPagedListDiffer<>(this, PostSelectionAdapter.diffCallback);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_post, parent, false);
        return new PostSelectionAdapter.SelectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostSelectionAdapter.SelectionViewHolder vh = (PostSelectionAdapter.SelectionViewHolder) holder;
        // Null comes back for a placeholder not yet loaded; bindData checks for it.
        BasePost item = (TextEntityC) this.differ.getItem(position);
        Context vc = context;
        vh.bindData(vc, item);
    }


    public class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup viewRoot;
        public ImageView thumb;
        public ImageView playButton;

        public TextView titleView;

        public TextView dateView;
        public TextView durationView;
        public TextView badge1View;
        public TextView badge2View;
        public TextView badge3View;

        /**
         * Finds each child once and listens for taps and context-menu requests on the whole row.
         */
        public SelectionViewHolder(View view) {
            super(view);

            viewRoot = view.findViewById(R.id.viewRoot);
            thumb = view.findViewById(R.id.thumb);
            playButton = view.findViewById(R.id.play_btn);
            titleView = view.findViewById(R.id.postTitle);
            dateView = view.findViewById(R.id.date);
            durationView = view.findViewById(R.id.duration);
            badge1View = view.findViewById(R.id.badge1);
            badge2View = view.findViewById(R.id.badge2);
            badge3View = view.findViewById(R.id.badge3);
            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        public void bindData(Context context, BasePost item) {
            if (item != null) {
                try {
                    // Strip HTML markup from the title
                    titleView.setText(Jsoup.parse(item.title).text());
                } catch (Exception ignored) {
                    // When the parser throws, the raw title is shown instead.
                    titleView.setText(item.title);

                }
                try {
                    // One drawable covers both loading and failure; an empty thumb gets a fixed
                    // fallback address, and any exception leaves the image untouched.
                    int _100dp = AppUtils.getPlaceholderRes(PostSelectionAdapter.this.context);
                    Glide.with(context).load(TextUtils.isEmpty(item.thumb) ? "https://dummy.website/dfake.jpg" : item.thumb).placeholder(_100dp).error(_100dp).into(thumb);
                } catch (Exception ignored) {
                }
                // Checked on every bind so recycled rows follow the current remote setting.
                if (RemoteConfigs.isShowDateModules()) {
                    String date = item.date;
                    try {
                        long tMill = item.timestamp;
                        // Zero means no timestamp; a nonzero value becomes an abbreviated phrase
                        // relative to the current time at second resolution.
                        if (tMill != 0) {
                            CharSequence timeString = DateUtils.getRelativeTimeSpanString(tMill, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL);
                            if (!TextUtils.isEmpty(timeString)) {
                                date = timeString.toString();
                            }
                        } else {
                            // Without a timestamp, reformat the date string instead
                            String temp = DateFormatter.format(date);
                            if (!TextUtils.isEmpty(temp)) {
                                date = temp;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    // A conversion that throws or returns empty leaves the raw date in place.
                    dateView.setText(date);
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }
                // item.format must be non-null, because this check sits outside any try.
                if (item.format.equalsIgnoreCase("video")) {
                    // The play button appears only for video posts, and then only when the remote
                    // setting allows.
                    playButton.setVisibility(RemoteConfigs.isShowPlayButton() ? View.VISIBLE : View.GONE);
                    if (!TextUtils.isEmpty(item.duration)) {
                        durationView.setText(item.duration);
                        durationView.setVisibility(View.VISIBLE);
                    } else {
                        durationView.setVisibility(View.GONE);
                    }
                } else {
                    playButton.setVisibility(View.GONE);
                }
                // Each badge is set or hidden every time so text from a row's previous post never
                // stays visible.
                if (!TextUtils.isEmpty(item.badge1)) {
                    badge1View.setText(item.badge1);
                    badge1View.setVisibility(View.VISIBLE);
                } else {
                    badge1View.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.badge2)) {
                    badge2View.setText(item.badge2);
                    badge2View.setVisibility(View.VISIBLE);
                } else {
                    badge2View.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.badge3)) {
                    badge3View.setText(item.badge3);
                    badge3View.setVisibility(View.VISIBLE);
                } else {
                    badge3View.setVisibility(View.GONE);
                }
            } else {
                // For a placeholder no data is rebound; these four views are only invalidated.
                durationView.invalidate();
                thumb.invalidate();
                titleView.invalidate();
                playButton.invalidate();
            }
        }

        @Override
        public void onClick(View v) {
            // Nothing is reported when no callback was given.
            if (PostSelectionAdapter.this.callback!= null) {
                int position = getBindingAdapterPosition();
                PostSelectionAdapter.this.callback.onItemClick(position);
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // A long press reports the position through onItemLongClick and adds no menu items.
            if (PostSelectionAdapter.this.callback!= null) {
                int position = getBindingAdapterPosition();
                PostSelectionAdapter.this.callback.onItemLongClick(position);
            }
        }

    }
}
