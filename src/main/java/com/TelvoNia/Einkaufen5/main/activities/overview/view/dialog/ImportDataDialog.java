/*
 * Lets the user choose which kind of data to import (items, categories or shops) and opens
 * ImportDataForNewUsersActivity for it. The single-choice list stores the latest tap in
 * selectedIndex. The OK button passes that index to startImport, which maps it to a "type" string
 * extra. Cancel has no listener and only closes the dialog.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.view.ImportDataForNewUsersActivity;

public class  ImportDataDialog extends DialogFragment {
    //
    //
    // Init
    //
    //
    private int selectedIndex;

    public static ImportDataDialog newInstance() {
        return new ImportDataDialog();
    }

    //
    //
    // On create
    //
    //
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.import_data_dialog_title);

        final String[] dialogItems = new String[]{
                getString(R.string.select_and_import_items),
                getString(R.string.select_and_import_categories),
                getString(R.string.select_and_import_shops)};

        // Preselect 1st item.
        builder.setSingleChoiceItems(dialogItems, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only records the choice: a tap on a single-choice row does not close the dialog,
                // and the import waits for OK.
                selectedIndex = which;
            }
        });

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startImport(selectedIndex);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    private void startImport(int index) {
        Intent intent = new Intent(getActivity(), ImportDataForNewUsersActivity.class);
        // The index follows the dialogItems order: 0 gives "item", 1 gives "category" and 2 gives
        // "shop". Any other index adds no extra, and the activity still starts.
        switch (index) {
            case 0:
                intent.putExtra("type", "item");
                break;
            case 1:
                intent.putExtra("type", "category");
                break;
            case 2:
                intent.putExtra("type", "shop");
                break;
        }
        getActivity().startActivity(intent);
    }
}
