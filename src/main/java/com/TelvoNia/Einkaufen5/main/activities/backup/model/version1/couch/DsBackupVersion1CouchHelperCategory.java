/*
 * Adds couchId, shopId and categoryId strings to the local helper-category record; only sortOrder
 * is passed up, with the other three superclass arguments fixed at 0.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalHelperCategory;

public class DsBackupVersion1CouchHelperCategory extends DsBackupVersion1LocalHelperCategory {

    public String couchId;
    public String shopId;
    public String categoryId;

    public DsBackupVersion1CouchHelperCategory() {

    }

    public DsBackupVersion1CouchHelperCategory(int sortOrder, String couchId, String shopId, String categoryId) {
        super(sortOrder, 0, 0, 0);

        this.couchId = couchId;
        this.shopId = shopId;
        this.categoryId = categoryId;
    }

    /**
     * Copies sortOrder and the three string fields from in; a null in throws NullPointerException
     * when in.sortOrder is read.
     */
    public DsBackupVersion1CouchHelperCategory(DsBackupVersion1CouchHelperCategory in) {
        super(in.sortOrder, 0, 0, 0);

        this.couchId = in.couchId;
        this.shopId = in.shopId;
        this.categoryId = in.categoryId;
    }

    /**
     * The couch fields print first, followed by the superclass's toString.
     */
    @Override
    public String toString() {
        return "DsBackupVersion1CouchHelperCategory{" +
                "couchId='" + couchId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                "} " + super.toString();
    }
}
