/*
 * Models one shopping list item with name, quantity, unit, price, deal and bought values, note,
 * sort order and a scondooDealId, serialized by Jackson under the listed keys. equals and hashCode
 * compare every field, including checkBoxIsOn, which Jackson leaves out of the JSON. clone makes a
 * field-by-field copy. compareTo orders items by name alone, so sorting and equality follow
 * different rules.
 */
package com.garratro.app_wear;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.garratro.utils.FloatToStringSerializerThreeDecimal;
import com.garratro.utils.FloatToStringSerializerTwoDecimal;

public class DsShoppingListItem implements Cloneable, Comparable<DsShoppingListItem> {

    @JsonProperty("name")
    public String name;

    /**
     * qty and price are written through FloatToStringSerializerThreeDecimal and
     * FloatToStringSerializerTwoDecimal rather than as plain JSON floats.
     */
    @JsonProperty("qty")
    @JsonSerialize(using = FloatToStringSerializerThreeDecimal.class)
    public float qty;

    @JsonProperty("unit")
    public String unit;

    @JsonProperty("price")
    @JsonSerialize(using = FloatToStringSerializerTwoDecimal.class)
    public float price;

    @JsonProperty("deal")
    public int deal;

    @JsonProperty("bought")
    public int bought;

    @JsonProperty("note")
    public String note;

    @JsonProperty("sortOrder")
    public int sortOrder;

    /**
     * Not read from or written to JSON, so it keeps its default 0 after deserialization, yet
     * equals and hashCode still count it.
     */
    @JsonIgnore
    public int checkBoxIsOn;

    @JsonProperty("scondooDealId")
    public String scondooDealId;

    /**
     * Default constructor
     */
    public DsShoppingListItem() {
    }

    /**
     * Designated constructor
     * @param name
     * @param qty
     * @param unit
     * @param price
     * @param deal
     * @param bought
     * @param note
     * @param sortOrder
     */
    public DsShoppingListItem(String name, float qty, String unit, float price, int deal, int bought, String note, int sortOrder) {

        // This constructor leaves scondooDealId null and checkBoxIsOn 0.
        this.name = name;
        this.qty = qty;
        this.unit = unit;
        this.price = price;
        this.deal = deal;
        this.bought = bought;
        this.note = note;
        this.sortOrder = sortOrder;
    }

    /**
     * Designated constructor 2
     * @param name
     * @param qty
     * @param unit
     * @param price
     * @param deal
     * @param bought
     * @param note
     * @param sortOrder
     * @param scondooDealId
     */
    public DsShoppingListItem(String name, float qty, String unit, float price, int deal, int bought, String note, int sortOrder, String scondooDealId) {

        // Sets the same fields as the first constructor plus scondooDealId; the subclasses call
        // this one so the deal id carries over.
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


    ////////////////////////
    //// Java POJOs override
    ////////////////////////

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass() rather than instanceof means an item never equals an instance of a subclass
        // such as DsShoppingListItemCouch, even with identical fields. Subclass-only fields such
        // as couchId or id are not compared.
        if (o == null || getClass() != o.getClass())
            return false;

        DsShoppingListItem that = (DsShoppingListItem) o;

        // Float.compare treats NaN as equal to NaN and -0.0f as different from +0.0f, unlike ==.
        if (Float.compare(that.qty, qty) != 0)
            return false;
        if (Float.compare(that.price, price) != 0)
            return false;
        if (deal != that.deal)
            return false;
        if (bought != that.bought)
            return false;
        if (sortOrder != that.sortOrder)
            return false;
        // checkBoxIsOn takes part in equality, so two items that match in every serialized field
        // can still be unequal if only this value differs.
        if (checkBoxIsOn != that.checkBoxIsOn)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null)
            return false;
        if (note != null ? !note.equals(that.note) : that.note != null)
            return false;
        return scondooDealId != null ? scondooDealId.equals(that.scondooDealId) : that.scondooDealId == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // -0.0f == +0.0f is true, so both zeros hash as 0. Since equals tells them apart, two
        // unequal items may share a hash, which the hashCode contract allows.
        result = 31 * result + (qty != +0.0f ? Float.floatToIntBits(qty) : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (price != +0.0f ? Float.floatToIntBits(price) : 0);
        result = 31 * result + deal;
        result = 31 * result + bought;
        result = 31 * result + (note != null ? note.hashCode() : 0);
        result = 31 * result + sortOrder;
        result = 31 * result + checkBoxIsOn;
        result = 31 * result + (scondooDealId != null ? scondooDealId.hashCode() : 0);
        return result;
    }

    /**
     * This method is overriding clone() to make clone() public in this subclass.
     * When it is public in this subclass,
     * other classes have access (call) to this method.
     */
    @Override
    public DsShoppingListItem clone() {
        try {
            // Object.clone keeps the runtime class, so cloning a DsShoppingListItemCouch yields a
            // DsShoppingListItemCouch. All fields are primitives or strings, so the shallow copy
            // shares nothing mutable.
            return (DsShoppingListItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen since this class implements Cloneable
            throw new InternalError();
        }
    }


    @Override
    public String toString() {
        return "DsShoppingListItem{" +
                "name='" + name + '\'' +
                ", qty=" + qty +
                ", unit='" + unit + '\'' +
                ", price=" + price +
                ", deal=" + deal +
                ", bought=" + bought +
                ", note='" + note + '\'' +
                ", sortOrder=" + sortOrder +
                ", checkBoxIsOn=" + checkBoxIsOn +
                ", scondooDealId='" + scondooDealId + '\'' +
                '}';
    }

    // Method to allow to easily compare two DsShoppingListItem objects by name.
    // If this object is less than the object passed as parameter, return a negative integer.
    // If this object is greater than the object passed as parameter, return a positive integer.
    // If this object is equal to the object passed as parameter, return 0.
    @Override
    public int compareTo(DsShoppingListItem dsShoppingListItem) {
        // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zucchini" sorts
        // before "apple". A null name on either side throws NullPointerException. Items with the
        // same name compare as 0 even when equals returns false.
        return this.name.compareTo(dsShoppingListItem.name);

    }
}
