/*
 * Keeps process-wide references to the SDK service and the current tracking session. It also runs
 * VAST event tracking in the background on an IO-dispatched scope.
 */
package com.chartboost.sdk.impl

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object SdkServiceHolder {
    var service: SdkService? = null
    
    private val scope = CoroutineScope(Dispatchers.IO)
    
    var trackingSession: TrackingSession? = null
    
    fun trackEvent(
        eventType: VastEventType,
        eventData: VastEventData?,
        androidContext: Context,
        omManager: OmSdkManagerInterface,
        identity: Identity,
    ) {
        // Returns immediately. The tracking session is read when the coroutine runs, not when
        // trackEvent is called.
        scope.launch {
            try {
                eventType.track(
                    trackingSession,
                    eventData,
                    androidContext.applicationContext,
                    omManager,
                    identity,
                )
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so a tracking failure never reaches the
                // caller.
                Logger.error("Error tracking VAST event ${eventType.eventName}: ${e.message}", e)
            }
        }
    }
}
