/*
 * Holds one backup record for a price entry: its own id plus the ids of the price, dictionary word
 * and shop it refers to. Order position and category are handled by the parent. Gson maps the
 * fields to the JSON keys in the annotations. equals, hashCode and toString each add these four
 * ids to the parent's result, in the same field order.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1HelperPrice;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalHelperPrice extends DsBackupVersion1HelperPrice {
    @SerializedName("id")
    public long id;

    @SerializedName("id_price")
    public long fkPrice;

    /**
     * The JSON key is id_word although the field is fkDictionary. Gson matches on the key, so
     * renaming the field keeps the format, but changing the key does not.
     */
    @SerializedName("id_word")
    public long fkDictionary;

    @SerializedName("id_shop")
    public long fkShop;

    public DsBackupVersion1LocalHelperPrice() {
    }

    /**
     * The first two arguments go to the parent; the four ids follow in field order.
     */
    public DsBackupVersion1LocalHelperPrice(long orderPosition, int category, long id, long fkPrice, long fkDictionary, long fkShop) {
        super(orderPosition, category);
        this.id = id;
        this.fkPrice = fkPrice;
        this.fkDictionary = fkDictionary;
        this.fkShop = fkShop;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The parent's fields must match before the four ids are compared.
        if (!super.equals(o)) return false;

        DsBackupVersion1LocalHelperPrice that = (DsBackupVersion1LocalHelperPrice) o;

        if (id != that.id) return false;
        if (fkPrice != that.fkPrice) return false;
        if (fkDictionary != that.fkDictionary) return false;
        return fkShop == that.fkShop;

    }

    @Override
    public int hashCode() {
        // This follows the same fields as equals, with the parent's hash first, so objects that
        // are equal always get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (fkPrice ^ (fkPrice >>> 32));
        result = 31 * result + (int) (fkDictionary ^ (fkDictionary >>> 32));
        result = 31 * result + (int) (fkShop ^ (fkShop >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1LocalHelperPrice{" +
                "id=" + id +
                ", fkPrice=" + fkPrice +
                ", fkDictionary=" + fkDictionary +
                ", fkShop=" + fkShop +
                "} " + super.toString();
    }
}
