/*
 * Mutable holder for one item of a shopping list being sent, with its name, quantity, unit, price,
 * note, sort order and the deal and bought values kept as ints. There is no logic beyond plain
 * get/set, so every field can change after construction. equals and hashCode both cover all eight
 * fields. Because the setters change fields that hashCode reads, an instance changed while it is a
 * HashMap key or in a HashSet can no longer be found under its old hash.
 */
package com.TelvoNia.Einkaufen5.main.activities.sendList.model;

public class DsSendItem
{
    private String name;
    private float qty;
    private String unit;
    private float price;
    private int deal;
    private int bought;
    private String note;
    private int sortOrder;

    /**
     * Initialize class with values.
     *
     * @param name      Name
     * @param qty       Quantity
     * @param unit      Unit
     * @param price     Price
     * @param deal      Deal
     * @param bought    Bought
     * @param note      Note
     * @param sortOrder Sort order
     */
    public DsSendItem(final String name,
                      final float qty,
                      final String unit,
                      final float price,
                      final int deal,
                      final int bought,
                      final String note,
                      final int sortOrder)
    {
        this.name = name;
        this.qty = qty;
        this.unit = unit;
        this.price = price;
        this.deal = deal;
        this.bought = bought;
        this.note = note;
        this.sortOrder = sortOrder;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public float getQty()
    {
        return qty;
    }

    public void setQty(float qty)
    {
        this.qty = qty;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    public float getPrice()
    {
        return price;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public int getDeal()
    {
        return deal;
    }

    public void setDeal(int deal)
    {
        this.deal = deal;
    }

    public int getBought()
    {
        return bought;
    }

    public void setBought(int bought)
    {
        this.bought = bought;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString()
    {
        return "DsItem [name=" + name + ", qty=" + qty + ", unit=" + unit
                + ", price=" + price + ", deal=" + deal + ", bought="
                + bought + ", note=" + note + ", sortOrder=" + sortOrder + "]";
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof DsSendItem))
            return false;

        final DsSendItem item = (DsSendItem) o;

        // Float.compare is used for the float fields instead of ==, so two NaN quantities count as
        // equal, while 0.0f and -0.0f count as different. Strings compare null-safely: two null
        // notes match, but a null note never equals an empty one.
        return bought == item.bought
                && deal == item.deal
                && Float.compare(item.price, price) == 0
                && Float.compare(item.qty, qty) == 0
                && sortOrder == item.sortOrder
                && (name != null ? name.equals(item.name) : item.name == null)
                && (note != null ? note.equals(item.note) : item.note == null)
                && (unit != null ? unit.equals(item.unit) : item.unit == null);
    }

    @Override
    public int hashCode()
    {
        // The hash is built by multiplying by 31 and adding each field in turn, and a null string
        // adds 0. For example, name "a" (hash 97) starts the result at 97, and the next step gives
        // 31 * 97 + the qty term.
        int result = (name != null ? name.hashCode() : 0);
        // Both 0.0f and -0.0f fail the != +0.0f test, so both add 0. equals treats those two
        // values as different, which is still consistent, because unequal objects may share a
        // hash. NaN goes through floatToIntBits, which returns one fixed bit pattern for every
        // NaN, matching Float.compare treating all NaNs as equal.
        result = 31 * result + (qty != +0.0f ? Float.floatToIntBits(qty) : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (price != +0.0f ? Float.floatToIntBits(price) : 0);
        result = 31 * result + deal;
        result = 31 * result + bought;
        result = 31 * result + (note != null ? note.hashCode() : 0);
        result = 31 * result + sortOrder;
        return result;
    }
}
