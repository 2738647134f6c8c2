/*
 * Asks for a new unit's name for an editor screen. The screen checks and stores it (as a
 * ValueStore: the item editors; as a value ValueHolder: the ingredient editors), then reloads its
 * units and selects the new one; a refused name shows its error and keeps the dialog open.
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
import com.TelvoNia.Einkaufen5.contracts.callbacks.ValueStore;
import com.TelvoNia.Einkaufen5.contracts.value.ValueHolder;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;

public class AddUnitDialog extends DialogFragment {

    private EditText editText;

    public static AddUnitDialog newInstance(String title, Activity host) {
        AddUnitDialog dialog = new AddUnitDialog();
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
                submit(editText.getText().toString().trim());
            }
        });
    }

    private void submit(String name) {
        Activity host = getActivity();
        ResultCode result;
        if (host instanceof ValueStore) {
            ValueStore store = (ValueStore) host;
            result = store.validateUnit(name);
            if (result == ResultCode.SUCCESS) {
                store.refreshUnits();
                store.selectUnit(name);
            }
        } else if (host instanceof ValueHolder) {
            ValueHolder holder = (ValueHolder) host;
            result = holder.validateName(name);
            if (result == ResultCode.SUCCESS) {
                holder.refreshAdapters();
                holder.selectUnit(name);
            } else {
                holder.showError(editText, result);
                return;
            }
        } else {
            return;
        }
        if (result == ResultCode.SUCCESS) {
            dismiss();
        } else if (result == ResultCode.EMPTY_INPUT) {
            SnackbarHelper.showErrorSnackbar(editText, getString(R.string.info_empty_input));
        } else {
            SnackbarHelper.showErrorSnackbar(editText, getString(R.string.info_name_exists_already));
        }
    }
}
