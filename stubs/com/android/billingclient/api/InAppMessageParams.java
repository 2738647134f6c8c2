/* Part of the Play Billing stand-in (see BillingClient): which in-app messages to show. */
package com.android.billingclient.api;

public class InAppMessageParams {

    public static final class InAppMessageCategoryId {
        public static final int TRANSACTIONAL = 2;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder addInAppMessageCategoryToShow(int categoryId) {
            return this;
        }

        public InAppMessageParams build() {
            return new InAppMessageParams();
        }
    }
}
