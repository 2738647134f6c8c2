/*
 * Wraps the top-level JSON response: the "deals" array becomes a list of ScondooDeal, kept
 * alongside the response's kind and etag strings.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScondooDealList {

    @SerializedName("deals")
    public List<ScondooDeal> deals;

    @SerializedName("kind")
    public String kind;

    @SerializedName("etag")
    public String etag;

    public ScondooDealList() {
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to it show
     * through deals.
     */
    public ScondooDealList(List<ScondooDeal> deals, String kind, String etag) {
        this.deals = deals;
        this.kind = kind;
        this.etag = etag;
    }

    @Override
    public String toString() {
        return "DsScondooDealList{" +
                "deals=" + deals +
                ", kind='" + kind + '\'' +
                ", etag='" + etag + '\'' +
                '}';
    }
}
