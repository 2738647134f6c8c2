/*
 * One recipe direction of version 1 backup data: its text and its row in the recipe.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1Direction {

    @SerializedName("direction")
    public String direction;

    @SerializedName("sort_order")
    public int sortOrder;

    public DsBackupVersion1Direction() {

    }

    public DsBackupVersion1Direction(String direction, int sortOrder) {
        this.direction = direction;
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1Direction{" +
                "direction='" + direction + '\'' +
                ", sortOrder=" + sortOrder +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1Direction that = (DsBackupVersion1Direction) o;

        if (direction != null ? !direction.equals(that.direction) : that.direction != null) return false;
        return sortOrder == that.sortOrder;
    }

    @Override
    public int hashCode() {
        int result = direction != null ? direction.hashCode() : 0;
        result = 31 * result + sortOrder;
        return result;
    }
}
