/*
 * The items of a shopping list by category, for the screens that edit or send a list with its
 * categories. loadItems reads the list's items with their categories (in the categories' order,
 * those without a category last under "no category") and puts the items of each category in the
 * user's item sort order; getCategories gives the categories so loaded, each one open.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler;

import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListSortOrder;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ShoppingListHandler {

    private final String sortOrder;
    private final String noCategoryName;
    private final ArrayList<DsShoppingListCategoryItem> categories = new ArrayList<>();

    /**
     * @param sortOrder the item sort order (ListSortOrder's values)
     */
    ShoppingListHandler(String sortOrder, Context context) {
        this.sortOrder = sortOrder;
        this.noCategoryName = context.getString(R.string.category_no_category);
    }

    /**
     * The list's items by the name of their category (null for none), the categories in their
     * order.
     */
    abstract LinkedHashMap<String, ArrayList<DsShoppingListItem>> readItemsByCategory();

    public void loadItems() {
        categories.clear();
        ArrayList<DsShoppingListItem> withoutCategory = null;
        for (Map.Entry<String, ArrayList<DsShoppingListItem>> entry : readItemsByCategory().entrySet()) {
            sortItems(entry.getValue());
            if (entry.getKey() == null) {
                withoutCategory = entry.getValue();
            } else {
                categories.add(new DsShoppingListCategoryItem(entry.getKey(), 1, entry.getValue()));
            }
        }
        if (withoutCategory != null) {
            categories.add(new DsShoppingListCategoryItem(noCategoryName, 1, withoutCategory));
        }
    }

    public ArrayList<DsShoppingListCategoryItem> getCategories() {
        return categories;
    }

    /**
     * Alphabetical: by name; otherwise in the list's order, bought items after the others when
     * they go to the end.
     */
    private void sortItems(ArrayList<DsShoppingListItem> items) {
        if (ListSortOrder.ALPHABETICAL.toString().equals(sortOrder)) {
            Collections.sort(items);
            return;
        }
        final boolean boughtToEnd = ListSortOrder.BOUGHT_TO_END.toString().equals(sortOrder);
        Collections.sort(items, new Comparator<DsShoppingListItem>() {
            @Override
            public int compare(DsShoppingListItem a, DsShoppingListItem b) {
                if (boughtToEnd && (a.bought != 0) != (b.bought != 0)) {
                    return a.bought != 0 ? 1 : -1;
                }
                return a.sortOrder < b.sortOrder ? -1 : (a.sortOrder == b.sortOrder ? 0 : 1);
            }
        });
    }
}
