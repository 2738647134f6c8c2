/*
 * Gathers SDK components from a dependency container and hands them to a loader factory to produce
 * a loader for one ad type. Construction creates an AdController and reads its request config and
 * ad settings, along with the other components. Each load() call then obtains a factory from get
 * and invokes it with these values.
 */
package com.chartboost.sdk.impl

import com.chartboost.sdk.Mediation
import loader.AdUnitLoaderFactory

internal class AdLoader(
    adType: AdType,
    private val get: () -> AdUnitLoaderFactory,
    private val mediation: Mediation?,
    private val dependencyContainer: DependencyContainer = DependencyContainer,
) {
    /**
     * Although declared lazy, the controller is created during construction, because the
     * requestConfig initializer below reads it; adType and mediation are used only here.
     */
    private val controller by lazy {
        AdController(
            dependencyContainer.applicationComponent(),
            dependencyContainer.sdkComponent(),
            adType,
            dependencyContainer.trackingComponent(),
            dependencyContainer.networkComponent(),
            mediation,
            dependencyContainer.renderComponent(),
            dependencyContainer.coreComponent()
        )
    }

    private val requestConfig: RequestConfig = controller.requestConfig()
    private val settings: AdSettings = controller.settings()
    private val eventTracker: EventTracker = dependencyContainer.applicationComponent().eventTracker()
    /**
     * Unlike the other components, the state reference is fetched on the first load() call rather
     * than at construction.
     */
    private val stateReference by lazy { dependencyContainer.sdkComponent().sdkStateReference() }
    private val scheduler = dependencyContainer.executorComponent().backgroundExecutor()
    private val configStore = dependencyContainer.sdkComponent().configStore()
    private val dataStore: DataStore = dependencyContainer.applicationComponent().dataStore()
    private val downloader = DownloaderProvider(dependencyContainer.applicationComponent()).downloader()

    // Builds the loader from the factory supplied by `get`, wiring in the shared components.
    internal fun load(): Any? {
        // get is called again on every load, so no factory is cached here; the nine values are
        // passed by position, and the factory's result is returned untyped.
        return get().invoke(
            requestConfig,
            settings,
            eventTracker,
            stateReference,
            scheduler,
            downloader,
            configStore,
            dataStore,
            dependencyContainer.coreComponent().coreProvider()
        )
    }
}
