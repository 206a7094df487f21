/*
 * Lists paged RelatedPostEntity items as video rows and reports taps and long presses to a
 * listener by adapter position. An AsyncPagedListDiffer holds the list, diffs updates off the main
 * thread and returns null for unloaded placeholders. Binding builds the title with
 * AppUtils.buildSpannedText from the title and tags, falling back to plain text. It then loads the
 * thumbnail and shows the duration and badges. Item lookup for clicks is left entirely to the
 * listener.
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
import model.BasePost;
import java.io.StringReader;

import app.entity.RelatedPostEntity;

import java.util.Objects;
import org.jsoup.Jsoup;
import androidx.paging.AsyncPagedListDiffer;
import com.bumptech.glide.Glide;

public class SimpleVideoAdapter extends RecyclerView.Adapter {

    /**
     * Both checks compare only postId, so an item that keeps its id never counts as changed and
     * diffing does not rebind it; updated fields appear only when the row is bound again for
     * another reason.
     */
    public static final DiffUtil.ItemCallback<RelatedPostEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<RelatedPostEntity>() {

        @Override
        public boolean areContentsTheSame(@NonNull RelatedPostEntity old, @NonNull RelatedPostEntity aNew) {
            return Objects.equals(old.postId, aNew.postId);
        }

        @Override
        public boolean areItemsTheSame(@NonNull RelatedPostEntity old, @NonNull RelatedPostEntity aNew) {
            return Objects.equals(old.postId, aNew.postId);
        }
    };

    public final AsyncPagedListDiffer<RelatedPostEntity> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);
    /**
     * Glide.with on an Activity ties image loads to that activity's lifecycle.
     */
    public final Activity context;
    public final OnSimpleVideoClickListener listener;

    public SimpleVideoAdapter(Activity context, OnSimpleVideoClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Callbacks receive getBindingAdapterPosition, which can be NO_POSITION (-1) when the holder
     * is unbound, so implementations must check the range before looking up an item.
     */
    public interface OnSimpleVideoClickListener {

        void onItemClick(int pos);

        void onItemLongClick(int pos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_post, parent, false);
        return new SimpleVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SimpleVideoViewHolder viewHolder = ((SimpleVideoAdapter.SimpleVideoViewHolder) holder);

        // getItem also makes the paged list load nearby items; null marks an unloaded placeholder.
        BasePost post = differ.getItem(position);

        if (post != null) {

            viewHolder.bindSimpleVideoViewHolder(context, post);

        } else {
            // Placeholder rows only request redraws of the duration, thumbnail and title; a
            // recycled holder shows its earlier content until the item arrives.
            viewHolder.durationView.invalidate();
            viewHolder.thumbView.invalidate();
            viewHolder.titleView.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    public class SimpleVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbView;

        public TextView titleView;
        public TextView durationView;

        public TextView badgeView1;
        public TextView badgeView2;
        public TextView badgeView3;

        public SimpleVideoViewHolder(@NonNull View itemView) {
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
                listener.onItemClick(getBindingAdapterPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // Long presses arrive through context-menu creation; no menu items are added, and the
            // position just goes to onItemLongClick.
            if (listener != null) {
                listener.onItemLongClick(getBindingAdapterPosition());
            }
        }

        private void bindSimpleVideoViewHolder(Activity context, BasePost post) {

            try {
                // buildSpannedText may return null, and then the title falls back to Jsoup plain
                // text; a span result is capped at four lines.
                SpannableStringBuilder spans = AppUtils.buildSpannedText(context, post.title, post.tags);
                if (spans != null) {
                    titleView.setText(spans);
                    titleView.setMaxLines(4);
                } else {
                    // strip HTML markup from the title
                    titleView.setText(Jsoup.parse(post.title).text());
                }
            } catch (Exception e) {
                // Any exception in either branch shows the raw title instead.
                titleView.setText(post.title);
            }

            try {
                int size = AppUtils.getPlaceholderRes(context);

                // A null or empty thumb switches to a fixed fallback address; the
                // AppUtils.getPlaceholderRes drawable in size serves as both the placeholder and
                // the error image.
                String imgUrl = !TextUtils.isEmpty(post.thumb) ? post.thumb : "https://dummy.website/dfake.jpg";

                com.bumptech.glide.Glide.with(context).load(imgUrl).placeholder(size).error(size)
                        .into(thumbView);

            } catch (Exception e) {
                // a failed image load leaves the thumbnail as it is
            }

            // Duration is set only for posts whose format equals "video", ignoring case: it is
            // shown when it has text and GONE when null or empty. Other formats leave the view's
            // visibility as it was.
            if (post.format.equalsIgnoreCase("video")) {
                if (!TextUtils.isEmpty(post.duration)) {
                    durationView.setText(post.duration);
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);
                }
            }

            // Each badge is visible only with non-empty text; both branches set visibility, so
            // earlier badges do not survive recycling.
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
