/*
 * One barcode of version 1 backup data, read and written by Gson under the key barcode.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1Barcode {

    @SerializedName("barcode")
    public String barcode;

    public DsBackupVersion1Barcode() {

    }

    public DsBackupVersion1Barcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1Barcode{" +
                "barcode='" + barcode + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1Barcode that = (DsBackupVersion1Barcode) o;

        return barcode != null ? barcode.equals(that.barcode) : that.barcode == null;
    }

    @Override
    public int hashCode() {
        int result = barcode != null ? barcode.hashCode() : 0;
        return result;
    }
}
