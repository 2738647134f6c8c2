/*
 * Groups shopping list items under a category name with an integer open value. compareTo orders
 * categories by open in ascending order. getNoUnboughtItems counts the entries in the list whose
 * bought is 0.
 */
package com.garratro.app_wear;

import java.util.ArrayList;

public class DsShoppingListCategoryItem implements Comparable<DsShoppingListCategoryItem> {

    public String categoryName;
    public int open;
    public ArrayList<DsShoppingListItem> list;

    /**
     * Default constructor
     */
    public DsShoppingListCategoryItem() {
    }

    /**
     * Designated constructor
     *
     * @param categoryName
     * @param open
     * @param list
     */
    public DsShoppingListCategoryItem(String categoryName, int open, ArrayList<DsShoppingListItem> list) {
        super();
        this.categoryName = categoryName;
        this.open = open;
        this.list = list;
    }

    @Override
    public String toString() {
        return "DsShoppingListCategoryItem{" +
                "categoryName='" + categoryName + '\'' +
                ", open=" + open +
                ", list=" + list +
                '}';
    }

    @Override
    public int compareTo(DsShoppingListCategoryItem dsShoppingListCategoryItem) {
        // Comparing instead of subtracting keeps the sign right even at the int limits. For
        // example, open 0 sorts before open 1, and equal open values compare as 0 whatever the
        // category names.
        if(this.open > dsShoppingListCategoryItem.open) return 1;
        if(this.open < dsShoppingListCategoryItem.open) return -1;
        return 0;
    }


    /**
     * Counts items with bought == 0; for example, bought values [0, 1, 0] give 2. An empty list
     * gives 0, and a null list throws NullPointerException.
     */
    public int getNoUnboughtItems() {
        int arraySize = this.list.size();
        int count = 0;
        for(int i = 0; i < arraySize; i++) {
            if(this.list.get(i).bought == 0) {
                count++;
            }
        }
        return count;
    }
}
