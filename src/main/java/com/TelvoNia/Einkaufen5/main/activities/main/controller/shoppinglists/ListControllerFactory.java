package com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists;

import android.content.Context;

/**
 * Makes the controller of the user's shopping lists for a channel and overview order.
 */
public class ListControllerFactory {

    public static ShoppingListController create(String sortOrder, Context context, String channel) {
        return new ShoppingListController(sortOrder, context, channel);
    }

    public static ShoppingListController createList(String sortOrder, Context context, String channel) {
        return create(sortOrder, context, channel);
    }
}
