/*
 * Holds a category's name and sort position and orders categories by ascending sortOrder through
 * the raw Comparable contract, so lists of them and their subclasses sort by position alone.
 */
package com.TelvoNia.Einkaufen5.libs.sort.model;

public class SortHelperCategory implements Comparable {
    public String name;
    public int sortOrder;

    @Override
    public int compareTo(Object another) {
        // The argument is cast, so comparing against anything that is not a SortHelperCategory
        // throws ClassCastException instead of returning an ordering.
        return compareSortOrder((SortHelperCategory) another);
    }


    public SortHelperCategory() {
    }

    public SortHelperCategory(String name, int sortOrder) {
        this.name = name;
        this.sortOrder = sortOrder;
    }


    public int compareSortOrder(SortHelperCategory another) {
        return Integer.valueOf(this.sortOrder).compareTo(another.sortOrder);
    }

    @Override
    public String toString() {
        return "ObjectSortHelperCategory{" +
                "name='" + name + '\'' +
                ", sortOrder=" + sortOrder +
                '}';
    }
}
