/*
 * The user's shopping lists for the 2016-18 screens, on the current data layer (the overview's
 * shopping list documents of a channel, ShoppingListOverviewController): loads them in the chosen
 * order, adds a list with a shop, keeps a new order, and builds the entry and bundle of a list;
 * renames and moves to another shop the list picked by setFilter (its document id or name).
 */
package com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists;

import android.content.Context;
import android.os.Bundle;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController;
import com.TelvoNia.Einkaufen5.enumValues.ListSortMode;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList;
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListShop;
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

import java.util.ArrayList;
import java.util.List;

import shop.ShopController;

public class ShoppingListController {

    private static final String GENERAL_SHOP_ID = "GENERAL";

    private final Context context;
    private final String channel;
    private final String sortOrder;
    private final ShoppingListOverviewController overviewController;

    private final ArrayList<DsShoppingListsSlidingMenu> lists = new ArrayList<>();
    private final ArrayList<DsOverviewShoppingList> documents = new ArrayList<>();

    /** The document id or the name of the list that is edited. */
    private String filter;

    /**
     * @param sortOrder the order the user chose for the overview (ListSortMode's values)
     * @param channel   the channel of the user's documents
     */
    public ShoppingListController(String sortOrder, Context context, String channel) {
        this.context = context;
        this.channel = channel;
        this.sortOrder = sortOrder;
        this.overviewController = new ShoppingListOverviewController(channel, context);
        this.overviewController.initialize();
    }

    public void initLoader() {
        loadLists();
    }

    public void loadLists() {
        lists.clear();
        documents.clear();
        documents.addAll(overviewController.getOrderedShoppingLists(getReceiverSortOrder()));
        for (DsOverviewShoppingList list : documents) {
            ShoppingListsSlidingMenuCouch entry =
                    new ShoppingListsSlidingMenuCouch(list.getName(), list.getSortOrder(), list.getId());
            entry.shopId = list.getDsOverviewShoppingListShop().getId();
            lists.add(entry);
        }
    }

    public ArrayList<DsShoppingListsSlidingMenu> getLists() {
        return lists;
    }

    /**
     * The loaded lists in the order shown; the drag-sort screen moves them.
     */
    public ArrayList<DsShoppingListsSlidingMenu> getAvailableItems() {
        return lists;
    }

