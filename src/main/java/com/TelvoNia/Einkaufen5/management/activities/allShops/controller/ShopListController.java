/*
 * The shops of the shops screen: one list (the screen's adapter holds it, so it is changed in
 * place), adding with the name checks, renaming, deleting the checked shops with undo. Without an
 * owner the shops are the local database's, with one the synced documents of that channel. The
 * screen is told of changed rows through its QuantityListener.
 */
package com.TelvoNia.Einkaufen5.management.activities.allShops.controller;

import android.content.Context;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class ShopListController {

    static final String TYPE = "shop";

    private final Context context;
    private final String ownerId;
    private final QuantityListener listener;
    private final ArrayList<Shop> shops = new ArrayList<>();
    private final ArrayList<Shop> removed = new ArrayList<>();
    private ShoppingDatabase database;

    ShopListController(Context context, String ownerId) {
        this.context = context;
        this.ownerId = ownerId;
        this.listener = context instanceof QuantityListener ? (QuantityListener) context : null;
    }

    public void loadFromDatabase() {
        ArrayList<Shop> loaded = new ArrayList<>();
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            for (Map.Entry<Long, String> e : database.getNames(ShoppingDatabase.T_SHOP).entrySet()) {
                loaded.add(new Shop(e.getValue(), e.getKey(), null));
            }
            database.close();
        } else {
            for (Map.Entry<String, String> e : DatabaseHolder.getRepository(context).getNames(TYPE, ownerId).entrySet()) {
                loaded.add(new Shop(e.getValue(), -1, e.getKey()));
            }
            Collections.sort(loaded, new Comparator<Shop>() {
                @Override
                public int compare(Shop a, Shop b) {
                    return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
                }
            });
        }
        shops.clear();
        shops.addAll(loaded);
    }

    /**
     * The shops with the "no shop" entry first, for a shop spinner.
     */
    public void loadFromDatabaseAll() {
        loadFromDatabase();
        shops.add(0, new Shop(context.getString(R.string.shop_no_shop), -1, null));
    }

    /**
     * The position of the "no shop" entry that loadFromDatabaseAll puts first.
     */
    public int findNoShopIndex() {
        for (int i = 0; i < shops.size(); i++) {
            if (shops.get(i).id == -1 && shops.get(i).couchId == null) return i;
        }
        return 0;
    }

    /**
     * The position of the shop of that name (case ignored); the "no shop" entry when there is none.
     */
    public int indexOfShop(String name) {
        for (int i = 0; i < shops.size(); i++) {
            if (name != null && name.trim().equalsIgnoreCase(shops.get(i).name)) return i;
        }
        return findNoShopIndex();
    }

    /**
     * Stores a shop of that name unless it is empty or there already.
     */
    public ResultCode addShop(String name) {
        if (shops.isEmpty()) loadFromDatabase();
        return validateInput(name);
    }

    public ArrayList<Shop> getShops() {
        return shops;
    }

    /**
     * Checks a typed name and, when it is new, stores the shop.
     */
    public ResultCode validateInput(String name) {
        if (name == null || name.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        if (shopExists(name)) return ResultCode.EXISTS_ALREADY;
        store(new Shop(name.trim(), 0, null));
        return ResultCode.SUCCESS;
    }

    public boolean shopExists(String name) {
        if (name == null) return false;
        for (Shop shop : shops) {
            if (name.trim().equalsIgnoreCase(shop.name)) return true;
        }
        return false;
    }

    /**
     * The position of the shop of exactly that name, or -1.
     */
    public int indexOfShopExact(String name) {
        for (int i = 0; i < shops.size(); i++) {
            if (shops.get(i).name.equals(name)) return i;
        }
        return -1;
    }

    public void editShop(long id, String docId, String newName, String channelName) {
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            database.renameName(ShoppingDatabase.T_SHOP, id, newName);
            database.close();
        } else {
            DatabaseHolder.getRepository(context).saveName(TYPE, channelName != null ? channelName : ownerId, docId, newName);
        }
    }

    /**
     * Deletes the checked shops; they are kept for syncList (undo) until the next delete.
     */
    public void prepareList() {
        removed.clear();
        for (int i = 0; i < shops.size(); i++) {
            Shop shop = shops.get(i);
            if (shop.checkBoxIsOn == 1) {
                shop.checkBoxIsOn = 0;
                delete(shop);
                removed.add(shop);
                shops.remove(i);
                if (listener != null) listener.onRemove(i);
                i--;
            }
        }
    }

    /**
     * Brings the shops of the last delete back (undo).
     */
    public void syncList() {
        for (Shop shop : removed) {
            store(shop);
        }
        removed.clear();
        loadFromDatabase();
        if (listener != null) {
            for (int i = 0; i < shops.size(); i++) listener.onIncrement(i);
        }
    }

    /**
     * How many shops the last delete took.
     */
    public int getShopCount() {
        return removed.size();
    }

    public Shop getFirstSelected() {
        for (Shop shop : shops) {
            if (shop.checkBoxIsOn == 1) return shop;
        }
        return null;
    }

    public void unselectAll() {
        for (int i = 0; i < shops.size(); i++) {
            if (shops.get(i).checkBoxIsOn == 1) {
                shops.get(i).checkBoxIsOn = 0;
                if (listener != null) listener.onIncrement(i);
            }
        }
    }

    private void store(Shop shop) {
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            database.addName(ShoppingDatabase.T_SHOP, shop.id, shop.name);
            database.close();
        } else {
            DatabaseHolder.getRepository(context).saveName(TYPE, ownerId, shop.couchId, shop.name);
        }
    }

    private void delete(Shop shop) {
        if (ownerId == null) {
            database = DatabaseUtils.getDatabase(context, database);
            database.deleteName(ShoppingDatabase.T_SHOP, shop.id);
            database.close();
        } else {
            DatabaseHolder.getRepository(context).deleteDocument(shop.couchId);
        }
    }
}
