/*
 * Common price fields shared by the Couch and local variants: a timestamp and a 1/0 deal flag,
 * serialized by Jackson under the keys "timestamp" and "deal".
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.price;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PriceBase {
    @JsonProperty("timestamp")
    public long timestamp;

    /*Entry value for deal number.
        - 1 = price is from a deal
        - 0 = no deal price
     */
    @JsonProperty("deal")
    public int deal;

    /**
     * The no-argument constructor lets Jackson instantiate the object before it fills the
     * annotated fields.
     */
    public PriceBase() {
    }

    public PriceBase(long timestamp, int deal) {
        this.timestamp = timestamp;
        this.deal = deal;
    }

    @Override
    public String toString() {
        return "DsHelperPrice{" +
                "timestamp=" + timestamp +
                ", deal=" + deal +
                '}';
    }
}
