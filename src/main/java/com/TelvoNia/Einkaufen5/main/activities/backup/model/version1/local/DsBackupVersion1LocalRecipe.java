/*
 * Recipe record of a local version 1 backup: the recipe fields go to DsBackupVersion1Recipe, and
 * this class adds its own id and the id of its list ("id_list").
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1Recipe;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalRecipe extends DsBackupVersion1Recipe {

    @SerializedName("id")
    public long id;

    @SerializedName("id_list")
    public long fkList;

    public DsBackupVersion1LocalRecipe() {

    }

    public DsBackupVersion1LocalRecipe(String name, int amountOfServings, String cookTime, String prepTime, long id, long fkList) {
        super(name, amountOfServings, cookTime, prepTime);
        this.id = id;
        this.fkList = fkList;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalRecipe{" +
                "id=" + id +
                ", fkList=" + fkList +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DsBackupVersion1LocalRecipe that = (DsBackupVersion1LocalRecipe) o;

        if (id != that.id) return false;
        return fkList == that.fkList;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (fkList ^ (fkList >>> 32));
        return result;
    }
}
