package com.TelvoNia.Einkaufen5.main.activities.main.model.couch;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

/**
 * A shopping list of the overview that is stored as a document: its name, place and document id
 * (listsId). Shown by its name.
 */
public class ShoppingListsSlidingMenuCouch extends DsShoppingListsSlidingMenu {

    public String listsId;

    public ShoppingListsSlidingMenuCouch(String name, int sortOrder, String listsId) {
        super(name, sortOrder, 0);
        this.listsId = listsId;
    }

    @Override
    public String toString() {
        return name;
    }
}
