/*
 * Extends DefaultAdState with a coroutine scope that is cancelled when this state is destroyed.
 */
package io.bidmachine.rendering.internal.state

import io.bidmachine.rendering.internal.CoroutineDispatchers

internal class ScopedAdState(
    parent: String,
    val coroutineDispatchers: CoroutineDispatchers,
) : DefaultAdState(parent) {

    /**
     * Built on first access; if the state is already destroyed by then, the scope starts out
     * cancelled.
     */
    val scope: AdStateScope by lazy(LazyThreadSafetyMode.PUBLICATION) {
        AdStateScope(this, coroutineDispatchers)
    }
}
