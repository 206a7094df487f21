/*
 * Supplies the rectangle banner list layout and adds or removes an AdView inside its ad_container
 * child.
 */
package app.related2;

import android.view.ViewGroup;

import com.landetec.R;
import com.google.android.gms.ads.AdView;

public class AdBannerAdapter extends android.support.v4.media.a_2 {

        public AdBannerAdapter(SettingsFragment fragment) {
        }

        @Override
        public void a(ViewGroup viewGroup, AdView adView) {
            ((ViewGroup) viewGroup.findViewById(R.id.ad_container)).addView(adView);
        }

        @Override
        public ViewGroup f(ViewGroup parent) {
            // The cast requires the banner layout's root to be a ViewGroup.
            return (ViewGroup) androidx.activity.result.c_2.o(parent, R.layout.layout_rectangle_banner_list, parent, false);
        }

        @Override
        public void l(ViewGroup viewGroup, AdView adView) {
            ViewGroup viewGroup2 = (ViewGroup) viewGroup.findViewById(R.id.ad_container);
            // Only the first AdView found is removed, and returning right after removeViewAt keeps
            // the index loop from running over shifted children.
            for (int i = 0; i < viewGroup2.getChildCount(); i++) {
                if (viewGroup2.getChildAt(i) instanceof AdView) {
                    viewGroup2.removeViewAt(i);
                    return;
                }
            }
        }
    }
