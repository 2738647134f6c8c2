/*
 * Callbacks of an overview page (recipes, shopping lists, to-do lists) to the fragment that hosts its adapter:
 * marking, opening and selecting rows, and starting the next screen with a reveal animation from
 * the tapped row.
 */
package com.TelvoNia.Einkaufen5.contracts.view;

import android.content.Intent;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public interface ResultHandler {

    void onItemMarked();

    void afterItemMarked();

    void onMarkCompleted();

    void onIntentStarted();

    void afterLaunch();

    void finishLaunch();

    void onLaunchCompleted();

    void onMoreClicked();

    void onPopupOpening();

    void onSelectionChanged();

    void onSelectionToggled();

    /**
     * Builds the intent that opens the given row.
     */
    Intent createIntent(Object item);

    void startActivityWithReveal(Intent intent, int[] startLocation);

    void startRevealActivity(Intent intent, int[] startLocation);

    void clearSelection();

    void updateSelection();

    Intent createListIntent(DsShoppingListsSlidingMenu item);

    void startListIntent(Intent intent, int[] startLocation);

    void onListIntentHandled();

    void refreshView();

    void onItemChecked();
}
