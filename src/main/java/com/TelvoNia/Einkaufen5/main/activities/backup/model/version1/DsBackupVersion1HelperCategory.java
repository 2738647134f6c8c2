/*
 * Link between a shop and a category in version 1 backup data: the category's place in that
 * shop's order. The local and couch records carry the ids.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1HelperCategory {

    @SerializedName("sort_order")
    public int sortOrder;

    public DsBackupVersion1HelperCategory() {

    }

    public DsBackupVersion1HelperCategory(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1HelperCategory{" +
                "sortOrder=" + sortOrder +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1HelperCategory that = (DsBackupVersion1HelperCategory) o;

        return sortOrder == that.sortOrder;
    }

    @Override
    public int hashCode() {
        int result = sortOrder;
        return result;
    }
}
