/*
 * Callback interface through which updated ScreenMetrics are delivered to an implementer.
 */
package io.bidmachine.iab.mraid

interface ScreenMetricsListener {

    fun onScreenMetricsChanged(mraidScreenMetrics: ScreenMetrics)
}
