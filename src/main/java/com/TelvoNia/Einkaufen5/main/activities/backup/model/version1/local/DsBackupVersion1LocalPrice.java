/*
 * One price of a local version 1 backup, kept as text, with its own id.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalPrice {

    @SerializedName("price")
    public String price;

    @SerializedName("id")
    public long id;

    public DsBackupVersion1LocalPrice() {

    }

    public DsBackupVersion1LocalPrice(String price, long id) {
        this.price = price;
        this.id = id;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalPrice{" +
                "price='" + price + '\'' +
                ", id=" + id +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1LocalPrice that = (DsBackupVersion1LocalPrice) o;

        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        int result = price != null ? price.hashCode() : 0;
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }
}
