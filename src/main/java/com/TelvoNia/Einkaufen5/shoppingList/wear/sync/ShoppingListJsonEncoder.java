/*
 * One list for the watch: its open items, as JSON in Base64.
 */
package com.TelvoNia.Einkaufen5.shoppingList.wear.sync;

import android.content.Context;

import com.google.gson.Gson;

public class ShoppingListJsonEncoder {

    private final String list;
    private final Context context;

    public ShoppingListJsonEncoder(String list, Context context) {
        this.list = list;
        this.context = context;
    }

    public String toBase64Json() {
        return ListEncoder.toBase64(new Gson().toJson(WearListItems.openItems(list, context)));
    }
}
