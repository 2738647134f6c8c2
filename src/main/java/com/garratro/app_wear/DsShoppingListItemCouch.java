/*
 * Extends DsShoppingListItem with a couchId. Each constructor passes the nine inherited values to
 * the superclass constructor that takes scondooDealId, then sets couchId. The source of those
 * values is another couch item, loose values, or a plain DsShoppingListItem plus a given couchId.
 */
package com.garratro.app_wear;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DsShoppingListItemCouch extends DsShoppingListItem {

    @JsonProperty("couchId")
    public String couchId;

    /**
     * Default constructor
     */
    public DsShoppingListItemCouch() {
    }

    /**
     * Copy constructor
     *
     * @param dsShoppingListItemCouch
     */
    public DsShoppingListItemCouch(DsShoppingListItemCouch dsShoppingListItemCouch) {

        // checkBoxIsOn is not among these arguments, so the copy starts with 0 there. If the
        // source had a non-zero value, equals between copy and source returns false. A null source
        // throws NullPointerException.
        super(dsShoppingListItemCouch.name,
                dsShoppingListItemCouch.qty,
                dsShoppingListItemCouch.unit,
                dsShoppingListItemCouch.price,
                dsShoppingListItemCouch.deal,
                dsShoppingListItemCouch.bought,
                dsShoppingListItemCouch.note,
                dsShoppingListItemCouch.sortOrder,
                dsShoppingListItemCouch.scondooDealId);

        this.couchId = dsShoppingListItemCouch.couchId;

    }

    /**
     * Designated constructor
     *
     * @param name
     * @param qty
     * @param unit
     * @param price
     * @param deal
     * @param bought
     * @param note
     * @param sortOrder
     * @param couchId
     * @param scondooDealId
     */
    public DsShoppingListItemCouch(String name, float qty, String unit, float price, int deal, int bought, String note, int sortOrder, String couchId, String scondooDealId) {

        // couchId comes before scondooDealId in this parameter list but after it in the superclass
        // call, so callers must mind the order of the two trailing strings.
        super(name, qty, unit, price, deal, bought, note, sortOrder, scondooDealId);
        this.couchId = couchId;
    }

    /**
     * Designated constructor 2
     *
     * @param dsShoppingListItem
     * @param couchId
     */
    public DsShoppingListItemCouch(DsShoppingListItem dsShoppingListItem, String couchId) {

        // Lets a plain item gain a couchId. Because equals checks the exact class, the result
        // never equals the item it was built from.
        super(dsShoppingListItem.name,
                dsShoppingListItem.qty,
                dsShoppingListItem.unit,
                dsShoppingListItem.price,
                dsShoppingListItem.deal,
                dsShoppingListItem.bought,
                dsShoppingListItem.note,
                dsShoppingListItem.sortOrder,
                dsShoppingListItem.scondooDealId);

        this.couchId = couchId;
    }


    @Override
    public String toString() {
        return "DsShoppingListItemCouch{" +
                "couchId='" + couchId + '\'' +
                "} " + super.toString();
    }
}
