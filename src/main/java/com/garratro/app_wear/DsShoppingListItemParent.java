/*
 * Bundles local items, couch items and one DsShoppingListItemDummy into one object whose toString
 * prints all three, in the same shape DsListParent uses for lists.
 */
package com.garratro.app_wear;

import java.util.ArrayList;

public class DsShoppingListItemParent {
    public ArrayList<DsShoppingListItemLocal> itemsLocal;
    public ArrayList<DsShoppingListItemCouch> itemsCouch;
    public DsShoppingListItemDummy dsShoppingListItemDummy;

    /**
     * Default constructor
     */
    public DsShoppingListItemParent() {
    }

    /**
     * Designated constructor
     *
     * @param itemsLocal
     * @param itemsCouch
     * @param dsShoppingListItemDummy
     */
    public DsShoppingListItemParent(ArrayList<DsShoppingListItemLocal> itemsLocal, ArrayList<DsShoppingListItemCouch> itemsCouch, DsShoppingListItemDummy dsShoppingListItemDummy) {
        super();
        // Stores the caller's ArrayList objects as they are, so later changes to them show here.
        // The no-argument constructor leaves all three fields null.
        this.itemsLocal = itemsLocal;
        this.itemsCouch = itemsCouch;
        this.dsShoppingListItemDummy = dsShoppingListItemDummy;
    }

    @Override
    public String toString() {
        return "DsShoppingListItemParent{" +
                "itemsLocal=" + itemsLocal +
                ", itemsCouch=" + itemsCouch +
                ", dsShoppingListItemDummy=" + dsShoppingListItemDummy +
                '}';
    }
}
