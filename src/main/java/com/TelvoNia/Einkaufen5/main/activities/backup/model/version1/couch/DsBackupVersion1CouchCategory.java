/*
 * Adds a couchId string to the local category record; the name goes to the superclass, while its
 * second constructor argument is always given 0.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalCategory;

public class DsBackupVersion1CouchCategory extends DsBackupVersion1LocalCategory {

    public String couchId;

    public DsBackupVersion1CouchCategory() {

    }

    public DsBackupVersion1CouchCategory(String name, String couchId) {
        super(name, 0);
        this.couchId = couchId;
    }

    /**
     * The copy takes only name and couchId from in; the superclass numeric argument is 0, not a
     * value read from in.
     */
    public DsBackupVersion1CouchCategory(DsBackupVersion1CouchCategory in) {
        super(in.name, 0);
        this.couchId = in.couchId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchCategory{" +
                "couchId='" + couchId + '\'' +
                "} " + super.toString();
    }
}
