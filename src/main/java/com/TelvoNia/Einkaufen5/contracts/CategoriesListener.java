/*
 * Receives the loaded categories as a list of SystemTable values.
 */
package com.TelvoNia.Einkaufen5.contracts;

import java.util.ArrayList;

import com.TelvoNia.Einkaufen5.enumValues.SystemTable;

public interface CategoriesListener {

    void onCategoriesLoaded( ArrayList<SystemTable> categories );
}
