package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1Todo {

    @SerializedName("todo")
    public String name;

    /**
     * Int flag rather than boolean; any value is accepted and compared as is.
     */
    @SerializedName("is_done")
    public int done;

    @SerializedName("sort_order")
    public int sortOrder;

    public DsBackupVersion1Todo() {

    }

    public DsBackupVersion1Todo(String name, int done, int sortOrder) {
        this.name = name;
        this.done = done;
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1Todo{" +
                "name='" + name + '\'' +
                ", done=" + done +
                ", sortOrder=" + sortOrder +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1Todo that = (DsBackupVersion1Todo) o;

        if (done != that.done) return false;
        if (sortOrder != that.sortOrder) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // With a null name, done 1 and sortOrder 3, the hash goes 0, 1, then 31 * 1 + 3 = 34.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + done;
        result = 31 * result + sortOrder;
        return result;
    }
}
