/*
 * Copies the init settings into a ClientConfig and leaves out the Android context.
 */
package com.moloco.sdk.acm

fun InitConfig.toClientConfig(): ClientConfig {
    return ClientConfig(
        appId = this.appId,
        postAnalyticsUrl = this.postAnalyticsUrl,
        requestPeriodSeconds = this.requestPeriodSeconds,
        clientOptions = this.clientOptions
    )
}
