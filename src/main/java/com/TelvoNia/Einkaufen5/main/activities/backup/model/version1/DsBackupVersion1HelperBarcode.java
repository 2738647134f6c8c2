/*
 * Link between a barcode and a product name in version 1 backup data; the local and couch
 * records carry the ids that make the link.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1HelperBarcode {

    public DsBackupVersion1HelperBarcode() {

    }

    @Override
    public String toString() {
        return "DsBackupVersion1HelperBarcode{" +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        return result;
    }
}
