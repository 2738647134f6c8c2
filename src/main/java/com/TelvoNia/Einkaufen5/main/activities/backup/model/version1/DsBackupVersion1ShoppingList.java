/*
 * Represents one shopping list entry of version 1 backup data, with Gson mapping each public field
 * to the JSON key in its annotation. Quantity and price are kept as text, while the deal, bought
 * and sort order values are plain ints. Equality and hashing cover all nine fields, so entries
 * that differ only in scondooDealId are distinct.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1ShoppingList {

    @SerializedName("item")
    public String name;

    @SerializedName("quantity")
    public String qty;

    @SerializedName("unit")
    public String unit;

    @SerializedName("price")
    public String price;

    /**
     * Int flag, not boolean; nothing here limits it to 0 or 1, and any value is compared and
     * hashed as is.
     */
    @SerializedName("is_deal")
    public int deal;

    @SerializedName("is_bought")
    public int bought;

    @SerializedName("note")
    public String note;

    @SerializedName("sort_order")
    public int sortOrder;

    /**
     * Stays null when the eight-argument constructor is used or when a JSON object without this
     * key is read.
     */
    @SerializedName("scondoo_deal_id")
    public String scondooDealId;

    /**
     * Gson fills the fields after creating an instance through this empty constructor.
     */
    public DsBackupVersion1ShoppingList() {

    }

    /**
     * Sets every field except scondooDealId, which therefore stays null.
     */
    public DsBackupVersion1ShoppingList(String name, String qty, String unit, String price, int deal, int bought, String note, int sortOrder) {
        this.name = name;
        this.qty = qty;
        this.unit = unit;
        this.price = price;
        this.deal = deal;
        this.bought = bought;
        this.note = note;
        this.sortOrder = sortOrder;
    }

    public DsBackupVersion1ShoppingList(String name, String qty, String unit, String price, int deal, int bought, String note, int sortOrder, String scondooDealId) {
        this.name = name;
        this.qty = qty;
        this.unit = unit;
        this.price = price;
        this.deal = deal;
        this.bought = bought;
        this.note = note;
        this.sortOrder = sortOrder;
        this.scondooDealId = scondooDealId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1ShoppingList{" +
                "name='" + name + '\'' +
                ", qty='" + qty + '\'' +
                ", unit='" + unit + '\'' +
                ", price='" + price + '\'' +
                ", deal=" + deal +
                ", bought=" + bought +
                ", note='" + note + '\'' +
                ", sortOrder=" + sortOrder +
                ", scondooDealId='" + scondooDealId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1ShoppingList that = (DsBackupVersion1ShoppingList) o;

        // Int fields are checked before the strings, so cheap mismatches return early; each string
        // is null-aware and equals only another null or an equal String.
        if (deal != that.deal) return false;
        if (bought != that.bought) return false;
        if (sortOrder != that.sortOrder) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (qty != null ? !qty.equals(that.qty) : that.qty != null) return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null) return false;
        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        if (note != null ? !note.equals(that.note) : that.note != null) return false;
        return scondooDealId != null ? scondooDealId.equals(that.scondooDealId) : that.scondooDealId == null;

    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31 in declaration order; with all strings null, deal
        // 1, bought 0 and sortOrder 2, the steps give 0, 0, 0, 0, 1, 31, 961, 29793, 923583, and
        // larger values wrap silently in int arithmetic.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (qty != null ? qty.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + deal;
        result = 31 * result + bought;
        result = 31 * result + (note != null ? note.hashCode() : 0);
        result = 31 * result + sortOrder;
        result = 31 * result + (scondooDealId != null ? scondooDealId.hashCode() : 0);
        return result;
    }
}
