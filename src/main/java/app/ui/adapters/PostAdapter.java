/*
 * Binds a paged list of TitledEntity posts into rows that show a thumbnail, title, date, duration,
 * play button and up to three badges. An AsyncPagedListDiffer holds the current list and reports
 * changed rows; onBindViewHolder reads items from it and hands them to the holder's bindData. Taps
 * and long presses go back through the listener, which the holder uses as a SettingsFragment: that
 * fragment's adapter resolves the row, and a tap then shows an interstitial or opens the post,
 * while a long press shows a favorite dialog.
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
import com.landetec.app.ui.activities.MyMainActivity;

import app.ads.RemoteConfigs;
import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.model4.TitledEntity;
import app.related2.PostFavoriteFragment;
import app.related2.SettingsFragment;
import model.BasePost;

import java.io.StringReader;
import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.paging.AsyncPagedListDiffer;

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final PostActionListener listener;

    /**
     * Has no methods; it only types the listener, which the holders cast to SettingsFragment
     * before use.
     */
    public interface PostActionListener {
    }

    /**
     * Shared by all instances, and the differ runs it off the main thread while computing diffs,
     * so it must keep no state.
     */
    public static final DiffUtil.ItemCallback<TitledEntity> diffCallback = new DiffUtil.ItemCallback<TitledEntity>() {
        @Override
        public boolean areContentsTheSame(@NonNull TitledEntity oldItem, @NonNull TitledEntity newItem) {
            // Contents match only while the post id (kept in subtitle) and timestamp agree; the
            // item check below matches on the post id alone.
            return Objects.equals(oldItem.subtitle, newItem.subtitle)
                    && oldItem.timestamp == newItem.timestamp;
        }

        // A post whose id matches but whose timestamp changed counts as the same row with new
        // contents, so it is rebound in place rather than removed and reinserted.
        @Override
        public boolean areItemsTheSame(@NonNull TitledEntity oldItem, @NonNull TitledEntity newItem) {
            return Objects.equals(oldItem.subtitle, newItem.subtitle);
        }
    };

    /**
     * Public so owning code can hand it new paged lists and read items by position, as the click
     * handlers do through the fragment.
     */
    public final AsyncPagedListDiffer<TitledEntity> differ;

    public PostAdapter(Context context, PostActionListener listener) {
        // Passing this adapter lets the differ send insert, remove and change notifications
        // straight to it.
        this.differ = new AsyncPagedListDiffer<>(this, PostAdapter.diffCallback);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null for a placeholder that has not loaded yet, and reading an item also
        // asks the paged list to load around that position.
        BasePost item = (TitledEntity) this.differ.getItem(position);
        Context vc = context;
        ((PostViewHolder) holder).bindData(vc, item);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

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
         * Looks up each child view once so binds never repeat the search, and registers the holder
         * for taps and context-menu requests on the whole row.
         */
        public PostViewHolder(View view) {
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
                    // If parsing throws, the raw title is shown with any markup still in it.
                    titleView.setText(item.title);

                }
                try {
                    // One drawable serves both while loading and on failure.
                    int _100dp = AppUtils.getPlaceholderRes(PostAdapter.this.context);
                    // An empty thumb is replaced by a fixed fallback address instead of being
                    // handed to Glide; any exception leaves the image as it was.
                    Glide.with(context).load(TextUtils.isEmpty(item.thumb) ? "https://dummy.website/dfake.jpg" : item.thumb).placeholder(_100dp).error(_100dp).into(thumb);
                } catch (Exception ignored) {
                }
                // Checked on every bind, so a recycled row always follows the current remote
                // setting.
                if (RemoteConfigs.isShowDateModules()) {
                    String date = item.date;
                    try {
                        long tMill = item.timestamp;
                        // Zero counts as no timestamp. Otherwise the time is shown relative to now
                        // at second resolution with abbreviated units; a post from two hours ago
                        // gives a short phrase of the two-hours-ago kind.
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
                    // If a conversion throws or comes back empty, the raw date string is shown.
                    dateView.setText(date);
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }
                // item.format must be non-null, because this check sits outside any try.
                if (item.format.equalsIgnoreCase("video")) {
                    // Non-video posts always hide the play button; video posts show it only when
                    // the remote setting allows.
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
                // Each badge is set or hidden on every bind so a recycled row never keeps a badge
                // from its previous post.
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
                // A null item is a placeholder: nothing is rebound and these views are only
                // invalidated until the differ reports the loaded item.
                durationView.invalidate();
                thumb.invalidate();
                titleView.invalidate();
                dateView.invalidate();
                playButton.invalidate();
            }
        }

        /**
         * Maps the row position through getPostIndex, fetches the post from the fragment's own
         * adapter, and stores its arguments in selectedArgs before branching, so they are set
         * whichever path runs.
         */
        @Override
        public void onClick(View v) {
            if (PostAdapter.this.listener != null) {
                // May be NO_POSITION (-1) while an update is pending or after removal; a lookup
                // that throws leaves postItem null and the tap does nothing.
                int position = getBindingAdapterPosition();
                PostActionListener listener = PostAdapter.this.listener;
                SettingsFragment frag = (SettingsFragment) listener;

                TitledEntity postItem = null;
                try {
                    postItem = frag.adapter.differ.getItem(frag.getPostIndex(position));
                } catch (Exception ignored) {
                }
                if (postItem != null) {
                    frag.selectedArgs = frag.buildArguments(postItem);
                    // When the host activity reports a ready interstitial, only the ad is shown
                    // here; otherwise the post opens at once.
                    if (((MyMainActivity) frag.requireActivity()).isInterstitialReady()) {
                        ((MyMainActivity) frag.requireActivity()).showInterstitial();
                    } else {
                        frag.openPost(frag.selectedArgs);
                    }
                }
            }
        }

        /**
         * Adds no menu items; a long press looks up the post as onClick does and shows a
         * PostFavoriteFragment built from its arguments in the fragment's child fragment manager.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (PostAdapter.this.listener != null) {
                int position = getBindingAdapterPosition();
                PostActionListener listener = PostAdapter.this.listener;
                SettingsFragment frag =(SettingsFragment) listener;
                TitledEntity postItem = null;
                try {
                    postItem = frag.adapter.differ.getItem(frag.getPostIndex(position));
                } catch (Exception ignored) {
                }
                if (postItem != null) {
                    PostFavoriteFragment newFragment = PostFavoriteFragment.newInstance(frag.buildArguments(postItem));
                    newFragment.show(frag.getChildFragmentManager(), newFragment.getTag());
                }
            }
        }
    }

}
