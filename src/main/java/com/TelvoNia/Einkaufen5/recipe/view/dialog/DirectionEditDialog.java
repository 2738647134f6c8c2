/*
 * Shows a single-field dialog for writing a new recipe direction or editing an existing one, and
 * reports the result to a RecipeAdapterPresenter. newInstance stores the callback and the
 * Direction in static fields before the dialog is created. onCreateDialog then reads the title and
 * EditMode from the arguments and prefills the text when editing, and onStart attaches the real OK
 * handler. On OK, non-empty trimmed text is either added or written into the Direction, the
 * presenter is refreshed and the dialog closes; empty text asks the presenter to show an input
 * error instead.
 */
package com.TelvoNia.Einkaufen5.recipe.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.selection.RecipeAdapterPresenter;
import com.TelvoNia.Einkaufen5.enumValues.EditMode;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.TelvoNia.Einkaufen5.utils.KeyboardUtils;
import com.TelvoNia.Einkaufen5.utils.StringChecks;

/**
 * Dialog.
 */
public class DirectionEditDialog extends DialogFragment {

    /**
     * These fields are static, so every instance shares the callback and Direction from the latest
     * newInstance call. The Fragment passed to newInstance must implement RecipeAdapterPresenter,
     * or the cast throws ClassCastException.
     */
    private static RecipeAdapterPresenter directionCallback;
    private static Direction direction;
    private EditMode editMode;
    private View dialogView;
    private EditText edtDirection;

    public static DirectionEditDialog newInstance(Bundle args, Direction direction,
                                                  Fragment callback) {

        directionCallback = (RecipeAdapterPresenter) callback;
        DirectionEditDialog.direction = direction;
        DirectionEditDialog fragment = new DirectionEditDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_add_direction, null);

        bindViews(dialogView);

        String dialogTitle = getArguments().getString("title");

        // The arguments must hold an EditMode name under the key read from
        // R.string.general_bundle_edit_or_new; EditMode.valueOf throws on a null or unknown name.
        String editModeString = getArguments().getString
                (getString(R.string.general_bundle_edit_or_new));

        editMode = EditMode.valueOf(editModeString);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setTitle(dialogTitle);

        // Must run after bindViews and after editMode is set, because it reads both; in EDIT mode
        // the static direction must not be null.
        fillExistingText();

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Empty since we override this button click
            }
        });

        return builder.create();
    }

    private void bindViews(View v) {
        edtDirection = (EditText) v.findViewById(R.id.dialog_add_direction_edt);
    }

    private void fillExistingText() {

        if (editMode.equals(EditMode.EDIT)) {
            edtDirection.setText(direction.text);
            // Puts the cursor after the last character, so typing continues the existing text.
            edtDirection.setSelection(direction.text.length());
        }

    }

    // The positive button gets its listener here so that an empty input keeps the dialog open
    @Override
    public void onStart() {
        super.onStart();
        KeyboardUtils.hideInputOnResume(edtDirection, getActivity());

        // getButton only returns a button after super.onStart has shown the dialog, which is why
        // this runs after it; the null check covers a fragment that has no dialog.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // takes the warning path.
                    String s = edtDirection.getText().toString().trim();

                    if (!StringChecks.isEmpty(s)) {

                        if (editMode.equals(EditMode.NEW)) {
                            saveNewDirection(s);
                        } else if (editMode.equals(EditMode.EDIT)) {
                            updateDirection(s);
                        }

                        // The refresh follows both the add and the update branch, so the presenter
                        // redraws with the changed direction either way.
                        notifyCallbackRefresh();

                        KeyboardUtils.showInputOnResume(getActivity());

                        // Close dialog
                        dismiss();
                    } else {

                        showEmptyInputWarning();
                    }

                }
            });
        }
    }

    protected void showEmptyInputWarning(){
        directionCallback.onInputError(edtDirection, ResultCode.EMPTY_INPUT);
    }

    protected void saveNewDirection(String input) {
        directionCallback.importFromText(input);
    }

    /**
     * Changes the shared Direction object in place before passing it on, so every holder of that
     * reference already sees the new text when onDirectionChanged runs.
     */
    protected void updateDirection(String input) {
        direction.text = input;
        directionCallback.saveDirection(direction);
    }

    protected void notifyCallbackRefresh() {
        directionCallback.onDataChanged();
    }

}
