/*
 * Builds a list-picker dialog whose confirmation moves to the chosen list. newInstance fills
 * ListPickerDialog's static fields and keeps the caller, cast to ListEditor, before returning a
 * fragment that carries only the title in its arguments.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.contracts.view.ListEditor;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.garratro.app_wear.DsListCouch;

public class MoveToListDialog extends ListPickerDialog {

    /**
     * Static and shared by all instances; the last newInstance call sets it, and a caller that is
     * not a ListEditor fails at the cast.
     */
    private static ListEditor callback;

    public static MoveToListDialog newInstance(String itemExcludedName, String itemExcludedId, String dialogTitle,
                                               Context context2, Fragment caller2) {
        ListPickerDialog.excludedName = itemExcludedName;
        ListPickerDialog.excludedCouchId = itemExcludedId;
        ListPickerDialog.caller = caller2;
        ListPickerDialog.context = context2;
        callback = (ListEditor) caller2;

        MoveToListDialog frag = new MoveToListDialog();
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
        // Session state picks the identifier: couch id when signed in, otherwise the list name,
        // with the other argument null.
        if (AppPreferences.getInstance(context).hasSession()) {
            callback.moveToList(null, ((DsListCouch) availableLists.get(selectedIndex)).couchId);
        } else {
            callback.moveToList(availableLists.get(selectedIndex).name, null);
        }
    }

}
