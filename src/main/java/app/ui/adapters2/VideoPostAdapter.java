/*
 * Lists paged EntryRow entries as video rows and hands taps to the hosting EntryFragment. An
 * AsyncPagedListDiffer holds the list, diffing updates off the main thread and returning null for
 * unloaded placeholders. Binding builds the title through AppUtils.buildSpannedText from the title
 * and tags, loads the thumbnail, and shows the duration and badges. Click handlers translate the
 * holder position with EntryFragment.mapPosition and read the row from that fragment's adapter. A
 * tap then shows a ready interstitial or opens the post; a long press shows a PostDetailFragment.
 */
package app.ui.adapters2;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import app.ads.AppUtils;
import app.related.EntryFragment;
import app.related.PostDetailFragment;
import com.landetec.app.ui.activities.MyMainActivity;
import model.BasePost;
import java.io.StringReader;

import app.entity.EntryRow;

import java.util.Objects;
import org.jsoup.Jsoup;
import androidx.paging.AsyncPagedListDiffer;
import com.bumptech.glide.Glide;

public class VideoPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final DiffUtil.ItemCallback<EntryRow> DIFF_CALLBACK = new DiffUtil.ItemCallback<EntryRow>() {

        // Returns false once the row is rewritten (a new timestamp), even when postId still matches.
        @Override
        public boolean areContentsTheSame(@NonNull EntryRow old, @NonNull EntryRow aNew) {
            return old.postId == aNew.postId && old.timestamp == aNew.timestamp;
        }

        // Identity is postId via Objects.equals; the same postId with a new timestamp is kept in
        // place and rebound.
        @Override
        public boolean areItemsTheSame(@NonNull EntryRow old, @NonNull EntryRow aNew) {
            return Objects.equals(old.postId, aNew.postId);
        }
    };

    public final AsyncPagedListDiffer<EntryRow> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);
    public final Activity context;
    /**
     * This is only ever cast to EntryFragment in the click handlers, so another implementation
     * throws ClassCastException there; null disables tap and long press.
     */
    public final OnVideoClickListener listener;

    public VideoPostAdapter(Activity context, OnVideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnVideoClickListener {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_post, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItem also starts loading around this index; a null placeholder only gets redraw
        // requests, and the recycled views keep their last content.
        BasePost post = differ.getItem(position);
        VideoViewHolder viewHolder = ((VideoPostAdapter.VideoViewHolder) holder);
        if (post != null) {
            viewHolder.bindVideoViewHolder(context, post);
        } else {
            viewHolder.durationView.invalidate();
            viewHolder.thumbView.invalidate();
            viewHolder.titleView.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        // Zero until a list is set; after that, placeholders are included.
        return differ.getItemCount();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbView;

        public TextView titleView;
        public TextView durationView;

        public TextView badgeView1;
        public TextView badgeView2;
        public TextView badgeView3;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.viewRoot);

            thumbView = itemView.findViewById(R.id.thumb);

            titleView = itemView.findViewById(R.id.postTitle);
            durationView = itemView.findViewById(R.id.duration);

            badgeView1 = itemView.findViewById(R.id.badge1);
            badgeView2 = itemView.findViewById(R.id.badge2);
            badgeView3 = itemView.findViewById(R.id.badge3);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {

            if (listener != null) {
                // The position is read when tapped and is NO_POSITION (-1) if the holder is
                // unbound.
                int pos = getBindingAdapterPosition();

                EntryFragment fragment = (EntryFragment) listener;
                EntryRow post = null;

                try {
                    // mapPosition turns this holder's position into an index for the fragment's
                    // adapter differ before the lookup.
                    post = fragment.adapter.differ.getItem(fragment.mapPosition(pos));
                } catch (Exception e) {
                    // an invalid position leaves the post empty
                }

                if (post != null) {

                    // selectedBundle is stored before branching, so it stays on the fragment when
                    // the interstitial is shown and openPost is skipped here.
                    fragment.selectedBundle = fragment.postToBundle(post);

                    // requireActivity throws if the fragment is detached; the activity must be a
                    // MyMainActivity for the cast.
                    if (((MyMainActivity) fragment.requireActivity()).isInterstitialReady()) {
                        ((MyMainActivity) fragment.requireActivity()).showInterstitial();
                    } else {
                        fragment.openPost(fragment.selectedBundle);
                    }
                }
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

            if (listener != null) {
                int pos = getBindingAdapterPosition();

                EntryFragment fragment = (EntryFragment) listener;
                EntryRow post = null;

                try {
                    post = fragment.adapter.differ.getItem(fragment.mapPosition(pos));
                } catch (Exception e) {
                    // an invalid position leaves the post empty
                }

                if (post != null) {

                    // A long press adds no menu items; it shows a PostDetailFragment for the
                    // mapped row on the host's child fragment manager.
                    PostDetailFragment alert = PostDetailFragment.newInstance(fragment.postToBundle(post));
                    alert.show(fragment.getChildFragmentManager(), alert.getTag());
                }
            }
        }

        /**
         * The title comes first: a span from AppUtils.buildSpannedText with the tags, capped at
         * four lines. If that returns null, the title is Jsoup plain text; if either throws, it is
         * the raw title.
         */
        private void bindVideoViewHolder(Activity context, BasePost post) {

            try {
                SpannableStringBuilder spans = AppUtils.buildSpannedText(context, post.title, post.tags);
                if (spans != null) {
                    titleView.setText(spans);
                    titleView.setMaxLines(4);
                } else {
                    // strip HTML markup from the title
                    titleView.setText(Jsoup.parse(post.title).text());
                }
            } catch (Exception e) {
                titleView.setText(post.title);
            }
            try {
                int size = AppUtils.getPlaceholderRes(context);

                // A null or empty thumb switches to a fixed fallback address; the drawable from
                // AppUtils.getPlaceholderRes, kept in size, is both the placeholder and the error
                // image.
                String imgUrl = !TextUtils.isEmpty(post.thumb) ? post.thumb : "https://dummy.website/dfake.jpg";

                com.bumptech.glide.Glide.with(context).load(imgUrl).placeholder(size).error(size)
                        .into(thumbView);

            } catch (Exception e) {
                // a failed image load leaves the thumbnail as it is
            }
            // Only a format equal to "video", ignoring case, touches the duration. For example,
            // "VIDEO" with duration "" hides it, and "Video" with "3:12" shows that text; other
            // formats leave its visibility unchanged.
            if (post.format.equalsIgnoreCase("video")) {
                if (!TextUtils.isEmpty(post.duration)) {
                    durationView.setText(post.duration);
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }
            }

            // Badges are visible only with non-empty text and GONE otherwise; both branches set
            // visibility, so recycled rows drop old badges.
            if (!TextUtils.isEmpty(post.badge1)) {
                badgeView1.setText(post.badge1);
                badgeView1.setVisibility(View.VISIBLE);
            } else {
                badgeView1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.badge2)) {
                badgeView2.setText(post.badge2);
                badgeView2.setVisibility(View.VISIBLE);
            } else {
                badgeView2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.badge3)) {
                badgeView3.setText(post.badge3);
                badgeView3.setVisibility(View.VISIBLE);
            } else {
                badgeView3.setVisibility(View.GONE);
            }
        }
    }
}
