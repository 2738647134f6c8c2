package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import android.location.Location
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation

/**
 * [OnFailureListener] that resumes the provided [continuation] with a
 * failed [Result] containing the reported [Exception].
 *
 * If [continuation] is already completed or cancelled the call is
 * ignored; the check uses [CancellableContinuation.isActive].
 */
internal class LocationExceptionListener(private val continuation: CancellableContinuation<Location>) :
    OnFailureListener {

    /**
     * Invoked when the Task fails. Resumes the coroutine with a
     * failure result containing the provided [exception].
     *
     * @param exception the cause of failure reported by the Task.
     */
    override fun onFailure(exception: Exception) {
        // This listener may run after another callback has already completed the continuation; the
        // isActive guard makes such a late failure a no-op.
        if (continuation.isActive) {
            // The exception is rethrown from the suspension point in the waiting coroutine.
            continuation.resumeWith(Result.failure(exception))
        }
    }
}
