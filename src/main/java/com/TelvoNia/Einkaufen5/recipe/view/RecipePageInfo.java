/*
 * Describes one recipe page by title, icon resource and page number. It turns itself into either
 * the ingredient fragment or the direction fragment, and both are built from the same stored
 * arguments Bundle.
 */
package com.TelvoNia.Einkaufen5.recipe.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.recipe.view.fragment.DirectionFragment;
import com.TelvoNia.Einkaufen5.recipe.view.fragment.IngredientFragment;

/**
 * Information for a Recipe page.
 */
public class RecipePageInfo {

    private final CharSequence title;
    private final int iconResId;
    private final int pageNumber;
    private final Bundle arguments;

    public RecipePageInfo(CharSequence title, int iconResId, int pageNumber, Bundle arguments) {
        this.title = title;
        this.iconResId = iconResId;
        this.pageNumber = pageNumber;
        this.arguments = arguments;
    }

    /**
     * The fragment type depends only on activeTabPage, never on the stored pageNumber, so the
     * caller must pass the tab index it wants. Whichever fragment is created receives this page's
     * arguments Bundle.
     */
    public Fragment createFragment(int activeTabPage) {
        // Page 0 shows the ingredients, every other page the directions
        if (activeTabPage == 0) {
            return IngredientFragment.newInstance(arguments);
        } else {
            return DirectionFragment.newInstance(arguments);
        }

    }

    public CharSequence getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

}
