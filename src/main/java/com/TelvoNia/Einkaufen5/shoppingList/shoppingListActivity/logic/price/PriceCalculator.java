/*
 * The prices of a loaded shopping list: the total of all items and the part still to buy (the
 * items not checked off). An item's price counts once per piece: it is multiplied by the quantity
 * up to the multiplier limit; above it (grams, millilitres) the price is taken as that of the
 * whole amount.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.price;

import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandler;
import com.garratro.app_wear.DsShoppingListItem;

public class PriceCalculator {

    private final ShoppingListHandler model;
    private final int multiplierLimit;

    public PriceCalculator(ShoppingListHandler model, int multiplierLimit) {
        this.model = model;
        this.multiplierLimit = multiplierLimit;
    }

    public float getTotal() {
        float total = 0f;
        for (DsShoppingListItem item : model.getAllItems()) {
            total += priceOf(item);
        }
        return total;
    }

    public float getRemaining() {
        float remaining = 0f;
        for (DsShoppingListItem item : model.getAllItems()) {
            if (item.bought == 0) remaining += priceOf(item);
        }
        return remaining;
    }

    private float priceOf(DsShoppingListItem item) {
        if (item.qty > 0 && item.qty <= multiplierLimit) {
            return item.price * item.qty;
        }
        return item.price;
    }
}
