/*
 * Adds a couchId string to the local dictionary-barcode record, passing the product name up and 0
 * as the superclass's numeric argument.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalDictionaryBarcode;

public class DsBackupVersion1CouchDictionaryBarcode extends DsBackupVersion1LocalDictionaryBarcode {

    public String couchId;

    public DsBackupVersion1CouchDictionaryBarcode() {

    }

    public DsBackupVersion1CouchDictionaryBarcode(String productName, String couchId) {
        super(productName, 0);
        this.couchId = couchId;
    }

    public DsBackupVersion1CouchDictionaryBarcode(DsBackupVersion1CouchDictionaryBarcode in) {
        super(in.productName, 0);
        this.couchId = in.couchId;
    }

    /**
     * Prints couchId first, then appends the superclass's toString output after a space, so both
     * layers appear in one line.
     */
    @Override
    public String toString() {
        return "DsBackupVersion1CouchDictionaryBarcode{" +
                "couchId='" + couchId + '\'' +
                "} " + super.toString();
    }
}
