/*
 * Action mode and loading callbacks of a checkable list screen to its host.
 */
package com.TelvoNia.Einkaufen5.contracts.view;

public interface ActivityCallbacks {

    void openActionMode();

    void updateActionMode(boolean activate);

    void setActionModeTitle(int number);

    void finishActionMode();

    void onActionModeEnded();

    void onSelectAll();

    void onSelectionCleared();

    void onRemoveSelected();

    void onLoadingFinished();

    void onRefreshRequested();

    void refreshLayout();
}
