/*
 * The VeldaRix ad zone among the overview's shopping lists.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.model;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class VeldaRixItem extends DsShoppingListsSlidingMenu implements OverviewListEntry {
}
