/*
 * The directions page of a recipe as its rows and its action mode see it.
 */
package com.TelvoNia.Einkaufen5.contracts.view;

public interface Clickable {

    void showEditDialog();

    void deleteSelected();

    void clearSelection();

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
