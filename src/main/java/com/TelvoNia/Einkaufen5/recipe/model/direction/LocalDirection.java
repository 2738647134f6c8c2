/*
 * A direction stored in the local database, identified by its own row id and the id of its recipe.
 */
package com.TelvoNia.Einkaufen5.recipe.model.direction;

public class LocalDirection extends Direction {

    public long id;
    public long fkRecipe;

    public LocalDirection(long id, String direction, int sortOrder, long fkRecipe) {
        super(direction, sortOrder);

        this.id = id;
        this.fkRecipe = fkRecipe;
    }

    @Override
    public String toString() {
        // Prints only the two ids; the text and sort order are left out.
        return "DsDirection [id=" + id + ", fkRecipe=" + fkRecipe + "]";
    }
}
