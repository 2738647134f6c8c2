/*
 * A category spinner: the categories' names, in the given row and dropdown layouts.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.logic.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<CategoryRecord> {

    public CategoryAdapter(Context context, int layout, int dropdownLayout, int textViewId,
                           ArrayList<CategoryRecord> categories) {
        super(context, layout, textViewId, categories);
        setDropDownViewResource(dropdownLayout);
    }
}
