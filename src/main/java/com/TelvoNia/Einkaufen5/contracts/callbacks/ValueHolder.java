/*
 * An item editor whose category can be added in a dialog: checks the typed category, reloads the
 * categories and selects the new one.
 */
package com.TelvoNia.Einkaufen5.contracts.callbacks;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

public interface ValueHolder {

    ResultCode validateCategory(String input);

    void refreshCategories();

    void selectCategory(String text);
}
