package com.TelvoNia.Einkaufen5.management.activities.allShops.model;

/**
 * A shop kept as a synced document, known by the document's id.
 */
public class CouchShop extends Shop {

    public CouchShop(String name, String couchId) {
        super(name, 0, couchId);
    }
}
