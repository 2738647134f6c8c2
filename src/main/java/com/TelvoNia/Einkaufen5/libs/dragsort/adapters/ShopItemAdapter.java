package com.TelvoNia.Einkaufen5.libs.dragsort.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The rows of a drag-sort list (lists, recipes, sections): each entry shown by its text in the
 * row layout's text view. The drag-sort fragment moves the entries inside the given list.
 */
public class ShopItemAdapter<T> extends ArrayAdapter<T> {

    public ShopItemAdapter(Context context, int resource, int textViewResourceId, List<T> entries) {
        super(context, resource, textViewResourceId, entries);
    }
}
