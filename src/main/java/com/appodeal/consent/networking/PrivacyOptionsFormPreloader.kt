package com.appodeal.consent.networking

import android.content.Context
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.cache.PrivacyFormCacheProvider
import com.appodeal.consent.cache.PrivacyPreferences
import com.appodeal.consent.logger.ConsentLogger

/**
 * Fetches the privacy options form and has the HTTP helper write it to the privacy form cache
 * file.
 */
internal class PrivacyOptionsFormPreloader {

    /**
     * Preloads the HTML request for the Privacy Options Form.
     *
     * This function creates the request parameters and makes an HTTP request to load the privacy options form
     * into the privacy form cache file.
     *
     * @return `Result` that is a failure if any step of the request failed.
     */
    suspend fun preloadPrivacyOptionsForm(
        context: Context,
        parameters: ConsentUpdateRequestParameters,
        cache: PrivacyPreferences
    ) = runCatching {
        // Uses the same request parameters as the consent check, but the form goes to its own
        // cache file instead of the consent form file.
        val requestParams = ConsentRequestParams(context, parameters, cache)
        val consentFile = PrivacyFormCacheProvider.cachedFile.loadFilePath(context)

        val response = ConsentRequestHelper.execute(
            ConsentHttpRequest(
                endpoint = "consent_manager/privacy_form",
                requestParams = requestParams,
                filePath = consentFile
            )
        ).getOrThrow()

        ConsentLogger.log("[PreloadPrivacyOptionsForm] - Cached privacy options form HTML at $consentFile. Response: $response")
    }
}
