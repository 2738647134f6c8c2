/*
 * Holds one unit name from version 1 backup data under the JSON key unit; equality and hashing
 * depend solely on that name.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1Unit {

    @SerializedName("unit")
    public String name;

    public DsBackupVersion1Unit() {

    }

    public DsBackupVersion1Unit(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1Unit{" +
                "name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1Unit that = (DsBackupVersion1Unit) o;

        // Null names are equal only to each other and hash to 0; otherwise String.equals and
        // String.hashCode decide.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
