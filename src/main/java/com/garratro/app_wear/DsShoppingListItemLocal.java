/*
 * Extends DsShoppingListItem with a long id and has only one constructor, which passes all item
 * values, including scondooDealId, to the superclass. equals and hashCode ignore id.
 */
package com.garratro.app_wear;

public class DsShoppingListItemLocal extends DsShoppingListItem {
    public long id;

    public DsShoppingListItemLocal(String name, float qty, String unit, float price, int deal, int bought, String note, int sortOrder, long id, String scondooDealId) {

        super(name, qty, unit, price, deal, bought, note, sortOrder, scondooDealId);
        this.id = id;
    }

    @Override
    public String toString() {
        return "DsShoppingListItemLocal{" +
                "id=" + id +
                "} " + super.toString();
    }
}
