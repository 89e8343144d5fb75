/*
 * Sets each tab's title from string resources by position: position 0 gets one string and every
 * other position gets the second.
 */
package tabs;

import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;

public final class TabTitleListener implements com.google.android.material.tabs.c_2.b_2 {

    public final TabsFragment fragment;

    public TabTitleListener(TabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(TabLayout.f_2 tab, int pos) {
        // Every position other than 0 (1, 2 and so on) gets the second string.
        String title = pos == 0 ? fragment.getString(2131952145) : fragment.getString(2131951961);

        if (TextUtils.isEmpty(tab.c) && !TextUtils.isEmpty(title)) {
            tab.g.setContentDescription(title);
        }

        // tab.b is assigned even when the title is empty, and e() runs only when tab.g is not
        // null.
        tab.b = title;
        TabLayout.h_2 view = tab.g;
        if (view != null) {
            view.e();
        }
    }
}
