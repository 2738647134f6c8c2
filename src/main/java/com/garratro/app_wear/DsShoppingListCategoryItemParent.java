/*
 * Wraps the list of DsShoppingListCategoryItem objects together with one DsShoppingListItemDummy
 * in a single object whose toString prints both.
 */
package com.garratro.app_wear;

import java.util.ArrayList;

public class DsShoppingListCategoryItemParent {
    public ArrayList<DsShoppingListCategoryItem> dsShoppingListCategoryItem;
    public DsShoppingListItemDummy dsShoppingListItemDummy;

    /**
     * Default constructor
     */
    public DsShoppingListCategoryItemParent() {
    }

    /**
     * Designated constructor
     *
     * @param dsShoppingListCategoryItem
     * @param dsShoppingListItemDummy
     */
    public DsShoppingListCategoryItemParent(ArrayList<DsShoppingListCategoryItem> dsShoppingListCategoryItem, DsShoppingListItemDummy dsShoppingListItemDummy) {
        super();
        // Both values are kept by reference. The no-argument constructor leaves them null, so code
        // reading an instance built that way has to check before iterating.
        this.dsShoppingListCategoryItem = dsShoppingListCategoryItem;
        this.dsShoppingListItemDummy = dsShoppingListItemDummy;
    }

    @Override
    public String toString() {
        return "DsShoppingListCategoryItemParent{" +
                "dsShoppingListCategoryItem=" + dsShoppingListCategoryItem +
                ", dsShoppingListItemDummy=" + dsShoppingListItemDummy +
                '}';
    }
}
