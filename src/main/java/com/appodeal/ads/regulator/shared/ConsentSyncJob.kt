/*
 * Handles a change to one consent key in SharedPreferences. For each recognized key it calls the
 * store's reset, then the save method that matches that key, both with the same preferences; a
 * null or unrecognized key does nothing.
 */
package com.appodeal.ads.regulator.shared

import android.content.SharedPreferences

internal class ConsentSyncJob(
    private val key: String?,
    private val store: ConsentStore,
    private val storage: SharedPreferences,
) {

    fun sync() {
        // The when matches exact key strings, so a key that differs in case or spacing falls to
        // the empty else branch.
        when (key) {
            "IABTCF_PurposeConsents" -> {
                store.reset(storage)
                store.savePurposeConsents(storage)
            }
            "IABTCF_ApdPrivacyConsent" -> {
                store.reset(storage)
                store.saveApdPrivacyConsent(storage)
            }
            "IABTCF_gdprApplies" -> {
                store.reset(storage)
                store.saveGdprApplies(storage)
            }

            "IABUSPrivacy_String" -> {
                store.reset(storage)
                store.saveUspString(storage)
            }

            "IABConsent_ConsentString" -> {
                store.reset(storage)
                store.saveConsentString(storage)
            }
            "IABTCF_TCString" -> {
                store.reset(storage)
                store.saveTcString(storage)
            }
            else -> {}
        }

    }

}
