package com.TelvoNia.Einkaufen5.contracts;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

/**
 * Interface that holds all actions that can be done from the shopping lists menu
 * Useful for callbacks.
 */

public interface ShoppingListsMenuListener {
    /**
     * When a new menu was selected
     * @param menu New Menu
     */
    void onMenuSelected(DsShoppingListsSlidingMenu menu);

    /**
     * An action was executed from the navigation.
     * @param action Which action
     * @param id UUID
     * @param name Name
     */
    void onItemAction(String action, String id, String name);

    /**
     * Data is meant to get refreshed.
     */
    void onRefresh();
}
