/*
 * The ingredients page of a recipe as its action mode, its rows and its list picker see it.
 */
package com.TelvoNia.Einkaufen5.contracts.view;

import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;

public interface RecipeHost {

    Ingredient getSelectedIngredients();

    /**
     * The list picked for the selected ingredients: its local id, or -1 and its sync id.
     */
    void moveIngredientsToList(long pkListTarget, String cloudIdTarget);

    void deleteSelected();

    void clearSelection();

    void onEmptyAction();

    void onDataChanged();

    void refreshAdapter();

    void onRecipeClosed();

    void setActionModeEnabled(boolean isVisible);

    void showLoading();

    void hideLoading();

    void startSelectionActionMode();

    void updateActionModeTitle(int selectedItems);

    void finishActionMode();
}
