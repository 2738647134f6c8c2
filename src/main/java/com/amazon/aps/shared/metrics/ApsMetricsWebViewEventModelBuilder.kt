/*
 * Collects optional WebView session fields through chained setters into one
 * ApsMetricsWebViewModel, then wraps it in an ApsMetricsEvent, an ApsMetricsDataModel and finally
 * a Tahoe model tagged "funnel" and "wvl", and returns that JSON. Each setter ignores null, so a
 * field keeps any value it was given earlier, and the same model is read by every build call on an
 * instance.
 */
package com.amazon.aps.shared.metrics

import com.amazon.aps.shared.APSAnalytics
import com.amazon.aps.shared.analytics.APSEventSeverity
import com.amazon.aps.shared.analytics.APSEventType
import com.amazon.aps.shared.metrics.model.ApsMetricsDataModel
import com.amazon.aps.shared.metrics.model.ApsMetricsEvent
import com.amazon.aps.shared.metrics.model.ApsMetricsTahoeDataModel
import com.amazon.aps.shared.metrics.model.ApsMetricsWebViewModel
import org.json.JSONObject

open class ApsMetricsWebViewEventModelBuilder {
    /**
     * Shared by all setters and by each build call on this builder.
     */
    private val webViewModel = ApsMetricsWebViewModel()

    fun withSessionId(sessionId: String?): ApsMetricsWebViewEventModelBuilder {
        sessionId?.let { webViewModel.sessionId = it }
        return this
    }

    fun withBidId(bidId: String?): ApsMetricsWebViewEventModelBuilder {
        bidId?.let { webViewModel.bidId = it }
        return this
    }

    fun withAdFormat(adFormat: String?): ApsMetricsWebViewEventModelBuilder {
        adFormat?.let { webViewModel.adFormat = it }
        return this
    }

    fun withPlacement(placement: JSONObject?): ApsMetricsWebViewEventModelBuilder {
        placement?.let { webViewModel.placement = it }
        return this
    }

    fun withEventPayload(eventPayload: JSONObject?): ApsMetricsWebViewEventModelBuilder {
        eventPayload?.let { webViewModel.webViewSessionEventPayload = it }
        return this
    }

    fun build(): JSONObject? {
        return try {
            val event =
                ApsMetricsDataModel(ApsMetricsEvent(webViewModel))
            ApsMetricsTahoeDataModel(
                "funnel",
                "wvl",
                event.toJsonObject()
            ).toJsonObject()
        } catch (exception: RuntimeException) {
            // Any RuntimeException while assembling or serializing is logged as fatal and turned
            // into a null result instead of propagating.
            APSAnalytics.logEvent(
                APSEventSeverity.FATAL,
                APSEventType.EXCEPTION,
                "Error building the WebView metrics object from builder",
                exception
            )
            null
        }
    }
}
