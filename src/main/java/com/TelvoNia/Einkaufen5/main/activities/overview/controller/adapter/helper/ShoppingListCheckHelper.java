/*
 * The shopping list tab's selection: ticks and unticks lists (checkBoxIsOn), counts the ticked
 * ones and keeps the tab's action mode (an ActivityCallbacks) open with the count as title while
 * any is ticked.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.helper;

import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.contracts.view.ActivityCallbacks;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

import java.util.ArrayList;

public class ShoppingListCheckHelper {

    private final ArrayList<DsShoppingListsSlidingMenu> items;
    private final ActivityCallbacks host;
    private int checkedCount;

    public ShoppingListCheckHelper(ArrayList<DsShoppingListsSlidingMenu> items, Fragment fragment) {
        this.items = items;
        this.host = (ActivityCallbacks) fragment;
    }

    /**
     * Counts the lists ticked now.
     */
    public void prepare() {
        checkedCount = 0;
        for (DsShoppingListsSlidingMenu item : items) {
            if (item.checkBoxIsOn == 1) {
                checkedCount++;
            }
        }
    }

    public void check(int position) {
        items.get(position).checkBoxIsOn = 1;
        checkedCount++;
    }

    public void uncheck(int position) {
        items.get(position).checkBoxIsOn = 0;
        checkedCount--;
    }

    public void commit() {
        if (checkedCount > 0) {
            host.openActionMode();
            host.setActionModeTitle(checkedCount);
        } else {
            host.finishActionMode();
        }
    }

    public void refresh() {
        host.refreshLayout();
    }
}
