/*
 * One product name known for barcodes in version 1 backup data, under the key product_name.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1DictionaryBarcode {

    @SerializedName("product_name")
    public String productName;

    public DsBackupVersion1DictionaryBarcode() {

    }

    public DsBackupVersion1DictionaryBarcode(String productName) {
        this.productName = productName;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1DictionaryBarcode{" +
                "productName='" + productName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1DictionaryBarcode that = (DsBackupVersion1DictionaryBarcode) o;

        return productName != null ? productName.equals(that.productName) : that.productName == null;
    }

    @Override
    public int hashCode() {
        int result = productName != null ? productName.hashCode() : 0;
        return result;
    }
}
