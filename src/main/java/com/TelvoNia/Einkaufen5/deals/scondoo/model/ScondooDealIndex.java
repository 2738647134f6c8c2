/*
 * Carries a single int index on a DsShoppingListsSlidingMenu subtype; the constructor only stores
 * that value.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.model;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class ScondooDealIndex extends DsShoppingListsSlidingMenu {

    public int index;

    public ScondooDealIndex(int index) {
        this.index = index;
    }
}
