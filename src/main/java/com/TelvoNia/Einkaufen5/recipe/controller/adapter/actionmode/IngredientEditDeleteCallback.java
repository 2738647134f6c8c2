/*
 * Drives the edit and delete action bar for ingredients of a fragment that implements RecipeHost.
 * Delete hands removal to the host and ends the mode. Edit copies the selected ingredient's fields
 * into a Bundle, ends the mode and opens EditExistingIngredient for a result. Ending the mode
 * always runs onDestroyActionMode, which clears the host's selection, so any data about the
 * selection has to be read before finish is called.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.adapter.actionmode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.view.RecipeHost;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.CouchIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.LocalIngredient;
import com.TelvoNia.Einkaufen5.recipe.view.activity.EditExistingIngredient;

/**
 * Edit / Delete ingredients actionbar callback.
 */

public class IngredientEditDeleteCallback implements ActionMode.Callback {
    private Fragment fragment;
    private RecipeHost listener;
    private ActionMode actionMode;
    private MenuItem editItem;

    public IngredientEditDeleteCallback(Fragment fragment) {
        this.fragment = fragment;
        // The cast fails at construction if the fragment does not implement RecipeHost.
        listener = (RecipeHost) fragment;
    }

    /* Create callback */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment.getActivity().getMenuInflater().inflate(R.menu.menu_contextual_edit_delete, menu);
        actionMode = mode;
        editItem = menu.findItem(R.id.menu_contextual_edit);
        return true;
    }

    /* Prepare callback */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /* Click callback */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_contextual_edit:
                // The extras are built before actionMode.finish(), because finishing clears the
                // selection that createExtras reads through getSelectedIngredient.
                Bundle bundle = createExtras();
                Intent i = buildEditIntent(bundle);
                actionMode.finish();
                // Request code for editing an ingredient
                fragment.startActivityForResult(i, 5);
                break;
            case R.id.menu_contextual_delete:
                listener.deleteSelected();
                listener.showLoading();
                actionMode.finish();
                break;
        }
        return true;
    }

    /* Destroy callback */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        listener.clearSelection();
        listener.onRecipeClosed();
    }

    /* Create bundle with selected ingredient data */
    private Bundle createExtras() {
        Bundle bundle = new Bundle();
        Ingredient selectedItem = listener.getSelectedIngredients();

        // Cloud ingredients are identified by string ids for the ingredient and its recipe, and
        // local ones by a numeric id and recipe key. The edit screen gets whichever pair matches
        // the type, plus the shared name, quantity, unit and sort order added below.
        if (selectedItem instanceof CouchIngredient) {
            CouchIngredient ci = (CouchIngredient) selectedItem;
            bundle.putString("cloudId", ci.couchId);
            bundle.putString("cloudIdRecipe", ci.recipeId);
        } else if (selectedItem instanceof LocalIngredient) {
            LocalIngredient li = (LocalIngredient) selectedItem;
            bundle.putLong("id", li.id);
            bundle.putLong("fkRecipe", li.fkRecipe);
        }

        bundle.putString("name", selectedItem.name);
        bundle.putFloat("qty", selectedItem.qty);
        bundle.putString("unit", selectedItem.unit);
        bundle.putInt("sortOrder", selectedItem.sortOrder);

        return bundle;
    }

    /* Build Intent for EditExistingIngredient activity */
    private Intent buildEditIntent(Bundle bundle) {
        Intent i = new Intent(fragment.getActivity(), EditExistingIngredient.class);
        i.putExtras(bundle);
        return i;
    }

    public void finishActionMode() {
        if (actionMode != null)
            actionMode.finish();
    }


    /**
     * Valid only after onCreateActionMode has stored editItem.
     */
    public void setEditVisible(boolean state) {
        editItem.setVisible(state);
    }
}
