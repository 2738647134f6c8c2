/*
 * Startup settings, where the report period defaults to 600 seconds.
 */
package com.moloco.sdk.acm

import android.content.Context

data class InitConfig(
    val appId: String,
    val postAnalyticsUrl: String,
    val context: Context,
    val requestPeriodSeconds: Long = 600L,
    val clientOptions: Map<String, String>
)
