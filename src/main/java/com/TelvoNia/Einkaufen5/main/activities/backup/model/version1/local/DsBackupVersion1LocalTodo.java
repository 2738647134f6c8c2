/*
 * To-do record of a local version 1 backup: the to-do fields go to DsBackupVersion1Todo, and this
 * class adds its own id and the id of its list ("id_list").
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1Todo;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalTodo extends DsBackupVersion1Todo {

    @SerializedName("id")
    public long id;

    @SerializedName("id_list")
    public long fkList;

    public DsBackupVersion1LocalTodo() {

    }

    public DsBackupVersion1LocalTodo(String name, int done, int sortOrder, long id, long fkList) {
        super(name, done, sortOrder);
        this.id = id;
        this.fkList = fkList;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalTodo{" +
                "id=" + id +
                ", fkList=" + fkList +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DsBackupVersion1LocalTodo that = (DsBackupVersion1LocalTodo) o;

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
