/*
 * The offer to import data, for new users, among the overview's shopping lists.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.model;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class ImportDataOverviewItem extends DsShoppingListsSlidingMenu implements OverviewListEntry {
    public String title;
    public String text;
}
