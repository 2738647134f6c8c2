/*
 * The shopping list tab's selection: ticks and unticks lists (checkBoxIsOn), counts the ticked
 * ones and keeps the overview's action mode open with the count as title while any is ticked.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.helper;

import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.contracts.view.ResultHandler;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.actionmode.OverviewActionModeItem;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.OverviewFragment;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

import java.util.ArrayList;

public class ShoppingListCheckHelper {

    private final ArrayList<DsShoppingListsSlidingMenu> items;
    private final Fragment fragment;
    private int checkedCount;
    private OverviewActionModeItem actionModeItem;

    public ShoppingListCheckHelper(ArrayList<DsShoppingListsSlidingMenu> items, Fragment fragment) {
        this.items = items;
        this.fragment = fragment;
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
        OverviewFragment overviewFragment = (OverviewFragment) fragment.getParentFragment();
        if (checkedCount > 0) {
            if (actionModeItem == null || !actionModeItem.isActive()) {
                actionModeItem = new OverviewActionModeItem(overviewFragment, (ResultHandler) fragment);
                overviewFragment.startActionMode(actionModeItem);
            }
            overviewFragment.setActionModeTitle(checkedCount);
        } else if (actionModeItem != null) {
            actionModeItem.finish();
        }
    }

    public void refresh() {
        ((ResultHandler) fragment).refreshView();
    }
}
