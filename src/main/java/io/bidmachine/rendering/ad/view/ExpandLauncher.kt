/*
 * Opens the expand screen for an ad view and keeps only a weak reference to that view, which
 * getAdReference returns until release clears it.
 */
package io.bidmachine.rendering.ad.view

import io.bidmachine.rendering.internal.IntentFactory
import java.lang.ref.WeakReference

private var adReference: WeakReference<AdView>? = null

private fun clearReference() {
    adReference?.clear()
    adReference = null
}

fun release() {
    clearReference()
}

fun getAdReference(): WeakReference<AdView>? {
    return adReference
}

fun launch(adView: AdView) {
    runCatching {
        // The reference is stored before startActivity, so it is already set when the new screen
        // starts.
        adReference = WeakReference(adView)
        adView.context.startActivity(IntentFactory.createIntent(adView.context, ExpandActivity::class.java))
    }.onFailure { adView.onExpandFailed() } // the expand screen could not be opened
}
