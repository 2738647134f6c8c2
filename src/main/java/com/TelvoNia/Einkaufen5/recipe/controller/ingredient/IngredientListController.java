/*
 * A recipe's ingredient list: the ingredients with their checks, deleting the checked ones with
 * undo, editing one, opening the editor for a new one, and turning them into shopping-list items
 * for a number of servings.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.ingredient;

import android.content.Context;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.recipe.model.checkableingredient.CheckableIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.CouchIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.LocalIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.recipe.view.activity.EditNewIngredient;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.List;

public class IngredientListController {

    private final Context context;
    private final RecipeBase recipe;
    private final QuantityListener listener;
    private final IngredientStore store;
    private final ArrayList<CheckableIngredient> items = new ArrayList<>();
    private final ArrayList<Ingredient> removed = new ArrayList<>();

    IngredientListController(RecipeBase recipe, Context context, Object host) {
        this.recipe = recipe;
        this.context = context;
        this.listener = host instanceof QuantityListener ? (QuantityListener) host : null;
        this.store = new IngredientStore(context);
    }

    /**
     * Reads the recipe's ingredients again; the list that getItems returned is changed in place.
     */
    public void save() {
        items.clear();
        if (recipe == null) return;
        for (Ingredient ingredient : store.list(recipe.id, recipe.cloudId)) {
            items.add(new CheckableIngredient(ingredient, 0));
        }
    }

    public ArrayList<CheckableIngredient> getItems() {
        return items;
    }

    public Ingredient getSelectedItem() {
        for (CheckableIngredient item : items) {
            if (item.checked == 1) return item.ingredient;
        }
        return null;
    }

    public void resetSelection() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked == 1) {
                items.get(i).checked = 0;
                if (listener != null) listener.onIncrement(i);
            }
        }
    }

    /**
     * Deletes the checked ingredients; they are kept for saveAll (undo) until the next delete.
     */
    public void commit() {
        removed.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked == 1) {
                Ingredient ingredient = items.get(i).ingredient;
                store.delete(ingredient);
                removed.add(ingredient);
                items.remove(i);
                if (listener != null) listener.onRemove(i);
                i--;
            }
        }
    }

    /**
     * How many ingredients the last delete took.
     */
    public int getCount() {
        return removed.size();
    }

    /**
     * Stores the ingredients of the last delete again (undo).
     */
    public void saveAll() {
        for (Ingredient ingredient : removed) {
            store.save(ingredient);
        }
        removed.clear();
    }

    /**
     * Opens the editor for a new ingredient of this recipe.
     */
    public Intent newEditIntent() {
        Intent intent = new Intent(context, EditNewIngredient.class);
        intent.putExtra(context.getString(R.string.general_bundle_item_id), recipe == null ? 0 : recipe.id);
        intent.putExtra(context.getString(R.string.general_bundle_item_cloud_id), recipe == null ? null : recipe.cloudId);
        return intent;
    }

    /**
     * The edited ingredient: the typed values in the old ingredient's place.
     */
    public Ingredient createFromInput(String name, String qtyText, String unit, Ingredient old) {
        float qty = IngredientStore.parseQuantity(qtyText);
        if (old instanceof CouchIngredient) {
            CouchIngredient c = (CouchIngredient) old;
            return new CouchIngredient(name, qty, unit, c.sortOrder, c.couchId, c.recipeId);
        }
        LocalIngredient l = (LocalIngredient) old;
        return new LocalIngredient(name, qty, unit, l.sortOrder, l.id, l.fkRecipe);
    }

    /**
     * Stores an edited ingredient; an empty name or one that another ingredient of the recipe has
     * is refused.
     */
    public ResultCode validateEdit(Ingredient edited, Ingredient old) {
        if (edited.name == null || edited.name.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        if (!IngredientStore.sameName(old, edited.name)) {
            ArrayList<Ingredient> others = edited instanceof CouchIngredient
                    ? store.list(0, ((CouchIngredient) edited).recipeId)
                    : store.list(((LocalIngredient) edited).fkRecipe, null);
            for (Ingredient other : others) {
                if (IngredientStore.sameName(other, edited.name)) return ResultCode.EXISTS_ALREADY;
            }
        }
        store.save(edited);
        return ResultCode.SUCCESS;
    }

    /**
     * The ingredients as shopping-list items, their quantities scaled from the recipe's servings
     * to the given ones.
     */
    public List<DsShoppingListItem> getShoppingListItems(int servings) {
        List<DsShoppingListItem> result = new ArrayList<>();
        int base = recipe == null ? 0 : recipe.amountOfServings;
        for (int i = 0; i < items.size(); i++) {
            Ingredient ingredient = items.get(i).ingredient;
            float qty = base > 0 && servings > 0 ? ingredient.qty * servings / base : ingredient.qty;
            result.add(new DsShoppingListItem(ingredient.name, qty, ingredient.unit, 0f, 0, 0, "", i));
        }
        return result;
    }
}
