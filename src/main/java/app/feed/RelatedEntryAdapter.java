/*
 * Shows a plain list of related entries: items is assigned directly and read by position with no
 * diffing, so whoever replaces or changes it must also notify the adapter. Each row gets an
 * HTML-stripped title, a relative or formatted date and a Glide thumbnail. A tap opens the chosen
 * entry in a new EntryDetailActivity, triggers the interstitial through the listener, which must
 * be an EntryDetailFragment, and then finishes the current activity.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import com.landetec.app.ui.activities.feed.EntryDetailActivity;

import app.ads.AppUtils;
import app.ads.DateFormatter;
import app.entrydetail.EntryDetailFragment;
import app.model3.CachedEntry;
import java.io.StringReader;

import java.util.List;
import org.jsoup.Jsoup;
import com.bumptech.glide.Glide;



public class RelatedEntryAdapter extends RecyclerView.Adapter {

    public final RelatedClickListener listener;

    public final Context context;

    /**
     * Public and assigned from outside; a null or empty list yields zero rows.
     */
    public List<CachedEntry> items;

    public RelatedEntryAdapter(Context context, RelatedClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface RelatedClickListener {
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero, so onBindViewHolder is never reached with a null
        // items.
        if (items != null && !items.isEmpty()) return items.size();
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the related-entry layout, which must provide the ids looked up in
        // RelatedViewHolder.
        View convertView = androidx.activity.result.c_2.o(parent,
                R.layout.list_item_entry_related, parent, false);
        return new RelatedViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RelatedViewHolder viewHolder = (RelatedViewHolder) holder;
        // A null element in the list is bound as an empty row rather than skipped.
        final CachedEntry entry = items.get(position);
        if (entry != null) {
            viewHolder.bind(entry);
        } else {
            // clear only asks the views to redraw and leaves their contents as they were.
            viewHolder.clear();
        }
    }

    public class RelatedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ConstraintLayout thumbCover;
        public ImageView thumbnail;
        public TextView titleView;
        public TextView dateView;

        public RelatedViewHolder(View itemView) {
            super(itemView);
            thumbCover =  itemView.findViewById(R.id.thumb_cover);
            thumbnail = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.titleTextView);
            dateView = itemView.findViewById(R.id.dateTextView);
            itemView.setOnClickListener(this);
        }

        /**
         * Same title, date and thumbnail rules as the category rows, with no feed title, read
         * colour or divider.
         */
        private void bind(CachedEntry item) {
            String title = item.title;
            try {
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(android.R.string.untitled);
                    title = title.replace("<", "").replace(">", "");
                    titleView.setText(title);
                } else {
                    titleView.setText(Jsoup.parse(title).text());
                }
            } catch (Exception ignored) {
                titleView.setText(title);
            }

            // The raw date string stays as the result whenever formatting yields nothing or
            // throws.
            String date = item.date;

            try {
                long millis = item.dateMillis;
                // A non-zero timestamp becomes abbreviated relative text; zero means there is none
                // and the stored string is formatted instead.
                if (millis != 0) {
                    CharSequence ago = DateUtils.getRelativeTimeSpanString(millis,
                            System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_ALL);
                    if (!TextUtils.isEmpty(ago)) date = ago.toString();
                } else {
                    String appDate = DateFormatter.format(date);
                    if (!TextUtils.isEmpty(appDate)) date = appDate;
                }
            } catch (Exception ignored) {}

            dateView.setText(date);

            try {
                // Placeholder and error share one resource; an empty thumbUrl is swapped for a
                // fixed fallback address and the cover is hidden.
                int size = AppUtils.getPlaceholderRes(context);
                Glide.with(context)
                        .load(!TextUtils.isEmpty(item.thumbUrl) ? item.thumbUrl : "https://dummy.website/dfake.jpg")
                        .placeholder(size).error(size)
                        .into(thumbnail);
                if (TextUtils.isEmpty(item.thumbUrl)) {
                    thumbCover.setVisibility(View.GONE);
                } else {
                    thumbCover.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
                thumbCover.setVisibility(View.GONE);
            }
        }

        private void clear() {
            thumbnail.invalidate();
            titleView.invalidate();
            dateView.invalidate();
        }

        @Override
        public void onClick(View v) {
            // The listener is cast to EntryDetailFragment below, so it must be that type; a null
            // list makes the tap do nothing.
            if (listener != null && items != null) {
                // A row tapped while the list waits for its next layout has no position yet.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                CachedEntry entry = items.get(getBindingAdapterPosition());
                EntryDetailFragment fragment = (EntryDetailFragment) listener;
                if (entry != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("entry_id", entry.entryId);
                    bundle.putString("title", entry.title);
                    bundle.putString("thumb_url", entry.thumbUrl);
                    bundle.putString("b_url", entry.url);
                    // i_bundle carries the tapped entry, while is_go_home and the interstitial
                    // flag copy the fragment's current state into the new activity.
                    Intent intent = new Intent(fragment.requireContext(), EntryDetailActivity.class);
                    intent.putExtra("is_single_layout", true);
                    intent.putExtra("is_go_home", fragment.goHome);
                    // Readiness is read before showInterstitial runs, so the new activity learns
                    // whether an ad was available at tap time.
                    intent.putExtra("is_interstitial_loaded", fragment.isInterstitialReady(fragment.requireActivity()));
                    intent.putExtra("i_bundle", bundle);
                    fragment.startActivity(intent);
                    fragment.showInterstitial(fragment.requireActivity());
                    // Finishing after starting the new activity replaces the current detail screen
                    // instead of stacking another one on top.
                    fragment.requireActivity().finish();
                }
            }
        }
    }

}
