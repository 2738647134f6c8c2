/*
 * A dictionary item of the local database: its key and the keys of its unit and category.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.items;

public class LocalDictionaryItem extends DictionaryItem {

    public long localId;
    public long fkUnit;
    public long fkCategory;

    public LocalDictionaryItem(String name, long localId, long fkUnit, long fkCategory) {
        super(name);
        this.localId = localId;
        this.fkUnit = fkUnit;
        this.fkCategory = fkCategory;
    }
}
