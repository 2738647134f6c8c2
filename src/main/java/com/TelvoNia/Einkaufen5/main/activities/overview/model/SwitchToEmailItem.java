/*
 * The hint to switch to an e-mail account, among the overview's shopping lists.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.model;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class SwitchToEmailItem extends DsShoppingListsSlidingMenu implements OverviewListEntry {
}
