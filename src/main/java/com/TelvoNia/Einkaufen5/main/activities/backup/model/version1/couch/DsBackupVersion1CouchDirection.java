/*
 * Adds couchId and recipeId strings to the local direction record; the direction text and
 * sortOrder go to the superclass, whose two remaining arguments are always 0.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalDirection;

public class DsBackupVersion1CouchDirection extends DsBackupVersion1LocalDirection {

    public String couchId;
    public String recipeId;

    public DsBackupVersion1CouchDirection() {

    }

    public DsBackupVersion1CouchDirection(String direction, int sortOrder, String couchId, String recipeId) {
        super(direction, sortOrder, 0, 0);
        this.couchId = couchId;
        this.recipeId = recipeId;
    }

    /**
     * Copies direction, sortOrder, couchId and recipeId from in; the two superclass numeric
     * arguments are set to 0 instead of copied.
     */
    public DsBackupVersion1CouchDirection(DsBackupVersion1CouchDirection in) {
        super(in.direction, in.sortOrder, 0, 0);
        this.couchId = in.couchId;
        this.recipeId = in.recipeId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchDirection{" +
                "couchId='" + couchId + '\'' +
                ", recipeId='" + recipeId + '\'' +
                "} " + super.toString();
    }
}
