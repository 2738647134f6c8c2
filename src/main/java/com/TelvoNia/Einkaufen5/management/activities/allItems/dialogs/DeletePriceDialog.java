/*
 * Asks whether to delete a recorded price (its local key or synced document id in the arguments)
 * and deletes it; the price trend screen then shows the prices again.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.lookup.ItemCallback;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class DeletePriceDialog extends DialogFragment {

    public static DeletePriceDialog newInstance(String title, Context context, Bundle arguments) {
        DeletePriceDialog dialog = new DeletePriceDialog();
        Bundle args = new Bundle(arguments);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String cloudId = args.getString("cloud_id_helper_price");
                        if (cloudId != null) {
                            DatabaseHolder.getRepository(getActivity()).deleteDocument(cloudId);
                        } else {
                            ShoppingDatabase database = DatabaseUtils.getDatabase(getActivity(), null);
                            database.deletePrice(args.getLong("pk_helper_price"));
                            database.close();
                        }
                        ((ItemCallback) getActivity()).execute();
                    }
                })
                .create();
    }
}
