package io.bidmachine.analytics.internal.reflect

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Returns Dispatchers.a() on each call, as the main provider for CoroutineDispatchers.
 */
internal object MainDispatcherProvider : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher {
        return Dispatchers.a()
    }
}
