/*
 * Holds an item's name, sort position and bought value, and orders items by ascending sortOrder
 * through the raw Comparable contract. The bought value plays no part in ordering, so two items
 * with equal sortOrder compare as equal whatever their bought value.
 */
package com.TelvoNia.Einkaufen5.libs.sort.model;

public class SortItem implements Comparable {
    public String name;
    public int sortOrder;
    public int bought;

    @Override
    public int compareTo(Object another) {
        // The cast makes a comparison against a non-SortItem throw ClassCastException.
        return compareSortOrder((SortItem) another);
    }


    public SortItem() {
    }

    /**
     * bought keeps its default of 0 when this constructor is used.
     */
    public SortItem(String name, int sortOrder) {
        this.name = name;
        this.sortOrder = sortOrder;
    }

    public SortItem(String name, int sortOrder, int bought) {
        this.name = name;
        this.sortOrder = sortOrder;
        this.bought = bought;
    }

    public int compareSortOrder(SortItem another) {
        return Integer.valueOf(this.sortOrder).compareTo(another.sortOrder);
    }

    @Override
    public String toString() {
        return "ObjectSort{" +
                "name='" + name + '\'' +
                ", sortOrder=" + sortOrder +
                ", bought=" + bought +
                '}';
    }
}
