/*
 * Describes one shopping list entry in a menu: name, sort order, check box flag, preview item
 * texts, item counts and whether the list is shared. Copies are made with clone.
 */
package com.garratro.app_server.onlyUsedInApp;

import java.util.ArrayList;

public class DsShoppingListsSlidingMenu implements Cloneable {

    public String name;
    public int sortOrder;
    public int checkBoxIsOn;

    public ArrayList<String> previewItems;
    public int amountAllItems;
    public int amountBoughtItems;

    public int isSharedList;//0=local list 1=shared list

    public DsShoppingListsSlidingMenu() {
    }

    /**
     * The check box flag and the item counts stay 0, and previewItems stays null.
     */
    public DsShoppingListsSlidingMenu(int isSharedList, String name, int sortOrder) {
        this.isSharedList = isSharedList;
        this.name = name;
        this.sortOrder = sortOrder;
    }

    /**
     * isSharedList stays 0, which the field comment defines as a local list.
     */
    public DsShoppingListsSlidingMenu(String name, int sortOrder, int checkBoxIsOn) {
        this.name = name;
        this.sortOrder = sortOrder;
        this.checkBoxIsOn = checkBoxIsOn;
    }

    /**
     * Object.clone makes a shallow copy, so the copy and the original share one previewItems list,
     * and a change through either shows in both. The catch cannot run, because the class
     * implements Cloneable.
     */
    public DsShoppingListsSlidingMenu clone() {
        try {
            return (DsShoppingListsSlidingMenu) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public String toString() {
        return "DsShoppingListsSlidingMenu{" +
                "name='" + name + '\'' +
                ", sortOrder=" + sortOrder +
                ", checkBoxIsOn=" + checkBoxIsOn +
                ", previewItems=" + previewItems +
                ", amountAllItems=" + amountAllItems +
                ", amountBoughtItems=" + amountBoughtItems +
                ", isSharedList=" + isSharedList +
                '}';
    }
}
