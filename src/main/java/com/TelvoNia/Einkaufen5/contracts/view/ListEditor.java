/*
 * A screen that edits a list's items: copies or moves the selected items to another list, named
 * either by its local name or by its sync id (the other one is null), and answers its rows and its
 * edit action mode (selection, keyboard, undo snackbar, status bar).
 */
package com.TelvoNia.Einkaufen5.contracts.view;

import java.util.ArrayList;

public interface ListEditor {

    void copyToList(String listName, String couchId);

    void moveToList(String listName, String couchId);

    /**
     * Reloads the items, which also clears the selection.
     */
    void reloadList();

    void finishActionMode();

    void hideKeyboard();

    void dismissSnackbar();

    void onSwiped();

    void updateStatusBarColor();

    /**
     * Shows the edit button of the action mode (when one item is selected) or hides it.
     */
    void showEditButton(boolean showMoveBtn);

    void onClear();

    void startEditActionMode();

    void updateActionModeTitle(int position);

    ArrayList<String> getItemNames();
}
