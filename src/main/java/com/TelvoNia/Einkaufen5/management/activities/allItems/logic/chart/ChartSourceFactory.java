/*
 * The keys behind the price trend's rows: convert gives a price's key (its local key, or its
 * synced document's id), convertBack the key of the item that price belongs to.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.logic.chart;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class ChartSourceFactory {

    private final Object input;
    private final Context context;

    private ChartSourceFactory(Object input, Context context) {
        this.input = input;
        this.context = context;
    }

    public static ChartSourceFactory create(Object input, Context context, String ownerId) {
        return new ChartSourceFactory(input, context);
    }

    public Object convert() {
        ItemPrice price = (ItemPrice) input;
        return price.couchId != null ? (Object) price.couchId : (Object) price.localId;
    }

    public Object convertBack() {
        if (input instanceof Long) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            long itemId = database.getPriceItemId((Long) input);
            database.close();
            return itemId;
        }
        return DatabaseHolder.getRepository(context).getPriceItemId((String) input);
    }
}
