package com.TelvoNia.Einkaufen5.util

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** Total attempts (1 initial + 2 retries). */
private const val MAX_RETRIES = 3
private const val BASE_DELAY_MS = 1_000L

/**
 * Acknowledges a Play purchase, retrying transient failures with exponential backoff.
 *
 * Retry is bounded to [MAX_RETRIES] total attempts with exponential backoff
 * ([BASE_DELAY_MS] * 2^(attempt - 1)). The final [BillingResult] is delivered to [listener]
 * on the main thread.
 */
fun BillingClient.acknowledge(
    params: AcknowledgePurchaseParams,
    listener: AcknowledgePurchaseResponseListener
) {
    val handler = Handler(Looper.getMainLooper())
    retryWithBackoff(
        request = { attemptListener ->
            // The billing callback may arrive on another thread; deliver on the main thread so
            // the caller's listener runs on the main thread.
            acknowledgePurchase(params) { result ->
                deliverOnMainThread(attemptListener, handler, result)
            }
        },
        scheduleRetry = { delayMs, retry ->
            handler.postDelayed({ retry() }, delayMs)
        },
        listener = listener
    )
}

/**
 * Invoke [listener] with [result] on the main thread, directly if already there.
 */
private fun deliverOnMainThread(
    listener: AcknowledgePurchaseResponseListener,
    handler: Handler,
    result: BillingResult
) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        listener.onAcknowledgePurchaseResponse(result)
    } else {
        handler.post { listener.onAcknowledgePurchaseResponse(result) }
    }
}

/**
 * Retry/backoff logic with injected seams, so it runs without any Android or billing runtime.
 *
 * [request] performs ONE acknowledge attempt and reports the [BillingResult] through the
 * supplied listener. [scheduleRetry] runs the supplied retry block after the given delay in
 * milliseconds.
 *
 * Semantics:
 *  - Attempt 1 runs immediately.
 *  - After an attempt whose result is transient (service disconnected, service unavailable,
 *    error, network error), if attempts remain, the next attempt is scheduled with
 *    exponential backoff.
 *  - Any other result, or a transient result on the last attempt, is delivered to [listener].
 */
fun retryWithBackoff(
    request: (AcknowledgePurchaseResponseListener) -> Unit,
    scheduleRetry: (Long, () -> Unit) -> Unit,
    listener: AcknowledgePurchaseResponseListener
) {
    fun attempt(attemptNumber: Int) {
        request { result ->
            val code = result.responseCode
            val transient = code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                    code == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                    code == BillingClient.BillingResponseCode.ERROR ||
                    code == BillingClient.BillingResponseCode.NETWORK_ERROR
            if (transient && attemptNumber < MAX_RETRIES) {
                val delayMs = BASE_DELAY_MS shl (attemptNumber - 1) // 1s, 2s
                scheduleRetry(delayMs) { attempt(attemptNumber + 1) }
            } else {
                listener.onAcknowledgePurchaseResponse(result)
            }
        }
    }

    attempt(1)
}
