/*
 * Wraps a Google UMP ConsentInformation and exposes it with this package's enums. Status and
 * requirement are converted on each read, so they follow the live UMP object rather than a copy
 * taken at construction.
 */
package com.appodeal.consent

internal class UmpConsentInformation(
    val umpInformation: com.google.android.ump.ConsentInformation
) : ConsentInformation(CmpType.Ump) {

    override val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus
        get() {
            // The three UMP requirement values map one to one, so no fallback branch is needed
            // here.
            return when (umpInformation.privacyOptionsRequirementStatus) {
                com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED -> PrivacyOptionsRequirementStatus.Required
                com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED -> PrivacyOptionsRequirementStatus.NotRequired
                com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN -> PrivacyOptionsRequirementStatus.Unknown
            }
        }

    override val status: ConsentStatus
        get() {
            // Values other than OBTAINED, NOT_REQUIRED and REQUIRED, including UMP's own unknown
            // value, fall through to Unknown.
            return when (umpInformation.consentStatus) {
                com.google.android.ump.ConsentInformation.ConsentStatus.OBTAINED -> ConsentStatus.Obtained
                com.google.android.ump.ConsentInformation.ConsentStatus.NOT_REQUIRED -> ConsentStatus.NotRequired
                com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED -> ConsentStatus.Required
                else -> ConsentStatus.Unknown
            }
        }

    /**
     * Goes through the getters, so the printed status reflects the UMP object at the moment of
     * printing.
     */
    override fun toString(): String {
        return "UmpConsentInformation(" +
            "status=$status, " +
            "type=$type, " +
            "privacyOptionsRequirementStatus=$privacyOptionsRequirementStatus" +
            ")"
    }
}
