/*
 * Adds couchId, dictionaryBarcodeId and barcodeId strings to the local helper-barcode record.
 * Every constructor that reaches the superclass passes 0 for all three of its arguments, so the
 * data this class carries lies entirely in its three string fields.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalHelperBarcode;

public class DsBackupVersion1CouchHelperBarcode extends DsBackupVersion1LocalHelperBarcode {

    public String couchId;
    public String dictionaryBarcodeId;
    public String barcodeId;

    public DsBackupVersion1CouchHelperBarcode() {

    }

    public DsBackupVersion1CouchHelperBarcode(String couchId, String dictionaryBarcodeId, String barcodeId) {
        super(0, 0, 0);
        this.couchId = couchId;
        this.dictionaryBarcodeId = dictionaryBarcodeId;
        this.barcodeId = barcodeId;
    }

    /**
     * Copies the three string fields from in and ignores any values held in the superclass part of
     * in.
     */
    public DsBackupVersion1CouchHelperBarcode(DsBackupVersion1CouchHelperBarcode in) {
        super(0, 0, 0);
        this.couchId = in.couchId;
        this.dictionaryBarcodeId = in.dictionaryBarcodeId;
        this.barcodeId = in.barcodeId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchHelperBarcode{" +
                "couchId='" + couchId + '\'' +
                ", dictionaryBarcodeId='" + dictionaryBarcodeId + '\'' +
                ", barcodeId='" + barcodeId + '\'' +
                "} " + super.toString();
    }
}
