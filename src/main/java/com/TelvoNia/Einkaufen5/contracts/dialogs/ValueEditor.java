/*
 * A list editor whose shop can be chosen in a dialog: the dialog reloads the shops after adding
 * one and hands back the chosen shop.
 */
package com.TelvoNia.Einkaufen5.contracts.dialogs;

public interface ValueEditor {

    void reloadShops();

    void selectShop(String shop);
}
