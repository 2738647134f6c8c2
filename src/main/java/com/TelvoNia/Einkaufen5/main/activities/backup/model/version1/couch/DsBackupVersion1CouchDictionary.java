/*
 * Adds couchId, categoryId and unitId strings to the local dictionary record, so links to other
 * records are kept as strings here; every constructor that calls the superclass passes the name
 * and three zeros.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalDictionary;

public class DsBackupVersion1CouchDictionary extends DsBackupVersion1LocalDictionary {

    public String couchId;
    public String categoryId;
    public String unitId;

    public DsBackupVersion1CouchDictionary() {

    }

    public DsBackupVersion1CouchDictionary(String name, String couchId, String categoryId, String unitId) {
        super(name, 0, 0, 0);
        this.couchId = couchId;
        this.categoryId = categoryId;
        this.unitId = unitId;
    }

    /**
     * Copies name and the three string fields from in; the superclass numeric arguments are 0
     * rather than taken from in.
     */
    public DsBackupVersion1CouchDictionary(DsBackupVersion1CouchDictionary in) {
        super(in.name, 0, 0, 0);
        this.couchId = in.couchId;
        this.categoryId = in.categoryId;
        this.unitId = in.unitId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchDictionary{" +
                "couchId='" + couchId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", unitId='" + unitId + '\'' +
                "} " + super.toString();
    }
}
