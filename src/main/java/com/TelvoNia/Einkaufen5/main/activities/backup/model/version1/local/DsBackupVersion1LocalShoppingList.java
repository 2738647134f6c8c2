/*
 * One item row of a shopping list in a local version 1 backup: the item fields go to
 * DsBackupVersion1ShoppingList, and this class adds the row's own id. The backup holds these per
 * list (DsBackupVersion1Local's list of lists).
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1ShoppingList;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalShoppingList extends DsBackupVersion1ShoppingList {

    @SerializedName("id")
    public long id;

    public DsBackupVersion1LocalShoppingList() {

    }

    public DsBackupVersion1LocalShoppingList(String name, String qty, String unit, String price, int deal, int bought, String note, int sortOrder, long id) {
        super(name, qty, unit, price, deal, bought, note, sortOrder);
        this.id = id;
    }

    public DsBackupVersion1LocalShoppingList(String name, String qty, String unit, String price, int deal, int bought, String note, int sortOrder, long id, String scondooDealId) {
        super(name, qty, unit, price, deal, bought, note, sortOrder, scondooDealId);
        this.id = id;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalShoppingList{" +
                "id=" + id +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DsBackupVersion1LocalShoppingList that = (DsBackupVersion1LocalShoppingList) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
