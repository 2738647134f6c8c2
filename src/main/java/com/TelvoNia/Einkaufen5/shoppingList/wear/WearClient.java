/*
 * Puts the list that a list screen shows on the watch, through the Wear data layer: its open items
 * by category, under the path the watch's shopping screen reads. The list is put again each time
 * the screen starts while the client is connected.
 */
package com.TelvoNia.Einkaufen5.shoppingList.wear;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.shoppingList.wear.sync.ShoppingListEncoder;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.nio.charset.StandardCharsets;

public class WearClient {

    private static final String PATH_ITEMS_CATEGORIZED = "/pathItemsCategorized";

    private final Fragment fragment;
    /**
     * The list as the encoder names it: its document id with a session, else its name.
     */
    private String list;

    public WearClient(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Takes the list from the screen's arguments.
     */
    public void initialize() {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) return;
        list = AppPreferences.getInstance(fragment.getActivity()).hasSession()
                ? arguments.getString("docId") : arguments.getString("listname");
    }

    /**
     * Puts the list's open items for the watch.
     */
    public void connect() {
        Context context = fragment.getActivity();
        if (context == null || list == null) return;
        byte[] data = new ShoppingListEncoder(list, context).encodeListAsBase64().getBytes(StandardCharsets.UTF_8);
        Wearable.getDataClient(context).putDataItem(
                PutDataMapRequest.create(PATH_ITEMS_CATEGORIZED).asPutDataRequest().setData(data).setUrgent());
    }

    /**
     * The data layer keeps no connection for this client, so there is nothing to close.
     */
    public void disconnect() {
    }
}
