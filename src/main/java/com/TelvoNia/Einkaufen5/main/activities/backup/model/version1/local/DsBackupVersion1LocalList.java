/*
 * One list of a local version 1 backup (shopping list, recipe or to-do list, told apart by
 * type): its name, place in the overview, own id and the id of its shop ("id_shop").
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalList {

    @SerializedName("list")
    public String name;

    @SerializedName("sort_order")
    public int sortOrder;

    @SerializedName("type")
    public int type;

    @SerializedName("id")
    public long id;

    @SerializedName("id_shop")
    public long fkShop;

    public DsBackupVersion1LocalList() {

    }

    public DsBackupVersion1LocalList(String name, int sortOrder, int type, long id, long fkShop) {
        this.name = name;
        this.sortOrder = sortOrder;
        this.type = type;
        this.id = id;
        this.fkShop = fkShop;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalList{" +
                "name='" + name + '\'' +
                ", sortOrder=" + sortOrder +
                ", type=" + type +
                ", id=" + id +
                ", fkShop=" + fkShop +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1LocalList that = (DsBackupVersion1LocalList) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (sortOrder != that.sortOrder) return false;
        if (type != that.type) return false;
        if (id != that.id) return false;
        return fkShop == that.fkShop;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + sortOrder;
        result = 31 * result + type;
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (fkShop ^ (fkShop >>> 32));
        return result;
    }
}
