/*
 * Header row naming the shop whose catalogs follow it.
 */
package com.TelvoNia.Einkaufen5.tiendeo.model;

public class ShopNameItem extends CatalogItem {
    public String shopNameHeader;

    public ShopNameItem(String shopName) {
        super(shopName);
        this.shopNameHeader = shopName;
    }
}
