/*
 * A list editor whose shop can be chosen in a dialog: the dialog reloads the shops after adding
 * one and hands back the chosen shop.
 */
package com.TelvoNia.Einkaufen5.contracts.dialogs;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

public interface ValueEditor {

    /**
     * Checks the name the dialog was given for a new shop and stores the shop when it is valid.
     */
    ResultCode validateListName(String name);

    void reloadShops();

    void selectShop(String shop);
}
