/*
 * Asks for a number of servings and writes it straight into the IngredientFragment that opened the
 * dialog, then tells that same fragment, as a Loadable, to reload. newInstance keeps the fragment
 * in two static fields, and onCreateDialog builds the view and title from the arguments. onStart
 * replaces the OK handler with one that parses the input before closing.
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
import com.TelvoNia.Einkaufen5.contracts.selection.Loadable;
import com.TelvoNia.Einkaufen5.recipe.view.fragment.IngredientFragment;

/**
 * Dialog.
 */
public class IngredientServingsDialog extends DialogFragment{

    private EditText edtServings;
    /**
     * Both static fields point to the fragment passed to newInstance until the dialog is
     * destroyed, seen once as IngredientFragment and once as Loadable; that fragment must be
     * both, or a cast fails. The OK handler reaches the fragment as the parent fragment, since the
     * dialog is shown in its child fragment manager.
     */
    private static IngredientFragment ingredientFragment;
    private static Loadable servingsCallback;

    public static IngredientServingsDialog newInstance(Bundle args, Fragment activity) {

        servingsCallback = (Loadable) activity;
        ingredientFragment = (IngredientFragment) activity;
        IngredientServingsDialog frag = new IngredientServingsDialog();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_add_amount_of_servings, null);

        bindViews(v);

        String dialogTitle = getArguments().getString("title");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder.setTitle(dialogTitle);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Empty.Overridden at onStart()
            }
        });

        return builder.create();
    }

    private void bindViews(View v){
        edtServings = (EditText) v.findViewById(R.id.dialog_add_amount_of_servings_edt);
    }

    // The positive button gets its listener here
    @Override
    public void onStart() {
        super.onStart();

        AlertDialog d = (AlertDialog) getDialog();
        if (d != null){

            // The button only exists after super.onStart has shown the dialog.
            Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String s = edtServings.getText().toString().trim();

                    // Integer.parseInt rejects empty text, decimals such as 2.5 and values outside
                    // the int range; any of these leaves servings unchanged and skips the reload.
                    // A negative value such as -3 parses and is stored as it is.
                    try {
                        int servings = Integer.parseInt(s);

                        // servings is assigned before reload, so the reload reads the new count.
                        Fragment target = getParentFragment();
                        ((IngredientFragment) target).servings = servings;
                        ((Loadable) target).onDataChanged();

                    } catch (NumberFormatException e){
                        // no op
                    }

                    // Runs whether or not the number parsed, so OK closes the dialog in both
                    // cases.
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ingredientFragment = null;
        servingsCallback = null;
    }

    protected boolean isEmptyInput(String input){
        return (input.length() < 1);
    }

}
