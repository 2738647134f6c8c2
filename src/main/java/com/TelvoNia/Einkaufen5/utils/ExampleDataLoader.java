/*
 * Gives a new user an example shopping list, once.
 */
package com.TelvoNia.Einkaufen5.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;

public class ExampleDataLoader {

    private static final String KEY_ADDED = "example_data_added";

    public static void addExampleData(Context context) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ADDED, false)) {
            return;
        }
        ListControllerFactory.createList(AppPreferences.getInstance(context).getSortOrderShoppingList(), context,
                SingletonApp.getInstance().getUserId()).addList(context.getString(R.string.shopping_list), null);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_ADDED, true).apply();
    }
}
