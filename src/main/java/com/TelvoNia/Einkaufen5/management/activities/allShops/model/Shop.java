/*
 * A shop as the shops screen lists it: its name, its key in the local database or its synced
 * document's id, and whether its row is checked.
 */
package com.TelvoNia.Einkaufen5.management.activities.allShops.model;

public class Shop {

    public String name;
    public long id;
    public String couchId;
    public int checkBoxIsOn;

    public Shop(String name, long id, String couchId) {
        this.name = name;
        this.id = id;
        this.couchId = couchId;
    }
}
