/*
 * One dictionary word (a known item name) of version 1 backup data, under the key word.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1Dictionary {

    @SerializedName("word")
    public String name;

    public DsBackupVersion1Dictionary() {

    }

    public DsBackupVersion1Dictionary(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1Dictionary{" +
                "name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1Dictionary that = (DsBackupVersion1Dictionary) o;

        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        return result;
    }
}
