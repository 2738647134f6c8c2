/*
 * Lets the user pick one shopping list from a single-choice dialog and hands the choice to the
 * target fragment, used as a RecipeHost. The lists are loaded when the dialog is created and their
 * names become the choices. The tapped position is tracked until OK, which reports either a local
 * id or a couch id for the selected list.
 */
package com.TelvoNia.Einkaufen5.recipe.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.contracts.view.RecipeHost;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsListLocal;

import java.util.ArrayList;

/**
 * Dialog.
 */
public class ShoppingListPickerDialog extends DialogFragment{

    private ArrayList<DsList> shoppingLists;
    private RecipeHost listCallback;
    /**
     * Starts at 0 to match the item pre-checked in setSingleChoiceItems, so pressing OK without
     * tapping anything picks the first list.
     */
    private int selectedIndex = 0;

    public static ShoppingListPickerDialog newInstance(String title) {

        ShoppingListPickerDialog dialog = new ShoppingListPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialog.setArguments(bundle);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        initData();
        return buildDialog();
    }

    private void initData(){
        // The caller must set a target fragment that implements RecipeHost; otherwise listCallback
        // is null or the cast fails.
        this.listCallback = (RecipeHost) getTargetFragment();
        this.shoppingLists = loadShoppingLists();
    }

    private AlertDialog buildDialog(){
        // Collect the shopping list names
        final CharSequence[] listTitles = new CharSequence[shoppingLists.size()];
        // Names are copied in list order, so a choice position is also an index into
        // shoppingLists.
        for (int i=0; i< shoppingLists.size(); i++){
            listTitles[i] = shoppingLists.get(i).name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("title"));

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                submitSelection();
            }
        });

        builder.setSingleChoiceItems(listTitles, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        });

        return builder.create();
    }

    private void submitSelection(){
        if (selectedIndex >= shoppingLists.size()) {
            return;
        }
        // A DsListCouch is reported with -1 as the id together with its couchId; any other list is
        // cast to DsListLocal and reported with its id and a null couch id.
        if (shoppingLists.get(selectedIndex) instanceof DsListCouch) {
            listCallback.moveIngredientsToList(-1L,
                    ((DsListCouch) shoppingLists.get(selectedIndex)).couchId);
        } else {
            listCallback.moveIngredientsToList(((DsListLocal) shoppingLists.get(selectedIndex)).id, null);
        }
    }

    private ArrayList<DsList> loadShoppingLists(){
        // Asks ListSourceFactory for the current user's list source, passing null as the first and
        // third arguments, and loads all lists in one call.
        return ListSourceFactory.createForList(null, getActivity(),
                null, SingletonApp.getInstance().getUserId()).loadLists();
    }

}
