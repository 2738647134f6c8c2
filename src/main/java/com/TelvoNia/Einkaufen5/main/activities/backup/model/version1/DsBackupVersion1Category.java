/*
 * One category name of version 1 backup data, read and written by Gson under the key category.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1Category {

    @SerializedName("category")
    public String name;

    public DsBackupVersion1Category() {

    }

    public DsBackupVersion1Category(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1Category{" +
                "name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1Category that = (DsBackupVersion1Category) o;

        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        return result;
    }
}
