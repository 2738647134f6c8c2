package com.TelvoNia.Einkaufen5.main.activities.main.controller.todolists;

import android.content.Context;

/**
 * Makes the controller that adds to-do lists for a channel.
 */
public class TodoListControllerFactory {

    public static TodoListController create(Context context, String channel) {
        return new TodoListController(context, channel);
    }
}
