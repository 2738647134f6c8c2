package com.TelvoNia.Einkaufen5.management.activities.allItems.data.categorized;

import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The item dictionary grouped by category, as the categorized add-items screen shows it: one group
 * per category (items without one under "no category"), each item as a list row to pick.
 */
public class ItemListManager {

    private final Context context;
    private final String ownerId;

    ItemListManager(Context context, String ownerId) {
        this.context = context;
        this.ownerId = ownerId;
    }

    /**
     * The groups of the items whose names are not among the given ones (all items for null); groups
     * left empty are dropped. Groups are in name order, rows in the order the items come.
     */
    public ArrayList<DsShoppingListCategoryItem> removeNamedItems(String[] names) {
        List<String> excluded = names == null ? new ArrayList<String>() : Arrays.asList(names);
        ItemListPresenter presenter = ItemListPresenterFactory.createPresenter(context, null, ownerId);
        Map<String, String> categoryNames = loadCategoryNames();
        String noCategory = context.getString(R.string.category_no_category);

        LinkedHashMap<String, DsShoppingListCategoryItem> groups = new LinkedHashMap<>();
        for (DictionaryItem item : presenter.getItems()) {
            if (excluded.contains(item.name)) continue;
            String category = categoryNames.get(categoryKey(item));
            if (category == null) category = noCategory;
            DsShoppingListCategoryItem group = groups.get(category);
            if (group == null) {
                group = new DsShoppingListCategoryItem(category, 0, new ArrayList<DsShoppingListItem>());
                groups.put(category, group);
            }
            group.list.add(new DsShoppingListItem(item.name, 1f, null, 0f, 0, 0, null, 0));
        }

        ArrayList<DsShoppingListCategoryItem> result = new ArrayList<>(groups.values());
        Collections.sort(result, new Comparator<DsShoppingListCategoryItem>() {
            @Override
            public int compare(DsShoppingListCategoryItem a, DsShoppingListCategoryItem b) {
                return a.categoryName.compareToIgnoreCase(b.categoryName);
            }
        });
        return result;
    }

    /**
     * Category names by key: the local rows' keys as text, or the synced documents' ids.
     */
    private Map<String, String> loadCategoryNames() {
        Map<String, String> names = new LinkedHashMap<>();
        if (ownerId == null) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            for (Map.Entry<Long, String> entry : database.getNames(ShoppingDatabase.T_CATEGORY).entrySet()) {
                names.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            database.close();
        } else {
            names.putAll(DatabaseHolder.getRepository(context).getNames("category", ownerId));
        }
        return names;
    }

    private static String categoryKey(DictionaryItem item) {
        if (item instanceof LocalDictionaryItem) return String.valueOf(((LocalDictionaryItem) item).fkCategory);
        if (item instanceof CouchDictionaryItem) return ((CouchDictionaryItem) item).categoryId;
        return null;
    }
}
