package com.TelvoNia.Einkaufen5.todo.list.data;

import android.content.Context;

import com.TelvoNia.Einkaufen5.enumValues.SortPreference;

/**
 * Makes the manager of one to-do list. The list is the document listCloudId (the local id is of
 * the old local database); its to-dos come in the order that the list itself keeps, which the
 * current version stores with each list in place of the app-wide sort preference.
 */
public class TodoListManagerFactory {

    public static TodoListManager create(long listId, String listCloudId, SortPreference sortPreference,
                                         Context context, String channel) {
        return new TodoListManager(listCloudId, context, channel);
    }
}
