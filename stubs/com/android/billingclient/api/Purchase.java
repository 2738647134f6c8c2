/* Part of the Play Billing stand-in (see BillingClient): a purchase; the stand-in hands out none. */
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public abstract int getPurchaseState();

    public abstract List<String> getProducts();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();

    /** The product bought, in the older form. */
    public abstract String getSku();

    /** The answer of the older, synchronous purchase query. */
    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
