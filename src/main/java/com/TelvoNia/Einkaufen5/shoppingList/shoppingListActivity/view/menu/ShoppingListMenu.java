package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.R;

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
 * are visible in their own order. addMenuItems puts the visible ones into the screen's options
 * menu, shown as icons where there is room, and after them the wear, sync (for a synced list) and
 * help entries in the overflow.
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

    /**
     * @param docId the document id of the synced list, null for a local one
     */
    public void addMenuItems(Menu menu, String docId) {
        int order = 0;
        for (SettingsMenuItem item : getItems()) {
            int actionId = actionIdOf(item.itemId);
            if (!item.visible || actionId == 0) continue;
            menu.add(Menu.NONE, actionId, order++, item.name)
                    .setIcon(item.icon)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        menu.add(Menu.NONE, R.id.actionbar_shopping_list_go_shopping_with_wear, order++, R.string.wear_info_ab_title);
        if (docId != null) {
            menu.add(Menu.NONE, R.id.actionbar_shopping_list_force_sync, order++, R.string.restart_sync);
        }
        menu.add(Menu.NONE, R.id.actionbar_shopping_list_help, order, R.string.help_actionbar_title);
    }

    /**
     * The id of the list screen's menu entry for a menu item of the order screen; 0 for one that
     * screen has no entry for.
     */
    private static int actionIdOf(int itemId) {
        for (EnumMenuItem menuItem : EnumMenuItem.values()) {
            if (EnumMenuItem.Companion.findMenuIdInArray(menuItem.getMenuItem()) != itemId) continue;
            switch (menuItem) {
                case ADD_ITEMS:
                    return R.id.actionbar_shopping_list_add_goods;
                case DELETE_CHECKED_OFF_ITEMS:
                    return R.id.actionbar_shopping_list_tidy_up_list;
                case CHECK_OFF_ALL:
                    return R.id.actionbar_shopping_list_all_goods_in_shopping_trolley;
                case CHECK_OFF_NONE:
                    return R.id.actionbar_shopping_list_not_a_thing_in_shopping_trolley;
                case SHOPPING_MODE:
                    return R.id.actionbar_shopping_list_shopping_mode;
                case BULK_EDIT_VIEW:
                    return R.id.actionbar_shopping_list_edit_mode;
                case SORT:
                    return R.id.actionbar_shopping_list_sort_goods;
                default:
                    return 0;
            }
        }
        return 0;
    }
}
