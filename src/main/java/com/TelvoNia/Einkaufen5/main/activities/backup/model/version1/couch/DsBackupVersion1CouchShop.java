/*
 * Adds a couchId string to the local shop record, passing the name up with 0 as the superclass's
 * second argument.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalShop;

public class DsBackupVersion1CouchShop extends DsBackupVersion1LocalShop {

    public String couchId;

    public DsBackupVersion1CouchShop() {

    }

    public DsBackupVersion1CouchShop(String name, String couchId) {
        super(name, 0);
        this.couchId = couchId;
    }

    /**
     * Copies name and couchId from in; the superclass's second argument is 0, not taken from in.
     */
    public DsBackupVersion1CouchShop(DsBackupVersion1CouchShop in) {
        super(in.name, 0);
        this.couchId = in.couchId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchShop{" +
                "couchId='" + couchId + '\'' +
                "} " + super.toString();
    }
}
