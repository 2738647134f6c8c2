/*
 * Posts app details and the cached consent data to the update endpoint. Each value of the returned
 * consent object is then written back into the preference cache. runCatching puts any failure into
 * the returned Result, including a missing consent object.
 */
package com.appodeal.consent.networking

import android.content.Context
import com.appodeal.ads.network.HttpClient
import com.appodeal.ads.network.NetworkResponse
import com.appodeal.ads.network.NetworkResponseHandler
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.cache.PrivacyPreferences
import com.appodeal.consent.logger.ConsentLogger
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * JSONObject.get throws for an absent key, but callers pass only keys taken from keys().
 */
private fun JSONObject.extractJsonPair(key: String): Pair<String, String> {
    // Objects are kept as their JSON text; strings and numbers are kept as plain text.
    return key to get(key).toString()
}

internal suspend fun silentUpdate(
    consentCache: PrivacyPreferences,
    context: Context,
    parameters: ConsentUpdateRequestParameters,
): Result<Unit> = coroutineScope {
    runCatching {
        // The cache is initialized first because createConsentJson reads from it.
        consentCache.initialize(context)
        val requestBody = JSONObject().apply {
            put("app", createAppJson(context, parameters))
            put("consent", createConsentJson(consentCache))
            put("ver", "4.3.0")
        }.toString()

        // Counts UTF-8 bytes rather than characters, so non-ASCII text logs a larger size.
        val requestSize = requestBody.toByteArray(Charsets.UTF_8).size
        ConsentLogger.log("[SilentUpdate] - Request body size: $requestSize bytes")

        val response = HttpClient.File.enqueue(
            HttpClient.Method.POST,
            "consent_manager/update",
            requestBody.toByteArray(Charsets.UTF_8),
            5000L,
            20000L,
            NetworkResponseHandler.ParseToJson
        ).getOrThrow()
        val json = (response as NetworkResponse.JsonResult).json

        // A null body or an absent or non-object "consent" field fails the update with
        // InternalError before anything is saved.
        val consentJson = json?.optJSONObject("consent")
            ?: throw ConsentManagerError.InternalError("Empty consent in /update response")

        ConsentLogger.log("[SilentUpdate] - Received ${consentJson.length()} consent keys")
        // Every key is resolved before any value is saved
        val pairs = consentJson.keys()
            .asSequence()
            .map { consentJson.extractJsonPair(it) }
            .toList()

        // Keys are saved in iteration order, one call per key.
        for ((key, value) in pairs) {
            consentCache.savePreference(key, value)
        }

        ConsentLogger.log("[SilentUpdate] - Consent strings updated successfully")
    }
}
