/*
 * Checks consent at the "consent_manager/check" endpoint, storing the response at the consent
 * cache file path, then turns the response into a ConsentInformation. A valid Obtained response
 * first runs a silent ConsentUpdater update, whose failure is only logged. The CMP type then picks
 * the result: UMP hands off to UmpConsentRunner, while None builds the answer from the response
 * and, when privacy options are Required, starts a form preload in the background without waiting.
 * Any thrown error, including a failed HTTP result raised by getOrThrow, becomes a failed Result.
 */
package com.appodeal.consent.networking

import com.appodeal.consent.CmpType
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.ConsentStatus
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.NoneConsentInformation
import com.appodeal.consent.PrivacyOptionsRequirementStatus
import com.appodeal.consent.UmpConsentInformation
import com.appodeal.consent.cache.ConsentCacheProvider
import com.appodeal.consent.cache.PrivacyPreferences
import com.appodeal.consent.logger.ConsentLogger
import com.appodeal.consent.parameters.ConsentContextProvider
import com.appodeal.consent.ump.UmpConsentRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ConsentUpdater2 {

    /**
     * SupervisorJob keeps one failed preload from cancelling the scope, so later preloads can
     * still launch; nothing here ever cancels this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    suspend fun updateConsent(
        parameters: ConsentUpdateRequestParameters,
        cache: PrivacyPreferences,
    ): Result<ConsentInformation> = runCatching {
        val context = ConsentContextProvider.getContext(parameters)

        val consentRequest = ConsentRequestParams(context, parameters, cache)
        val consentFile = ConsentCacheProvider.cachedFile.loadFilePath(context)

        val response = ConsentRequestHelper.execute(
            ConsentHttpRequest(
                endpoint = "consent_manager/check",
                requestParams = consentRequest,
                filePath = consentFile
            )
        ).getOrThrow()
        ConsentLogger.log("[FileLoader] - Response: $response")

        // The silent update's Result is checked but never rethrown, so the check outcome is
        // returned whether it succeeds or fails.
        if (response.isValid && response.consentStatus == ConsentStatus.Obtained) {
            ConsentLogger.log("[FileLoader] - Silent consent update requested")
            val silentResult = ConsentUpdater().update(context, parameters, cache)
            if (silentResult.isSuccess) {
                ConsentLogger.log("[FileLoader] - Silent consent update succeeded")
            }
            silentResult.onFailure {
                ConsentLogger.log("[FileLoader] - Silent consent update failed: $it")
            }
        }

        // The value of the chosen branch becomes the success value of the surrounding runCatching.
        when (response.cmpType) {
            CmpType.Ump -> {
                ConsentLogger.log("[FileLoader] - UMP.")
                val information = UmpConsentRunner.run(parameters)
                UmpConsentInformation(information)
            }
            CmpType.None -> {

                ConsentLogger.log(
                    "[FileLoader] - None. " +
                            "Status ${response.consentStatus}, " +
                            "PrivacyOptionsRequirementStatus ${response.privacyOptionsRequirementStatus}, " +
                            "Consent Form file: $consentFile"
                )

                if (response.privacyOptionsRequirementStatus == PrivacyOptionsRequirementStatus.Required) {
                    ConsentLogger.log("[FileLoader] - Privacy options form preload requested (async)")
                    // Async call
                    scope.launch {
                        newPrivacyFormPreloader().preloadPrivacyOptionsForm(
                            context = context,
                            parameters = parameters,
                            cache = cache
                        )
                    }
                }

                NoneConsentInformation(
                    consentStatus = response.consentStatus,
                    privacyOptionsRequirementStatus = response.privacyOptionsRequirementStatus,
                )
            }
        }
    }

    /**
     * Each launched preload gets its own new preloader instance.
     */
    private fun newPrivacyFormPreloader() = PrivacyOptionsFormPreloader()
}
