/*
 * Binds paged MuvPost items into grid cells and routes taps and long presses on them through the
 * owning MuvGridFragment. The AsyncPagedListDiffer owns the list, and PostViewHolder fills the
 * title, thumbnail and badges from it. A tap saves the post's args on the fragment, then either
 * shows an interstitial through MyMainActivity or opens the post at once. A long press shows a
 * detail bottom sheet. The listener must be a MuvGridFragment whose adapter is the one on screen.
 */
package app.grid;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import com.landetec.app.ui.activities.MyMainActivity;



import app.muv.MuvGridFragment;
import app.muv.PostDetailFragment;

import v4.MuvPost;

import app.ads.AppPreferences;
import app.ads.RemoteConfigs;


import java.io.StringReader;
import java.util.Objects;
import org.jsoup.Jsoup;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.DiffUtil;
import androidx.paging.AsyncPagedListDiffer;
import com.bumptech.glide.Glide;

public class PostGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * areItemsTheSame matches items by id alone; areContentsTheSame also requires the same timestamp, so
     * changes to other fields do not count as different contents.
     */
    public static final DiffUtil.ItemCallback<MuvPost> bucketDiffCallback = new DiffUtil.ItemCallback<MuvPost>() {
        public boolean areContentsTheSame(MuvPost m1, MuvPost m2) {
            return m1.id == m2.id && m1.timestamp == m2.timestamp;
        }

        public boolean areItemsTheSame(MuvPost m1, MuvPost m2) {
            return Objects.equals(m1.id, m2.id);
        }
    };
    /**
     * The displayed list lives in differ; getItemCount and onBindViewHolder both read from it, so updates must go through
     * it.
     */
    public final AsyncPagedListDiffer<MuvPost> differ = new AsyncPagedListDiffer<>(this, bucketDiffCallback);


    /**
     * Has no methods; it exists so the fragment can be passed in and later cast to MuvGridFragment
     * by the holder.
     */
    public interface PostGridListener {

    }

    /**
     * Used for preference reads and Glide loads while binding.
     */
    public final Context context;
    /**
     * When null, taps and long presses are ignored.
     */
    public final PostGridListener listener;
    public PostGridAdapter(Context context, PostGridListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_muv_post_grid, viewGroup, false);

        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null while the paged list still holds a placeholder at this position.
        MuvPost post = differ.getItem(position);
        PostViewHolder viewHolder = (PostViewHolder) holder;
        // Placeholder cells return before any field is set, leaving the recycled holder's views as
        // they were.
        if (post == null) {
            viewHolder.thumbnail.invalidate();
            return;
        }
        final Context ctx = context;
        // Short-circuit evaluation reads RemoteConfigs first, but the result equals
        // AppPreferences.isShowMuvTitle(ctx) alone.
        boolean allowMuvTitle = (RemoteConfigs.isShowMuvTitle() && AppPreferences.isShowMuvTitle(ctx)) ||
                AppPreferences.isShowMuvTitle(ctx);
        if (allowMuvTitle) {
            try {
                // The title may contain HTML; show its plain text
                viewHolder.title.setText(Jsoup.parse(post.title).text());
            } catch (Exception e) {
                // Falls back to the unparsed title if parsing throws for any reason.
                viewHolder.title.setText(post.title);
            }
            viewHolder.titleContainer.setVisibility(View.VISIBLE);
        }
        // A thrown exception here is ignored, so the badge binding below always runs.
        try {
            // Glide always receives a non-empty URL. The placeholder and error states share one
            // color resource, so a failed load stays visually identical to loading.
            String url = TextUtils.isEmpty(post.thumb) ? "https://dummy.website/dfake.jpg" : post.thumb;
            Glide.with(ctx)
                    .load(url)
                    .placeholder(R.color.muv_image_placeholder_night)
                    .error(R.color.muv_image_placeholder_night)
                    .into(viewHolder.thumbnail);
        } catch (Exception ignored) {
        }

        // Both branches set visibility on each badge, so reused holders never show an old badge.
        // For example, badge3 empty gives GONE, while badge3 "New" shows "New".
        if (!TextUtils.isEmpty(post.badge1)) {
            viewHolder.firstBadge.setText(post.badge1);
            viewHolder.firstBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.firstBadge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.badge2)) {
            viewHolder.secondBadge.setText(post.badge2);
            viewHolder.secondBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.secondBadge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.badge3)) {
            viewHolder.thirdBadge.setText(post.badge3);
            viewHolder.thirdBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.thirdBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Binds its views once in the constructor and handles clicks and context-menu creation for the
     * entire cell.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public ViewGroup rootView;
        public ImageView thumbnail;
        public ViewGroup titleContainer;
        public TextView title;
        public TextView firstBadge;
        public TextView secondBadge;
        public TextView thirdBadge;

        public PostViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.viewRoot);
            thumbnail = itemView.findViewById(R.id.videoThumb);
            titleContainer = itemView.findViewById(R.id.muvTitleContainer);
            title = itemView.findViewById(R.id.muvTitle);
            firstBadge = itemView.findViewById(R.id.badge1);
            secondBadge = itemView.findViewById(R.id.badge2);
            thirdBadge = itemView.findViewById(R.id.badge3);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            if (PostGridAdapter.this.listener != null) {
                // NO_POSITION for an unbound holder. A getItem exception is silently dropped, post
                // stays null and nothing happens.
                int position = getBindingAdapterPosition();
                // ClassCastException if the listener is not a MuvGridFragment.
                MuvGridFragment fragment = (MuvGridFragment) PostGridAdapter.this.listener;
                MuvPost post = null;
                try {
                    // Goes through the fragment's adapter, so that adapter must be this one for
                    // the position to pick the tapped post.
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception ignored) {
                }
                if (post != null) {
                    // Saved on the fragment before branching. The interstitial branch does not
                    // open the post here, so this field is the only place the args survive.
                    fragment.pendingBundle = fragment.createPostArgs(post);
                    // requireActivity throws if the fragment is detached, and the cast requires
                    // the host to be MyMainActivity.
                    MyMainActivity activity = (MyMainActivity) fragment.requireActivity();
                    // When an interstitial is ready it is shown instead of opening the post;
                    // otherwise the saved args open the post immediately.
                    if (activity.isInterstitialReady()) {
                        activity.showInterstitial();
                    } else {
                        fragment.openPost(fragment.pendingBundle);
                    }
                }
            }

        }

        /**
         * A long press builds args the same way as a tap and shows them in a PostDetailFragment
         * bottom sheet under the fragment's child fragment manager, without adding menu items.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            if (PostGridAdapter.this.listener != null) {
                int position = getBindingAdapterPosition();
                MuvGridFragment fragment = (MuvGridFragment) PostGridAdapter.this.listener;
                MuvPost post = null;
                try {
                    post = fragment.adapter.differ.getItem(position);
                } catch (Exception ignored) {
                }
                if (post != null) {
                    Bundle args = fragment.createPostArgs(post);
                    PostDetailFragment bottomSheetDialogFragment = PostDetailFragment.newInstance(args);
                    bottomSheetDialogFragment.show(fragment.getChildFragmentManager(), bottomSheetDialogFragment.getTag());
                }
            }
        }
    }
}
