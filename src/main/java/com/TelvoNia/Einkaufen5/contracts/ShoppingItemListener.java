/*
 * Callbacks for start, stop, reload and emptying, plus an item change that carries the item and an
 * int pager.
 */
package com.TelvoNia.Einkaufen5.contracts;

import com.garratro.app_wear.DsShoppingListItem;

public interface ShoppingItemListener {

    void onStart2();

    void onItemChanged(DsShoppingListItem item, int pager);

    void onReload();

    void onStop2();

    void onEmptied();
}
