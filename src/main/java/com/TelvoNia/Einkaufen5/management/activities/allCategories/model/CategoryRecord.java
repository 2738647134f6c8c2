/*
 * A category as the spinners and pickers show it: its name and its key in the local database or
 * its synced document's id.
 */
package com.TelvoNia.Einkaufen5.management.activities.allCategories.model;

public class CategoryRecord {

    public String name;
    public long id;
    public String couchId;

    public CategoryRecord(String name, long id, String couchId) {
        this.name = name;
        this.id = id;
        this.couchId = couchId;
    }

    /**
     * The spinners show a category by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
