/*
 * The directions page of a recipe as its adapter and action mode see it: selection, editing and
 * deleting of the checked directions.
 */
package com.TelvoNia.Einkaufen5.contracts.view;

public interface Clickable {

    void updateSelection();

    void notifyChange();

    void refreshViews();

    void prepareEdit();

    void startEdit();

    void deleteSelected();

    void onItemsDeleted();

    void clearSelection();

    void onActionModeDestroyed();

    void onDataChanged();

    void refreshAdapter();

    void onRecipeClosed();

    void setActionModeEnabled(boolean isVisible);

    void showLoading();

    void hideLoading();

    void startSelectionActionMode();

    void updateActionModeTitle(int selectedItems);

    void onEmptyAction();

    void finishActionMode();
}
