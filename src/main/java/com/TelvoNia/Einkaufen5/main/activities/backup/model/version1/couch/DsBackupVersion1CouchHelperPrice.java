/*
 * Adds couchId, priceId, dictionaryId and shopId strings to the local helper-price record.
 * Timestamp and deal go to the superclass, and its four remaining arguments are always 0.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalHelperPrice;

public class DsBackupVersion1CouchHelperPrice extends DsBackupVersion1LocalHelperPrice {

    public String couchId;
    public String priceId;
    public String dictionaryId;
    public String shopId;

    public DsBackupVersion1CouchHelperPrice() {

    }

    /**
     * Values are stored as given; no check is made that the ids are non-null or that timestamp is
     * positive.
     */
    public DsBackupVersion1CouchHelperPrice(long timestamp, int deal, String couchId, String priceId, String dictionaryId, String shopId) {
        super(timestamp, deal, 0, 0, 0, 0);
        this.couchId = couchId;
        this.priceId = priceId;
        this.dictionaryId = dictionaryId;
        this.shopId = shopId;
    }

    /**
     * Copies timestamp, deal and the four strings from in; the four superclass numeric arguments
     * are 0 rather than taken from in.
     */
    public DsBackupVersion1CouchHelperPrice(DsBackupVersion1CouchHelperPrice in) {
        super(in.timestamp, in.deal, 0, 0, 0, 0);
        this.couchId = in.couchId;
        this.priceId = in.priceId;
        this.dictionaryId = in.dictionaryId;
        this.shopId = in.shopId;
    }

    @Override
    public String toString() {
        return "DsBackupVersion1CouchHelperPrice{" +
                "couchId='" + couchId + '\'' +
                ", priceId='" + priceId + '\'' +
                ", dictionaryId='" + dictionaryId + '\'' +
                ", shopId='" + shopId + '\'' +
                "} " + super.toString();
    }
}
