/*
 * Holds immutable settings: two feature switches plus foreground and background URLs.
 */
package com.moloco.sdk.internal.services.events

data class UserEventConfig(
    val eventReportingEnabled: Boolean,
    val userTrackingEnabled: Boolean,
    val appForegroundUrl: String,
    val appBackgroundUrl: String
)
