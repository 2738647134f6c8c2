/*
 * Writes price data to the Couch repository, with every query scoped by the list id given at
 * construction. savePrice registers a bare amount value, and addItem then links that amount to an
 * item and to the shop of a list document as a CouchPrice. addItem records nothing unless the same
 * amount already exists, so callers save the price first.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.sources;

import android.content.Context;

import com.TelvoNia.Einkaufen5.shoppingList.editItems.price.CouchPrice;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsListCouch;

public class CouchItemWriter {

    private final Context context;
    private CouchHelper store;
    private String listId;

    public CouchItemWriter(Context context, String listId) {
        this.context = context;
        this.listId = listId;
    }


    /**
     * A zero price counts as no price and stores nothing. An amount already present for this list
     * is not added a second time.
     */
    public void savePrice(float price) {
        store = DatabaseHolder.getRepository(context);
        if (price == 0) {
            return;
        }
        if (!store.amountExists(price, listId)) {
            store.addAmount(price, listId);
        }
    }

    public void addItem(String itemName, int dealChecked, String listName, float price, long creationTime) {
        store = DatabaseHolder.getRepository(context);
        if (store.amountExists(price, listId)) {
            String amount = store.getAmountName(price, listId);
            String item = store.getCouchItem(itemName, listId).couchId;
            String shop = ((DsListCouch) store.getDsListCouch(listName)).shopId;
            CouchPrice couchPrice = new CouchPrice(creationTime, dealChecked, null, amount, item, shop);
            store.addCouchPrice(couchPrice, listId);
        }
    }
}
