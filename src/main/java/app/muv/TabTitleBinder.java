/*
 * Sets each tab's label from the title list at the same position, for use with TabLayoutMediator;
 * both variant values take the same path.
 */
package app.muv;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

public final class TabTitleBinder implements TabLayoutMediator.TabConfigurationStrategy {
    public final int variant;
    public final List titles;

    public TabTitleBinder(List list, int i) {
        variant = i;
        titles = list;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (this.variant) {
            case 0: {
                tab.setText((CharSequence) this.titles.get(position));
                return;
            }
            default: {
                tab.setText((CharSequence) this.titles.get(position));
                return;
            }
        }
    }
}
