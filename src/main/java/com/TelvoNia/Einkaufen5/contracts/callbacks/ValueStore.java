/*
 * An item editor whose unit can be added in a dialog: checks the typed unit, reloads the units
 * and selects the new one.
 */
package com.TelvoNia.Einkaufen5.contracts.callbacks;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

public interface ValueStore {

    ResultCode validateUnit(String input);

    void refreshUnits();

    void selectUnit(String input);
}
