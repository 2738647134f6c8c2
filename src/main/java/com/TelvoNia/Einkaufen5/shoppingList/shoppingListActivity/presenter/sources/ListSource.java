/*
 * Where a shopping list and the user's other lists come from: the local database without an
 * owner, the synced "shoppingList" documents with one. loadDetails finds the list itself (by name
 * locally, by document id when synced).
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources;

import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.LocalShop;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.CouchShop;
import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.model.lists.standard.StandardShoppingList;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsListLocal;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class ListSource {

    private final Context context;
    private final String listName;
    private final String docId;
    private final String ownerId;
    private final ArrayList<DsList> lists = new ArrayList<>();
    private DsList list;
    private ShoppingDatabase database;

    ListSource(String listName, Context context, String docId, String ownerId) {
        this.listName = listName;
        this.context = context;
        this.docId = docId;
        this.ownerId = ownerId;
    }

    public boolean isSynced() {
        return ownerId != null;
    }

    /**
     * All of the user's lists.
     */
    public ArrayList<DsList> loadLists() {
        lists.clear();
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            lists.addAll(database.getDsLists());
            database.close();
        } else {
            lists.addAll(DatabaseHolder.getRepository(context).getAllLists());
        }
        return lists;
    }

    public ArrayList<DsList> getLists() {
        return lists.isEmpty() ? loadLists() : lists;
    }

    /**
     * The names of all of the user's lists, in the order loadLists gives them.
     */
    public ArrayList<String> getListNames() {
        ArrayList<String> names = new ArrayList<>();
        for (DsList candidate : loadLists()) {
            names.add(candidate.name);
        }
        return names;
    }

    /**
     * Finds this source's list among the user's lists.
     */
    public void loadDetails() {
        list = null;
        for (DsList candidate : loadLists()) {
            if (candidate instanceof DsListCouch && docId != null && docId.equals(((DsListCouch) candidate).couchId)) {
                list = candidate;
            } else if (candidate instanceof DsListLocal && listName != null && listName.equals(candidate.name)) {
                list = candidate;
            }
        }
    }

    /**
     * The list that loadDetails found, or null.
     */
    public DsList getList() {
        return list;
    }

    public String getDocId() {
        return docId;
    }

    /**
     * The name the list was asked for.
     */
    public String getShoppingList() {
        return listName;
    }

    /**
     * The name of the list that loadDetails found, else the name it was asked for.
     */
    public String getListName() {
        return list != null ? list.name : listName;
    }

    /**
     * The names of the items on the list that loadDetails found (none when it found none).
     */
    public ArrayList<String> getItemNames() {
        StandardShoppingList items = new StandardShoppingList(context, this);
        items.loadItems();
        ArrayList<String> names = new ArrayList<>();
        for (DsShoppingListItem item : items.getItems()) {
            names.add(item.name);
        }
        return names;
    }

    /**
     * The shop of the list that loadDetails found, or null when it has none (or none was found).
     */
    public Shop getShop() {
        if (list instanceof DsListCouch) {
            String shopId = ((DsListCouch) list).shopId;
            if (shopId == null) return null;
            String name = DatabaseHolder.getRepository(context).getNames("shop", ownerId).get(shopId);
            return name == null ? null : new CouchShop(name, shopId);
        }
        if (list instanceof DsListLocal) {
            long shopId = ((DsListLocal) list).fkShop;
            database = DatabaseUtils.getDatabase(context, database);
            String name = database.getNames(ShoppingDatabase.T_SHOP).get(shopId);
            database.close();
            return name == null ? null : new LocalShop(name, shopId);
        }
        return null;
    }
}
