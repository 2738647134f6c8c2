/*
 * Holds the product nested in each deal, mapped from JSON keys by @SerializedName. The adapters
 * pass name, description and listImage to AddToListCallback, and they pass name to the list picker
 * dialog.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScondooProduct {

    @SerializedName("description")
    public String description;

    @SerializedName("detail_images")
    public List<String> detailImages;

    @SerializedName("id")
    public String id;

    @SerializedName("list_image")
    public String listImage;

    @SerializedName("name")
    public String name;

    @SerializedName("tagline")
    public String tagline;

    public ScondooProduct() {
    }

    /**
     * Stores the detailImages list as given, so the caller and this product share one list.
     */
    public ScondooProduct(String description, List<String> detailImages, String id, String listImage, String name,
                          String tagline) {
        this.description = description;
        this.detailImages = detailImages;
        this.id = id;
        this.listImage = listImage;
        this.name = name;
        this.tagline = tagline;
    }

    @Override
    public String toString() {
        // Debug string with every field quoted; detailImages prints through the list's own
        // toString, so a null list shows as null without quotes.
        return "DsScondooProduct{" +
                "description='" + description + '\'' +
                ", detailImages=" + detailImages +
                ", id='" + id + '\'' +
                ", listImage='" + listImage + '\'' +
                ", name='" + name + '\'' +
                ", tagline='" + tagline + '\'' +
                '}';
    }


}
