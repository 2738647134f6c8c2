/*
 * Extends the local barcode record with a couchId string and passes barcode and id up to the
 * superclass constructor.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalBarcode;

public class DsBackupVersion1CouchBarcode extends DsBackupVersion1LocalBarcode {

    public String couchId;

    public DsBackupVersion1CouchBarcode() {

    }

    /**
     * Copies barcode, id and couchId from in; a null in throws NullPointerException on the first
     * field access.
     */
    public DsBackupVersion1CouchBarcode(DsBackupVersion1CouchBarcode in) {
        super(in.barcode, in.id);

        this.couchId = in.couchId;
    }

    public DsBackupVersion1CouchBarcode(String barcode, long id, String couchId) {
        super(barcode, id);
        this.couchId = couchId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchBarcode{" +
                "couchId='" + couchId + '\'' +
                "} " + super.toString();
    }
}
