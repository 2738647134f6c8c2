/*
 * Where a recipe came from: UNKNOWN or one of two named sources.
 */
package com.TelvoNia.Einkaufen5.enumValues;

public enum RecipeSource {
	UNKNOWN,
	CHEFKOCH,
	CHEFKOCH_MOBILE
}
