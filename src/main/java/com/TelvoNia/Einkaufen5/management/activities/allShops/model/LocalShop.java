package com.TelvoNia.Einkaufen5.management.activities.allShops.model;

/**
 * A shop kept in the local database, known by its row's key.
 */
public class LocalShop extends Shop {

    public long localId;

    public LocalShop(String name, long localId) {
        super(name, localId, null);
        this.localId = localId;
    }
}
