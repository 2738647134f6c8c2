/*
 * Maps a status name to its ConsentStatus; null or unmatched names give Unknown.
 */
package com.appodeal.consent

internal object ConsentStatusLookup {

    fun fromStatusName(statusName: String?): ConsentStatus {
        return ConsentStatus.entries.firstOrNull { it.statusName == statusName } ?: ConsentStatus.Unknown
    }
}
