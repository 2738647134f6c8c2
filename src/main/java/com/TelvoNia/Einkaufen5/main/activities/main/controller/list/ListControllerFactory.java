package com.TelvoNia.Einkaufen5.main.activities.main.controller.list;

import android.content.Context;

/**
 * Makes the controller of the user's recipes for a channel and overview order.
 */
public class ListControllerFactory {

    public static ListController createList(String sortOrder, Context context, String channel) {
        return new ListController(sortOrder, context, channel);
    }
}
