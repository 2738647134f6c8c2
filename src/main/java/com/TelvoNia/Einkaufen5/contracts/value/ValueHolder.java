/*
 * An ingredient editor whose unit can be added in a dialog: checks the typed name, reloads the
 * adapters, selects the new unit, or shows the error at a view.
 */
package com.TelvoNia.Einkaufen5.contracts.value;

import android.view.View;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

public interface ValueHolder {

    ResultCode validateName(String unitName);

    void refreshAdapters();

    void selectUnit(String unitName);

    void showError(View view, ResultCode result);
}
