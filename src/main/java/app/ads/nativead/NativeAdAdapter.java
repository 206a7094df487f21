/*
 * Interleaves native ads with the rows of a wrapped RecyclerView adapter. AdConfig decides which
 * list positions are ad slots. Those rows get the ad view type and are inflated and bound here,
 * and every other row is mapped back to a wrapped-adapter position and delegated. Ads come from a
 * NativeAdLoader that holds pending ads and a slot-to-ad map, and those are read and changed under
 * the loader's monitor. setWrappedAdapter must run before rows appear; until then getItemCount is
 * 0.
 */
package app.ads.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.landetec.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;

/**
 * RecyclerView adapter that wraps another adapter and places native ads between its items.
 */
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdLoaderBase.Listener {

    /**
     * Set only through setWrappedAdapter. While it is null, getItemCount reports 0, so
     * RecyclerView never asks for view types or binds, both of which dereference it.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    public AdViewBinder adBinder;
    public AdConfig adConfig = new AdConfig();
    public NativeAdLoader adDataSet;
    /**
     * The adapter's own counter, read by getAdViewType; getLoadedCount reads the loader's field of
     * the same name instead.
     */
    public int loadedCount = 0;

    public int getLoadedCount() {
        int out = 0;
        // Read under the loader's monitor, the same lock the constructor and onBindViewHolder
        // take.
        synchronized (this.adDataSet){
             out= this.adDataSet.loadedCount;
        }
        return out;
    }

    public NativeAdAdapter(Context context, String placementId) {
        Collection<String> placementIds = Collections.singletonList(placementId);
        // Spacing values for AdConfig, whose isAdPosition, getAdIndex, getWrappedPosition and
        // getTotalCount drive all the position math below.
        adConfig.interval = 10;
        adConfig.startOffset = 3;
        // Ad rows inflate adlistview_item, so its root must be a NativeAdView for the cast in
        // onCreateViewHolder.
        this.adBinder = new DefaultAdViewBinder(R.layout.adlistview_item);
        adDataSet = new NativeAdLoader();
        if (placementIds != null) {
            if (placementIds.size() > 1) {
                throw new RuntimeException("Currently only supports one unit id.");
            }
            adDataSet.unitIds.addAll(placementIds);
        }
        // Registered before any load starts, so the loader's callbacks can reach this adapter.
        synchronized (adDataSet) {
            adDataSet.listeners.add(this);
        }
        // Only the application context is stored, and only through a WeakReference, so the loader
        // keeps no strong reference to a context.
        Context applicationContext = context.getApplicationContext();
        synchronized (adDataSet) {
            adDataSet.contextRef = new WeakReference<>(applicationContext);
            // The loader is built and the first load is requested inside one locked block.
            adDataSet.createAdLoader();
            adDataSet.loadAds();
        }
    }

    /**
     * With loadedCount at its initial 0 this is 1. onCreateViewHolder tells ads from wrapped rows
     * only by this value, so the wrapped adapter must not use it as a view type.
     */
    public final int getAdViewType() {
        return 1 + loadedCount;
    }

    /**
     * Every loader callback redraws the whole list. Wrapped rows are placed using the loader's ad
     * count, so a change in that count can move any row.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemRangeInserted(int placementIndex) {
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setWrappedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // The observer is built from this adapter, its config and its loader, and is attached to
        // the newly set adapter.
        WrappedAdapterObserver rvObserver = new WrappedAdapterObserver(this, this.adConfig, this.adDataSet);
        this.wrappedAdapter.registerAdapterDataObserver(rvObserver);
        // A full refresh is needed because row count and positions are now computed from the new
        // adapter.
        this.notifyDataSetChanged();
    }

    @Override
    final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == getAdViewType()) {
            NativeAdView adView = null;
            if (viewType == getAdViewType()) {
                if (parent == null) {
                    throw new IllegalArgumentException("root should be not null");
                }
                // attachToRoot is false: the parent supplies layout params, and RecyclerView
                // attaches the view itself.
                adView = (NativeAdView) ((LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(adBinder.layoutResId, parent, false);
            }
            return new AdViewHolder(adView);
        } else {
            // Any other type is created by the wrapped adapter, which later binds it as well.
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == getAdViewType()) {
            NativeAdView adView = (NativeAdView) holder.itemView;
            NativeAd ad = null;
            // A holder of ad type at a position AdConfig does not mark as an ad is bound with a
            // null ad.
            if (adConfig.isAdPosition(position, adDataSet.getCount())) {
                // This is the slot index among ads. Assigned ads are kept per slot, so a slot that
                // is bound again shows the same ad.
                int adPosition = adConfig.getAdIndex(position);
                synchronized (adDataSet) {
                    if (adPosition >= 0) {
                        ad = adDataSet.adsByPosition.get(adPosition);
                    }
                    // Take a fresh ad for this slot if none is assigned yet
                    if (ad == null && adDataSet.pendingAds.size() > 0) {
                        ad = adDataSet.pendingAds.remove(0);
                        if (ad != null) {
                            // Cached by slot, so later binds of this row reuse this ad instead of
                            // taking another pending one.
                            adDataSet.adsByPosition.put(adPosition, ad);
                        }
                    }
                    // Called after every ad-slot bind, whether or not an ad was taken.
                    adDataSet.refillAds();
                }
            }
            adBinder.bindAdView(adView, ad);
        } else {
            // AdConfig maps the list position, using the ad and wrapped counts, to the wrapped
            // adapter's position, and the holder is passed on unchanged.
            int wrappedAdapterPosition = adConfig.getWrappedPosition(position,
                    adDataSet.getCount(),
                    wrappedAdapter.getItemCount());
            wrappedAdapter.onBindViewHolder(holder, wrappedAdapterPosition);
        }
    }

    @Override
    public int getItemCount() {
        int wrappedAdapterItemCount = 0;
        if (wrappedAdapter != null) {
            // Example: if getTotalCount returns 2 for 20 wrapped items, the list reports 22 rows.
            int adItemCount = adConfig.getTotalCount(
                    adDataSet.getCount(),
                    wrappedAdapter.getItemCount());
            // An empty wrapped adapter yields 0 rows, so loaded ads never appear on their own.
            if(wrappedAdapter.getItemCount() > 0){
                wrappedAdapterItemCount = wrappedAdapter.getItemCount() + adItemCount;
            }

        }
        return wrappedAdapterItemCount;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id changes whenever rows before it are added or
        // removed.
        return (long) position;
    }

    @Override
    public int getItemViewType(final int position) {
        // Uses the same test as onBindViewHolder, so the view type and the binding agree for each
        // row.
        if (adConfig.isAdPosition(position, adDataSet.getCount())) {
            return getAdViewType();
        } else {
            int wrappedAdapterPosition = adConfig.getWrappedPosition(position,
                    adDataSet.getCount(),
                    wrappedAdapter.getItemCount());
            return wrappedAdapter.getItemViewType(
                    wrappedAdapterPosition);
        }
    }

    /**
     * Read without the loader's lock, unlike getLoadedCount.
     */
    public int getAdCount() {
        return adDataSet.getCount();
    }

}
