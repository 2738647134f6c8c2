/*
 * Price record for Couch storage that adds string ids for the entry, the price, the dictionary
 * item and the shop to the base timestamp and deal. Each field is mapped by Jackson to a JSON key
 * of the same name. Instances can be built empty for deserialization, copied from another
 * CouchPrice, or built from all six values.
 */
package com.TelvoNia.Einkaufen5.shoppingList.editItems.price;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CouchPrice extends PriceBase {
    // Couch Entry IDs
    @JsonProperty("couchId")
    public String couchId;

    @JsonProperty("priceId")
    public String priceId;

    //Couch ID from dictionary
    @JsonProperty("dictionaryId")
    public String dictionaryId;

    //Couch id from shops
    @JsonProperty("shopId")
    public String shopId;

    /**
     * Needed so Jackson can create an instance and then set the fields.
     */
    public CouchPrice(){}

    /** Copy Constructor. */
    public CouchPrice(CouchPrice rhs) {
        // All six fields are copied by value. The id strings are shared references, which is
        // harmless because strings are immutable.
        super(rhs.timestamp, rhs.deal);

        this.couchId = rhs.couchId;
        this.priceId = rhs.priceId;
        this.dictionaryId = rhs.dictionaryId;
        this.shopId = rhs.shopId;
    }

    public CouchPrice(long timestamp, int deal, String couchId, String priceId, String dictionaryId, String shopId) {
        super(timestamp, deal);

        this.couchId = couchId;
        this.priceId = priceId;
        this.dictionaryId = dictionaryId;
        this.shopId = shopId;
    }

    @Override
    public String toString() {
        // The base class output is appended after the Couch ids, so the result shows all fields.
        return "DsHelperPriceCouch{" +
                "couchId='" + couchId + '\'' +
                ", priceId='" + priceId + '\'' +
                ", dictionaryId='" + dictionaryId + '\'' +
                ", shopId='" + shopId + '\'' +
                "} " + super.toString();
    }
}
