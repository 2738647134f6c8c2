/*
 * Base dialog fragment that shows every shopping list except one and lets a subclass act on the
 * chosen entry. The static fields, filled by a subclass's newInstance, must be in place before
 * onCreateDialog, which loads the lists from them and then builds a single-choice alert. The
 * session flag picks the source: couch repository lists matched by couch id, otherwise local
 * database lists matched by name. Subclasses implement onConfirm by reading availableLists and
 * selectedIndex.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;

import java.util.ArrayList;

/**
 * Dialog for picking a list other than the excluded one.
 */

public abstract class ListPickerDialog extends DialogFragment {
    // Shoppinglist excluded from lists to move.
    static String excludedName;
    // Couch id of the list excluded from the lists to choose from.
    static String excludedCouchId;
    // The fragment that called this dialog
    static Fragment caller;
    // Context
    static Context context;
    // Lists to choose from.
    static ArrayList<DsList> availableLists;
    // Index of selected list.
    int selectedIndex = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Lists are reloaded on every dialog creation, and loading must come first because
        // buildDialog sizes its choice array from availableLists.
        loadAvailableLists();
        return buildDialog();
    }

    /**
     * Loads all existing lists except the excluded one.
     */
    private void loadAvailableLists() {
        // A new list replaces the old one each time; the field is static and shared by all picker
        // instances.
        availableLists = new ArrayList<>();
        if (AppPreferences.getInstance(context).hasSession()) {
            CouchHelper couchHelper = DatabaseHolder.getRepository(context);
            availableLists.addAll(couchHelper.getAllLists());
            //remove the couchDocId excluded list
            int size = availableLists.size();
            // Only the first match is removed. The break also ends the loop right after removal,
            // so the index never runs past the shrunken size. With no match, every list stays.
            for (int i = 0; i < size; i++) {
                if (((DsListCouch) availableLists.get(i)).couchId.equals(excludedCouchId)) {
                    availableLists.remove(i);
                    break;
                }
            }
        } else {
            // The database is closed right after reading; the DsList objects already copied into
            // availableLists are kept.
            ShoppingDatabase db = DatabaseUtils.getDatabase(context, null);
            availableLists.addAll(db.getDsLists());
            db.close();
            // Remove the excluded list
            int size = availableLists.size();
            for (int i = 0; i < size; i++) {
                // equals with a null excludedName is false, so in that case nothing is removed.
                if (availableLists.get(i).name.equals(excludedName)) {
                    availableLists.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Builds the dialog
     */
    private AlertDialog buildDialog() {
        // Fill list array
        CharSequence[] lists = new CharSequence[availableLists.size()];
        // Choice i is availableLists entry i, so the index reported by the click listener maps
        // straight back to the list.
        for (int i = 0; i < availableLists.size(); i++) {
            lists[i] = availableLists.get(i).name;
        }

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Item 0 is preselected, matching selectedIndex's initial value, so pressing OK without
        // tapping picks the first list.
        builder.setTitle(getArguments().getString("title")) // Set title
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                }) // Set onConfirm
                .setSingleChoiceItems(lists, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only records the tap; nothing is sent until the OK button calls
                        // onConfirm.
                        selectedIndex = which;
                    }
                }); // Set items to select from
        return builder.create();
    }

    protected abstract void onConfirm();

}
