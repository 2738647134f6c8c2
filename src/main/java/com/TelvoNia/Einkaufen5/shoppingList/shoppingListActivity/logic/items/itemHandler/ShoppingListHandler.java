/*
 * The items of a shopping list by category, for the screens that show, edit or send a list with its
 * categories. loadItems reads the list's items with their categories (in the categories' order,
 * those without a category last under "no category") and puts the items of each category in the
 * user's item sort order; getCategories gives the categories so loaded, each one open. The list
 * screen also checks items off (bought), selects them (checkBoxIsOn) for its action mode and
 * removes them; those changes go to the store at once.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListSortOrder;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.dragSort.DragSortShoppingListItems;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.activity.own.EditExistingItem;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.activity.own.EditNewItem;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.actions.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;
import com.garratro.app_wear.DsShoppingListItemCouch;
import com.garratro.app_wear.DsShoppingListItemLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ShoppingListHandler {

    private final String sortOrder;
    private final String noCategoryName;
    private final ArrayList<DsShoppingListCategoryItem> categories = new ArrayList<>();
    private final Context context;
    private final ListSource source;
    private final String docId;
    private final String channelPrefix;

    /**
     * @param sortOrder the item sort order (ListSortOrder's values)
     */
    ShoppingListHandler(String sortOrder, Context context, ListSource source, String docId, String channelPrefix) {
        this.sortOrder = sortOrder;
        this.noCategoryName = context.getString(R.string.category_no_category);
        this.context = context;
        this.source = source;
        this.docId = docId;
        this.channelPrefix = channelPrefix;
    }

    /**
     * Stores the bought flag (1 or 0) of a loaded item.
     */
    abstract void storeBought(DsShoppingListItem item, int bought);

    /**
     * Takes a loaded item off the list in the store.
     */
    abstract void removeItem(DsShoppingListItem item);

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
     * All loaded items, category by category.
     */
    public ArrayList<DsShoppingListItem> getAllItems() {
        ArrayList<DsShoppingListItem> items = new ArrayList<>();
        for (DsShoppingListCategoryItem category : categories) {
            items.addAll(category.list);
        }
        return items;
    }

    public int getCount() {
        return getAllItems().size();
    }

    public String[] getItemNames() {
        ArrayList<DsShoppingListItem> items = getAllItems();
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).name;
        }
        return names;
    }

    /**
     * The names of the dictionary's items, for the suggestions of the input.
     */
    public ArrayList<String> getCategoryNames() {
        return ItemListPresenterFactory.createPresenter(context, docId, channelPrefix).getCategoryNames();
    }

    /**
     * The row of the item of that name in the list as shown (each category's header row, then its
     * items); 0, the top, when the list doesn't hold it.
     */
    public int indexOfItem(String name) {
        int row = 0;
        for (DsShoppingListCategoryItem category : categories) {
            row++;
            for (DsShoppingListItem item : category.list) {
                if (item.name != null && item.name.equals(name)) return row;
                row++;
            }
        }
        return 0;
    }

    /**
     * The share of bought items in percent (0 for an empty list).
     */
    public int getBoughtPercent() {
        ArrayList<DsShoppingListItem> items = getAllItems();
        if (items.isEmpty()) return 0;
        int bought = 0;
        for (DsShoppingListItem item : items) {
            if (item.bought != 0) bought++;
        }
        return bought * 100 / items.size();
    }

    /**
     * Checks an item off or on again (the reverse of its present flag) and stores it.
     *
     * @param position the item's row, as the screen shows it
     */
    public void setBought(DsShoppingListItem item, int position) {
        item.bought = item.bought == 0 ? 1 : 0;
        storeBought(item, item.bought);
    }

    public void markAllBought() {
        for (DsShoppingListItem item : getAllItems()) {
            if (item.bought == 0) {
                item.bought = 1;
                storeBought(item, 1);
            }
        }
    }

    public void unmarkAllBought() {
        for (DsShoppingListItem item : getAllItems()) {
            if (item.bought != 0) {
                item.bought = 0;
                storeBought(item, 0);
            }
        }
    }

    /**
     * Takes the bought items off the list.
     */
    public void deleteBought() {
        for (DsShoppingListCategoryItem category : categories) {
            for (int i = category.list.size() - 1; i >= 0; i--) {
                if (category.list.get(i).bought != 0) removeItem(category.list.remove(i));
            }
        }
        dropEmptyCategories();
    }

    /**
     * The items selected in the action mode.
     */
    public ArrayList<DsShoppingListItem> getCheckedItems() {
        ArrayList<DsShoppingListItem> checked = new ArrayList<>();
        for (DsShoppingListItem item : getAllItems()) {
            if (item.checkBoxIsOn != 0) checked.add(item);
        }
        return checked;
    }

    public void uncheckAll() {
        for (DsShoppingListItem item : getAllItems()) {
            item.checkBoxIsOn = 0;
        }
    }

    /**
     * Takes the selected items off the list.
     */
    public void deleteChecked() {
        for (DsShoppingListCategoryItem category : categories) {
            for (int i = category.list.size() - 1; i >= 0; i--) {
                if (category.list.get(i).checkBoxIsOn != 0) removeItem(category.list.remove(i));
            }
        }
        dropEmptyCategories();
    }

    /**
     * Takes the selected items off the list in its store: for a synced list the synced documents,
     * whose removal the replication takes to the server.
     */
    public void deleteCheckedOnServer() {
        deleteChecked();
    }

    private void dropEmptyCategories() {
        for (int i = categories.size() - 1; i >= 0; i--) {
            if (categories.get(i).list.isEmpty()) categories.remove(i);
        }
    }

    /**
     * Puts one of an item of that name on the list: EMPTY_INPUT for no name, EXISTS_ALREADY when the
     * list has it already (nothing is written then), else SUCCESS.
     */
    public ResultCode validateInput(String name) {
        return ShoppingListFactory.createFromActivity(source, name, context, docId, channelPrefix)
                .addItemWithDetails(name, null, 0f, "1", null, 0);
    }

    /**
     * Sorts the items of each loaded category again in the user's item sort order.
     */
    public void sortItems() {
        for (DsShoppingListCategoryItem category : categories) {
            sortItems(category.list);
        }
    }

    /**
     * The item editor for the one selected item (null when none is selected).
     */
    public Intent createEditExistingIntent() {
        ArrayList<DsShoppingListItem> checked = getCheckedItems();
        if (checked.isEmpty()) return null;
        DsShoppingListItem item = checked.get(0);
        Intent intent = listIntent(EditExistingItem.class);
        intent.putExtra(context.getString(R.string.general_bundle_item_name), item.name);
        if (item instanceof DsShoppingListItemLocal) {
            intent.putExtra(context.getString(R.string.general_bundle_item_id), ((DsShoppingListItemLocal) item).id);
        }
        if (item instanceof DsShoppingListItemCouch) {
            intent.putExtra(context.getString(R.string.general_bundle_item_cloud_id), ((DsShoppingListItemCouch) item).couchId);
        }
        return intent;
    }

    /**
     * The item editor for a new item of this list.
     */
    public Intent createNewItemIntent() {
        return listIntent(EditNewItem.class);
    }

    /**
     * The screen that puts the list's items in the order the user drags them to.
     */
    public Intent createDragSortIntent(Activity activity) {
        return listIntent(DragSortShoppingListItems.class);
    }

    private Intent listIntent(Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(context.getString(R.string.general_bundle_list_name), source.getListName());
        intent.putExtra("docId", docId);
        intent.putExtra("channelNameDocPrefix", channelPrefix);
        return intent;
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
