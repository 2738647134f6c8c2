/*
 * Holds one deal record read from JSON, with each public field mapped to the key in its
 * @SerializedName annotation and the nested "product" object mapped to a ScondooProduct. The
 * adapters mainly read id, product and openUpload from it. ScondooDealSkeleton and ScondooFaqDeal
 * extend it so that placeholder and FAQ rows can sit in the same List<ScondooDeal> as real deals.
 * Dates and other textual values stay as the raw JSON strings; nothing here parses or checks them.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.model;

import com.google.gson.annotations.SerializedName;

public class ScondooDeal {

    @SerializedName("category")
    public String category;

    @SerializedName("deal_type")
    public String dealType;

    @SerializedName("from_date")
    public String fromDate;

    @SerializedName("id")
    public String id;

    @SerializedName("limited")
    public boolean limited;

    @SerializedName("max")
    public int max;

    @SerializedName("open_upload")
    public String openUpload;

    @SerializedName("ow_redeemable")
    public boolean owRedeemable;

    @SerializedName("percentage_value")
    public int percentageValue;

    @SerializedName("position")
    public int position;

    @SerializedName("product")
    public ScondooProduct product;

    @SerializedName("sco_redeemable")
    public boolean scoRedeemable;

    @SerializedName("state")
    public String state;

    @SerializedName("text_for_lottery")
    public String lotteryText;

    @SerializedName("to_date")
    public String toDate;

    @SerializedName("type_of_value")
    public String typeOfValue;

    @SerializedName("value")
    public int value;

    /**
     * Leaves every field at its Java default (null, false or 0); both marker subclasses start from
     * this state through super().
     */
    public ScondooDeal() {
    }

    /**
     * Assigns all seventeen fields in declaration order. The product reference is stored as given,
     * so the deal and the caller share one ScondooProduct object.
     */
    public ScondooDeal(String category, String dealType, String fromDate, String id, boolean limited, int max,
                       String openUpload, boolean owRedeemable, int percentageValue, int position,
                       ScondooProduct product, boolean scoRedeemable, String state, String lotteryText,
                       String toDate, String typeOfValue, int value) {
        this.category = category;
        this.dealType = dealType;
        this.fromDate = fromDate;
        this.id = id;
        this.limited = limited;
        this.max = max;
        this.openUpload = openUpload;
        this.owRedeemable = owRedeemable;
        this.percentageValue = percentageValue;
        this.position = position;
        this.product = product;
        this.scoRedeemable = scoRedeemable;
        this.state = state;
        this.lotteryText = lotteryText;
        this.toDate = toDate;
        this.typeOfValue = typeOfValue;
        this.value = value;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of every field and nests the product's own toString.
        // String values are wrapped in single quotes, so a null field prints as 'null'.
        // AdapterScondooAddToList logs this string each time it binds a deal row.
        return "DsScondooDeal{" +
                "category='" + category + '\'' +
                ", dealType='" + dealType + '\'' +
                ", fromDate='" + fromDate + '\'' +
                ", id='" + id + '\'' +
                ", limited=" + limited +
                ", max=" + max +
                ", openUpload='" + openUpload + '\'' +
                ", owRedeemable=" + owRedeemable +
                ", percentageValue=" + percentageValue +
                ", position=" + position +
                ", product=" + product +
                ", scoRedeemable=" + scoRedeemable +
                ", state='" + state + '\'' +
                ", lotteryText='" + lotteryText + '\'' +
                ", toDate='" + toDate + '\'' +
                ", typeOfValue='" + typeOfValue + '\'' +
                ", value=" + value +
                '}';
    }
}
