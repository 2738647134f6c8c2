package io.bidmachine.analytics.internal.reflect

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds coroutine dispatchers that are created lazily from the given providers.
 */
class CoroutineDispatchers(
    private val defaultDispatcherProvider: () -> CoroutineDispatcher,
    private val ioDispatcherProvider: () -> CoroutineDispatcher,
    private val mainDispatcherProvider: () -> CoroutineDispatcher,
) {
    // Each dispatcher is obtained from its provider on first access
    private val defaultDispatcher by lazy(defaultDispatcherProvider)
    /**
     * lazy uses synchronized initialization, so each provider runs at most once per instance.
     */
    private val ioDispatcher by lazy(ioDispatcherProvider)
    private val mainDispatcher by lazy(mainDispatcherProvider)

    /**
     * The shared instance is created when the companion object first loads; dispatchers still
     * resolve lazily.
     */
    companion object {
        private val defaultInstance = CoroutineDispatchers(
            defaultDispatcherProvider = DefaultDispatcherProvider,
            ioDispatcherProvider = IoDispatcherProvider,
            mainDispatcherProvider = MainDispatcherProvider
        )

        /**
         * Returns the shared default instance.
         */
        fun getInstance(): CoroutineDispatchers = defaultInstance
    }

    /**
     * The default dispatcher has no getter here and is never resolved through this class.
     */
    fun getMainDispatcher(): CoroutineDispatcher = mainDispatcher
    fun getIoDispatcher(): CoroutineDispatcher = ioDispatcher
}
