/*
 * AdMob listener whose constructor ignores its activity and position arguments and whose load and
 * failure callbacks take no action.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class PlaceholderAdListener extends AdListener {

    public PlaceholderAdListener(Activity activity, boolean bottom) {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }

    @Override
    public void onAdLoaded() {
    }

}
