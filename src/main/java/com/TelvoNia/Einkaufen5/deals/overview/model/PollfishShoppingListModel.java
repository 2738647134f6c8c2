/*
 * The survey card among the overview's shopping lists.
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class PollfishShoppingListModel extends DsShoppingListsSlidingMenu {
}
