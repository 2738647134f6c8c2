/*
 * Shop record of a local version 1 backup: the name goes to DsBackupVersion1Shop, with its own id.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1Shop;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalShop extends DsBackupVersion1Shop {

    @SerializedName("id")
    public long id;

    public DsBackupVersion1LocalShop() {

    }

    public DsBackupVersion1LocalShop(String name, long id) {
        super(name);
        this.id = id;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalShop{" +
                "id=" + id +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DsBackupVersion1LocalShop that = (DsBackupVersion1LocalShop) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
