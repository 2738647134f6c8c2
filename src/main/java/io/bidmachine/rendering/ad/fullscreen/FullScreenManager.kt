package io.bidmachine.rendering.ad.fullscreen

import android.content.Context

import io.bidmachine.rendering.internal.IntentFactory
import io.bidmachine.rendering.model.AdError

/**
 * Single file-level slot, so only one full-screen ad is held at a time. Showing another ad
 * replaces it.
 */
private var ad: FullScreenAd? = null

internal var FullScreenHolder: FullScreenAd?
    get() = ad
    set(value) {
        ad = value
    }

/**
 * Displays the full screen ad specified by the receiver.
 * If the activity cannot be started, the held ad is cleared and the error is reported to the ad.
 *
 * @param context The context used to start the activity for displaying the fullscreen ad.
 */
fun FullScreenAd.show(context: Context) {
    // The ad is stored before startActivity so the started activity can read it through
    // FullScreenHolder. A failed start clears the slot so no stale ad remains.
    runCatching {
        ad = this
        val intent = IntentFactory.create(context, FullScreenActivity::class.java)
        context.startActivity(intent)
    }.onFailure {
        ad = null
        this.notifyError(AdError("Ad is null"))
    }
}
