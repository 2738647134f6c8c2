/*
 * Revokes consent using ConsentManager's shared preferences and consent information, then drops
 * the cached information.
 */
package com.appodeal.consent

import android.content.Context

internal class RevokeConsentAction(
    private val context: Context
) {

    suspend operator fun invoke() {
        ConsentManager.revokeConsent.revoke(
            context,
            ConsentManager.privacyPreferences,
            ConsentManager.consentInformation
        )
        // Cleared only after revoke returns, so revoke still receives the previous information.
        ConsentManager.consentInformation = null
    }
}
