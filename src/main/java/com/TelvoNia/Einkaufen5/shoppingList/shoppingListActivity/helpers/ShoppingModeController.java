/*
 * Shopping mode of a list screen, as its menu and its list drive it: whether it is on and showing
 * the screen so, an info dialog before the first use, switching the mode on and off, and fading
 * its view out while the list scrolls.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers;

public interface ShoppingModeController {

    boolean isEnabled();

    /**
     * Shows the screen as the mode is (on or off).
     */
    void apply();

    /**
     * True until the info dialog has been shown once.
     */
    boolean shouldShowModeInfo();

    /**
     * Explains shopping mode; its OK switches the mode on.
     */
    void showModeInfoDialog();

    void toggleShoppingMode();

    void fadeOutShoppingModeView();
}
