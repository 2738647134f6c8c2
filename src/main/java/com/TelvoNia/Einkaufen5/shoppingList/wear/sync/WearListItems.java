/*
 * The items of one list for the watch: with a session the list is the synced list of that
 * document id, else the local list of that name.
 */
package com.TelvoNia.Einkaufen5.shoppingList.wear.sync;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

class WearListItems {

    static ArrayList<DsShoppingListItem> openItems(String list, Context context) {
        ArrayList<DsShoppingListItem> items;
        if (AppPreferences.getInstance(context).hasSession()) {
            items = DatabaseHolder.getRepository(context).getShoppingListItems(list);
        } else {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            items = database.getShoppingListItems(list);
            database.close();
        }
        ArrayList<DsShoppingListItem> open = new ArrayList<>();
        for (DsShoppingListItem item : items) {
            if (item.bought == 0) open.add(item);
        }
        return open;
    }
}
