/*
 * A plain ViewHolder for ad rows; the adapter passes the inflated NativeAdView as its root.
 */
package app.ads.nativead;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AdViewHolder extends RecyclerView.ViewHolder {

    public AdViewHolder(final ViewGroup adView) {
        super(adView);
    }

}
