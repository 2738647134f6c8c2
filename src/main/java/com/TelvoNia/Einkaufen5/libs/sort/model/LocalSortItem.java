/*
 * Adds a long localId to a sort item. Ordering is inherited, and toString prefixes the id to the
 * parent's text.
 */
package com.TelvoNia.Einkaufen5.libs.sort.model;

public class LocalSortItem extends SortItem {
    public long localId;

    public LocalSortItem(String name, int sortOrder, long localId) {
        super(name, sortOrder);
        this.localId = localId;
    }

    public LocalSortItem(String name, int sortOrder, int bought, long localId) {
        super(name, sortOrder, bought);
        this.localId = localId;
    }

    @Override
    public String toString() {
        return "ObjectSortLocal{" +
                "id=" + localId +
                "} " + super.toString();
    }
}
