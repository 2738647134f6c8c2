/*
 * Receives lists decoded by Client, flat or categorized, together with the list name and total
 * price read from the marker item.
 */
package com.TelvoNia.Einkaufen5.goShopping.controller;

import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public interface DataRetrievedListener {
    void onDataRetrieved(ArrayList<DsShoppingListItem> items, String shoppingListName, float totalPrice);
    void onCategorizedDataRetrieved(ArrayList<DsShoppingListCategoryItem> items, String shoppingListName, float totalPrice);
}
