/*
 * The suggestions of a name field: the item names of the dictionary, filtered as the user types.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.components.dictionary;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class AdapterDictionary extends ArrayAdapter<String> {

    public AdapterDictionary(Context context, int layout, int textViewId, ArrayList<String> names) {
        super(context, layout, textViewId, names);
    }
}
