/*
 * An ingredient as the recipe's ingredient list shows it, with whether its row is checked (1).
 */
package com.TelvoNia.Einkaufen5.recipe.model.checkableingredient;

import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;

public class CheckableIngredient {

    public Ingredient ingredient;
    public int checked;

    public CheckableIngredient(Ingredient ingredient, int checked) {
        this.ingredient = ingredient;
        this.checked = checked;
    }
}
