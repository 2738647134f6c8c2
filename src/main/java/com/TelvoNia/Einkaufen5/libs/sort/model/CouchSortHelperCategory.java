/*
 * Adds two string identifiers, couchId and categoryId, to a category sort entry. Ordering still
 * comes only from the inherited sortOrder, and toString appends the parent's text after its own
 * fields.
 */
package com.TelvoNia.Einkaufen5.libs.sort.model;

public class CouchSortHelperCategory extends SortHelperCategory {
    public String couchId;
    public String categoryId;

    /**
     * Leaves both ids and the name null and sortOrder at 0 until the public fields are assigned.
     */
    public CouchSortHelperCategory() {
    }

    public CouchSortHelperCategory(String name, int sortOrder, String couchId, String categoryId) {
        super(name, sortOrder);
        this.couchId = couchId;
        this.categoryId = categoryId;
    }

    @Override
    public String toString() {
        return "DsHelperCategorySortCouch{" +
                "couchId='" + couchId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                "} " + super.toString();
    }
}
