/*
 * Holds nine recipe values as public strings, set once through the constructor and printed field
 * by field in toString.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe.model;

public class JsonData {

    public String type, name, amountOfServings, prepTime, cookTime, ingredientAmounts, ingredientNames,
            directions, x1;

    /**
     * Stores every argument as given with no checks, so null or empty strings pass straight into
     * the fields. All nine parameters are Strings, so the argument order must match the parameter
     * list; a swap still compiles.
     */
    public JsonData(String type, String name, String amountOfServings, String prepTime,
                    String cookTime, String ingredientAmounts, String ingredientNames, String directions,
                    String x1){
        this.type = type;
        this.name = name;
        this.amountOfServings = amountOfServings;
        this.prepTime = prepTime;
        this.cookTime = cookTime;
        this.ingredientAmounts = ingredientAmounts;
        this.ingredientNames = ingredientNames;
        this.directions = directions;
        this.x1 = x1;
    }

    @Override
    public String toString() {
        return "JsonData [type=" + type + ", name=" + name + ", amountOfServings=" + amountOfServings
                + ", prepTime=" + prepTime + ", cookTime=" + cookTime + ", ingredientAmounts="
                + ingredientAmounts + ", ingredientNames=" + ingredientNames + ", directions="
                + directions + ", x1=" + x1 + "]";
    }
}
