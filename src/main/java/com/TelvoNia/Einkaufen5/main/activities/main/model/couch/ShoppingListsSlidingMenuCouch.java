package com.TelvoNia.Einkaufen5.main.activities.main.model.couch;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

/**
 * A shopping list of the overview that is stored as a document: its name, place, document id
 * (listsId) and the id of its shop (shopId, null where not known). Shown by its name.
 */
public class ShoppingListsSlidingMenuCouch extends DsShoppingListsSlidingMenu {

    public String listsId;

    public String shopId;

    public ShoppingListsSlidingMenuCouch(String name, int sortOrder, String listsId) {
        super(name, sortOrder, 0);
        this.listsId = listsId;
    }

    @Override
    public String toString() {
        return name;
    }
}
