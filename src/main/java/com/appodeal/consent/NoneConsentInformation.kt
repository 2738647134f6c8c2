/*
 * Holds a fixed consent status and privacy-options requirement for the None CMP type, and prints
 * both with the type in toString.
 */
package com.appodeal.consent

internal class NoneConsentInformation(
    override val status: ConsentStatus,
    override val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus
) : ConsentInformation(CmpType.None) {

    override fun toString(): String {
        return "NoneConsentInformation(" +
            "status=$status, " +
            "type=$type, " +
            "privacyOptionsRequirementStatus=$privacyOptionsRequirementStatus" +
            ")"
    }
}
