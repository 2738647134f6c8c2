/*
 * Ties a coroutine scope's lifetime to one AdState: a scope created for an already destroyed state
 * is cancelled at once; otherwise it registers as an observer and cancels and unregisters itself
 * on that state's Destroyed event.
 */
package io.bidmachine.rendering.internal.state

import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.internal.state.AdState.AdStateObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

internal class AdStateScope(
    private val adState: AdState,
    coroutineDispatchers: CoroutineDispatchers
) : CoroutineScope, AdStateObserver {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + coroutineDispatchers.scopeDispatcher()

    init {
        if (adState.isDestroyed()) {
            cancel()
        } else {
            adState.addObserver(this)
        }
    }

    override fun onStateChanged(
        adState: AdState,
        internalAdEvent: AdState.AdStateEvent
    ) {
        // The scope lives only as long as the observed state
        if (internalAdEvent == AdState.AdStateEvent.Destroyed && this.adState == adState) {
            cancel()
            // Removing itself during the callback works because dispatchEvent iterates over a copy
            // of the observers.
            adState.removeObserver(this)
        }
    }
}
