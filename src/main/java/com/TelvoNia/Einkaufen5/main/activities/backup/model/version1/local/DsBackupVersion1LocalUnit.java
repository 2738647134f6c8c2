/*
 * Unit record of a local version 1 backup: the name goes to DsBackupVersion1Unit, with its own id.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1Unit;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalUnit extends DsBackupVersion1Unit {

    @SerializedName("id")
    public long id;

    public DsBackupVersion1LocalUnit() {

    }

    public DsBackupVersion1LocalUnit(String name, long id) {
        super(name);
        this.id = id;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalUnit{" +
                "id=" + id +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DsBackupVersion1LocalUnit that = (DsBackupVersion1LocalUnit) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
