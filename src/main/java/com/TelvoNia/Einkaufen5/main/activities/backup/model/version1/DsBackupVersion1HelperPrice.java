/*
 * Link among a price, an item and a shop in version 1 backup data: when the price was noted and
 * whether it was a deal (an int flag). The local and couch records carry the ids.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1;

import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1HelperPrice {

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("is_deal")
    public int deal;

    public DsBackupVersion1HelperPrice() {

    }

    public DsBackupVersion1HelperPrice(long timestamp, int deal) {
        this.timestamp = timestamp;
        this.deal = deal;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1HelperPrice{" +
                "timestamp=" + timestamp +
                ", deal=" + deal +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DsBackupVersion1HelperPrice that = (DsBackupVersion1HelperPrice) o;

        if (timestamp != that.timestamp) return false;
        return deal == that.deal;
    }

    @Override
    public int hashCode() {
        int result = (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + deal;
        return result;
    }
}
