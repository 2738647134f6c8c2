/*
 * A shopping list the widget can show, as its list picker offers it: a list of the local database
 * (its id) or a synced one (its document id), and its name.
 */
package com.TelvoNia.Einkaufen5.widget.model;

public class ShoppingListItem {
    private final long localId;
    private final String name;
    private final String couchId;

    public ShoppingListItem(long localId, String name, String couchId) {
        this.localId = localId;
        this.name = name;
        this.couchId = couchId;
    }

    public String getName() {
        return name;
    }

    public long getListId() {
        return localId;
    }

    public String getCloudId() {
        return couchId;
    }
}
