/*
 * Maps a status name to its PrivacyOptionsRequirementStatus, giving Unknown for null or any name
 * no entry carries.
 */
package com.appodeal.consent

internal object PrivacyOptionsRequirementStatusLookup {

    fun fromStatusName(statusName: String?): PrivacyOptionsRequirementStatus {
        return PrivacyOptionsRequirementStatus.entries.firstOrNull {
            it.statusName == statusName
        } ?: PrivacyOptionsRequirementStatus.Unknown
    }
}
