package com.TelvoNia.Einkaufen5.main.activities.addListNew.view.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.TelvoNia.Einkaufen5.contracts.ItemResultListener;
import com.TelvoNia.Einkaufen5.contracts.dialogs.ValueEditor;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;

/**
 * Asks for the name of a new shop for the list being added or edited. The screen (a ValueEditor
 * and ItemResultListener) checks and stores the shop; on success it reloads its shops and selects
 * the new one, otherwise it is told the result.
 */
public class EditShopDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";

    public static EditShopDialog newInstance(String title, Activity activity) {
        EditShopDialog dialog = new EditShopDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setSingleLine(true);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setView(editText)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = editText.getText().toString().trim();
                        ValueEditor editor = (ValueEditor) getActivity();
                        ResultCode result = editor.validateListName(name);
                        if (result == ResultCode.SUCCESS) {
                            editor.reloadShops();
                            editor.selectShop(name);
                            dismiss();
                        } else {
                            ((ItemResultListener) getActivity()).onViewAction(editText, result);
                        }
                    }
                });
            }
        });
        return dialog;
    }
}