    /**
     * Stores the order of getAvailableItems() as the lists' order.
     */
    public void sortItems() {
        List<DsOverviewShoppingList> changed = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            DsOverviewShoppingList document = findDocument(((ShoppingListsSlidingMenuCouch) lists.get(i)).listsId);
            if (document != null) {
                document.setSortOrder(i);
                changed.add(document);
            }
        }
        overviewController.saveShoppingLists(changed);
    }

    /**
     * Adds a list of this name for the given shop (the general shop when the shop isn't known).
     */
    public ResultCode addList(String name, Shop shop) {
        if (name == null || name.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        loadLists();
        if (findEntry(name.trim()) != null) {
            return ResultCode.EXISTS_ALREADY;
        }
        int flags = EnumShoppingListItemSortVariant2.MANUAL.getFlag()
                | EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.getFlag()
                | EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.getFlag();
        List<Object> result = overviewController.createOverviewEntries(channel, "", name.trim(),
                findShop(shop), EnumSortVariant.SORT_ORDER, flags);
        EnumReturnValue value = (EnumReturnValue) result.get(0);
        switch (value) {
            case SUCCESS:
                return ResultCode.SUCCESS;
            case EMPTY_INPUT:
                return ResultCode.EMPTY_INPUT;
            case EXISTS_ALREADY:
                return ResultCode.EXISTS_ALREADY;
            default:
                return ResultCode.NO_ACTION;
        }
    }

    /**
     * The list of this name as the overview shows it (a new entry if it isn't stored).
     */
    public DsShoppingListsSlidingMenu createListEntry(String name) {
        loadLists();
        DsShoppingListsSlidingMenu entry = findEntry(name);
        return entry != null ? entry : new ShoppingListsSlidingMenuCouch(name, lists.size(), null);
    }

    /**
     * The extras that open a list: its name.
     */
    public Bundle createListBundle(DsShoppingListsSlidingMenu entry) {
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.general_bundle_list_name), entry.name);
        return bundle;
    }

    /**
     * Picks the list that getFilter, updateShopAssignments and updateList work on.
     *
     * @param filter the list's document id or name
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * The name of the picked list (the filter itself where no list has it).
     */
    public String getFilter() {
        loadLists();
        DsOverviewShoppingList document = findFiltered();
        if (document != null) {
            return document.getName();
        }
        return filter != null ? filter : "";
    }

    /**
     * The position of the picked list's shop among the shops (0 where it isn't among them).
     */
    public int updateShopAssignments(ArrayList<Shop> shops) {
        loadLists();
        DsOverviewShoppingList document = findFiltered();
        if (document != null) {
            DsOverviewShoppingListShop listShop = document.getDsOverviewShoppingListShop();
            for (int i = 0; i < shops.size(); i++) {
                Shop shop = shops.get(i);
                if ((shop.couchId != null && shop.couchId.equals(listShop.getId()))
                        || (shop.name != null && shop.name.equalsIgnoreCase(listShop.getName()))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Gives the picked list this name and shop (the general shop when the shop isn't known).
     */
    public ResultCode updateList(String name, Shop shop) {
        if (name == null || name.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        loadLists();
        DsOverviewShoppingList document = findFiltered();
        if (document == null) {
            return ResultCode.NO_ACTION;
        }
        DsShoppingListsSlidingMenu sameName = findEntry(name.trim());
        if (sameName != null && !document.getId().equals(((ShoppingListsSlidingMenuCouch) sameName).listsId)) {
            return ResultCode.EXISTS_ALREADY;
        }
        EnumSortVariant sortVariant = EnumSortVariant.Companion.fromString(document.getSortVariant());
        EnumReturnValue value = overviewController.createShoppingList(name.trim(), findShop(shop), document,
                sortVariant != null ? sortVariant : EnumSortVariant.SORT_ORDER, document.getSortVariant2());
        switch (value) {
            case SUCCESS:
                return ResultCode.SUCCESS;
            case EMPTY_INPUT:
                return ResultCode.EMPTY_INPUT;
            default:
                return ResultCode.NO_ACTION;
        }
    }

    private DsOverviewShoppingList findFiltered() {
        if (filter == null) {
            return null;
        }
        for (DsOverviewShoppingList document : documents) {
            // The list's id, or the id of its document, which ends with it.
            if (filter.equals(document.getId()) || filter.endsWith("::" + document.getId())) {
                return document;
            }
        }
        for (DsOverviewShoppingList document : documents) {
            if (filter.equalsIgnoreCase(document.getName())) {
                return document;
            }
        }
        return null;
    }

    private DsShoppingListsSlidingMenu findEntry(String name) {
        for (DsShoppingListsSlidingMenu entry : lists) {
            if (entry.name != null && entry.name.equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return null;
    }

    private DsOverviewShoppingList findDocument(String id) {
        for (DsOverviewShoppingList document : documents) {
            if (document.getId().equals(id)) {
                return document;
            }
        }
        return null;
    }

    private DsShop findShop(Shop shop) {
        ShopController shopController = new ShopController(channel, context);
        if (shop != null && shop.name != null) {
            for (DsShop dsShop : shopController.loadShops(EnumShopReceiverChoice.ALL)) {
                if (shop.name.equalsIgnoreCase(dsShop.getName())) {
                    return dsShop;
                }
            }
        }
        shopController.resetShops();
        return shopController.findShop(GENERAL_SHOP_ID);
    }

    private EnumOverviewShoppingListReceiverSortOrder getReceiverSortOrder() {
        if (ListSortMode.ALPHABETICAL.toString().equals(sortOrder)) {
            return EnumOverviewShoppingListReceiverSortOrder.BY_NAME;
        } else if (ListSortMode.PROGRESS.toString().equals(sortOrder)) {
            return EnumOverviewShoppingListReceiverSortOrder.BY_PROGRESS;
        }
        return EnumOverviewShoppingListReceiverSortOrder.BY_ORDER;
    }
}
