/*
 * A shopping list that another user shares by a link: its document id, name and shop, and the id
 * of the user who owns it.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.model;

public class SharedList {

    public String listId;
    public String listName;
    public String shopId;
    public String ownerId;

    public SharedList(String listId, String listName, String shopId, String ownerId) {
        this.listId = listId;
        this.listName = listName;
        this.shopId = shopId;
        this.ownerId = ownerId;
    }

    /**
     * The text that the link's checksum is made of: owner, list, name and shop.
     */
    public String getCompositeId() {
        return ownerId + "_" + listId + "_" + listName + "_" + shopId;
    }

    /**
     * The channel of the shared list: its owner's id and the list's id.
     */
    public String getOwnerAndListKey() {
        return ownerId + "_" + listId;
    }

    @Override
    public String toString() {
        return "SharedList{" +
                "listId='" + listId + '\'' +
                ", listName='" + listName + '\'' +
                ", shopId='" + shopId + '\'' +
                ", ownerId='" + ownerId + '\'' +
                '}';
    }
}
