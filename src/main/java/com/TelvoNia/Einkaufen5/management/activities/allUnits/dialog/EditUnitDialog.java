/*
 * Dialog for renaming a unit. newInstance stores the unit's id, name and cloud id from a bundle,
 * and onCreateDialog shows the name in an edit field. The OK button validates the trimmed input
 * against freshly loaded units. An invalid name leaves the dialog open and has the host show the
 * error; a valid one goes to the host's onUnitUpdated, then the dialog closes. The host is cast
 * both to AllUnits and to ShopPresenter, so it must be both.
 */
package com.TelvoNia.Einkaufen5.management.activities.allUnits.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.selection.ShopPresenter;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.AllUnits;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitsPresenterFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.KeyboardUtils;

/**
 * Shows dialog to edit name of unit.
 */

public class EditUnitDialog extends DialogFragment {

    private EditText editText;
    private View dialogView;
    private ShopPresenter listener;
    /**
     * Static, so all instances share these; each newInstance call overwrites them, and
     * onCreateDialog sets them again from the dialog's own arguments.
     */
    private static long itemId;
    private static String unitName;
    private static String cloudId;
    private static AllUnits activity;


    public static EditUnitDialog newInstance(String title, Context context, Bundle bundle) {
        EditUnitDialog frag = new EditUnitDialog();
        activity = (AllUnits) context;
        itemId = bundle.getLong(context.getString(R.string.general_bundle_item_id));
        // unitName must be present in the bundle, since prefillText calls length() on it.
        unitName = bundle.getString(context.getString(R.string.general_bundle_unit_name));
        cloudId = bundle.getString(context.getString(R.string.general_bundle_item_cloud_id));
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putLong("itemId", itemId);
        args.putString("unitName", unitName);
        args.putString("cloudId", cloudId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Null parent is passed because AlertDialog supplies the container once setView is called.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_unit, null);
        findViews(dialogView);
        itemId = getArguments().getLong("itemId");
        unitName = getArguments().getString("unitName");
        cloudId = getArguments().getString("cloudId");
        prefillText();
        String title = getArguments().getString("title");

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(dialogView);
        alertDialog.setTitle(title);
        alertDialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Not used. Set in onStart() to avoid closing dialog when user input
                        // is invalid.
                    }
                }
        );
        return alertDialog.create();
    }

    private void findViews(View v) {
        editText = v.findViewById(R.id.dialog_add_unit_edt);
    }

    private void prefillText() {
        editText.setText(unitName);
        // Puts the cursor after the last character so typing appends to the current name.
        editText.setSelection(unitName.length());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        KeyboardUtils.showInputOnResume(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the soft keyboard together with the dialog so the prefilled name can be edited at
        // once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The AlertDialog's buttons exist only once it is shown, which is after super.onStart, so
        // the click handler is swapped in here; the listener set in onCreateDialog would otherwise
        // close the dialog on every click.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = editText.getText().toString().trim();
                    // A new presenter is built and loadUnits runs on each click, so the name is
                    // checked against the units as they are at that moment.
                    UnitListAdapter presenter = UnitsPresenterFactory.create(getActivity(), SingletonApp.getInstance().getUserId());
                    presenter.loadUnits();
                    ResultCode resultCode = presenter.validateName(text);
                    if (resultCode != ResultCode.SUCCESS) {
                        // Show error
                        activity.showInputError(editText, resultCode);
                    } else {
                        // Everything ok. Pass updated unit to activity.
                        listener.onUnitUpdated(itemId, unitName, text, cloudId);
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Called when a fragment is first attached to its activity.
     * {@link #onCreate(Bundle)} will be called after this.
     */
    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before the dialog is shown, so listener is set by the time OK can be
        // pressed.
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Keep the host as listener so we can send events to it
            listener = (ShopPresenter) activity;
            EditUnitDialog.activity = (AllUnits) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement Listener");
        }
    }

}
