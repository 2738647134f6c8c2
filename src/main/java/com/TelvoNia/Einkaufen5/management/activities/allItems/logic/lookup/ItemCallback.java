/*
 * The price trend screen as its list and price dialogs see it: a price's key (processItem), the
 * key of the item that a price key belongs to (processResult), and the refresh after a change
 * (execute).
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.logic.lookup;

import com.TelvoNia.Einkaufen5.management.activities.allItems.items.ItemPrice;

public interface ItemCallback {

    Object processItem(ItemPrice item);

    Object processResult(Object input);

    void execute();
}
