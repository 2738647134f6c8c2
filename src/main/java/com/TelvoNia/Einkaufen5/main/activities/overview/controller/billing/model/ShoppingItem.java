/*
 * Plain data holder for a shopping item's name, brand, notes and creation and modification times;
 * the setters store values as given with no validation, so null strings and any long are accepted.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.model;

public class ShoppingItem {

    public static final long NO_ID = -1;

    private String name;
    private String brand;
    private String notes;
    /**
     * Both times are raw longs that callers must supply; nothing here fills them in or checks that
     * modifiedTime is not earlier than createdTime.
     */
    private long createdTime;
    private long modifiedTime;

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
