/*
 * Local-database edit source: each method opens ShoppingDatabase through DatabaseUtils, reads or
 * writes, then closes it. loadItems finds the item by name and the shop of the list identified by
 * cloudId, then loads the amounts for that item and shop. Writes go through a fresh
 * LocalItemWriter. listId is set only by the list-level constructor and is read only by loadShops.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.sources;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.DictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.LocalDictionaryItem;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.LocalShop;
import com.TelvoNia.Einkaufen5.management.activities.allShops.model.Shop;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.garratro.app_wear.DsListLocal;

public class LocalEditItemSource extends AbstractEditItemSource {

    private ShoppingDatabase store;
    private long listId;

    /**
     * listId stays 0 here. cloudId must identify a shopping list, because findShop looks the list
     * up by it.
     */
    public LocalEditItemSource(boolean isNewItem, String itemName, String cloudId, Context context) {
        super(isNewItem, itemName, cloudId, context);
    }

    public LocalEditItemSource(long listId, Context context) {
        super(context);
        this.listId = listId;
    }

    @Override
    public void loadItems() {
        // A new item has no stored amounts, so nothing is loaded.
        if (!isNewItem) {
            prices.clear();

            store = DatabaseUtils.getDatabase(context, store);
            // Get Item
            DictionaryItem item = findItem();
            Shop shop = findShop();

            // findItem and findShop read through the store field opened above, so it is opened
            // before them and closed only after the amounts are copied.
            prices.addAll(store.getListItemAmounts(((LocalDictionaryItem) item).localId, ((LocalShop) shop).localId));
            store.close();
            super.sortPrices();


        }
    }


    @Override
    public void savePrice(float price) {
        LocalItemWriter localItemWriter = new LocalItemWriter(context);
        localItemWriter.savePrice(price);
    }


    @Override
    public void addItem(String item, int dealChecked, String listName, float price, long creationTime) {
        LocalItemWriter localItemWriter = new LocalItemWriter(context);
        localItemWriter.addItem(item, dealChecked, listName, price, creationTime);
    }

    @Override
    public float computePrice(DictionaryItem item, Shop shop) {
        store = DatabaseUtils.getDatabase(context, store);
        // The value read is parsed as the price, so empty or non-numeric text yields 0.
        String value = store.getListItemCloudId(((LocalDictionaryItem) item).localId, ((LocalShop) shop).localId);
        store.close();
        return super.parsePrice(value);
    }

    @Override
    public void loadShops() {
        store = DatabaseUtils.getDatabase(context, store);
        shops.clear();
        long shoppingListId = listId;

        shops.addAll(store.getItemPrices(shoppingListId));
        store.close();
        super.fillMissingShopNames();
    }

    @Override
    public void updateItemShop(long itemId, String itemCloudId, long shopId, String shopCloudId) {
        store = DatabaseUtils.getDatabase(context, store);
        // Links by local ids only; the cloud id arguments play no part in this backend.
        store.linkItemPrice(itemId, shopId);
        store.close();
    }

    @Override
    public Object lookupPrice(String priceName) {
        store = DatabaseUtils.getDatabase(context, store);
        // Returned boxed as a Long; parse errors propagate as NumberFormatException.
        Long value = store.getAmountId(Float.parseFloat(priceName));
        store.close();
        return value;
    }


    private DictionaryItem findItem() {
        long id = store.getItemId(itemName);
        return store.getItem(id);
    }

    private Shop findShop() {
        // Matches the list by cloudId and the SHOPPING_LISTS type ordinal; its fkShop column gives
        // the shop.
        DsListLocal listLocal = (DsListLocal) store.getListByIdAndType(cloudId, ListType.SHOPPING_LISTS.ordinal());
        long shopId = listLocal.fkShop;
        return store.getShop(shopId);
    }

}
