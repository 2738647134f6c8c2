/*
 * Part of the Play Billing stand-in (see BillingClient): a product as the store describes it. The
 * stand-in's store knows no product, so none is ever made; only the shape that callers read is
 * here.
 */
package com.android.billingclient.api;

import java.util.List;

public abstract class ProductDetails {

    public static final class RecurrenceMode {
        public static final int INFINITE_RECURRING = 1;
        public static final int FINITE_RECURRING = 2;
        public static final int NON_RECURRING = 3;
    }

    public abstract String getProductId();

    public abstract String getName();

    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class SubscriptionOfferDetails {
        public abstract String getBasePlanId();

        public abstract String getOfferId();

        public abstract String getOfferToken();

        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract String getFormattedPrice();

        public abstract long getPriceAmountMicros();

        public abstract String getPriceCurrencyCode();

        public abstract String getBillingPeriod();

        public abstract int getBillingCycleCount();

        public abstract int getRecurrenceMode();
    }
}
