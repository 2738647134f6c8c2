/*
 * Sends a request whose response is saved to a file, then reads consent details from the response
 * headers. The whole exchange is bounded by a 20-second limit. Both a failed call and a timeout go
 * through handleRequestFailure.
 */
package com.appodeal.consent.networking

import com.appodeal.ads.network.NetworkResponse
import com.appodeal.ads.network.NetworkResponseHandler
import com.appodeal.consent.CmpType
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.ConsentStatus
import com.appodeal.consent.PrivacyOptionsRequirementStatus
import com.appodeal.consent.logger.ConsentLogger
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun fileRequestWithTimeout(
    config: FileRequest,
    request: FileRequest,
): Result<ConsentFileResult> = coroutineScope {
    val timeout = 20000L
    // The url is used only to describe failures.
    val url = "${config.client.host}/${request.path}"
    // If the block does not finish within 20000 ms, withTimeoutOrNull returns null and the elvis
    // below reports a TimeoutError.
    withTimeoutOrNull(timeout) {
        val client = config.client
        val method = config.method
        val path = config.path
        val body = config.bodyProvider.provide().bytes
        ConsentLogger.log("[FileRequest] - Request body size to ${config.path}: ${body.size} bytes.")
        client.enqueue(
            method,
            path,
            body,
            5000L,
            timeout,
            NetworkResponseHandler.SaveToFile(config.outputFile)
        ).mapCatching { response ->
            val headers = (response as NetworkResponse.FileResult).headers
            // Each header maps to a list and only the first value is read. A missing header passes
            // null to fromValue.
            val consentStatus = ConsentStatus.fromValue(headers["X-ConsentStatus"]?.firstOrNull())
            val cmpType = CmpType.fromValue(headers["X-CMP-Type"]?.firstOrNull())
            // Only the exact text "true" counts. An absent header or any other value gives false.
            val consentUpdate = headers["X-Consent-Update"]?.firstOrNull() == "true"
            val privacyOptionsStatus =
                PrivacyOptionsRequirementStatus.fromValue(headers["X-PrivacyOptionsStatus"]?.firstOrNull())
            ConsentFileResult(consentStatus, cmpType, consentUpdate, privacyOptionsStatus)
        }.let { result ->
            val error = result.exceptionOrNull()
            // Errors from enqueue or from the header mapping, such as a response that is not a
            // FileResult, are also routed through handleRequestFailure.
            if (error != null) handleRequestFailure(url, request, error) else result
        }
    } ?: handleRequestFailure(
        url,
        request,
        ConsentManagerError.TimeoutError("[FileRequest] - Request timeout: $timeout. $url")
    )
}
