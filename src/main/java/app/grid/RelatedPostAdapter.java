/*
 * Lists related posts in a paged RecyclerView; each row has a thumbnail, a title, an optional
 * description and up to three badges. Pages reach the rows through the public
 * AsyncPagedListDiffer, which compares items by postId and notifies this adapter. Unlike the grid
 * adapters, taps and long presses are only passed on as positions to RelatedItemListener, and the
 * caller does the lookup and navigation.
 */
package app.grid;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import v4.PostItem;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.paging.AsyncPagedListDiffer;

public class RelatedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both checks compare only postId, so an edit to a post's title or content under the same id
     * does not rebind its row.
     */
    public static final DiffUtil.ItemCallback<PostItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<PostItem>() {
        @Override
        public boolean areContentsTheSame(@NonNull PostItem oldPost, @NonNull PostItem newPost) {
            return Objects.equals(oldPost.postId, newPost.postId);
        }

        @Override
        public boolean areItemsTheSame(@NonNull PostItem oldPost, @NonNull PostItem newPost) {
            return Objects.equals(oldPost.postId, newPost.postId);
        }
    };

    /**
     * Submitted page lists are diffed here and the resulting change events go to this adapter.
     */
    public final AsyncPagedListDiffer<PostItem> differ = new AsyncPagedListDiffer<>(this, DIFF_CALLBACK);

    public final Activity activity;
    public final RelatedItemListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View modelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_muv_post_related, parent, false);
        return new RelatedViewHolder(modelView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null item is a row whose page has not loaded; it gets invalidate() instead of
        // populate().
        final PostItem item = differ.getItem(position);
        RelatedViewHolder gridHolder = ((RelatedViewHolder) holder);

        if (item != null) {
            gridHolder.populate(activity, item);
        } else {
            gridHolder.invalidate();
        }
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    public RelatedPostAdapter(Activity activity, RelatedItemListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Receives raw positions from getBindingAdapterPosition, which may be NO_POSITION if the row
     * was unbound, so implementations must check the range before looking anything up.
     */
    public interface RelatedItemListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbnail;
        public TextView title;
        public TextView description;
        public TextView badge1;
        public TextView badge2;
        public TextView badge3;

        public RelatedViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.viewRoot);
            thumbnail = view.findViewById(R.id.muvPosta);
            title = view.findViewById(R.id.muvTitle);
            description = view.findViewById(R.id.muvDescription);
            badge1 = view.findViewById(R.id.badge1);
            badge2 = view.findViewById(R.id.badge2);
            badge3 = view.findViewById(R.id.badge3);

            view.setOnClickListener(this);
            view.setOnCreateContextMenuListener(this);
        }

        void populate(Activity activity, final PostItem post) {
            try {
                // The placeholder comes from the outer activity field, while Glide uses the
                // parameter. From onBindViewHolder both are the same activity.
                int placeholder = AppUtils.getPlaceholderRes(RelatedPostAdapter.this.activity);
                RequestBuilder<Drawable> drawableTypeRequest = Glide.with(activity)
                        .load(!TextUtils.isEmpty(post.thumb) ? post.thumb : "https://dummy.website/dfake.jpg")
                        .placeholder(placeholder)
                        .error(placeholder);
                drawableTypeRequest.into(thumbnail);
            } catch (Exception ignored) { }

            try {
                // A non-null span is set as the title alone, and the description is left as it
                // was. A null span sets both title and description as Jsoup plain text and shows
                // the description. If anything throws, the raw strings are shown.
                SpannableStringBuilder ssb = AppUtils.buildSpannedText(RelatedPostAdapter.this.activity, post.title, post.content);
                if (ssb != null) {
                    title.setText(ssb);
                } else {
                    // Strip the HTML markup and show the plain text
                    title.setText(Jsoup.parse(post.title).text());
                    description.setText(Jsoup.parse(post.content).text());
                    description.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                title.setText(post.title);
                description.setText(post.content);
                description.setVisibility(View.VISIBLE);
            }

            // Each badge is shown with its text when non-empty and hidden with GONE otherwise.
            if (!TextUtils.isEmpty(post.badge1)) {
                this.badge1.setText(post.badge1);
                this.badge1.setVisibility(View.VISIBLE);
            } else {
                this.badge1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.badge2)) {
                this.badge2.setText(post.badge2);
                this.badge2.setVisibility(View.VISIBLE);
            } else {
                this.badge2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.badge3)) {
                this.badge3.setText(post.badge3);
                this.badge3.setVisibility(View.VISIBLE);
            } else {
                this.badge3.setVisibility(View.GONE);
            }
        }

        /**
         * Asks the thumbnail, title and description to redraw without clearing their content.
         */
        void invalidate() {
            thumbnail.invalidate();
            title.invalidate();
            description.invalidate();
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {

                // Only the position is passed on; the listener resolves the post itself.
                int position = getBindingAdapterPosition();
                listener.onItemClick(position);
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // Adds no menu items; the long press is only reported as a position.
            if (listener != null) {
                int position = getBindingAdapterPosition();
                listener.onItemLongClick(position);
            }
        }
    }
}
