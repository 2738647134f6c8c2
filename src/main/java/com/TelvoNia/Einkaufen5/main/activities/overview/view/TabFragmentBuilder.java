/*
 * Builds the overview's page for a position: 0 recipes, 1 shopping lists, 2 to-do lists, with the
 * tab's title and its two start values as arguments.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabFragmentBuilder {

    static final String ARG_TITLE = "title";
    static final String ARG_SELECTED_POSITION = "selected_position";
    static final String ARG_SCROLL_POSITION = "scroll_position";

    private final String title;
    private final int selectedPosition;
    private final int scrollPosition;

    public TabFragmentBuilder(String title, int selectedPosition, int scrollPosition) {
        this.title = title;
        this.selectedPosition = selectedPosition;
        this.scrollPosition = scrollPosition;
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
        args.putInt(ARG_SELECTED_POSITION, selectedPosition);
        args.putInt(ARG_SCROLL_POSITION, scrollPosition);
        fragment.setArguments(args);
        return fragment;
    }
}
