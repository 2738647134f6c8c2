/*
 * The units screen as its list adapter and action mode see it, with its state kept in a bundle.
 */
package com.TelvoNia.Einkaufen5.contracts.view;

import android.os.Bundle;

import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;

public interface UnitBundler {

    Bundle exportState(Unit unitUpdt);

    Unit getState();

    boolean containsName(String name);

    void saveData();

    void refresh();

    void showItems();

    void onEmpty();

    void setAllSelected(boolean isAllSelected);

    void setSelectedCount(int selectedCount);

    void clearSelection();

    void startActionMode();

    void applyStatusBarColor();

    void hideKeyboard();

    void dismissSnackbar();
}
