package com.moloco.sdk.common_adapter_internal

import android.content.Context

import androidx.annotation.RestrictTo

import com.moloco.sdk.internal.HeaderUtils
import com.moloco.sdk.internal.android_context.AndroidContextUtils
import com.moloco.sdk.internal.scheduling.SchedulerFactory
import com.moloco.sdk.internal.scheduling.TaskScheduler
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.ScreenDataFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.core.CoreFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.core.RequestTimeoutUtils
import com.moloco.sdk.xenoss.sdkdevkit.android.core.SdkCoreComponent

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeadersBuilder

/**
 * Helper functions for mediation adapters
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AdapterHelper {
    /**
     * Retrieves the session data associated with the provided adUnitId.
     * @param adUnitId The ad unit identifier for which the session data is to be retrieved.
     * @return AdapterSessionData containing configuration details if available, or null if no init response is available.
     */
    @JvmStatic
    fun loadSessionData(adUnitId: String): AdapterSessionData? {
        // Only the most recent init response is read, so session data reflects the last successful
        // initialization and nothing is fetched here.
        val response = ServiceLocator.InitModule.initResponseStore().lastResponse()
        // A missing response means init has not completed or failed; callers get null rather than
        // an exception and must handle that case.
        return if (response != null) {
            AdapterSessionMapper.createSessionData(response, adUnitId)
        } else {
            null // Initialization Error
        }
    }

    /**
     * Retrieves the current Android context.
     * @param context An optional Context object; if not provided, a default context is resolved.
     * @return The resolved Context used for Android-specific operations.
     */
    fun getAndroidContext(
        context: Context? = null,
    ): Context {
        // Passing null lets the resolver pick the default context, so callers without one still
        // get a usable Context.
        return AndroidContextUtils.resolveContext(context)
    }

    /**
     * Retrieves a scheduler for task execution.
     * @return The TaskScheduler instance for managing and scheduling tasks.
     */
    fun getScheduler(): TaskScheduler {
        // Adapters share the SDK-wide scheduler instead of creating their own, so tasks from every
        // adapter run on the same executor.
        return SchedulerFactory.globalScheduler()
    }

    /**
     * Retrieves an instance of the HTTP client used for making Moloco requests.
     * @return The HTTP client instance.
     */
    fun getHttpClient(): HttpClient {
        // Returns the SDK's shared client, so adapter requests use the same configuration as
        // Moloco requests.
        return ServiceLocator.HttpClientModule.httpClient()
    }

    /**
     * Retrieves the core component for the SDK infrastructure.
     * @return The SDK core component instance.
     */
    fun getCoreComponent(): SdkCoreComponent {
        return CoreFactory.coreComponent()
    }

    /**
     * Extension which adds all SDK-specific headers to this headers builder.
     * @param molocoSdkVersion The Moloco SDK version.
     * @param androidOSVersion The android OS version.
     * @param mediationInfo The mediation information.
     */
    fun HeadersBuilder.addSdkHeaders(
        molocoSdkVersion: String?,
        androidOSVersion: String?,
        mediationInfo: MediationInfo?,
    ) {
        // Delegates so adapters send exactly the same header set as the SDK; null arguments are
        // forwarded unchanged.
        HeaderUtils.applySdkHeaders(this, molocoSdkVersion, androidOSVersion, mediationInfo)
    }

    /**
     * Extension which applies a timeout to this HTTP request builder.
     * @param millis The timeout in milliseconds.
     */
    fun HttpRequestBuilder.applyTimeout(millis: Long) {
        // Delegates to the SDK timeout helper so adapter requests follow the same timeout rules as
        // core requests.
        RequestTimeoutUtils.applyTimeout(this, millis)
    }

    /**
     * Retrieves the screen data for the given context.
     * @param context The context used to read the screen metrics; defaults to the resolved Android context.
     * @return The ScreenData of the device.
     */
    fun getScreenData(context: Context = getAndroidContext()): ScreenData {
        // The provider returns a function that is invoked immediately, so metrics are read at call
        // time rather than cached here.
        return ScreenDataFactory.screenDataProvider(context).invoke()
    }
}
