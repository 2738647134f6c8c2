/*
 * Receives the shop name, type id and type name of the store row the user tapped.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.listener;

public interface OnStoreSelectedListener {
    void onStoreSelected(String shopName, int shopTypeId, String shopTypeName);
}
