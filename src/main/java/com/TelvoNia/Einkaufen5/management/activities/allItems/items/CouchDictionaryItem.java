/*
 * A dictionary item among the synced documents: its document id and the ids of its unit and
 * category.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.items;

public class CouchDictionaryItem extends DictionaryItem {

    public String couchId;
    public String unitId;
    public String categoryId;

    public CouchDictionaryItem(String name, String couchId, String unitId, String categoryId) {
        super(name);
        this.couchId = couchId;
        this.unitId = unitId;
        this.categoryId = categoryId;
    }
}
