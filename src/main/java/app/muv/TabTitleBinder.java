package app.muv;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Both variants set the tab text to titles at position. The list needs a CharSequence for every
 * tab position.
 */
public final class TabTitleBinder implements com.google.android.material.tabs.c_2.b_2 {
    public final int variant;
    public final List titles;

    public TabTitleBinder(List list, int i) {
        variant = i;
        titles = list;
    }

    @Override
    public final void a(TabLayout.f_2 tab, int position) {
        switch (this.variant) {
            case 0: {
                tab.a((CharSequence) this.titles.get(position));
                return;
            }
            default: {
                tab.a((CharSequence) this.titles.get(position));
                return;
            }
        }
    }
}
