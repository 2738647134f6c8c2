/*
 * Extends DsList with a couchId, shopId, ownerId and an integer isShared value. The copy
 * constructor passes the three inherited fields to DsList and then copies the four own fields.
 * Every field is a string or an int, so the copy shares nothing that can change.
 */
package com.garratro.app_wear;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DsListCouch extends DsList {

    @JsonProperty("couchId")
    public String couchId;

    @JsonProperty("shopId")
    public String shopId;

    @JsonProperty("ownerId")
    public String ownerId;

    @JsonProperty("isShared")
    public int isShared;

    /**
     * Default constructor
     */
    public DsListCouch() {
    }

    /**
     * Copy constructor
     *
     * @param dsListCouch
     */
    public DsListCouch(DsListCouch dsListCouch) {

        // A null argument throws NullPointerException here, before any field is set.
        super(dsListCouch.name, dsListCouch.sortOrder, dsListCouch.type);

        this.couchId = dsListCouch.couchId;
        this.shopId = dsListCouch.shopId;
        this.ownerId = dsListCouch.ownerId;
        this.isShared = dsListCouch.isShared;
    }

    /**
     * Designated constructor
     *
     * @param name
     * @param sortOrder
     * @param type
     * @param couchId
     * @param shopId
     * @param ownerId
     * @param isShared
     */
    public DsListCouch(String name, int sortOrder, int type, String couchId, String shopId, String ownerId, int isShared) {
        super(name, sortOrder, type);
        this.couchId = couchId;
        this.shopId = shopId;
        this.ownerId = ownerId;
        this.isShared = isShared;
    }

    @Override
    public String toString() {
        // Only couchId and shopId are printed before the DsList part; ownerId and isShared do not
        // appear in the output.
        return "DsListCouch{" +
                "couchId='" + couchId + '\'' +
                ", shopId='" + shopId + '\'' +
                "} " + super.toString();
    }
}
