/*
 * Couch-backed edit source: each operation fetches the repository from DatabaseHolder and scopes
 * queries by listId. listCloudId names the list document whose shop decides which prices apply.
 * loadItems resolves the item and that shop to their couch ids and loads the stored prices for the
 * pair. Writes go through a fresh CouchItemWriter.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.sources;

import android.content.Context;

import com.TelvoNia.Einkaufen5.management.activities.allItems.items.CouchDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.CouchShop;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsListCouch;

public class CouchEditItemSource extends AbstractEditItemSource {

    private CouchHelper store;
    private String listName;
    private String listCloudId;
    private String listId;

    /**
     * listName stays null with this constructor, and loadShops passes it to getCouchShops
     * unchanged.
     */
    public CouchEditItemSource(boolean isNewItem, String itemName, String cloudId, Context context, String listCloudId, String listId) {
        super(isNewItem, itemName, cloudId, context);
        this.listCloudId = listCloudId;
        this.listId = listId;
    }

    /**
     * Leaves the item fields at their defaults: isNewItem false, itemName null.
     */
    public CouchEditItemSource(String listName, Context context, String listCloudId, String listId) {
        super(context);
        this.listName = listName;
        this.listCloudId = listCloudId;
        this.listId = listId;
    }


    @Override
    public void loadItems() {
        // A new item has no stored prices, so the list is neither cleared nor filled.
        if (!isNewItem) {
            prices.clear();

            store = DatabaseHolder.getRepository(context);
            // Get Item
            DictionaryItem item = findItem();
            // The list document supplies the shop id, and getCouchShop turns it into the shop
            // whose couchId keys the price query.
            String shopCloudId = ((DsListCouch) store.getDsListCouch(listCloudId)).shopId;
            Shop shop = store.getCouchShop(shopCloudId, listId);
            prices.addAll(store.getCouchPrices(((CouchDictionaryItem) item).couchId, ((CouchShop) shop).couchId, listId));
            super.sortPrices();
        }
    }

    private DictionaryItem findItem() {
        return store.getCouchItem(itemName, listId);
    }


    @Override
    public void savePrice(float price) {
        CouchItemWriter couchItemWriter = new CouchItemWriter(context, listId);
        couchItemWriter.savePrice(price);
    }


    @Override
    public void addItem(String item, int dealChecked, String listName, float price, long creationTime) {
        CouchItemWriter couchItemWriter = new CouchItemWriter(context, listId);
        // The listName argument is not used; the list's cloud id is passed instead, because the
        // writer looks up the list document by that value, as loadItems does.
        couchItemWriter.addItem(item, dealChecked, listCloudId, price, creationTime);
    }

    @Override
    public float computePrice(DictionaryItem item, Shop shop) {
        store = DatabaseHolder.getRepository(context);
        // The stored price text goes through parsePrice, so a missing or non-numeric value becomes
        // 0.
        return super.parsePrice(store.getCouchPrice(((CouchDictionaryItem) item).couchId,
                ((CouchShop) shop).couchId, listId));
    }

    @Override
    public void loadShops() {
        store = DatabaseHolder.getRepository(context);
        shops.clear();
        shops.addAll(store.getCouchShops(listName, listId));
        super.fillMissingShopNames();
    }

    @Override
    public void updateItemShop(long itemId, String itemCloudId, long shopId, String shopCloudId) {
        store = DatabaseHolder.getRepository(context);
        store.updateItemShop(itemCloudId, shopCloudId, listId);
    }

    @Override
    public Object lookupPrice(String priceName) {
        store = DatabaseHolder.getRepository(context);
        // Returns the amount's name for the parsed price; unparseable text throws
        // NumberFormatException.
        return store.getAmountName(Float.parseFloat(priceName), listId);
    }

}
