/*
 * Loads the privacy options form and shows it on the given activity, with one dismissed listener
 * serving both paths.
 */
package com.appodeal.consent

import android.app.Activity

internal class ShowPrivacyOptionsFormAction(
    private val activity: Activity,
    private val dismissedListener: OnConsentFormDismissedListener
) {

    suspend operator fun invoke() {
        // Loading needs only the application context, while show below takes the activity itself.
        ConsentManager.getPrivacyOptionsForm.load(
            activity.applicationContext,
            ConsentManager.privacyPreferences,
            ConsentManager.consentInformation
        ).onFailure {
            it.printStackTrace()
            // A load failure is reported through the dismissed listener, wrapped as a
            // ConsentManagerError when it is not one already.
            dismissedListener.onConsentFormDismissed(
                if (it is ConsentManagerError) {
                    it
                } else {
                    ConsentManagerError.InternalError(it.message, it)
                }
            )
        }.onSuccess {
            it.show(activity, dismissedListener)
        }
    }
}
