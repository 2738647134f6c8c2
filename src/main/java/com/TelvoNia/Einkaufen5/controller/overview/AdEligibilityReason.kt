/*
 * Declares one eligible value and seven named reasons as plain enum constants, with no fields or
 * behavior of their own.
 */
package com.TelvoNia.Einkaufen5.controller.overview

enum class AdEligibilityReason {
    ELIGIBLE,
    NOT_SUNDAY,
    APP_COUNTER_TOO_LOW,
    PROMO_CODE_BANNER_HIDDEN,
    BANNER_AD_HIDDEN_SUBSCRIPTION,
    BANNER_AND_CATALOGS_HIDDEN_SUBSCRIPTION,
    LOCALE_NOT_DE,
    NETWORK_DISCONNECTED,
}
