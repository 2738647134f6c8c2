/*
 * Adds two long identifiers, localId and categoryId, to a category sort entry. Ordering stays on
 * the inherited sortOrder, and toString appends the parent's text.
 */
package com.TelvoNia.Einkaufen5.libs.sort.model;

public class LocalSortHelperCategory extends SortHelperCategory {
    public long localId;
    public long categoryId;

    public LocalSortHelperCategory(String name, int sortOrder, long localId, long categoryId) {
        super(name, sortOrder);
        this.localId = localId;
        this.categoryId = categoryId;
    }

    @Override
    public String toString() {
        return "ObjectSortHelperCategoryLocal{" +
                "id=" + localId +
                ", fkCategory=" + categoryId +
                "} " + super.toString();
    }
}
