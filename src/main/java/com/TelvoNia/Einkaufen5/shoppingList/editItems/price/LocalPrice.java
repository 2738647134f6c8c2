/*
 * Price record for local storage that adds numeric ids for the entry, the price, the dictionary
 * item and the shop to the base timestamp and deal. Unlike CouchPrice it has no Jackson
 * annotations and only the all-fields constructor.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.price;

public class LocalPrice extends PriceBase {
    // Entry IDs
    public long localId;

    public long fkPrice;

    //id from dictionary
    public long fkDictionary;

    //id from shops
    public long fkShop;


    public LocalPrice(long timestamp, int deal, long localId, long fkPrice, long fkDictionary, long fkShop) {
        super(timestamp, deal);

        this.localId = localId;
        this.fkPrice = fkPrice;
        this.fkDictionary = fkDictionary;
        this.fkShop = fkShop;
    }

    @Override
    public String toString() {
        return "DsHelperPriceLocal{" +
                "id=" + localId +
                ", fkPrice=" + fkPrice +
                ", fkDictionary=" + fkDictionary +
                ", fkShop=" + fkShop +
                "} " + super.toString();
    }
}
