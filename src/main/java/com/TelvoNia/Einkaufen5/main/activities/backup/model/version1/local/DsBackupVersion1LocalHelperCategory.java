/*
 * Holds one backup record that links a shop id to a category id, with the order position kept by
 * the parent class. Gson reads and writes the fields under the JSON keys in the annotations.
 * Equality, hashing and text output each extend the parent's version with the three ids.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1HelperCategory;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalHelperCategory extends DsBackupVersion1HelperCategory {
    @SerializedName("id")
    public long id;

    @SerializedName("id_shop")
    public long fkShop;

    @SerializedName("id_category")
    public long fkCategory;

    /**
     * The no-argument constructor lets Gson create the object before filling its fields from JSON.
     */
    public DsBackupVersion1LocalHelperCategory() {
    }

    public DsBackupVersion1LocalHelperCategory(int orderPosition, long id, long fkShop, long fkCategory) {
        super(orderPosition);
        this.id = id;
        this.fkShop = fkShop;
        this.fkCategory = fkCategory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited fields are compared by the parent. The getClass check above keeps a parent
        // or sibling instance from ever counting as equal.
        if (!super.equals(o)) return false;

        DsBackupVersion1LocalHelperCategory that = (DsBackupVersion1LocalHelperCategory) o;

        if (id != that.id) return false;
        if (fkShop != that.fkShop) return false;
        return fkCategory == that.fkCategory;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded to an int by XOR-ing its high and low halves and mixed in with
        // factor 31. For example, id 0x100000001 gives 0x100000000, which casts to 0.
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (fkShop ^ (fkShop >>> 32));
        result = 31 * result + (int) (fkCategory ^ (fkCategory >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalHelperCategory{" +
                "id=" + id +
                ", fkShop=" + fkShop +
                ", fkCategory=" + fkCategory +
                "} " + super.toString();
    }
}
