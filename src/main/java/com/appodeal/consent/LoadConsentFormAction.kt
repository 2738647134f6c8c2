/*
 * Loads the consent form using ConsentManager's shared privacy preferences and consent
 * information, then reports to exactly one listener: the form on success, an error on failure.
 */
package com.appodeal.consent

import android.content.Context

internal class LoadConsentFormAction(
    private val context: Context,
    private val failureListener: OnConsentFormLoadFailureListener,
    private val successListener: OnConsentFormLoadSuccessListener
) {

    suspend operator fun invoke() {
        ConsentManager.getConsentForm.load(
            context,
            ConsentManager.privacyPreferences,
            ConsentManager.consentInformation
        ).onFailure {
            it.printStackTrace()
            failureListener.onConsentFormLoadFailure(
                if (it is ConsentManagerError) {
                    it
                } else {
                    // Other throwables are wrapped so the failure listener gets a
                    // ConsentManagerError either way, with the original message and cause kept.
                    ConsentManagerError.InternalError(it.message, it)
                }
            )
        }.onSuccess {
            successListener.onConsentFormLoadSuccess(it)
        }
    }
}
