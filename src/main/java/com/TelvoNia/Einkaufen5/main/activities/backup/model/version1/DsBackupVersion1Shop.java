/*
 * Holds one shop name from version 1 backup data, read and written by Gson under the key shop,
 * with equality and hashing based solely on that name.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1Shop {

    @SerializedName("shop")
    public String name;

    public DsBackupVersion1Shop() {

    }

    public DsBackupVersion1Shop(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1Shop{" +
                "name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1Shop that = (DsBackupVersion1Shop) o;

        // Two shops are equal when both names are null or String.equals says they match; the hash
        // below is 0 for a null name.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
