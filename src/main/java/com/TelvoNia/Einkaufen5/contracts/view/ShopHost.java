/*
 * The shops screen as its list controller and action mode see it.
 */
package com.TelvoNia.Einkaufen5.contracts.view;

import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;

public interface ShopHost {

    void prepareShops();

    boolean shopExists(String shop);

    void editShop(long id, String docId, String newName, String channelName);

    Shop getFirstSelectedShop();

    void unselectAll();

    void onSelectionReset();

    void startActionMode();

    void setActionModeTitle(int count);

    void setEditVisible(boolean state);

    void closeActionMode();

    void showUndoSnackbar();

    void dismissSnackbar();

    void hideKeyboard();

    void updateStatusBarColor();
}
