/*
 * A recipe stored entirely as strings, with JSON keys mapped through Gson. Ingredient amounts and
 * names are each held as a single string rather than as a list.
 */
package com.TelvoNia.Einkaufen5.recipe.model2;

import com.google.gson.annotations.SerializedName;

public class Recipe {
	@SerializedName("name")
	public String name;
	@SerializedName("servings")
	public String servings;
	@SerializedName("preptime")
	public String prepTime;
	@SerializedName("cooktime")
	public String cookTime;
	@SerializedName("ingredientamounts")
	public String ingredientAmounts;
	@SerializedName("ingredientnames")
	public String ingredientNames;
	@SerializedName("directions")
	public String directions;

	public Recipe(String name, String servings, String prepTime, String cookTime,
	               String ingredientAmounts, String ingredientNames, String directions) {
		this.name = name;
		this.servings = servings;
		this.prepTime = prepTime;
		this.cookTime = cookTime;
		this.ingredientAmounts = ingredientAmounts;
		this.ingredientNames = ingredientNames;
		this.directions = directions;
	}

    /**
     * The no-argument constructor lets Gson create an instance and then fill the fields.
     */
    public Recipe() {}

    @Override
	public String toString() {
		// The output is labelled DsXpathExpression, and it shows name as recipeName and servings
		// as amountOfServings. Do not rely on these labels matching the class or its JSON keys.
		return "DsXpathExpression{" + "recipeName='" + name + '\''
                + ", amountOfServings='" + servings + '\'' + ", prepTime='" + prepTime
                + '\'' + ", cookTime='" + cookTime + '\'' + ", ingredientAmounts='"
                + ingredientAmounts + '\'' + ", ingredientNames='" + ingredientNames
                + '\'' + ", directions='" + directions + '\'' + '}';
	}
}
