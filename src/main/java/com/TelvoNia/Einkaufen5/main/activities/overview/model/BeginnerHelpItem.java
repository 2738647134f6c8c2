/*
 * The beginner help banner among the overview's shopping lists.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.model;

import android.graphics.drawable.Drawable;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class BeginnerHelpItem extends DsShoppingListsSlidingMenu implements OverviewListEntry {
    public Drawable beginnerHelperBanner;
}
