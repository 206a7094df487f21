/*
 * Provides the container view for a rectangle banner shown in a list, and adds a Google AdView to
 * its ad_container or removes it again.
 */
package app.related;

import android.view.View;
import android.view.ViewGroup;

import com.landetec.R;
import com.google.android.gms.ads.AdView;

public class BannerAdAdapter extends android.support.v4.media.a_2 {

    /**
     * The fragment argument is not stored or used.
     */
    public BannerAdAdapter(EntryFragment fragment) {

    }

    @Override
    public ViewGroup f(ViewGroup parent) {

        return (ViewGroup) androidx.activity.result.c_2.o(parent, R.layout.layout_rectangle_banner_list, parent, false);
    }

    @Override
    public void a(ViewGroup headerAdView, AdView adView) {

        ViewGroup viewGroup = headerAdView.findViewById(R.id.ad_container);

        viewGroup.addView(adView);
    }

    @Override
    public void l(ViewGroup headerAdView, AdView adView) {

        ViewGroup viewGroup = headerAdView.findViewById(R.id.ad_container);

        // Only the first AdView child is removed; the loop stops at once after the removal, so the
        // shifted indices are never read.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View view = viewGroup.getChildAt(i);

            if (view instanceof AdView) {

                viewGroup.removeViewAt(i);

                break;
            }
        }
    }
}
