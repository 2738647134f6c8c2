/*
 * A page whose content changes with a setting changed elsewhere, e.g. the servings of a recipe.
 */
package com.TelvoNia.Einkaufen5.contracts.selection;

public interface Loadable {

    void onDataChanged();
}
