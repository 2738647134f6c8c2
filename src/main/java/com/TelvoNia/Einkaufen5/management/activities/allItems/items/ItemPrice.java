/*
 * One recorded price of an item: the amount, the shop it was paid at (its name, shown as "shop";
 * null when none), when (ms), and whether it was a deal (1) or not (0).
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.items;

public class ItemPrice {

    public float price;
    public String shop;
    public String shopName;
    public long timestamp;
    public int deal;
    /**
     * The price's key in the local database, or its synced document's id.
     */
    public long localId;
    public String couchId;

    public ItemPrice(float price, String shopName, long timestamp, int deal) {
        this.price = price;
        this.shop = shopName;
        this.shopName = shopName;
        this.timestamp = timestamp;
        this.deal = deal;
    }
}
