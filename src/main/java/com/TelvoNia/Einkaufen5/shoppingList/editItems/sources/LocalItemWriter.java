/*
 * Writes prices to the local ShoppingDatabase, mirroring the Couch writer. savePrice stores a new
 * amount value. addItem builds a LocalPrice from the amount's id, the item's local id and the
 * named list's shop. Each call reopens the database through DatabaseUtils.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.sources;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.price.LocalPrice;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.garratro.app_wear.DsListLocal;

public class LocalItemWriter {

    private Context context;
    private ShoppingDatabase store;

    public LocalItemWriter(Context context) {
        this.context = context;
    }


    public void savePrice(float price) {
        store = DatabaseUtils.getDatabase(context, store);
        if (price != 0 && !store.amountExists(price)) {
            store.addAmount(price);
        }
        store.close();

    }


    public void addItem(String item, int dealChecked, String listName, float price, long creationTime) {
        store = DatabaseUtils.getDatabase(context, store);
        long amountId = store.getAmountId(price);
        // An amount id of 0 means this price was never stored as an amount, so no price row is
        // written.
        if (amountId != 0) {
            long itemId = store.getItemByName(item).localId;
            long shopId = ((DsListLocal) store.getListByIdAndType(listName, ListType.SHOPPING_LISTS.ordinal())).fkShop;
            LocalPrice itemPrice = new LocalPrice(creationTime, dealChecked, 0, amountId, itemId, shopId);

            store.addLocalPrice(itemPrice);
        }
        store.close();

    }
}
