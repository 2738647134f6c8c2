package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import android.location.Location
import kotlinx.coroutines.CancellableContinuation

/**
 * Callback of shape (Location?) -> Unit that resumes the provided [continuation] with a
 * successful [Result] if the continuation is still active.
 *
 * The check on [CancellableContinuation.isActive] prevents resuming a continuation that has already
 * been completed or cancelled.
 */
internal class LocationResumeCallback(private val continuation: CancellableContinuation<Location?>) :
    (Location?) -> Unit {

    /**
     * Resume the continuation with the provided [location], which may be null.
     *
     * If the continuation has already been completed or cancelled, this method does nothing.
     *
     * @param location the result returned from a Task success callback; may be null
     */
    override fun invoke(location: Location?) {
        // Checking isActive keeps a second or late callback from resuming a continuation that
        // another callback or a cancellation has already completed.
        if (continuation.isActive) {
            // A null location counts as success here, so callers have to handle null themselves.
            continuation.resumeWith(Result.success(location))
        }
    }
}
