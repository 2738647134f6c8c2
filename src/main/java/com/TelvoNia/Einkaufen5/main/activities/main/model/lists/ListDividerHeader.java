/*
 * A header row between groups of the overview's shopping lists.
 */
package com.TelvoNia.Einkaufen5.main.activities.main.model.lists;

import com.TelvoNia.Einkaufen5.main.activities.overview.model.OverviewHeader;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class ListDividerHeader extends DsShoppingListsSlidingMenu implements OverviewHeader {
    public String headerText;
}
