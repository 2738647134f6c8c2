/*
 * Adds couchId and recipeId strings to the local ingredient record; name, qty, unit and sortOrder
 * go to the superclass, with its last two arguments fixed at 0.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalIngredient;

public class DsBackupVersion1CouchIngredient extends DsBackupVersion1LocalIngredient {

    public String couchId;
    public String recipeId;

    public DsBackupVersion1CouchIngredient() {

    }

    public DsBackupVersion1CouchIngredient(String name, String qty, String unit, int sortOrder, String couchId, String recipeId) {
        super(name, qty, unit, sortOrder, 0, 0);

        this.couchId = couchId;
        this.recipeId = recipeId;
    }

    /**
     * Copies the four inherited values and both strings from in; the superclass's last two
     * arguments are 0, not read from in.
     */
    public DsBackupVersion1CouchIngredient(DsBackupVersion1CouchIngredient in) {
        super(in.name, in.qty, in.unit, in.sortOrder, 0, 0);

        this.couchId = in.couchId;
        this.recipeId = in.recipeId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchIngredient{" +
                "couchId='" + couchId + '\'' +
                ", recipeId='" + recipeId + '\'' +
                "} " + super.toString();
    }
}
