package com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks;

/**
 * The overview's actions that its dialogs start: putting a product on the chosen list.
 */
public interface OverviewActions {
    void addProductToList(String productName, String listName);

    void onAdClicked();

    void onAdDismissed();

    void onBeginnerHelpClicked();

    void onRateClicked();

    void onRateLaterClicked();

    void onRateNeverClicked();
}
