/*
 * One captured device log line with level, optional tag and timestamp.
 */
package com.renlarix.sdk.telemetry.devicelogs

import com.renlarix.sdk.logging.LogLevel

data class DeviceLogEntry(
    val level: LogLevel,
    val tag: String?,
    val message: String,
    val timestamp: Long,
    var wasReported: Boolean = false,
    var index: Int
)
