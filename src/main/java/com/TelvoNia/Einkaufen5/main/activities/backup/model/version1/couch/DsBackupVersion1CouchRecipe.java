/*
 * Adds couchId and listsId strings to the local recipe record; name, servings, cook time and prep
 * time go to the superclass, whose last two arguments are always 0.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalRecipe;

public class DsBackupVersion1CouchRecipe extends DsBackupVersion1LocalRecipe {

    public String couchId;
    public String listsId;

    public DsBackupVersion1CouchRecipe() {

    }

    public DsBackupVersion1CouchRecipe(String name, int amountOfServings, String cookTime, String prepTime, String couchId, String listsId) {
        super(name, amountOfServings, cookTime, prepTime, 0, 0);

        this.couchId = couchId;
        this.listsId = listsId;
    }

    /**
     * Copies the four recipe values and both strings from in; a null in throws
     * NullPointerException at the first field read.
     */
    public DsBackupVersion1CouchRecipe(DsBackupVersion1CouchRecipe in) {
        super(in.name, in.amountOfServings, in.cookTime, in.prepTime, 0, 0);

        this.couchId = in.couchId;
        this.listsId = in.listsId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchRecipe{" +
                "couchId='" + couchId + '\'' +
                ", listsId='" + listsId + '\'' +
                "} " + super.toString();
    }
}
