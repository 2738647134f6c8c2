/*
 * Asks for a new category's name for an item editor. The editor (a ValueHolder) checks and stores
 * it, then reloads its categories and selects the new one; a refused name shows its error and
 * keeps the dialog open.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.callbacks.ValueHolder;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;

public class AddCategoryDialog extends DialogFragment {

    private EditText editText;

    public static AddCategoryDialog newInstance(String title, Activity host) {
        AddCategoryDialog dialog = new AddCategoryDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_unit, null);
        editText = (EditText) view.findViewById(R.id.dialog_add_unit_edt);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) return;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString().trim();
                ValueHolder holder = (ValueHolder) getActivity();
                ResultCode result = holder.validateCategory(name);
                if (result == ResultCode.SUCCESS) {
                    holder.refreshCategories();
                    holder.selectCategory(name);
                    dismiss();
                } else if (result == ResultCode.EMPTY_INPUT) {
                    SnackbarHelper.showErrorSnackbar(editText, getString(R.string.info_empty_input));
                } else {
                    SnackbarHelper.showErrorSnackbar(editText, getString(R.string.info_name_exists_already));
                }
            }
        });
    }
}
