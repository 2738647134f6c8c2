/*
 * Partial settings change where each field is optional and defaults to null.
 */
package com.moloco.sdk.acm

data class UpdateConfig(
    val postAnalyticsUrl: String? = null,
    val requestPeriodSeconds: Long? = null
)
