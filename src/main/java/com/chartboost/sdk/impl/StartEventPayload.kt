/*
 * Event payload holding an auction id, optional error details and mediation data; equality,
 * hashing and printing cover all six fields, and eventParams turns the error fields into a string
 * map.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation

class StartEventPayload(
    val auctionId: String? = null,
    val errorString: String? = null,
    val errorCode: String? = null,
    val errorConstant: String? = null,
    val errorCauseDescription: String? = null,
    override val mediation: Mediation?
) : BaseEvent(), EventPayload {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartEventPayload) return false
        if (auctionId != other.auctionId) return false
        if (errorString != other.errorString) return false
        if (errorCode != other.errorCode) return false
        if (errorConstant != other.errorConstant) return false
        if (errorCauseDescription != other.errorCauseDescription) return false
        if (mediation != other.mediation) return false

        return true
    }

    /**
     * Null fields hash to 0, so a payload built with all defaults and a null mediation hashes to
     * 0.
     */
    override fun hashCode(): Int {
        var result = auctionId.hashCode()
        result = 31 * result + errorString.hashCode()
        result = 31 * result + errorCode.hashCode()
        result = 31 * result + errorConstant.hashCode()
        result = 31 * result + errorCauseDescription.hashCode()
        result = 31 * result + mediation.hashCode()
        return result
    }

    override fun toString(): String {
        return "StartEventPayload(" +
            "auctionId=$auctionId, " +
            "errorString=$errorString, " +
            "errorCode=$errorCode, " +
            "errorConstant=$errorConstant, " +
            "errorCauseDescription=$errorCauseDescription, " +
            "mediation=$mediation)"
    }

    /**
     * Builds the three CB_ERROR entries, replacing a null code or constant with an empty string,
     * then appends the map from addEventPayloadMediation; on a key clash the appended map's value
     * wins, because map plus keeps the right-hand entry.
     */
    override fun eventParams() = mapOf(
        "CB_ERROR" to errorString.join(errorCauseDescription),
        "CB_ERROR_CODE" to (errorCode ?: ""),
        "CB_ERROR_CONSTANT" to (errorConstant ?: "")
    ) + addEventPayloadMediation(this)
}
