/*
 * Adds a couchId string to the local price record, passing the price text up with 0 as the
 * superclass's second argument.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalPrice;

public class DsBackupVersion1CouchPrice extends DsBackupVersion1LocalPrice {

    public String couchId;

    public DsBackupVersion1CouchPrice() {

    }

    public DsBackupVersion1CouchPrice(String price, String couchId) {
        super(price, 0);
        this.couchId = couchId;
    }

    /**
     * Copies price and couchId from in; the superclass's second argument is 0 rather than taken
     * from in.
     */
    public DsBackupVersion1CouchPrice(DsBackupVersion1CouchPrice in) {
        super(in.price, 0);
        this.couchId = in.couchId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchPrice{" +
                "couchId='" + couchId + '\'' +
                "} " + super.toString();
    }
}
