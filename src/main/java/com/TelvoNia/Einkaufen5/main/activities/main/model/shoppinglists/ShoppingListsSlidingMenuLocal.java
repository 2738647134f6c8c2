package com.TelvoNia.Einkaufen5.main.activities.main.model.shoppinglists;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

/**
 * A shopping list of the overview that is stored in the local database (id: its row id).
 */
public class ShoppingListsSlidingMenuLocal extends DsShoppingListsSlidingMenu {

    public long id;

    public ShoppingListsSlidingMenuLocal(String name, int sortOrder, long id) {
        super(name, sortOrder, 0);
        this.id = id;
    }
}
