package com.garratro.app_wear;

/**
 * A shopping list item as the Tizen watch sends it: its name.
 */
public class DsShoppingListItemTizen {

    public String name;

    /**
     * Default constructor
     */
    public DsShoppingListItemTizen() {
    }
}
