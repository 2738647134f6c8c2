/*
 * Adds couchId, shopId, ownerId and an isShared int to the local list record; name, sortOrder and
 * type go to the superclass, whose last two arguments are always 0.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalList;

public class DsBackupVersion1CouchList extends DsBackupVersion1LocalList {

    public String couchId;
    public String shopId;
    public String ownerId;
    /**
     * Int, not boolean; stored and printed as given with no range check.
     */
    public int isShared;

    public DsBackupVersion1CouchList() {

    }

    public DsBackupVersion1CouchList(String name, int sortOrder, int type, String couchId, String shopId, String ownerId, int isShared) {
        super(name, sortOrder, type, 0, 0);

        this.couchId = couchId;
        this.shopId = shopId;
        this.ownerId = ownerId;
        this.isShared = isShared;
    }

    /**
     * Copies name, sortOrder, type and all four added fields from in; only the superclass's last
     * two arguments are reset to 0.
     */
    public DsBackupVersion1CouchList(DsBackupVersion1CouchList in) {
        super(in.name, in.sortOrder, in.type, 0, 0);

        this.couchId = in.couchId;
        this.shopId = in.shopId;
        this.ownerId = in.ownerId;
        this.isShared = in.isShared;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchList{" +
                "couchId='" + couchId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", ownerId='" + ownerId + '\'' +
                ", isShared=" + isShared +
                "} " + super.toString();
    }
}
