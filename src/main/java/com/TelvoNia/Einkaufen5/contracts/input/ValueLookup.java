/*
 * Checks and stores a value typed into a dialog, e.g. a price.
 */
package com.TelvoNia.Einkaufen5.contracts.input;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

public interface ValueLookup {

    ResultCode validateInput(String input);

    void saveInput(String input);
}
