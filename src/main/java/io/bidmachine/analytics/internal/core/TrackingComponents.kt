/*
 * Lazily creates one log buffer, one id store and one clock source per instance, each on first
 * access and each without arguments.
 */
package io.bidmachine.analytics.internal.core

import android.content.Context
import io.bidmachine.analytics.internal.clock.ClockSource
import io.bidmachine.analytics.internal.ipc.IdStore
import io.bidmachine.analytics.internal.logcat.LogBuffer

internal class TrackingComponents(context: Context) {

    private val context = context.applicationContext

    val buffer: LogBuffer by lazy {
        LogBuffer()
    }

    val idStore: IdStore by lazy {
        IdStore()
    }

    val clock: ClockSource by lazy { ClockSource() }
}
