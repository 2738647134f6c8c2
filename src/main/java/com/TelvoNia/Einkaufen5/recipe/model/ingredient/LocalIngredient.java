/*
 * An ingredient stored in the local database, identified by its own row id and the id of the
 * recipe it belongs to.
 */
package com.TelvoNia.Einkaufen5.recipe.model.ingredient;

public class LocalIngredient extends Ingredient {

    /**
     * The constructor takes these after the four ingredient fields, and the factory fills them
     * from the bundle's id and fkRecipe keys.
     */
    public long id;
    public long fkRecipe;

    public LocalIngredient(String name,
                           float qty,
                           String unit,
                           int sortOrder,
                           long id,
                           long fkRecipe) {
        super (name, qty, unit, sortOrder);

        this.id = id;
        this.fkRecipe = fkRecipe;
    }


    @Override
    public String toString() {
        // Prints both ids followed by the base ingredient fields.
        return "DsIngredientLocal{" +
                "id=" + id +
                ", fkRecipe=" + fkRecipe +
                "} " + super.toString();
    }
}
