/*
 * Hands on the store that was picked in the store dialog.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller.listener;

public interface StoreSelectListener {
    void onStoreSelected(String selectedStoreUrl);
}
