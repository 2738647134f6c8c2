/* Part of the Play Billing stand-in (see BillingClient): the outcome of showing in-app messages. */
package com.android.billingclient.api;

public class InAppMessageResult {

    public static final class InAppMessageResponseCode {
        public static final int NO_ACTION_NEEDED = 0;
    }

    private final int responseCode;

    InAppMessageResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
