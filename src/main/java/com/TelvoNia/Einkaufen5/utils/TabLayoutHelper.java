/*
 * Lets a tab bar's tabs take taps or not (while a selection mode is open they don't).
 */
package com.TelvoNia.Einkaufen5.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

public class TabLayoutHelper {

    public static void setTabsEnabled(TabLayout tabLayout, boolean enabled) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        if (strip == null) return;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setEnabled(enabled);
            tab.setClickable(enabled);
        }
    }
}
