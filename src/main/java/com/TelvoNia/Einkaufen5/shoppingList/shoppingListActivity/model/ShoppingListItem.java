/*
 * An item that stands on one of the user's shopping lists, by its name.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.model;

public class ShoppingListItem {
    public String name;

    public ShoppingListItem(String name) {
        this.name = name;
    }
}
