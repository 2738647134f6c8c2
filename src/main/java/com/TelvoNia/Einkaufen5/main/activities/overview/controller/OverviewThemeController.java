/*
 * The overview's colours per page (recipes, shopping lists, to-do lists, each in the theme's
 * primary colour): the toolbar and tabs follow a swipe, the status bar takes the page's dark
 * colour, and the page decides which kind of list the sort menu sorts.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.utils.ColorUtils;
import com.TelvoNia.Einkaufen5.utils.TabLayoutHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.views.LockableViewPager;

public class OverviewThemeController {

    private static final ListType[] PAGE_TYPES = {ListType.RECIPES, ListType.SHOPPING_LISTS, ListType.TODO_LISTS};

    /**
     * The kind of list of the page shown.
     */
    public ListType listType = ListType.SHOPPING_LISTS;
    /**
     * The colour of each page.
     */
    public int[] colors = new int[PAGE_TYPES.length];

    private final int[] darkColors = new int[PAGE_TYPES.length];
    private final Toolbar toolbar;
    private final TabLayout tabLayout;
    private final FloatingActionButton fab;
    private final LockableViewPager viewPager;
    private final Activity activity;

    public OverviewThemeController(Toolbar toolbar, TabLayout tabLayout, FloatingActionButton fab,
                                   LockableViewPager viewPager, Activity activity) {
        this.toolbar = toolbar;
        this.tabLayout = tabLayout;
        this.fab = fab;
        this.viewPager = viewPager;
        this.activity = activity;
    }

    public void loadThemeColors() {
        for (int i = 0; i < PAGE_TYPES.length; i++) {
            colors[i] = ThemeUtils.resolveThemeColor(activity, R.attr.colorPrimary);
            darkColors[i] = ThemeUtils.resolveThemeColor(activity, R.attr.colorPrimaryDark);
        }
    }

    /**
     * @param positionOffset how far the swipe went from the page at position to the next (0 to 1)
     */
    public void onPageScrolled(int position, float positionOffset) {
        int next = Math.min(position + 1, PAGE_TYPES.length - 1);
        int color = ColorUtils.blendColors(colors[position], colors[next], positionOffset);
        toolbar.setBackgroundColor(color);
        tabLayout.setBackgroundColor(color);
        listType = PAGE_TYPES[positionOffset < 0.5f ? position : next];
    }

    /**
     * Gives the status bar and the tabs the colours of the page shown again.
     */
    public void applyStatusBarColor() {
        int page = viewPager.getCurrentItem();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(darkColors[page]);
        }
        tabLayout.setBackgroundColor(colors[page]);
    }

    public void enablePaging() {
        viewPager.setPagingEnabled(true);
        TabLayoutHelper.setTabsEnabled(tabLayout, true);
    }

    public void showFab() {
        fab.show();
    }
}
