/*
 * Builds a list-picker dialog whose confirmation copies to the chosen list. newInstance stores the
 * excluded list, caller and context in static fields of ListPickerDialog before the fragment
 * exists, so those must be set before onCreateDialog runs. The caller is kept as the target
 * fragment, so a recreated dialog reports to the recreated caller; it must implement ListEditor.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.contracts.view.ListEditor;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.garratro.app_wear.DsListCouch;

/**
 * Shows Copy to list dialog.
 */

public class CopyToListDialog extends ListPickerDialog {

    public static CopyToListDialog newInstance(String itemExcludedName, String itemExcludedId, String dialogTitle,
                                               Context context2, Fragment caller2) {
        ListPickerDialog.excludedName = itemExcludedName;
        ListPickerDialog.excludedCouchId = itemExcludedId;
        ListPickerDialog.caller = caller2;
        ListPickerDialog.context = context2;

        CopyToListDialog frag = new CopyToListDialog();
        frag.setTargetFragment(caller2, 0);
        Bundle args = new Bundle();
        args.putString("title", dialogTitle);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void onConfirm() {
        if (availableLists.isEmpty()) {
            return;
        }
        ListEditor callback = (ListEditor) getTargetFragment();
        // With a session, the target goes to copyToList by couch id only; without one, by list
        // name only, never both.
        if (AppPreferences.getInstance(getActivity()).hasSession()) {
            // The cast holds because loadAvailableLists fills the list from the couch repository
            // under the same session check. selectedIndex indexes the filtered list, not the full
            // one.
            callback.copyToList(null, ((DsListCouch) availableLists.get(selectedIndex)).couchId);
        } else {
            callback.copyToList(availableLists.get(selectedIndex).name, null);
        }

    }

}
