package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Adapters that bridge Google Play Services `Task<Location>` APIs to Kotlin coroutines.
 *
 * Every callback checks `continuation.isActive` before resuming, so a continuation that has
 * already been completed or cancelled is never resumed again.
 */
object LocationLookupCoroutine {

    /**
     * Suspends until a location is available and returns it.
     *
     * Both the last known location and a one-shot current location request are started;
     * whichever reports first resumes the coroutine and later results are ignored. A missing
     * last known location does not resume it, so the current location request decides.
     * A failure of the first reporting request is rethrown to the caller.
     * When the coroutine is cancelled, the [CancellationTokenSource] of the current location
     * request is cancelled.
     *
     * @param client the [FusedLocationProviderClient] to use for lookups
     * @return the reported [Location]
     */
    suspend fun getLocation(client: FusedLocationProviderClient): Location =
        suspendCancellableCoroutine { cont ->
            client.lastLocation
                .addOnSuccessListener { last -> if (last != null && cont.isActive) cont.resumeWith(Result.success(last)) }
                .addOnFailureListener { if (cont.isActive) cont.resumeWith(Result.failure(it)) }

            // A fresh token source per call lets cancelling this coroutine stop only its own
            // current location request.
            val cts = com.google.android.gms.tasks.CancellationTokenSource()
            // Registered before getCurrentLocation starts, so a cancellation that happens at any
            // point after the request begins still reaches the token.
            cont.invokeOnCancellation { cts.cancel() }
            // This request races lastLocation; whichever callback runs first while the
            // continuation is active decides the result, and every later callback is dropped by
            // its isActive check.
            client.getCurrentLocation(
                Priority.PRIORITY_HIGH_ACCURACY,
                cts.token
            ).addOnSuccessListener { loc -> if (cont.isActive) cont.resume(loc) }
                .addOnFailureListener { e -> if (cont.isActive) cont.resumeWithException(e) }
        }

    /**
     * Resumes the given continuation with the location passed to the callback,
     * if the continuation is still active. The location may be `null`.
     *
     * @param continuation the [CancellableContinuation] to resume when the callback is invoked
     */
    internal class LocationContinuationCallback(private val continuation: CancellableContinuation<Location?>) :
        (Location?) -> Unit {
        /**
         * The continuation is typed Location?, so a null location from the Task is passed on as a
         * successful result rather than an error.
         */
        override fun invoke(location: Location?) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(location))
            }
        }
    }

    /**
     * Play Services failure listener that resumes the given continuation with a failed [Result]
     * containing the reported [Exception], if the continuation is still active.
     *
     * @param continuation the [CancellableContinuation] to resume on failure
     */
    internal class LocationFailureListener(private val continuation: CancellableContinuation<Location>) :
        OnFailureListener {
        /**
         * The isActive check means a failure arriving after another callback has already resumed
         * is ignored instead of triggering a second resume.
         */
        override fun onFailure(e: Exception) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.failure(e))
            }
        }
    }

    /**
     * Cancels a [CancellationTokenSource] when invoked, e.g. as a
     * [CancellableContinuation.invokeOnCancellation] handler.
     *
     * @param source the [CancellationTokenSource] to cancel when the coroutine is cancelled
     */
    internal class CancellationTokenCanceller(private val source: com.google.android.gms.tasks.CancellationTokenSource) :
        (Throwable?) -> Unit {
        /**
         * The cancellation cause is ignored; any invocation cancels the source.
         */
        override fun invoke(p1: Throwable?) {
            source.cancel()
        }
    }
}
