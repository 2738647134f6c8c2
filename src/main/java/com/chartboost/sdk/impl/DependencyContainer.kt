/*
 * Lazily builds the OM SDK objects from the Android and application components; the first read of
 * omSdkController also creates omSdkManager and omSdkHelper, and each is built once and then
 * reused.
 */
package com.chartboost.sdk.impl

class DependencyContainer(
    androidComponent: AndroidComponent,
    applicationComponent: ApplicationComponent
): ComponentProvider {
    override val omSdkManager: OmSdkManager by lazy {
        OmSdkManager(
            androidComponent.context,
            androidComponent.deviceInfo,
            androidComponent.preferences,
            applicationComponent.networkMonitor
        )
    }

    val omSdkHelper: OmSdkHelper by lazy {
        OmSdkHelper()
    }
    override val omSdkController: OmSdkController by lazy {
        OmSdkController(
            omSdkManager,
            omSdkHelper
        )
    }
}
