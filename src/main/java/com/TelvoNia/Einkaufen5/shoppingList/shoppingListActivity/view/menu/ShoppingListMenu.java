package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.menu;

import android.content.Context;

import com.TelvoNia.Einkaufen5.model.datastructures.EnumMenuItem;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsMenuItem;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The shopping list screen's menu items, as the menu order screen shows them: every item of the
 * list's menu, the ones that the user keeps (stored as their ids, each followed by ";") first and
 * visible in the stored order, the others after them and hidden. With nothing stored, all items
 * are visible in their own order.
 */
public class ShoppingListMenu {

    private final Context context;

    /**
     * @param host the screen that shows the menu, or null where only the items are listed
     */
    public ShoppingListMenu(Context context, Object host) {
        this.context = context;
    }

    public ArrayList<SettingsMenuItem> getItems() {
        String stored = AppPreferences.getInstance(context).getShoppingListMenuItems();
        List<String> order = stored == null ? null : Arrays.asList(stored.split(";"));

        ArrayList<SettingsMenuItem> items = new ArrayList<>();
        int hiddenOrder = EnumMenuItem.values().length;
        for (EnumMenuItem menuItem : EnumMenuItem.values()) {
            String key = menuItem.getMenuItem();
            int itemId = EnumMenuItem.Companion.findMenuIdInArray(key);
            int index = order == null ? menuItem.ordinal() : order.indexOf(String.valueOf(itemId));
            boolean visible = index >= 0;
            items.add(new SettingsMenuItem(itemId,
                    context.getString(EnumMenuItem.Companion.findStringResourceInArray(key)),
                    EnumMenuItem.Companion.findDrawableResourceInArray(key, context),
                    visible,
                    visible ? index : hiddenOrder++));
        }
        Collections.sort(items);
        return items;
    }
}
