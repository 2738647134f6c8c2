package com.TelvoNia.Einkaufen5.main.activities.main.controller.list2;

import android.content.Context;

/**
 * Makes the controller of the user's to-do lists for a channel.
 */
public class ListControllerFactory {

    public static ListController create(Context context, String channel) {
        return new ListController(context, channel);
    }
}
