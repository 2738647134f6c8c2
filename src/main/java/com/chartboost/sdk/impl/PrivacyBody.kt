/*
 * Value holder for privacy and consent fields, with hand-written equals, hashCode and toString
 * that each cover all nine fields in declaration order.
 */
package com.chartboost.sdk.impl

import org.json.JSONObject

class PrivacyBody(
    val openRtbConsent: Int?,
    val whitelistedPrivacyStandards: List<*>?,
    val openRtbGdpr: Int?,
    val openRtbCoppa: Int?,
    val privacyListAsJson: JSONObject?,
    val piDataUseConsent: String?,
    val tcfString: String?,
    val gppString: String?,
    val gppSid: String?
) {
    /**
     * Two bodies are equal only when every field matches under ==, which treats two nulls as equal
     * and delegates to each field's own equals otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivacyBody) return false
        if (openRtbConsent != other.openRtbConsent) return false
        if (whitelistedPrivacyStandards != other.whitelistedPrivacyStandards) return false
        if (openRtbGdpr != other.openRtbGdpr) return false
        if (openRtbCoppa != other.openRtbCoppa) return false
        if (privacyListAsJson != other.privacyListAsJson) return false
        if (piDataUseConsent != other.piDataUseConsent) return false
        if (tcfString != other.tcfString) return false
        if (gppString != other.gppString) return false
        if (gppSid != other.gppSid) return false

        return true
    }

    /**
     * Uses the 31-multiplier scheme over the same fields as equals, so equal bodies hash alike; a
     * null field adds 0 through Kotlin's nullable hashCode. For instance, with only openRtbCoppa =
     * 1 and every other field null, the result is 1 * 31^5 = 28629151.
     */
    override fun hashCode(): Int {
        var result = openRtbConsent.hashCode()
        result = 31 * result + whitelistedPrivacyStandards.hashCode()
        result = 31 * result + openRtbGdpr.hashCode()
        result = 31 * result + openRtbCoppa.hashCode()
        result = 31 * result + privacyListAsJson.hashCode()
        result = 31 * result + piDataUseConsent.hashCode()
        result = 31 * result + tcfString.hashCode()
        result = 31 * result + gppString.hashCode()
        result = 31 * result + gppSid.hashCode()
        return result
    }

    /**
     * The printed label is PrivacyBodyFields and the list appears as
     * whitelistedPrivacyStandardsList, so log output does not match the class and property names
     * exactly.
     */
    override fun toString(): String {
        return "PrivacyBodyFields(" +
            "openRtbConsent=$openRtbConsent, " +
            "whitelistedPrivacyStandardsList=$whitelistedPrivacyStandards, " +
            "openRtbGdpr=$openRtbGdpr, " +
            "openRtbCoppa=$openRtbCoppa, " +
            "privacyListAsJson=$privacyListAsJson, " +
            "piDataUseConsent=$piDataUseConsent, " +
            "tcfString=$tcfString, " +
            "gppString=$gppString, " +
            "gppSid=$gppSid)"
    }
}
