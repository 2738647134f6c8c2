/* Part of the Play Billing stand-in (see BillingClient): a product the store could not describe. */
package com.android.billingclient.api;

public class UnfetchedProduct {

    private final String productId;
    private final String productType;

    UnfetchedProduct(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }
}
