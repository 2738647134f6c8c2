/*
 * Requests fresh consent information with the given parameters and the shared privacy preferences.
 * On success the result replaces ConsentManager's cached information before the callback hears of
 * it; on failure the callback gets a ConsentManagerError.
 */
package com.appodeal.consent

internal class UpdateConsentInfoAction(
    private val parameters: ConsentUpdateRequestParameters,
    private val callback: ConsentInfoUpdateCallback
) {

    suspend operator fun invoke() {
        ConsentManager.loadConsentInfo.updateConsent(
            parameters,
            ConsentManager.privacyPreferences
        ).onFailure {
            it.printStackTrace()
            callback.onFailed(
                if (it is ConsentManagerError) {
                    it
                } else {
                    ConsentManagerError.InternalError(it.message, it)
                }
            )
        }.onSuccess {
            // Stored before onUpdated so code reacting to the callback finds the new information
            // in ConsentManager.
            ConsentManager.consentInformation = it
            callback.onUpdated()
        }
    }
}
