/*
 * Declares suspend operations that initialize, fetch, refresh and reset SDK init configuration for
 * a CacheKey, each taking an EventRecorder except reset. The companion builds the InitRepository
 * implementation from SharedPreferences and the IO dispatcher.
 */
package com.moloco.sdk.internal.services.init

import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting

import com.moloco.sdk.Init
import com.moloco.sdk.acm.recorder.EventRecorder
import com.moloco.sdk.internal.scheduling.SchedulerFactory

internal interface InitRepository2 {
    suspend fun initialize(cacheKey: CacheKey, eventRecorder: EventRecorder, sdkInitResponse: Init.SDKInitResponse)

    /**
     * The annotation marks reset as visible for tests only.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    suspend fun reset()

    suspend fun fetchConfig(cacheKey: CacheKey, eventRecorder: EventRecorder): Init.SDKInitResponse

    suspend fun refresh(cacheKey: CacheKey, eventRecorder: EventRecorder)

    companion object Factory {
        fun createRepository(sharedPreferences: SharedPreferences): InitRepository2 {
            // Callers get InitRepository through this interface type.
            return InitRepository(sharedPreferences, SchedulerFactory.dispatchers().io)
        }
    }
}
