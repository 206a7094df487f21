/*
 * Receives the Audience Network initialization result and ignores it, whether success or failure.
 */
package app.promo;

import com.facebook.ads.AudienceNetworkAds;

public class AdsInitListener implements AudienceNetworkAds.InitListener {

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {

    }
}
