/*
 * Lets the user narrow the catalogs to one store of the country: a list of the stores' names;
 * choosing one hands its search on to the listener.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.tiendeo.controller.listener.StoreSelectListener;
import com.TelvoNia.Einkaufen5.tiendeo.model.Store;

import java.util.ArrayList;

public class StoreDialog {
    private final ArrayList<Store> stores;
    private final String country;
    private final Activity activity;
    private final StoreSelectListener listener;

    private AlertDialog.Builder builder;
    private String[] storeNames;

    public StoreDialog(ArrayList<Store> stores, String country, Activity activity, StoreSelectListener listener) {
        this.stores = stores != null ? stores : new ArrayList<Store>();
        this.country = country;
        this.activity = activity;
        this.listener = listener;
    }

    public void initViews() {
        builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.tiendeo_select_store)
                .setNegativeButton(android.R.string.cancel, null);
    }

    public void initList() {
        storeNames = new String[stores.size()];
        for (int i = 0; i < stores.size(); i++) {
            storeNames[i] = stores.get(i).name;
        }
    }

    public AlertDialog buildDialog() {
        builder.setItems(storeNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onStoreSelected(stores.get(which).url);
            }
        });
        return builder.create();
    }
}
