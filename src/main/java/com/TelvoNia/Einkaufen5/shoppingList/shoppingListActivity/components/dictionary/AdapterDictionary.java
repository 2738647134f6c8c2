/*
 * The suggestions of a name field: the item names of the dictionary, filtered as the user types.
 * Once prepareNormalizedItems has run, the filtering ignores case and accents ("apfel" finds
 * "Äpfel") and offers the names that hold the typed text, those that start with it first.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.components.dictionary;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterDictionary extends ArrayAdapter<String> {

    private final ArrayList<String> names;
    private ArrayList<String> normalizedNames;
    private Filter normalizedFilter;

    public AdapterDictionary(Context context, int layout, int textViewId, ArrayList<String> names) {
        super(context, layout, textViewId, new ArrayList<>(names));
        this.names = new ArrayList<>(names);
    }

    /**
     * Keeps each name in its plain form (lower case, without accents) for the filtering.
     */
    public void prepareNormalizedItems() {
        normalizedNames = new ArrayList<>();
        for (String name : names) {
            normalizedNames.add(normalize(name));
        }
    }

    private static String normalize(String text) {
        if (text == null) return "";
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.getDefault());
    }

    @Override
    public Filter getFilter() {
        if (normalizedNames == null) return super.getFilter();
        if (normalizedFilter == null) {
            normalizedFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<String> starting = new ArrayList<>();
                    ArrayList<String> containing = new ArrayList<>();
                    String typed = normalize(constraint == null ? "" : constraint.toString().trim());
                    for (int i = 0; i < names.size(); i++) {
                        String plain = normalizedNames.get(i);
                        if (plain.startsWith(typed)) starting.add(names.get(i));
                        else if (plain.contains(typed)) containing.add(names.get(i));
                    }
                    starting.addAll(containing);
                    FilterResults results = new FilterResults();
                    results.values = starting;
                    results.count = starting.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clear();
                    addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return normalizedFilter;
    }
}
