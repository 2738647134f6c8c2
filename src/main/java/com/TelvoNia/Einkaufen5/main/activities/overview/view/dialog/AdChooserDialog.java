/*
 * Shows a plain list from the array_ad_chooser resource and passes the index of the tapped row to
 * the OverviewAdController given to newInstance. That controller is kept in a static AdTypeHandler
 * field, so the latest newInstance call decides which handler receives onAdChoiceSelected.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.OverviewAdController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks.AdTypeHandler;

public class AdChooserDialog extends DialogFragment {
    //
    // Init
    //
    private static AdTypeHandler listener;

    public static AdChooserDialog newInstance(OverviewAdController overviewAdController) {
        AdChooserDialog dialog = new AdChooserDialog();
        listener = overviewAdController;
        return dialog;
    }

    //
    // On Create
    //
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A setItems tap closes the dialog; which is the 0-based position in the string array.
        builder.setItems(R.array.array_ad_chooser, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onAdChoiceSelected(which);
                }
            }
        });

        return builder.create();
    }

}
