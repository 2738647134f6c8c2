/*
 * Part of the Play Billing stand-in (see BillingClient): a product in the older description form.
 * The stand-in's store knows no product, so none is ever made.
 */
package com.android.billingclient.api;

public abstract class SkuDetails {
    public abstract String getSku();

    public abstract String getPrice();

    public abstract String getIntroductoryPrice();
}
