/*
 * Plain data holder for one shared-list record, serialized by Jackson under the one-letter JSON
 * keys a to g instead of the field names. Fields are public and mutable, with no validation; the
 * copy constructor gives a separate object whose String fields point to the same immutable
 * strings.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * POJO.
 */
public class DsSharedListInfo {

    /**
     * The letter in each annotation is the JSON key the field is read from and written to, so a
     * Java field can be renamed freely but changing a letter changes the JSON format.
     */
    @JsonProperty("a")
    public String id;

    @JsonProperty("b")
    public int entryNo;

    @JsonProperty("c")
    public String listsId;

    @JsonProperty("d")
    public String shoppingListName;

    @JsonProperty("e")
    public String shopId;

    @JsonProperty("f")
    public int isDeleted;

    @JsonProperty("g")
    public int version;

    /**
     * No-argument constructor that Jackson uses to create an instance before it fills the
     * annotated fields.
     */
    public DsSharedListInfo() {
    }

    public DsSharedListInfo(final DsSharedListInfo toCopy) {
        this.id = toCopy.id;
        this.entryNo = toCopy.entryNo;
        this.listsId = toCopy.listsId;
        this.shoppingListName = toCopy.shoppingListName;
        this.shopId = toCopy.shopId;
        this.isDeleted = toCopy.isDeleted;
        this.version = toCopy.version;
    }

    public DsSharedListInfo(final String id, final int entryNo, final String listsId, final String shoppingListName, final String shopId, final int isDeleted, final int version) {
        this.id = id;
        this.entryNo = entryNo;
        this.listsId = listsId;
        this.shoppingListName = shoppingListName;
        this.shopId = shopId;
        this.isDeleted = isDeleted;
        this.version = version;
    }

    @Override
    public String toString() {
        return "DsSharedListInfo{" +
                "id='" + id + '\'' +
                ", entryNo=" + entryNo +
                ", listsId='" + listsId + '\'' +
                ", shoppingListName='" + shoppingListName + '\'' +
                ", shopId='" + shopId + '\'' +
                ", isDeleted=" + isDeleted +
                ", version=" + version +
                '}';
    }
}
