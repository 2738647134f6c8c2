/*
 * Adds a string couchId to a sort item. Ordering is inherited unchanged, and toString prefixes
 * couchId to the parent's text.
 */
package com.TelvoNia.Einkaufen5.libs.sort.model;

public class CouchSortItem extends SortItem {
    public String couchId;

    /**
     * couchId, name and the inherited fields stay at their defaults until assigned.
     */
    public CouchSortItem() {
    }

    public CouchSortItem(String name, int sortOrder, String couchId) {
        super(name, sortOrder);
        this.couchId = couchId;
    }

    public CouchSortItem(String name, int sortOrder, int bought, String couchId) {
        super(name, sortOrder, bought);
        this.couchId = couchId;
    }

    @Override
    public String toString() {
        return "DsSortCouch{" +
                "couchId='" + couchId + '\'' +
                "} " + super.toString();
    }
}
