/*
 * One recipe ingredient of a local version 1 backup: name, quantity and unit as text, its row,
 * its own id and the id of its recipe ("id_recipe").
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalIngredient {

    @SerializedName("ingredient")
    public String name;

    @SerializedName("quantity")
    public String qty;

    @SerializedName("unit")
    public String unit;

    @SerializedName("sort_order")
    public int sortOrder;

    @SerializedName("id")
    public long id;

    @SerializedName("id_recipe")
    public long fkRecipe;

    public DsBackupVersion1LocalIngredient() {

    }

    public DsBackupVersion1LocalIngredient(String name, String qty, String unit, int sortOrder, long id, long fkRecipe) {
        this.name = name;
        this.qty = qty;
        this.unit = unit;
        this.sortOrder = sortOrder;
        this.id = id;
        this.fkRecipe = fkRecipe;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalIngredient{" +
                "name='" + name + '\'' +
                ", qty='" + qty + '\'' +
                ", unit='" + unit + '\'' +
                ", sortOrder=" + sortOrder +
                ", id=" + id +
                ", fkRecipe=" + fkRecipe +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1LocalIngredient that = (DsBackupVersion1LocalIngredient) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (qty != null ? !qty.equals(that.qty) : that.qty != null) return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null) return false;
        if (sortOrder != that.sortOrder) return false;
        if (id != that.id) return false;
        return fkRecipe == that.fkRecipe;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (qty != null ? qty.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + sortOrder;
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (fkRecipe ^ (fkRecipe >>> 32));
        return result;
    }
}
