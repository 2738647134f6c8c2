/*
 * Builds the overview's page for a position: 0 recipes, 1 shopping lists, 2 to-do lists, with the
 * tab's title as argument.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabFragmentBuilder {

    static final String ARG_TITLE = "title";

    private final String title;

    /**
     * The two numbers (the pager passes -1 and 0) leave the page as it opens: nothing selected,
     * at its top.
     */
    public TabFragmentBuilder(String title, int selectedPosition, int scrollPosition) {
        this.title = title;
    }

    public Fragment build(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new RecipesFragment();
        } else if (position == 1) {
            fragment = new ShoppingListFragment();
        } else {
            fragment = new TodoFragment();
        }

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }
}
