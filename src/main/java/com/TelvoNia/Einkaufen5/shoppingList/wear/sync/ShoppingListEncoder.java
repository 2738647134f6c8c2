/*
 * One list for the watch in category mode: its open items grouped by the category that the item
 * dictionary gives them ("no category" for the rest), as JSON in Base64.
 */
package com.TelvoNia.Einkaufen5.shoppingList.wear.sync;

import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShoppingListEncoder {

    private final String list;
    private final Context context;

    public ShoppingListEncoder(String list, Context context) {
        this.list = list;
        this.context = context;
    }

    public String encodeListAsBase64() {
        String noCategory = context.getString(R.string.category_no_category);
        LinkedHashMap<String, ArrayList<DsShoppingListItem>> byCategory = new LinkedHashMap<>();
        ArrayList<DsShoppingListItem> items = WearListItems.openItems(list, context);
        if (AppPreferences.getInstance(context).hasSession()) {
            CouchHelper couchHelper = DatabaseHolder.getRepository(context);
            String channel = CouchHelper.getChannelByDocId(list);
            Map<String, String> categories = couchHelper.getNames("category", channel);
            for (DsShoppingListItem item : items) {
                CouchDictionaryItem entry = couchHelper.getCouchItem(item.name, channel);
                String category = entry != null ? categories.get(entry.categoryId) : null;
                add(byCategory, category != null ? category : noCategory, item);
            }
        } else {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            Map<Long, String> categories = database.getNames(ShoppingDatabase.T_CATEGORY);
            for (DsShoppingListItem item : items) {
                LocalDictionaryItem entry = database.getItemByName(item.name);
                String category = entry != null ? categories.get(entry.fkCategory) : null;
                add(byCategory, category != null ? category : noCategory, item);
            }
            database.close();
        }
        ArrayList<DsShoppingListCategoryItem> groups = new ArrayList<>();
        for (Map.Entry<String, ArrayList<DsShoppingListItem>> e : byCategory.entrySet()) {
            groups.add(new DsShoppingListCategoryItem(e.getKey(), e.getValue().size(), e.getValue()));
        }
        return ListEncoder.toBase64(new Gson().toJson(groups));
    }

    private static void add(LinkedHashMap<String, ArrayList<DsShoppingListItem>> byCategory, String category,
                            DsShoppingListItem item) {
        ArrayList<DsShoppingListItem> group = byCategory.get(category);
        if (group == null) {
            group = new ArrayList<>();
            byCategory.put(category, group);
        }
        group.add(item);
    }
}
