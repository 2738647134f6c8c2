package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.TabFragmentBuilder;

/**
 * Manages the fragments
 *
 */

public class OverviewPagerAdapter extends FragmentPagerAdapter {

    private Fragment parentFragment;
    private ViewPager viewPager;

    public OverviewPagerAdapter(FragmentManager fm, Fragment parentFragment, ViewPager viewPager) {
        super(fm);
        this.parentFragment = parentFragment;
        this.viewPager = viewPager;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position outside 0 to 2, and getCount limits the pager to those
        // positions.
        Fragment fragment = null;

        if (position == 0) {
            fragment = getCachedFragment(0);

            if (fragment == null) {
                fragment = new TabFragmentBuilder(
                        parentFragment.getString(R.string.tab_recipes), -1, 0).build(0);
            }
        } else if (position == 1) {
            fragment = getCachedFragment(1);

            if (fragment == null) {
                fragment = new TabFragmentBuilder(
                        parentFragment.getString(R.string.tab_shopping_lists), -1, 0).build(1);
            }
        } else if (position == 2) {
            fragment = getCachedFragment(2);

            if (fragment == null) {
                fragment = new TabFragmentBuilder(
                        parentFragment.getString(R.string.tab_todos), -1, 0).build(2);
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return parentFragment.getString(R.string.tab_recipes);
        } else if (position == 1) {
            return parentFragment.getString(R.string.tab_shopping_lists);
        } else if (position == 2) {
            return parentFragment.getString(R.string.tab_todos);
        }

        // Positions beyond the three tabs have no title.
        return null;
    }

    public int getPositionOfFragment(int position) {
        return -1;
    }

    public int getItemIdFor(int position) {
        return 0;
    }

    /**
     * Get fragment by fragment's position.
     *
     * @param position Fragment's position.
     * @return Null if not created yet.
     */
    public Fragment getCachedFragment(int position) {
        // FragmentPagerAdapter's getItemId defaults to the position, so a pager with id 7 at
        // position 2 gives the tag android:switcher:7:2.
        String tag = buildSwitcherTag(viewPager.getId(), getItemId(position));
        return parentFragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    private String buildSwitcherTag(int viewId, long id) {
        // Matches the tag pattern FragmentPagerAdapter uses when it adds its fragments, which is
        // what lets findFragmentByTag find them.
        return "android:switcher:" + viewId + ":" + id;
    }
}
